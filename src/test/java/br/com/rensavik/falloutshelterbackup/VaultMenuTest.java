/*
 * Checks the vault screen's menu: export, import and about. Export and import go through the file
 * and folder chooser dialogs, clicked entry by entry by name, and their results are checked in the
 * files they write. A round trip exports a backup, deletes it, imports the zip and restores from
 * the backup it brought back. Further tests call BackupService directly to cover export with
 * nothing stored, zip entries that resolve outside app storage, and the database helper being
 * closed during import.
 */
package br.com.rensavik.falloutshelterbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import br.com.rensavik.falloutshelterbackup.application.backups.BackupsActivity;
import br.com.rensavik.falloutshelterbackup.application.vaults.VaultActivity;
import br.com.rensavik.falloutshelterbackup.business.BackupService;
import br.com.rensavik.falloutshelterbackup.business.GameFiles;
import br.com.rensavik.falloutshelterbackup.model.Vault;
import br.com.rensavik.infra.database.DBConfig;
import br.com.rensavik.infra.database.DBHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zeroturnaround.zip.ByteSource;
import org.zeroturnaround.zip.ZipEntrySource;
import org.zeroturnaround.zip.ZipUtil;

/**
 * The vault screen's menu: export and import through the library's real choosers, and about.
 */
public class VaultMenuTest extends ScreenTest {

    static MaterialDialog openFromMenu(VaultActivity vaults, int item) {
        // The menu item must be handled, and the main looper is run so the chooser dialog is shown
        // before it is fetched.
        assertTrue(shadowOf(vaults).clickMenuItem(item));
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static void clickItem(MaterialDialog chooser, String name) {
        ListView items = chooser.getListView();
        // Matches entries by their text and fails the test if none matches, so a missing folder is
        // reported by name.
        for (int i = 0; i < items.getCount(); i++) {
            if (name.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** The choosers start at /sdcard/Download: up twice to the root, then down to the target. */
    static void browseTo(MaterialDialog chooser, File target) throws IOException {
        clickItem(chooser, "...");
        clickItem(chooser, "...");
        // The canonical path without its leading slash, split on "/": for a path /a/b it clicks
        // "a" then "b".
        for (String name : target.getCanonicalPath().substring(1).split("/"))
            clickItem(chooser, name);
    }

    @Test
    public void exportThenImportBringsADeletedBackupBack() throws IOException {
        grant();
        File save = writeSave(Vault.VAULT_1, "kept", SAVE_TIME);
        backupButton(openBackups(Vault.VAULT_1)).performClick();
        // The new row's id, which names both its backup file and its zip entry.
        long id = list(openBackups(Vault.VAULT_1)).getAdapter().getItemId(0);
        File folder = Environment.getExternalStorageDirectory();

        MaterialDialog folders = openFromMenu(startVaults(), R.id.export_backup);
        browseTo(folders, folder);
        folders.getActionButton(DialogAction.POSITIVE).performClick();
        // The export leaves a zip in the chosen folder; it holds the backup file and the database.
        File zip = folder.listFiles((dir, name) -> name.endsWith(".zip"))[0];
        assertTrue(ZipUtil.containsEntry(zip, id + ".fsb"));
        assertTrue(ZipUtil.containsEntry(zip, DBConfig.dBName));

        // Deleting the backup removes its file, so only the import can bring it back.
        chooseFromItemMenu(openBackups(Vault.VAULT_1), 0, 1);
        assertFalse(backupFile(id).exists());

        VaultActivity vaults = startVaults();
        MaterialDialog files = openFromMenu(vaults, R.id.import_backup);
        browseTo(files, zip);
        // Running the looper completes the work the import posted.
        shadowOf(Looper.getMainLooper()).idle();
        // The database entry is not left among the app's files.
        assertFalse(new File(app.getFilesDir(), DBConfig.dBName).exists());

        // A newer save makes the restore below overwrite something, so "kept" proves the imported
        // backup was restored.
        writeSave(Vault.VAULT_1, "changed", SAVE_TIME + HOUR);
        ListView backups = list(openBackups(Vault.VAULT_1));
        assertEquals(1, backups.getCount());
        // The imported backup keeps its original row id.
        assertEquals(id, backups.getAdapter().getItemId(0));
        clickRowRestore(openBackups(Vault.VAULT_1), 0);
        confirmRestore();
        assertEquals("kept", read(save));
    }

    @Test
    public void exportWithNothingStoredSaysItFailed() {
        grant();
        // Nothing is stored yet, so the export toasts a failure.
        BackupService.exportFile(startVaults(), Environment.getExternalStorageDirectory());
        assertEquals("Export failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void importSkipsEntriesThatWouldLandOutsideAppStorage() throws IOException {
        grant();
        File zip = new File(GameFiles.getFalloutShelterFolder(), "evil.zip");
        // "../x" would resolve to the parent of the app files folder, while "inside.fsb" stays
        // within it.
        ZipUtil.pack(new ZipEntrySource[]{new ByteSource("../x", "outside".getBytes()),
                new ByteSource("inside.fsb", "inside".getBytes())}, zip);

        BackupService.importFile(startVaults(), zip);

        assertTrue(new File(app.getFilesDir(), "inside.fsb").exists());
        // Only the entry inside the files folder is written; the "../x" entry is skipped.
        assertFalse(new File(app.getFilesDir().getParentFile(), "x").exists());
    }

    @Test
    public void importClosesTheDatabaseBeforeReplacingItAfterBackupsAndDeletes() throws IOException {
        grant();
        writeSave(Vault.VAULT_1, "save", SAVE_TIME);
        VaultActivity vaults = startVaults();
        // The backup and delete open and use the database before the screen is destroyed.
        vaults.findViewById(CARDS[0]).performClick();
        ActivityController<BackupsActivity> backups =
                Robolectric.buildActivity(BackupsActivity.class, shadowOf(vaults).getNextStartedActivity()).setup();
        backupButton(backups.get()).performClick();
        chooseFromItemMenu(backups.get(), 0, 1);
        backups.pause().stop().destroy();
        // Fetching the helper and releasing it once keeps the instance for the check below without
        // holding it open.
        DBHelper helper = OpenHelperManager.getHelper(app, DBHelper.class);
        OpenHelperManager.releaseHelper();

        File zip = new File(GameFiles.getFalloutShelterFolder(), "backup.zip");
        // The zip holds a single one-byte backup entry and no database.
        ZipUtil.pack(new ZipEntrySource[]{new ByteSource("a.fsb", new byte[1])}, zip);
        BackupService.importFile(vaults, zip);
        // The helper is closed even though this import fails.
        assertFalse(helper.isOpen());
        assertEquals("Import failed", ShadowToast.getTextOfLatestToast());
        // After the looper runs, the vault screen is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(vaults.isDestroyed());
    }

    @Test
    public void aboutShowsTheAboutDialog() {
        MaterialDialog about = openFromMenu(startVaults(), R.id.about);
        // The dialog's text is the app's about string.
        assertEquals(app.getString(R.string.about_dialog_content), about.getContentView().getText().toString());
    }
}
