/*
 * Defines a module for activities and fragments that reads state from a Bundle and writes state
 * back into one.
 */
package br.com.rensavik.infra.modules;

import android.os.Bundle;

import br.com.rensavik.infra.lifecycle.activity.ActivityModule;
import br.com.rensavik.infra.lifecycle.fragment.FragmentModule;

public interface ExtrasModule extends ActivityModule, FragmentModule {

   void loadExtras(Bundle extras);

   void saveExtras(Bundle extras);

}
