/*
 * Feeds a vault's backups to a ListView. BackupsController passes each fresh list through update,
 * and getView binds every row to a date label and a restore button. The restore button asks for
 * confirmation, restores that row's backup into the adapter's vault through BackupService, and
 * then closes the hosting activity. getItemId returns the backup's database id, which the
 * controller's item click handler treats as the backup to act on.
 */
package br.com.rensavik.falloutshelterbackup.application.backups;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.rensavik.falloutshelterbackup.R;
import br.com.rensavik.falloutshelterbackup.business.BackupService;
import br.com.rensavik.falloutshelterbackup.model.Backup;
import br.com.rensavik.falloutshelterbackup.model.Vault;
import br.com.rensavik.falloutshelterbackup.utils.DateUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Collections;
import java.util.List;

public class BackupsAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final Vault mVault;
    private List<Backup> mData;

    public BackupsAdapter(Activity activity, Vault vault) {
        this.mActivity = activity;
        this.mVault = vault;
        // Starts with an empty list so that getCount returns 0 and the list works before the first
        // update call.
        this.mData = Collections.emptyList();
    }

    /**
     * Replaces the held list reference with the caller's list and tells the ListView to redraw.
     */
    public void update(List<Backup> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.mData.size();
    }

    @Override
    public Backup getItem(int position) {
        return this.mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the backup's database id rather than the position, so the id the ListView hands
        // to click listeners identifies the backup itself.
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a row is inflated only when none is offered, and its child views are
        // cached in a ViewHolder stored as the tag, so reused rows skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mActivity).inflate(R.layout.list_adapter_backup, parent, false);
            holder = new ViewHolder();
            holder.backupDate = convertView.findViewById(R.id.backup_date);
            holder.buttonRestore = convertView.findViewById(R.id.button_restore);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Backup backupSave = getItem(position);

        holder.backupDate.setText(DateUtils.formatDateTime(this.mActivity, backupSave.saveDate));
        // The listener is set on every bind because a recycled row may still carry one that
        // captured another position's backup.
        holder.buttonRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(BackupsAdapter.this.mActivity)
                        .content(R.string.dialog_restore_content)
                        .positiveText(R.string.dialog_restore_ok)
                        .negativeText(R.string.dialog_restore_cancel)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                if (BackupService.restore(BackupsAdapter.this.mActivity, BackupsAdapter.this.mVault, backupSave.id))
                                    Toast.makeText(BackupsAdapter.this.mActivity, R.string.toast_backup_restored, Toast.LENGTH_SHORT).show();
                                // Finishes the activity whether or not the restore reported
                                // success; only the toast depends on the result.
                                BackupsAdapter.this.mActivity.finish();
                            }
                        })
                        .show();
            }
        });

        return convertView;
    }

    static class ViewHolder {
        TextView backupDate;
        Button buttonRestore;
    }

}
