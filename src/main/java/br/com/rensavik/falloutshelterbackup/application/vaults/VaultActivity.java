/*
 * Activity for the vault overview, whose screen logic lives in the VaultController it creates. It
 * also receives the results of the folder and file chooser dialogs that VaultController opens with
 * this activity as their context. A chosen folder goes to BackupService.exportFile and a chosen
 * file to BackupService.importFile. It also shows a short toast with the outcome of the permission
 * request.
 */
package br.com.rensavik.falloutshelterbackup.application.vaults;

import android.content.pm.PackageManager;
import android.widget.Toast;

import br.com.rensavik.falloutshelterbackup.business.BackupService;
import br.com.rensavik.falloutshelterbackup.utils.PermissionUtils;
import br.com.rensavik.infra.lifecycle.activity.ActivityController;
import br.com.rensavik.infra.lifecycle.activity.GenialActivity;

import com.afollestad.materialdialogs.folderselector.FileChooserDialog;
import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;

import java.io.File;

public class VaultActivity extends GenialActivity implements FolderChooserDialog.FolderCallback, FileChooserDialog.FileCallback {

    @Override
    protected ActivityController createController() {
        return new VaultController(this);
    }

    /**
     * FolderChooserDialog callbacks
     */

    @Override
    public void onFolderSelection(FolderChooserDialog dialog, File folder) {
        BackupService.exportFile(this, folder);
    }

    /**
     * FileChooserDialog callbacks
     */

    @Override
    public void onFileSelection(FileChooserDialog dialog, File file) {
        BackupService.importFile(this, file);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only PermissionUtils' request code is handled, and other codes are ignored. An empty
        // result array counts as a denial.
        switch (requestCode) {
            case PermissionUtils.PERMISSION_REQUEST_CALLBACK:
                // Only the first result entry is checked, so a request for several permissions is
                // judged by the first one alone.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, ":)", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Nope!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
