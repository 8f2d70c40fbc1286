/*
 * Holds an AppCompatActivity's setup work so that the activity only has to forward its callbacks
 * here. Features are opt-in: the constructor checks whether a subclass also implements module
 * interfaces and wires those in. Missing view and title modules fall back to Dummy objects, while
 * missing extras, toolbar and DB modules stay null and their steps are skipped. onCreate sets the
 * layout, loads extras, installs the toolbar, opens the ORMLite helper and finds views; onStart
 * sets the title and prepares views; onSaveInstanceState writes extras; onDestroy releases the
 * helper. mToolbar, mActionBar and mDBHelper are only filled in once onCreate has run.
 */
package br.com.rensavik.infra.lifecycle.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import br.com.rensavik.infra.database.DBHelper;
import br.com.rensavik.infra.modules.DBModule;
import br.com.rensavik.infra.modules.ExtrasModule;
import br.com.rensavik.infra.modules.TitleModule;
import br.com.rensavik.infra.modules.ToolbarModule;
import br.com.rensavik.infra.modules.ViewModule;

import com.j256.ormlite.android.apptools.OpenHelperManager;

public abstract class ActivityController implements ActivityLifecycle, ActivityHooks {

    private static final String TAG = "ActivityController";
    /**
     * The activity this controller drives. It is set once and used for layout, view lookup, menus,
     * toasts and as the DB helper context.
     */
    protected final AppCompatActivity mActivity;
    /**
     * Never null, since it starts as a Dummy and setModule only replaces it with a real module;
     * the same holds for mTitleModule.
     */
    private ViewModule mViewModule;
    /**
     * Null when no extras module is registered; this, mToolbarModule and mDBModule are
     * null-checked before every use.
     */
    private ExtrasModule mExtrasModule;
    private TitleModule mTitleModule;
    private ToolbarModule mToolbarModule;
    private DBModule mDBModule;
    /**
     * Stays null when the title module gives no toolbar id or the layout has no such view.
     */
    protected ActionBar mActionBar;
    protected Toolbar mToolbar;
    /**
     * Non-null only from createDB, when a DB module exists, until releaseDB sets it back to null.
     */
    protected DBHelper mDBHelper;

    /**
     * The constructor runs before the subclass's field initializers. This is harmless here because
     * setModule only checks the runtime class and stores references.
     */
    protected ActivityController(final AppCompatActivity activity) {
        mActivity = activity;
        mViewModule = new ViewModule.Dummy();
        mExtrasModule = null;
        mTitleModule = new TitleModule.Dummy();
        mToolbarModule = null;
        mDBModule = null;
        // Lets a subclass declare its roles by implementing module interfaces, with no explicit
        // setModule call.
        if (this instanceof ActivityModule)
            setModule((ActivityModule) this);
    }

    /**
     * Each instanceof test is independent, so one object can fill several roles at once. A later
     * call replaces a module of the same kind, and no call can reset one to null.
     */
    protected void setModule(final ActivityModule module) {
        if (module instanceof ViewModule)
            mViewModule = (ViewModule) module;

        if (module instanceof TitleModule)
            mTitleModule = (TitleModule) module;

        if (module instanceof ToolbarModule)
            mToolbarModule = (ToolbarModule) module;

        if (module instanceof ExtrasModule)
            mExtrasModule = (ExtrasModule) module;

        if (module instanceof DBModule)
            mDBModule = (DBModule) module;

    }

    /**
     * Returns a layout resource id; null skips setContentView, for example when the activity sets
     * its content itself.
     */
    public abstract Integer getContentView();


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Log.v(TAG, "Controller - onCreate - Begin");

        final Integer contentViewRes = getContentView();
        if (contentViewRes != null) {
            Log.v(TAG, "Controller - onCreate - setContentView");
            mActivity.setContentView(contentViewRes);
        }

        if (mExtrasModule != null) {
            // The saved state wins over the intent, so after recreation loadExtras reads what
            // saveExtras wrote rather than the launch extras. If both are null, loadExtras is not
            // called.
            Bundle bundle = null;
            if (savedInstanceState != null)
                bundle = savedInstanceState;
            else bundle = mActivity.getIntent().getExtras();

            if (bundle != null) {
                Log.v(TAG, "Controller - onCreate - loadExtras");
                mExtrasModule.loadExtras(bundle);
            }
        }

        mToolbar = findById(mTitleModule.getToolbarId());
        if (mToolbar != null) {
            Log.v(TAG, "Controller - onCreate - setSupportActionBar");
            mActivity.setSupportActionBar(mToolbar);
            mActionBar = mActivity.getSupportActionBar();
        }

        // createDB runs before findViews so that view lookup code can already use mDBHelper and
        // initialised data.
        createDB();
        mViewModule.findViews();

        Log.v(TAG, "Controller - onCreate - End");
    }

    @Override
    public void onStart() {
        Log.v(TAG, "Controller - onStart - Begin");

        final String title = mTitleModule.getTitle(mActivity.getResources());
        // A null title keeps whatever title the action bar already shows, and without an action
        // bar there is none to set.
        if (title != null && mActivity.getSupportActionBar() != null)
            mActivity.getSupportActionBar().setTitle(title);

        // Runs on every start, including after onRestart, so views are initialised and refreshed
        // each time the activity becomes visible again.
        mViewModule.initViews();
        mViewModule.updateViews();

        Log.v(TAG, "Controller - onStart - End");
    }

    /**
     * onRestart, onResume, onPause and onStop only log in this class.
     */
    @Override
    public void onRestart() {
        Log.v(TAG, "Controller - onRestart - Begin");
        Log.v(TAG, "Controller - onRestart - End");
    }

    @Override
    public void onResume() {
        Log.v(TAG, "Controller - onResume - Begin");
        Log.v(TAG, "Controller - onResume - End");
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        Log.v(TAG, "Controller - onSaveInstanceState - Begin");
        if (mExtrasModule != null) {
            Log.v(TAG, "Controller - onSaveInstanceState - saveExtras");
            // Writes into the bundle the system later hands back to onCreate; this is what feeds
            // the saved-state branch there.
            mExtrasModule.saveExtras(savedInstanceState);
        }
        Log.v(TAG, "Controller - onSaveInstanceState - End");
    }

    @Override
    public void onPause() {
        Log.v(TAG, "Controller - onPause - Begin");
        Log.v(TAG, "Controller - onPause - End");
    }

    @Override
    public void onStop() {
        Log.v(TAG, "Controller - onStop - Begin");
        Log.v(TAG, "Controller - onStop - End");
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "Controller - onDestroy - Begin");
        releaseDB();
        Log.v(TAG, "Controller - onDestroy - End");
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        Log.v(TAG, "Controller - onCreateOptionsMenu - Begin");
        boolean result = false;
        // Returning false here means the activity shows no options menu.
        if (mToolbarModule == null) {
            Log.v(TAG, "Controller - onCreateOptionsMenu - ActivityModule not Set - Return false");
        } else {
            final MenuInflater inflater = mActivity.getMenuInflater();
            inflater.inflate(mToolbarModule.getMenuId(), menu);
            result = true;
            Log.v(TAG, "Controller - onCreateOptionsMenu - Menu Inflated - Return true");
        }
        Log.v(TAG, "Controller - onDestroy - End");
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Log.v(TAG, "Controller - onOptionsItemSelected - Begin");
        boolean result = false;
        if (mToolbarModule == null) {
            Log.v(TAG, "Controller - onOptionsItemSelected - ActivityModule not Set - Return false");
        } else {
            // The module's result decides everything; GenialActivity falls back to the framework
            // handler when this returns false.
            result = mToolbarModule.onItemSelected(item);
            Log.v(TAG, "Controller - onOptionsItemSelected - ActivityModule returned " + result);
        }
        return result;
    }

    /**
     * ORMLite counts getHelper calls and matches each one with a releaseHelper. The null check
     * keeps it to one get per controller, so the single release in releaseDB balances it. initDB
     * still runs on every call.
     */
    private void createDB() {
        if (mDBModule == null)
            Log.v(TAG, "Controller - createDB - DBModule == null");
        else {
            if (mDBHelper == null) {
                mDBHelper = OpenHelperManager.getHelper(mActivity, DBHelper.class);
                Log.v(TAG, "Controller - createDB - DBHelper created");
            }
            Log.v(TAG, "Controller - initDB - Begin");
            mDBModule.initDB();
            Log.v(TAG, "Controller - initDB - End");
        }
    }

    /**
     * Releases only while a helper is held, and nulls the field so that a second call cannot
     * release twice.
     */
    private void releaseDB() {
        if (mDBModule == null)
            Log.v(TAG, "Controller - releaseDB - DBModule == null");
        else {
            if (mDBHelper != null) {
                OpenHelperManager.releaseHelper();
                mDBHelper = null;
                Log.v(TAG, "Controller - DBHelper released");
            }
        }
    }

    /**
     * Returns null for a null id or when the layout has no such view. T is not checked, so a
     * wrong T fails at the caller's assignment.
     */
    public <T extends View> T findById(final Integer id) {
        T view = null;
        if (id == null)
            Log.w(TAG, "findById - id == null");
        else {
            view = mActivity.findViewById(id);
        }
        return view;
    }

    /**
     * Shows the given string resource as a short toast over mActivity.
     */
    public void showMessage(final int messageResId) {
        Toast.makeText(mActivity, messageResId, Toast.LENGTH_SHORT).show();
    }

}
