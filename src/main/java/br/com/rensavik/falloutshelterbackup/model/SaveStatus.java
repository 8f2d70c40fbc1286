/*
 * ORMLite entity holding, per vault, the last known save time and last backup time, with a DAO
 * fetching that single row. isBackupUpdated compares a backup against this status.
 */
package br.com.rensavik.falloutshelterbackup.model;

import android.util.Log;

import br.com.rensavik.infra.database.AbstractDao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.List;

@DatabaseTable
public class SaveStatus {

    @DatabaseField(generatedId = true)
    public Long id;

    /**
     * Unique per vault, so the lookup below takes the first match as the only one.
     */
    @DatabaseField(canBeNull = false , unique = true)
    public Vault vault;

    @DatabaseField
    public Date lastSave;

    @DatabaseField
    public Date lastBackup;

    public boolean isEmpty(){
        return lastSave == null && lastBackup == null;
    }

    public boolean isBackupUpdated(Backup backup){
        // True only when the backup's saveDate equals lastSave exactly, to the millisecond; a null
        // backup or saveDate gives false.
        return (backup != null && backup.saveDate != null) ? backup.saveDate.equals(lastSave) : false;
    }

    public static class SaveStatusDao extends AbstractDao<SaveStatus , Long> {

        private static final String TAG = "SaveStatusDao";

        /**
         * Null both when no row exists and when the query fails.
         */
        public SaveStatus getSaveStatusByVault(Vault vault) {
            try {
                List<SaveStatus> list = queryForEq("vault" , vault);
                return (list != null && !list.isEmpty()) ?
                        list.get(0) :
                        null;
            } catch (Exception e) {
                Log.e(TAG , "Error in method getBackupByVault" , e);
                return null;
            }
        }

    }

}
