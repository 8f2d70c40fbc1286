/*
 * Copies vault saves into private storage as numbered backups, restores them over the game save,
 * deletes them, and moves the whole store in and out of a zip. Each backup is a database row whose
 * generated id names its file. Every public method first checks the storage permission and only
 * shows a denial toast when it is missing. Import unpacks into the files directory, moves the
 * database copy into place and recreates the activity.
 */
package br.com.rensavik.falloutshelterbackup.business;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.util.Log;
import android.widget.Toast;

import br.com.rensavik.falloutshelterbackup.R;
import br.com.rensavik.falloutshelterbackup.model.Backup;
import br.com.rensavik.falloutshelterbackup.model.SaveStatus;
import br.com.rensavik.falloutshelterbackup.model.Vault;
import br.com.rensavik.falloutshelterbackup.utils.PermissionUtils;
import br.com.rensavik.infra.database.DBHelper;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.zeroturnaround.zip.NameMapper;
import org.zeroturnaround.zip.ZipUtil;
import org.zeroturnaround.zip.commons.FileUtils;

public class BackupService {

    /**
     * Must match the extension in BackupFiles, which rebuilds the same name to find a backup; e.g.
     * id 7 is stored as 7.fsb.
     */
    private static final String FILE_EXTENSION = ".fsb";

    private static final String TAG = "BackupService";

    private static final String CONST_APP_DB_NAME = "FalloutShelterBackup.db";

    /**
     * Returns true only when the save existed, was copied and the vault's status row was updated;
     * false on missing permission or no save.
     */
    public static boolean makeBackup(Activity ctx, Vault vault){

        boolean hasBackup = false;

        if(!PermissionUtils.check(ctx)){
            PermissionUtils.messagePermissionDenied(ctx);
            return hasBackup;
        }

        DBHelper dbHelper = OpenHelperManager.getHelper(ctx, DBHelper.class);
        Backup.BackupDao backupDao = dbHelper.getDao(Backup.BackupDao.class , Backup.class);
        SaveStatus.SaveStatusDao statusDao = dbHelper.getDao(SaveStatus.SaveStatusDao.class, SaveStatus.class);

        File save = GameFiles.getSave(ctx, vault);

        if(save != null){

            Backup backup = new Backup();
            backup.vault = vault;
            backup.backupDate = new Date();
            backup.saveDate = new Date(save.lastModified());

            // Creating the row first fills in its generated id, which the file name below is built
            // from.
            backupDao.create(backup);

            try {

                String filename = backup.id + FILE_EXTENSION;

                CopyUtils.copy(save,  ctx.openFileOutput(filename, Context.MODE_PRIVATE));

                File file = new File(ctx.getFilesDir(), filename);

                SaveStatus status = statusDao.getSaveStatusByVault(vault);
                // lastBackup takes the copied file's modification time, not the Date put on the
                // row.
                status.lastBackup = new Date(file.lastModified());
                statusDao.update(status);

                hasBackup = true;

            } catch (IOException e) {
                Log.e(TAG, "Backup Error", e);
                // Removes the row created above so no backup row is left pointing to a file that
                // was not written.
                backupDao.deleteById(backup.id);
            }

        }

        OpenHelperManager.releaseHelper();
        return hasBackup;

    }

    public static boolean restore(Activity ctx, Vault vault , long id){

        boolean restored = false;

        if(!PermissionUtils.check(ctx)){
            PermissionUtils.messagePermissionDenied(ctx);
            return restored;
        }

        File backup = BackupFiles.getBackup(ctx , id);

        if(backup != null){

            // createSaveFile deletes any current save and creates an empty one before the copy
            // starts; it yields null when the game folder is missing.
            File saveFile = GameFiles.createSaveFile(ctx, vault);


            try {

                FileOutputStream out = new FileOutputStream(saveFile);
                CopyUtils.copy(backup,  out);
                restored = true;

            } catch (Exception e) {
                Log.e(TAG, "Backup Error", e);
                Toast.makeText(ctx, R.string.toast_restore_failed, Toast.LENGTH_SHORT).show();
            }

        }

        return restored;
    }

    /**
     * Deletes the backup's file and row together; when no file exists for the id, the row is left
     * and false is returned.
     */
    public static boolean delete(Activity ctx, long id){
        if(!PermissionUtils.check(ctx)){
            PermissionUtils.messagePermissionDenied(ctx);
            return false;
        }

        DBHelper dbHelper = OpenHelperManager.getHelper(ctx, DBHelper.class);
        Backup.BackupDao backupDao = dbHelper.getDao(Backup.BackupDao.class , Backup.class);

        File backup = BackupFiles.getBackup(ctx , id);
        if(backup != null){
            backup.delete();
            backupDao.deleteById(id);
        }
        OpenHelperManager.releaseHelper();
        return backup != null;

    }

    public static void exportFile(Activity activity, File file) {

        if(!PermissionUtils.check(activity)){
            PermissionUtils.messagePermissionDenied(activity);
            return;
        }

        try {
            File zipFile = new File(file, "backup_for_fallout_shelter.zip");

            // Packs the whole files directory, which is where every backup copy is written.
            ZipUtil.pack(activity.getFilesDir(), zipFile);

            File appDbFile = activity.getDatabasePath(CONST_APP_DB_NAME);

            // The database goes in as a root entry named after its file, so import finds it
            // directly in the files directory.
            ZipUtil.addEntry(zipFile, appDbFile.getName() , appDbFile);

            MediaScannerConnection.scanFile(activity,new String[]{zipFile.getAbsolutePath()},null,null);

            Log.i(TAG , "Zip File: " + zipFile.getAbsolutePath());
        } catch (Exception e) {
            Log.e(TAG , "Export Error" , e);
            Toast.makeText(activity, R.string.toast_export_failed, Toast.LENGTH_SHORT).show();
        }

    }

    public static void importFile(Activity activity, File file) {

        if(!PermissionUtils.check(activity)){
            PermissionUtils.messagePermissionDenied(activity);
            return;
        }

        final File filesDir = activity.getFilesDir();
        ZipUtil.unpack(file, filesDir, new NameMapper() {
            @Override
            public String map(String name) {
                // Returning null makes ZipUtil skip the entry, so only entries resolving inside
                // the files directory are extracted.
                return isInsideFolder(filesDir, name) ? name : null;
            }
        });

        // The helper is released before its database file is overwritten. recreate() then restarts
        // the activity on the copied database, or on the old one when the copy fails.
        OpenHelperManager.releaseHelper();

        // The database entry from the zip lands here after unpacking; it is copied to the database
        // path and then removed.
        File appDBBackupFile = new File(activity.getFilesDir(), CONST_APP_DB_NAME);
        File appDbFile = activity.getDatabasePath(CONST_APP_DB_NAME);

        try {
            FileUtils.copyFile(appDBBackupFile, appDbFile);
            appDBBackupFile.delete();
        } catch (Exception e) {
            Log.e(TAG, "Import Error", e);
            Toast.makeText(activity, R.string.toast_import_failed, Toast.LENGTH_SHORT).show();
        }
        activity.recreate();

    }

    /**
     * Compares canonical paths so '..' segments and links are resolved; e.g. with base /x/files,
     * name ../db becomes /x/db and fails the prefix test. A name resolving to the folder itself
     * fails too because of the trailing separator, and an IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, String name) {
        try {
            String base = folder.getCanonicalPath();
            String target = new File(folder, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
