/*
 * Provides an activity's title from Resources and the id of its toolbar, with a default
 * implementation that returns null.
 */
package br.com.rensavik.infra.modules;

import android.content.res.Resources;

import br.com.rensavik.infra.lifecycle.activity.ActivityModule;

public interface TitleModule extends ActivityModule {

   String getTitle(Resources resources);

   Integer getToolbarId();

   /**
    * Both methods return null, so callers must handle a missing title and a missing toolbar id.
    */
   class Dummy implements TitleModule {

      @Override
      public Integer getToolbarId() {
         return null;
      }

      @Override
      public String getTitle(Resources resources) {
         return null;
      }

   }

}
