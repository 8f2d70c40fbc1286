/*
 * Declares the options-menu callbacks that GenialActivity forwards to its controller, each
 * returning whether the menu was handled.
 */
package br.com.rensavik.infra.lifecycle.activity;

import android.view.Menu;
import android.view.MenuItem;

public interface ActivityHooks {

    boolean onCreateOptionsMenu(final Menu menu);

    boolean onOptionsItemSelected(final MenuItem item);

}
