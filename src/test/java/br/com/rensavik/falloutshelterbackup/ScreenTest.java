/*
 * Shared setup and helpers for the Robolectric screen tests. Each test gets the test application
 * and the game's save folder, and OpenHelperManager's helper is dropped afterwards. The helpers
 * write save files with a chosen modified time, grant storage permission, start the vault screen,
 * open a vault's backups screen through its card, and click list rows and dialogs. Tests that
 * check backups read the file named after the row id in app storage.
 */
package br.com.rensavik.falloutshelterbackup;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.rensavik.falloutshelterbackup.application.backups.BackupsActivity;
import br.com.rensavik.falloutshelterbackup.application.vaults.VaultActivity;
import br.com.rensavik.falloutshelterbackup.business.GameFiles;
import br.com.rensavik.falloutshelterbackup.model.Vault;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the screen tests share: the app's files, permission and the screens reached as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    /**
     * Modified time given to written saves.
     */
    static final long SAVE_TIME = 1700000000000L;
    /**
     * One hour in milliseconds, the unit file times use.
     */
    static final long HOUR = 3600000L;
    /**
     * Card views indexed by Vault ordinal, so the order must follow the enum's order.
     */
    static final int[] CARDS = {R.id.card_vault_1, R.id.card_vault_2, R.id.card_vault_3};

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The folder must exist before writeSave writes into it.
        GameFiles.getFalloutShelterFolder().mkdirs();
    }

    @After
    public void forgetHelper() {
        // OpenHelperManager is static and outlives each test's application.
        OpenHelperManager.setHelper(null);
    }

    void grant() {
        // Read and write are granted together.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
    }

    static File writeSave(Vault vault, String text, long time) throws IOException {
        File save = new File(GameFiles.getFalloutShelterFolder(), vault.saveFilename);
        Files.write(save.toPath(), text.getBytes());
        // The app takes this modified time as the save's time, which is what last-save text and
        // backup status are compared against.
        save.setLastModified(time);
        return save;
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()));
    }

    static VaultActivity startVaults() {
        return Robolectric.buildActivity(VaultActivity.class).setup().get();
    }

    static String status(VaultActivity vaults, Vault vault) {
        View card = vaults.findViewById(CARDS[vault.ordinal()]);
        return ((TextView) card.findViewById(R.id.vault_status)).getText().toString();
    }

    static Intent clickCard(Vault vault) {
        // A new vault screen is built for each click, and the intent it tries to start is returned
        // for the caller to launch.
        VaultActivity vaults = startVaults();
        vaults.findViewById(CARDS[vault.ordinal()]).performClick();
        return shadowOf(vaults).getNextStartedActivity();
    }

    static BackupsActivity openBackups(Vault vault) {
        // Each call builds a new backups screen, so it reflects the current save file and
        // database.
        return Robolectric.buildActivity(BackupsActivity.class, clickCard(vault)).setup().get();
    }

    static View backupButton(BackupsActivity backups) {
        return backups.findViewById(R.id.backup_button);
    }

    static ListView list(BackupsActivity backups) {
        return backups.findViewById(android.R.id.list);
    }

    static void chooseFromItemMenu(BackupsActivity backups, int position, int entry) {
        ListView list = list(backups);
        // A row click opens an item menu; entry 0 restores and entry 1 deletes.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, entry, entry);
    }

    static void clickRowRestore(BackupsActivity backups, int position) {
        ListView list = list(backups);
        // Gets the row from the adapter and clicks its restore button, which opens the
        // confirmation dialog that confirmRestore answers.
        list.getAdapter().getView(position, null, list).findViewById(R.id.button_restore).performClick();
    }

    static void confirmRestore() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    static File backupFile(long id) {
        // A backup's file in app storage is its row id followed by ".fsb".
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), id + ".fsb");
    }
}
