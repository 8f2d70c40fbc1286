/*
 * Fragment counterpart of ActivityController: holds a support Fragment's setup work and is wired
 * the same way, with a subclass that implements FragmentModule registering its view, extras and DB
 * roles in the constructor. onAttach captures the host activity, onCreateView inflates the layout,
 * opens the ORMLite helper and finds views, and onActivityCreated loads extras. onStart
 * initialises views, onResume updates them, onSaveInstanceState saves extras and onDestroy
 * releases the helper. The helper needs mActivity from onAttach, and findById needs rootView from
 * onCreateView.
 */
package br.com.rensavik.infra.lifecycle.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.rensavik.infra.database.DBHelper;
import br.com.rensavik.infra.modules.DBModule;
import br.com.rensavik.infra.modules.ExtrasModule;
import br.com.rensavik.infra.modules.ViewModule;

import com.j256.ormlite.android.apptools.OpenHelperManager;

public abstract class FragmentController implements FragmentLifecycle {

    private static final String TAG = "ActivityController";
    protected Fragment mFragment;
    private ViewModule mViewModule;
    private ExtrasModule mExtrasModule;
    private DBModule mDBModule;
    protected DBHelper mDBHelper;
    protected AppCompatActivity mActivity;
    /**
     * Null until onCreateView inflates the layout; findById searches only inside this view.
     */
    protected  View rootView;

    protected FragmentController(final Fragment fragment) {
        mFragment = fragment;
        mViewModule = new ViewModule.Dummy();
        mExtrasModule = null;
        mDBModule = null;
        if (this instanceof FragmentModule)
            setModule((FragmentModule) this);
    }

    /**
     * Same role selection as the activity controller, without title or toolbar roles.
     */
    protected void setModule(final FragmentModule module) {
        if (module instanceof ViewModule)
            mViewModule = (ViewModule) module;

        if (module instanceof ExtrasModule)
            mExtrasModule = (ExtrasModule) module;

        if (module instanceof DBModule)
            mDBModule = (DBModule) module;
    }

    /**
     * Must return a layout id: unlike getContentView, null is not skipped, and unboxing it for
     * inflate throws a NullPointerException.
     */
    public abstract Integer getLayout();

    @Override
    public void onAttach(final Context context) {
        // The host must be an AppCompatActivity, because mActivity has that type and serves as the
        // DB helper context.
        if (!(context instanceof AppCompatActivity))
            throw new RuntimeException("Activity should extend AppCompatActivity");
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view itself;
        // container only supplies layout parameters.
        View root = inflater.inflate(getLayout(), container, false);
        rootView = root;

        // Runs each time the view is recreated, so initDB may run more than once. The null check
        // still keeps a single helper, which is released only in onDestroy.
        createDB();
        mViewModule.findViews();

        return root;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        if (mExtrasModule != null) {
            Bundle bundle = null;
            // Saved state takes priority over the fragment arguments. This runs after findViews
            // but before initViews in onStart, so only initViews and updateViews can depend on the
            // loaded extras.
            if (savedInstanceState != null)
                bundle = savedInstanceState;
            else bundle = mFragment.getArguments();

            if (bundle != null) {
                mExtrasModule.loadExtras(bundle);
            }
        }
    }

    @Override
    public void onStart() {
        mViewModule.initViews();
    }

    @Override
    public void onResume() {
        // Unlike the activity controller, updateViews runs on every resume, not only on start.
        mViewModule.updateViews();
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        if (mExtrasModule != null) {
            mExtrasModule.saveExtras(savedInstanceState);
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        releaseDB();
    }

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

    public <T extends View> T findById(final Integer id) {
        T view = null;
        if (id == null)
            Log.w(TAG, "findById - id == null");
        else {
            // Depends on rootView, so it cannot be called before onCreateView.
            view = rootView.findViewById(id);
        }
        return view;
    }
}
