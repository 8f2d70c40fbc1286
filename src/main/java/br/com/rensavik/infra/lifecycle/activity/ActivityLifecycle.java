/*
 * Lists the activity lifecycle callbacks that GenialActivity overrides and ActivityController
 * implements, so that each stage is forwarded one to one.
 */
package br.com.rensavik.infra.lifecycle.activity;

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
