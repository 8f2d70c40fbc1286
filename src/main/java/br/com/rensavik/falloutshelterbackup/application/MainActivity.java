/*
 * Entry activity that starts the vault screen and finishes itself at once, so it leaves the back
 * stack and never shows a layout of its own.
 */
package br.com.rensavik.falloutshelterbackup.application;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import br.com.rensavik.falloutshelterbackup.application.vaults.VaultController;

public class MainActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VaultController.launch(this);
        finish();
    }
}
