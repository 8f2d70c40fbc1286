/*
 * Checks that the app's entry screen starts the vault screen and finishes itself, and that the
 * vault screen lists every vault by number with "No save found" when no saves exist. A small
 * GenialActivity, whose controller gives a title through TitleModule but no toolbar id, shows that
 * such a screen still starts and has no action bar.
 */
package br.com.rensavik.falloutshelterbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import br.com.rensavik.falloutshelterbackup.application.MainActivity;
import br.com.rensavik.falloutshelterbackup.application.vaults.VaultActivity;
import br.com.rensavik.falloutshelterbackup.model.Vault;
import br.com.rensavik.infra.lifecycle.activity.ActivityController;
import br.com.rensavik.infra.lifecycle.activity.GenialActivity;
import br.com.rensavik.infra.modules.TitleModule;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends ScreenTest {

    /**
     * Public and static so Robolectric can build the activity through its no-argument constructor.
     */
    public static class TitleOnlyActivity extends GenialActivity {
        @Override
        protected ActivityController createController() {
            return new TitleOnlyController(this);
        }
    }

    static class TitleOnlyController extends ActivityController implements TitleModule {
        TitleOnlyController(AppCompatActivity activity) {
            super(activity);
        }

        @Override
        public Integer getContentView() {
            return R.layout.card_content;
        }

        @Override
        public String getTitle(Resources resources) {
            return "Title";
        }

        @Override
        public Integer getToolbarId() {
            // No toolbar id, the case the second test covers.
            return null;
        }
    }

    @Test
    public void mainActivityOpensTheVaultScreenAndCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The intent MainActivity started is used to launch the vault screen.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(VaultActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(main.isFinishing());

        VaultActivity vaults = Robolectric.buildActivity(VaultActivity.class, started).setup().get();
        // Every vault's card is checked, using its ordinal to pick the card view.
        for (Vault vault : Vault.values()) {
            TextView name = vaults.findViewById(CARDS[vault.ordinal()]).findViewById(R.id.vault_name);
            assertEquals("Vault " + vault.number, name.getText().toString());
            assertEquals("No save found", status(vaults, vault));
        }
    }

    @Test
    public void aScreenWithATitleButNoToolbarStarts() {
        // The screen sets up without failing, and no action bar is set.
        assertNull(Robolectric.buildActivity(TitleOnlyActivity.class).setup().get().getSupportActionBar());
    }
}
