/*
 * Hosts a GenialFragment in a plain AppCompatActivity and checks what its controller gets through
 * the view, extras and database modules it implements. The fragment's arguments reach loadExtras
 * before initViews runs, findViews finds the layout's view, and updateViews runs once. The
 * database helper is open while the fragment runs. Once the host is destroyed, the controller's
 * helper is cleared and the helper is closed.
 */
package br.com.rensavik.falloutshelterbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import br.com.rensavik.infra.database.DBHelper;
import br.com.rensavik.infra.lifecycle.fragment.FragmentController;
import br.com.rensavik.infra.lifecycle.fragment.GenialFragment;
import br.com.rensavik.infra.modules.DBModule;
import br.com.rensavik.infra.modules.ExtrasModule;
import br.com.rensavik.infra.modules.ViewModule;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The fragment base: a controller that switches on views, extras and the database.
 */
public class FragmentTest extends ScreenTest {

    /**
     * Public and static, as a fragment class must be so the framework can build it again through
     * its no-argument constructor.
     */
    public static class NameFragment extends GenialFragment {
        NameController controller;

        @Override
        protected FragmentController createController() {
            // Keeps the controller so the test can inspect it after the fragment has started.
            return controller = new NameController(this);
        }
    }

    static class NameController extends FragmentController implements ViewModule, ExtrasModule, DBModule {
        TextView name;
        String extra;
        /**
         * The helper as seen in initDB, kept because the controller's own field is cleared on
         * destroy.
         */
        DBHelper helperAtInit;
        /**
         * Counts updateViews calls; the test expects exactly one after start.
         */
        int updates;

        NameController(Fragment fragment) {
            super(fragment);
        }

        @Override
        public Integer getLayout() {
            return R.layout.card_content;
        }

        @Override
        public void initDB() {
            helperAtInit = mDBHelper;
        }

        @Override
        public void findViews() {
            name = findById(R.id.vault_name);
        }

        @Override
        public void initViews() {
            // Uses the value loadExtras stored, so the fragment's arguments must be loaded before
            // views are set up; the test checks the arguments' text is on screen.
            name.setText(extra);
        }

        @Override
        public void updateViews() {
            updates++;
        }

        @Override
        public void loadExtras(Bundle extras) {
            extra = extras.getString("name");
        }

        @Override
        public void saveExtras(Bundle extras) {
            extras.putString("name", extra);
        }

        /**
         * Reads the field as it is now, so after destroy it shows that the helper was cleared.
         */
        DBHelper helper() {
            return mDBHelper;
        }
    }

    @Test
    public void fragmentGetsItsViewsExtrasAndDatabaseThenReleasesIt() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        NameFragment fragment = new NameFragment();
        Bundle arguments = new Bundle();
        arguments.putString("name", "from arguments");
        fragment.setArguments(arguments);
        // commitNow runs the fragment's start-up before the checks below, with no pending
        // transaction left.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        NameController controller = fragment.controller;
        assertEquals("from arguments", ((TextView) fragment.getView().findViewById(R.id.vault_name)).getText().toString());
        assertEquals(1, controller.updates);
        DBHelper helper = controller.helperAtInit;
        assertTrue(helper.isOpen());

        // Taking the host through to destroy also ends the fragment, which releases its helper.
        host.pause().stop().destroy();
        assertNull(controller.helper());
        assertFalse(helper.isOpen());
    }
}
