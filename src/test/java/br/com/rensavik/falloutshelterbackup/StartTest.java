package br.com.rensavik.falloutshelterbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import br.com.rensavik.falloutshelterbackup.application.MainActivity;
import br.com.rensavik.falloutshelterbackup.application.vaults.VaultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainActivityOpensTheVaultScreenAndCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(VaultActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(main.isFinishing());

        VaultActivity vaults = Robolectric.buildActivity(VaultActivity.class, started).setup().get();
        int[] cards = {R.id.card_vault_1, R.id.card_vault_2, R.id.card_vault_3};
        for (int i = 0; i < cards.length; i++) {
            TextView name = vaults.findViewById(cards[i]).findViewById(R.id.vault_name);
            TextView status = vaults.findViewById(cards[i]).findViewById(R.id.vault_status);
            assertEquals("Vault " + (i + 1), name.getText().toString());
            assertEquals("No save found", status.getText().toString());
        }
    }
}
