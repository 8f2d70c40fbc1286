/*
 * Base activity that hands every lifecycle and options-menu callback to an ActivityController that
 * the subclass builds. Startup callbacks call super first and then the controller. onPause, onStop
 * and onDestroy call the controller first and super last, so controller teardown runs before the
 * framework's. mController is set only in onCreate, and every other forwarding method relies on
 * that.
 */
package br.com.rensavik.infra.lifecycle.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

public abstract class GenialActivity extends AppCompatActivity implements ActivityLifecycle, ActivityHooks {

    private static final String TAG = "GenialActivity";
    protected ActivityController mController;

    /**
     * Returns the controller created for this activity
     *
     * @return the controller
     */
    protected abstract ActivityController createController();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "Activity - Intercept onCreate");
        // Created after super.onCreate, so the window and restored state exist. A recreated
        // activity gets a fresh controller whose state returns only through the bundle.
        mController = createController();
        mController.onCreate(savedInstanceState);
    }
    @Override
    public void onStart() {
        super.onStart();
        Log.v(TAG, "Activity - Intercept onStart");
        mController.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.v(TAG, "Activity - Intercept onRestart");
        mController.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v(TAG, "Activity - Intercept onResume");
        mController.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Log.v(TAG, "Activity - Intercept onSaveInstanceState");
        mController.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onPause() {
        Log.v(TAG, "Activity - Intercept onPause");
        mController.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.v(TAG, "Activity - Intercept onStop");
        mController.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "Activity - Intercept onDestroy");
        mController.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        Log.v(TAG, "Activity - Intercept onCreateOptionsMenu");
        return mController.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Log.v(TAG, "Activity - Intercept onOptionsItemSelected");
        // Short-circuits, so the framework handler sees an item only when the controller returns
        // false, as it always does without a toolbar module.
        return mController.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }


}
