/*
 * Drives the vault and backups screens as a user would, using the ScreenTest helpers to write game
 * saves, grant or deny storage permission, open screens through card clicks and answer the item
 * menu and restore dialog. Each check then reads what the app left behind: the toast text, the
 * rows of the backup list, the save file's content and the backup files named after row ids in app
 * storage. Each screen is opened fresh after files change, because a screen shows the save and
 * backup state it found when it was set up.
 */
package br.com.rensavik.falloutshelterbackup;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.rensavik.falloutshelterbackup.application.backups.BackupsActivity;
import br.com.rensavik.falloutshelterbackup.application.vaults.VaultActivity;
import br.com.rensavik.falloutshelterbackup.business.GameFiles;
import br.com.rensavik.falloutshelterbackup.model.Vault;
import br.com.rensavik.falloutshelterbackup.utils.DateUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The vault and backups screens, driven through their views and dialogs as a user would.
 */
public class BackupsTest extends ScreenTest {

    /**
     * Exact toast text each backup, restore and delete attempt shows when storage permission is
     * missing.
     */
    static final String DENIED = "WRITE_EXTERNAL_STORAGE permission denied";

    /** Two backups of vault 1: "first" saved at SAVE_TIME, then "second" an hour later. */
    BackupsActivity twoBackups() throws IOException {
        // Permission is granted first, since without it the backup button only toasts the denial
        // and copies nothing.
        grant();
        writeSave(Vault.VAULT_1, "first", SAVE_TIME);
        backupButton(openBackups(Vault.VAULT_1)).performClick();
        // The second save is an hour newer, so the first backup no longer matches it and a freshly
        // opened screen shows the button again. Rows come newest first: "second" at position 0,
        // "first" at position 1.
        writeSave(Vault.VAULT_1, "second", SAVE_TIME + HOUR);
        BackupsActivity backups = openBackups(Vault.VAULT_1);
        backupButton(backups).performClick();
        return backups;
    }

    @Test
    public void vaultCardsShowEachStatusRefreshedOnStart() throws IOException {
        grant();
        writeSave(Vault.VAULT_1, "one", SAVE_TIME);
        writeSave(Vault.VAULT_2, "two", SAVE_TIME);
        writeSave(Vault.VAULT_3, "three", SAVE_TIME);
        backupButton(openBackups(Vault.VAULT_2)).performClick();
        backupButton(openBackups(Vault.VAULT_3)).performClick();
        // Vault 3's save now lies 5 hours and 1 ms after its backup; the status counts only whole
        // hours, so the 1 ms is dropped and the card reads 5 hours.
        writeSave(Vault.VAULT_3, "three, later", SAVE_TIME + 5 * HOUR + 1);

        // The vault screen is built after all files are written, so each card shows the state
        // found on start: vault 1 has no backup, vault 2's backup matches its save.
        VaultActivity vaults = startVaults();
        assertEquals("No backup yet", status(vaults, Vault.VAULT_1));
        assertEquals("Backup up to date", status(vaults, Vault.VAULT_2));
        assertEquals("Backup 5 hours older than the save", status(vaults, Vault.VAULT_3));
    }

    @Test
    public void vaultScreenAsksForStoragePermissionAndToastsTheAnswer() {
        VaultActivity vaults = startVaults();
        // The screen asks for write permission with request code 1, which the callbacks below
        // answer.
        assertEquals(1, shadowOf(vaults).getLastRequestedPermission().requestCode);
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(vaults).getLastRequestedPermission().requestedPermissions[0]);

        // A denied result toasts "Nope!", a granted one ":)".
        vaults.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Nope!", ShadowToast.getTextOfLatestToast());
        grant();
        vaults.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(":)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPermissionBackupRestoreAndDeleteOnlyToastTheDenial() throws IOException {
        // Without permission the backup button writes no file and adds no row.
        File save = writeSave(Vault.VAULT_2, "kept", SAVE_TIME);
        BackupsActivity backups = openBackups(Vault.VAULT_2);
        backupButton(backups).performClick();
        assertTrue(ShadowToast.showedToast(DENIED));
        assertEquals(0, list(backups).getCount());
        assertEquals(0, app.getFilesDir().list().length);

        grant();
        backupButton(openBackups(Vault.VAULT_2)).performClick();
        // The save gets new content, so a restore that did run would overwrite it with "kept".
        Files.write(save.toPath(), "newer".getBytes());
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        // Clearing old toasts means a denial toast from the first part cannot pass the next
        // assertion.
        ShadowToast.reset();
        backups = openBackups(Vault.VAULT_2);
        clickRowRestore(backups, 0);
        confirmRestore();
        assertEquals(DENIED, ShadowToast.getTextOfLatestToast());
        assertEquals("newer", read(save));

        ShadowToast.reset();
        backups = openBackups(Vault.VAULT_2);
        // The row id is read before the delete attempt, so the backup file named after it can
        // still be checked.
        long id = list(backups).getAdapter().getItemId(0);
        // Entry 1 of the item menu is delete, entry 0 is restore.
        chooseFromItemMenu(backups, 0, 1);
        assertEquals(DENIED, ShadowToast.getTextOfLatestToast());
        assertTrue(backupFile(id).exists());
        assertEquals(1, list(openBackups(Vault.VAULT_2)).getCount());
    }

    @Test
    public void cardOpensItsVaultsBackupsWhichUpClosesAndRecreationKeeps() {
        // The intent comes from a click on vault 3's card, so the title tells which vault the
        // screen got.
        ActivityController<BackupsActivity> screen =
                Robolectric.buildActivity(BackupsActivity.class, clickCard(Vault.VAULT_3)).setup();
        assertEquals("Vault 3", screen.get().getSupportActionBar().getTitle().toString());

        // After recreation the title is still "Vault 3", so the vault survives the rebuilt
        // activity.
        screen.recreate();
        assertEquals("Vault 3", screen.get().getSupportActionBar().getTitle().toString());

        // Up in the action bar finishes the screen.
        assertTrue(shadowOf(screen.get()).clickMenuItem(android.R.id.home));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void backupsScreenShowsLastSaveOrEmptyMessageAndTheButtonOnlyForANewerSave() throws IOException {
        // With no save file for the vault, the screen shows "No save found", shows the empty-list
        // view and hides the backup button.
        BackupsActivity empty = openBackups(Vault.VAULT_1);
        assertEquals("No save found", ((TextView) empty.findViewById(R.id.last_save)).getText().toString());
        assertEquals(View.VISIBLE, empty.findViewById(android.R.id.empty).getVisibility());
        assertEquals(View.INVISIBLE, backupButton(empty).getVisibility());

        writeSave(Vault.VAULT_1, "save", SAVE_TIME);
        BackupsActivity backups = openBackups(Vault.VAULT_1);
        // The last save time is the save file's modified time, shown in the device's date and time
        // format.
        assertEquals(DateUtils.formatDateTime(app, new Date(SAVE_TIME)),
                ((TextView) backups.findViewById(R.id.last_save)).getText().toString());
        assertEquals(View.VISIBLE, backupButton(backups).getVisibility());
    }

    @Test
    public void backupButtonCopiesTheSaveAndListsIt() throws IOException {
        grant();
        writeSave(Vault.VAULT_2, "vault two", SAVE_TIME);
        BackupsActivity backups = openBackups(Vault.VAULT_2);

        backupButton(backups).performClick();

        ListView list = list(backups);
        assertEquals(1, list.getCount());
        // The backup is a copy of the save, in a file named after the new row's id.
        assertEquals("vault two", read(backupFile(list.getAdapter().getItemId(0))));
        assertEquals(View.GONE, backups.findViewById(android.R.id.empty).getVisibility());
        // Right after the backup it matches the save, so the button is hidden until a newer save
        // appears.
        assertEquals(View.INVISIBLE, backupButton(backups).getVisibility());
    }

    @Test
    public void restoreFromRowButtonOrItemMenuWritesTheChosenBackupBack() throws IOException {
        BackupsActivity backups = twoBackups();
        File save = GameFiles.getSave(app, Vault.VAULT_1);

        // Row 1 holds the older backup, so the save is restored to "first". A successful restore
        // toasts and closes the screen.
        clickRowRestore(backups, 1);
        confirmRestore();
        assertEquals("first", read(save));
        assertEquals("Backup restored", ShadowToast.getTextOfLatestToast());
        assertTrue(backups.isFinishing());

        backups = openBackups(Vault.VAULT_1);
        chooseFromItemMenu(backups, 0, 0);
        confirmRestore();
        assertEquals("second", read(save));
        assertEquals("Backup restored", ShadowToast.getTextOfLatestToast());
        assertTrue(backups.isFinishing());

        backups = openBackups(Vault.VAULT_1);
        // The save is deleted before the folder because a non-empty folder cannot be deleted. With
        // the folder gone the restore has nowhere to write, so it toasts a failure.
        save.delete();
        GameFiles.getFalloutShelterFolder().delete();
        clickRowRestore(backups, 0);
        confirmRestore();
        assertEquals("Restore failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteFromItemMenuRemovesThatBackupOnly() throws IOException {
        BackupsActivity backups = twoBackups();
        ListView list = list(backups);
        // Row 0 is the newest backup, the one that matches the current save.
        long newest = list.getAdapter().getItemId(0);
        long oldest = list.getAdapter().getItemId(1);

        chooseFromItemMenu(backups, 0, 1);

        assertEquals("Backup deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(backupFile(newest).exists());
        assertTrue(backupFile(oldest).exists());
        // The same list shrinks without reopening the screen. The remaining backup is older than
        // the save, so the backup button shows again.
        assertEquals(1, list.getCount());
        assertEquals(oldest, list.getAdapter().getItemId(0));
        assertEquals(View.VISIBLE, backupButton(backups).getVisibility());
    }
}
