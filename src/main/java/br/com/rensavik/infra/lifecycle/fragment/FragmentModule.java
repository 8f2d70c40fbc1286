/*
 * Marker type with no methods; FragmentController.setModule accepts it and picks roles with
 * instanceof.
 */
package br.com.rensavik.infra.lifecycle.fragment;

public interface FragmentModule {

}
