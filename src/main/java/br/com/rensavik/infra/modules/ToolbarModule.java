/*
 * Adds a menu resource id and a handler for selected menu items to the title contract.
 */
package br.com.rensavik.infra.modules;

import android.view.MenuItem;

public interface ToolbarModule extends TitleModule {

   Integer getMenuId();

   boolean onItemSelected(MenuItem item);

}
