/*
 * Marker type with no methods; ActivityController.setModule accepts it and picks roles with
 * instanceof.
 */
package br.com.rensavik.infra.lifecycle.activity;

public interface ActivityModule {

}
