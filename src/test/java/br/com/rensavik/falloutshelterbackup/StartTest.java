package br.com.rensavik.falloutshelterbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import br.com.rensavik.falloutshelterbackup.application.MainActivity;
import br.com.rensavik.falloutshelterbackup.application.vaults.VaultActivity;
import br.com.rensavik.falloutshelterbackup.model.Vault;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends ScreenTest {

    @Test
    public void mainActivityOpensTheVaultScreenAndCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(VaultActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(main.isFinishing());

        VaultActivity vaults = Robolectric.buildActivity(VaultActivity.class, started).setup().get();
        for (Vault vault : Vault.values()) {
            TextView name = vaults.findViewById(CARDS[vault.ordinal()]).findViewById(R.id.vault_name);
            assertEquals("Vault " + vault.number, name.getText().toString());
            assertEquals("No save found", status(vaults, vault));
        }
    }
}
