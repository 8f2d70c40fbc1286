/*
 * Splits view setup for activities and fragments into three steps: finding views, initializing
 * them and updating them.
 */
package br.com.rensavik.infra.modules;

import br.com.rensavik.infra.lifecycle.activity.ActivityModule;
import br.com.rensavik.infra.lifecycle.fragment.FragmentModule;

public interface ViewModule extends ActivityModule, FragmentModule {

   void findViews();

   void initViews();

   void updateViews();

   /**
    * Each of the three steps does nothing in this implementation.
    */
   class Dummy implements ViewModule {

      @Override
      public void findViews() {}

      @Override
      public void initViews() {}

      @Override
      public void updateViews() {}

   }

}
