/*
 * Declares the activity lifecycle callbacks as plain methods, from creation to destruction, with
 * the state bundle passed to creation and saving.
 */
package br.com.rensavik.infra.lifecycle;

import android.os.Bundle;

public interface ActivityLifecycle {

    void onCreate(final Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onSaveInstanceState(final Bundle savedInstanceState);

    void onPause();

    void onStop();

    void onDestroy();

}
