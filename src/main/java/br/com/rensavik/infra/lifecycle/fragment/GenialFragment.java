/*
 * Base support Fragment that forwards its lifecycle callbacks to a FragmentController that the
 * subclass builds. The controller is created in onAttach, the first callback forwarded, so every
 * later forward finds mController set. Startup callbacks call super first and then the controller,
 * while onStop and onDestroy call the controller before super. onCreateView returns whatever view
 * the controller inflates.
 */
package br.com.rensavik.infra.lifecycle.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class GenialFragment extends Fragment implements FragmentLifecycle {

    private static final String TAG = "GenialFragment";
    private FragmentController mController;

    /**
     * Returns the controller created for this fragment
     *
     * @return the controller
     */
    protected abstract FragmentController createController();

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        Log.v(TAG, "Fragment - Intercept onAttach");
        // A new controller is made on each attach, so a fragment that is attached again starts
        // with fresh controller state.
        mController = createController();
        mController.onAttach(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "Fragment - Intercept onCreate");
        mController.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Log.v(TAG, "Fragment - Intercept onCreateView");
        // super is not called; the fragment's view comes only from the controller's inflation of
        // getLayout.
        return mController.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.v(TAG, "Fragment - Intercept onActivityCreated");
        mController.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.v(TAG, "Fragment - Intercept onStart");
        mController.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v(TAG, "Fragment - Intercept onResume");
        mController.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Log.v(TAG, "Fragment - Intercept onSaveInstanceState");
        mController.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStop() {
        Log.v(TAG, "Fragment - Intercept onStop");
        mController.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "Fragment - Intercept onDestroy");
        mController.onDestroy();
        super.onDestroy();
    }
}
