/*
 * Lists the fragment callbacks that GenialFragment overrides and FragmentController implements, in
 * framework call order from attach to destroy. There are no pause, destroy-view or detach entries,
 * so those stages are not forwarded.
 */
package br.com.rensavik.infra.lifecycle.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface FragmentLifecycle {

    void onAttach(final Context context);

    void onCreate(final Bundle savedInstanceState);

    View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState);

    void onActivityCreated(final Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onSaveInstanceState(final Bundle savedInstanceState);

    void onStop();

    void onDestroy();


}
