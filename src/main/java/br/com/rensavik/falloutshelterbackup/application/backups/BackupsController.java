/*
 * Drives the backup list screen for one vault. launch puts the vault's enum ordinal in the intent,
 * loadExtras turns it back into mVault, and the title, the adapter and every DAO query read that
 * field, so it must be loaded before the views are set up. updateViews reads the vault's latest
 * Backup and its SaveStatus, shows or hides the backup button, refills the adapter and shows the
 * last save time. Tapping a list row opens a restore/delete menu that acts on the backup id the
 * adapter reports for that row.
 */
package br.com.rensavik.falloutshelterbackup.application.backups;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.rensavik.falloutshelterbackup.R;
import br.com.rensavik.falloutshelterbackup.business.BackupService;
import br.com.rensavik.falloutshelterbackup.model.Backup;
import br.com.rensavik.falloutshelterbackup.model.SaveStatus;
import br.com.rensavik.falloutshelterbackup.model.Vault;
import br.com.rensavik.falloutshelterbackup.utils.DateUtils;
import br.com.rensavik.infra.lifecycle.activity.ActivityController;
import br.com.rensavik.infra.modules.DBModule;
import br.com.rensavik.infra.modules.ExtrasModule;
import br.com.rensavik.infra.modules.ToolbarModule;
import br.com.rensavik.infra.modules.ViewModule;

import com.afollestad.materialdialogs.MaterialDialog;

public class BackupsController extends ActivityController implements ToolbarModule, ExtrasModule, ViewModule, DBModule {

    public static void launch(Activity parent, Vault vault) {
        Intent intent = new Intent(parent, BackupsActivity.class);
        // Only the ordinal travels in the intent; loadExtras maps it back through Vault.values(),
        // so both sides rely on the enum's declaration order.
        intent.putExtra(EXTRA_VAULT_ORDINAL, vault.ordinal());

        ActivityCompat.startActivity(parent, intent, null);
    }

    /**
     * These indices must match the order of entries in R.array.backup_context_items, since the
     * dialog reports the position of the tapped entry.
     */
    private static final int CONTEXT_ITEM_RESTORE = 0;
    private static final int CONTEXT_ITEM_DELETE = 1;

    protected BackupsController(final AppCompatActivity activity) {
        super(activity);
    }

    /**
     * INFRA MODULES
     */

    /**
     * ActivityController implementation
     */
    @Override
    public Integer getContentView() {
        return R.layout.activity_backups;
    }

    /**
     * {@link DBModule} implementation
     */
    private Backup.BackupDao mBackupDao;
    private SaveStatus.SaveStatusDao mSaveStatusDao;

    @Override
    public void initDB() {
        // Both DAOs are used by updateViews on every refresh.
        this.mBackupDao = mDBHelper.getDao(Backup.BackupDao.class, Backup.class);
        this.mSaveStatusDao = mDBHelper.getDao(SaveStatus.SaveStatusDao.class, SaveStatus.class);
    }

    /**
     * ToolbarModule implementation
     */

    @Override
    public Integer getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public String getTitle(final Resources resources) {
        // Formats the title with the vault's number, so mVault must already be set by loadExtras.
        return resources.getString(R.string.title_vault_name, this.mVault.number);
    }

    @Override
    public Integer getMenuId() {
        return R.menu.menu_backups;
    }

    @Override
    public boolean onItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                mActivity.finish();
                return true;

            default:
                // Returning false reports that the item was not handled here.
                return false;
        }
    }

    /**
     * ViewModule implementation
     */

    private TextView mLastSaveText;
    private Button mBackupButton;
    private ListView mList;

    /**
     * Created in initViews and refilled on each updateViews call.
     */
    private BackupsAdapter mAdapter;


    /**
     * Set only from the extras bundle; every query, the title and the adapter depend on it.
     */
    private Vault mVault;

    @Override
    public void findViews() {
        this.mLastSaveText = findById(R.id.last_save);
        this.mBackupButton = findById(R.id.backup_button);
        this.mList = findById(android.R.id.list);
    }

    @Override
    public void initViews() {

        mActionBar.setDisplayHomeAsUpEnabled(true);

        // The adapter gets the same vault, so its own restore buttons target this vault.
        this.mAdapter = new BackupsAdapter(this.mActivity, this.mVault);

        this.mList.setAdapter(this.mAdapter);
        this.mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BackupsController.this.mActivity);
                builder.setItems(R.array.backup_context_items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                switch (item) {
                                    case CONTEXT_ITEM_RESTORE:
                                        new MaterialDialog.Builder(BackupsController.this.mActivity)
                                                .content(R.string.dialog_restore_content)
                                                .positiveText(R.string.dialog_restore_ok)
                                                .negativeText(R.string.dialog_restore_cancel)
                                                .callback(new MaterialDialog.ButtonCallback() {
                                                    @Override
                                                    public void onPositive(MaterialDialog dialog) {
                                                        // After a confirmed restore the screen closes
                                                        // regardless of the outcome; only the message
                                                        // depends on success.
                                                        if (BackupService.restore(BackupsController.this.mActivity, BackupsController.this.mVault, id))
                                                            showMessage(R.string.toast_backup_restored);
                                                        BackupsController.this.mActivity.finish();
                                                    }
                                                })
                                                .show();
                                        break;

                                    case CONTEXT_ITEM_DELETE:
                                        if (BackupService.delete(BackupsController.this.mActivity, id))
                                            showMessage(R.string.toast_backup_deleted);
                                        // Refreshes even when delete fails, so the list and the
                                        // backup button are re-read from the database either way.
                                        updateViews();
                                        break;
                                }
                            }
                        }
                );
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // The android.R.id.empty view is shown in place of the list while the adapter has no
        // backups.
        this.mList.setEmptyView(findById(android.R.id.empty));
    }

    @Override
    public void updateViews() {
        Backup lastBackup = this.mBackupDao.getLastBackup(this.mVault);
        SaveStatus status = this.mSaveStatusDao.getSaveStatusByVault(this.mVault);

        // The button is hidden when no game save is known for the vault, or when
        // SaveStatus.isBackupUpdated reports that the latest backup already matches the save; in
        // every other case it offers a new backup.
        if (status.lastSave == null) {
            this.mBackupButton.setVisibility(View.INVISIBLE);
        } else if (status.isBackupUpdated(lastBackup)) {
            this.mBackupButton.setVisibility(View.INVISIBLE);
        } else {
            this.mBackupButton.setVisibility(View.VISIBLE);
            this.mBackupButton.setText(R.string.button_backup);
            // The listener is reattached on each refresh; after making the backup it calls
            // updateViews again, which re-reads the status, decides the button's visibility anew
            // and reloads the list.
            this.mBackupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BackupService.makeBackup(BackupsController.this.mActivity, BackupsController.this.mVault);
                    updateViews();
                }
            });
        }

        this.mAdapter.update(this.mBackupDao.getBackupByVault(this.mVault));

        // Shows the formatted save time, or the empty-backup message when no game save is known
        // for this vault.
        if (status.lastSave != null) {
            this.mLastSaveText.setText(DateUtils.formatDateTime(mActivity, status.lastSave));
        } else {
            this.mLastSaveText.setText(R.string.msg_backup_empty);
        }
    }

    /**
     * ExtrasModule implementation
     */

    private static final String EXTRA_VAULT_ORDINAL = "EXTRA_VAULT_ORDINAL";

    @Override
    public void saveExtras(Bundle extras) {
        // Writes the ordinal under the same key that launch and loadExtras use.
        extras.putInt(EXTRA_VAULT_ORDINAL, this.mVault.ordinal());
    }

    @Override
    public void loadExtras(Bundle extras) {
        // An ordinal outside Vault.values() throws ArrayIndexOutOfBoundsException, and a missing
        // key reads as 0, the first enum value.
        this.mVault = Vault.values()[extras.getInt(EXTRA_VAULT_ORDINAL)];
    }
}
