/*
 * Runs the vault overview screen: one card per vault, plus menu actions for import, export and an
 * about dialog. initViews first calls loadGameStatus, which creates or refreshes a SaveStatus row
 * for each vault from the game's save file time and the newest Backup, and only then builds the
 * cards, whose status text comes from those rows. Tapping a card opens BackupsController for that
 * vault. Import and export open chooser dialogs whose selections are delivered to VaultActivity,
 * so this controller must be hosted by that activity.
 */
package br.com.rensavik.falloutshelterbackup.application.vaults;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import br.com.rensavik.falloutshelterbackup.R;
import br.com.rensavik.falloutshelterbackup.application.backups.BackupsController;
import br.com.rensavik.falloutshelterbackup.business.GameFiles;
import br.com.rensavik.falloutshelterbackup.model.Backup;
import br.com.rensavik.falloutshelterbackup.model.SaveStatus;
import br.com.rensavik.falloutshelterbackup.model.Vault;
import br.com.rensavik.falloutshelterbackup.utils.DateUtils;
import br.com.rensavik.falloutshelterbackup.utils.PermissionUtils;
import br.com.rensavik.infra.lifecycle.activity.ActivityController;
import br.com.rensavik.infra.modules.DBModule;
import br.com.rensavik.infra.modules.ToolbarModule;
import br.com.rensavik.infra.modules.ViewModule;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.folderselector.FileChooserDialog;
import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.io.File;
import java.util.Date;

public class VaultController extends ActivityController implements ToolbarModule, ViewModule, DBModule {

    public static void launch(AppCompatActivity parent) {
        Intent intent = new Intent(parent, VaultActivity.class);
        ActivityCompat.startActivity(parent, intent, null);
    }

    public VaultController(AppCompatActivity activity) {
        super(activity);
    }

    /**
     * INFRA MODULES
     */

    /**
     * {@link ActivityController} implementation
     */

    @Override
    public Integer getContentView() {
        return R.layout.activity_vaults;
    }

    /**
     * {@link ToolbarModule} implementation
     */

    @Override
    public Integer getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public String getTitle(final Resources resources) {
        return resources.getString(R.string.app_name);
    }

    @Override
    public Integer getMenuId() {
        return R.menu.menu_vaults;
    }

    @Override
    public boolean onItemSelected(MenuItem item) {
        // done starts true and only the default branch clears it, so each listed item counts as
        // handled.
        boolean done = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                mActivity.finish();
                break;

            case R.id.import_backup:
                importAction();
                break;

            case R.id.export_backup:
                exportAction();
                break;

            case R.id.about:
                aboutAction();
                break;

            default:
                done = false;
                break;
        }
        return done;
    }

    /**
     * {@link DBModule} implementation
     */
    private Backup.BackupDao mBackupDao;
    private SaveStatus.SaveStatusDao mSaveStatusDao;

    @Override
    public void initDB() {
        this.mBackupDao = mDBHelper.getDao(Backup.BackupDao.class, Backup.class);
        this.mSaveStatusDao = mDBHelper.getDao(SaveStatus.SaveStatusDao.class, SaveStatus.class);
    }

    /**
     * {@link ViewModule} implementation
     */

    private CardViewNative mVault1Card;
    private CardViewNative mVault2Card;
    private CardViewNative mVault3Card;

    @Override
    public void findViews() {
        this.mVault1Card = findById(R.id.card_vault_1);
        this.mVault2Card = findById(R.id.card_vault_2);
        this.mVault3Card = findById(R.id.card_vault_3);
    }

    @Override
    public void initViews() {

        // Must run before the cards are set up, because setupCard reads the SaveStatus rows this
        // call writes.
        loadGameStatus();

        setupCard(Vault.VAULT_1, this.mVault1Card);
        setupCard(Vault.VAULT_2, this.mVault2Card);
        setupCard(Vault.VAULT_3, this.mVault3Card);

        // Asks for the permission only when PermissionUtils reports it missing; VaultActivity
        // handles the response for PermissionUtils' request code.
        if (!PermissionUtils.check(this.mActivity)) {
            PermissionUtils.request(this.mActivity);
        }
    }

    @Override
    public void updateViews() {
        // no views to update
    }

    private void setupCard(final Vault vault, CardViewNative cardView) {

        CustomCard card = new CustomCard(this.mActivity);
        // Relies on loadGameStatus having stored a row for this vault.
        SaveStatus saveStatus = this.mSaveStatusDao.getSaveStatusByVault(vault);
        card.setVaultName(mActivity.getString(R.string.title_vault_name, vault.number));
        card.setVaultStatus(defineVaultMessage(saveStatus));

        // Each listener captures its own vault, so a tap launches the backup screen for that
        // card's vault only.
        card.addPartialOnClickListener(10, new Card.OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                BackupsController.launch(VaultController.this.mActivity, vault);
            }
        });

        cardView.setCard(card);
    }

    /**
     * Chooses the card's status text from the two stored dates. No save gives the empty message,
     * and a save without any backup gives the no-backup message. Equal dates, compared to the
     * millisecond by Date.equals, give the up-to-date message. In any other case the message is
     * formatted with the hour difference that DateUtils computes between save and backup.
     */
    private String defineVaultMessage(SaveStatus saveStatus) {
        String message;
        Date lastSave = saveStatus.lastSave;
        Date lastBackup = saveStatus.lastBackup;
        if (lastSave != null) {
            if (lastBackup == null) {
                message = mActivity.getString(R.string.msg_backup_none);
            } else {
                if (lastSave.equals(lastBackup)) {
                    message = mActivity.getString(R.string.msg_backup_ok);
                } else {
                    long age = DateUtils.hoursDifference(lastSave, lastBackup);
                    message = mActivity.getString(R.string.msg_backup_age, age);
                }
            }
        } else {
            message = mActivity.getString(R.string.msg_backup_empty);
        }
        return message;
    }

    private void loadGameStatus() {
        SaveStatus currentSaveStatus;
        // Each Vault value ends up with a stored row: a missing one is created and an existing one
        // is refreshed.
        for (Vault vault : Vault.values()) {
            currentSaveStatus = this.mSaveStatusDao.getSaveStatusByVault(vault);
            if (currentSaveStatus == null) {
                generateNewSaveStatus(vault);
            } else {
                updateSaveStatus(currentSaveStatus);
            }
        }
    }

    /**
     * Only the vault is set here; updateSaveStatus fills in the dates and saves the new row.
     */
    private void generateNewSaveStatus(Vault vault) {
        SaveStatus saveStatus = new SaveStatus();
        saveStatus.vault = vault;
        updateSaveStatus(saveStatus);
    }

    private void updateSaveStatus(SaveStatus saveStatus) {

        File lastSave = GameFiles.getSave(this.mActivity, saveStatus.vault);
        Backup lastBackup = this.mBackupDao.getLastBackup(saveStatus.vault);

        // A date field is overwritten only when its source exists. If the save file or backup is
        // absent, an existing row keeps its previous value and a new row leaves the field null.
        if (lastSave != null) {
            // The save time is the file's last-modified time, which defineVaultMessage later
            // compares with the backup's saveDate.
            saveStatus.lastSave = new Date(lastSave.lastModified());
        }

        if (lastBackup != null) {
            saveStatus.lastBackup = lastBackup.saveDate;
        }

        // createOrUpdate stores new and existing rows with the same call.
        this.mSaveStatusDao.createOrUpdate(saveStatus);
    }

    /**
     * Handling import/export
     */

    private void exportAction() {
        // The cast requires the controller to be hosted by VaultActivity, which implements the
        // folder callback that receives the selection.
        VaultActivity context = (VaultActivity) this.mActivity;
        new FolderChooserDialog.Builder(context)
                .chooseButton(R.string.md_choose_label)
                .initialPath("/sdcard/Download")
                .show();
    }

    private void importAction() {
        VaultActivity activity = (VaultActivity) this.mActivity;
        // Restricts the choice to zip files; the picked file is delivered to
        // VaultActivity.onFileSelection.
        new FileChooserDialog.Builder(activity)
                .chooseButton(R.string.md_choose_label)
                .initialPath("/sdcard/Download")
                .mimeType("application/zip")
                .show();
    }

    private void aboutAction() {
        // Shows only the about text, with no buttons set here.
        new MaterialDialog.Builder(this.mActivity)
                .content(R.string.about_dialog_content)
                .show();
    }
}
