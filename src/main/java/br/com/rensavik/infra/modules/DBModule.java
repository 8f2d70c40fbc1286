/*
 * Declares a database setup hook that both activities and fragments can use.
 */
package br.com.rensavik.infra.modules;

import br.com.rensavik.infra.lifecycle.activity.ActivityModule;
import br.com.rensavik.infra.lifecycle.fragment.FragmentModule;

public interface DBModule extends
   ActivityModule, FragmentModule
{

   void initDB();

}
