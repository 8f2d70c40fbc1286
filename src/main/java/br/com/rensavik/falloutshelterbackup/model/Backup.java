/*
 * ORMLite entity for one backup of a vault save, with a DAO that lists a vault's backups and picks
 * the newest. Each row's id also names the backup file in private storage.
 */
package br.com.rensavik.falloutshelterbackup.model;

import android.util.Log;

import br.com.rensavik.infra.database.AbstractDao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class Backup {

    /**
     * Filled in by the database on create; BackupService builds the backup's file name from it.
     */
    @DatabaseField(generatedId = true)
    public Long id;

    @DatabaseField(canBeNull = false)
    public Vault vault;

    @DatabaseField(canBeNull = false)
    public Date backupDate;

    /**
     * Modification time of the game save at backup time, compared with SaveStatus.lastSave to tell
     * whether the backup is current.
     */
    @DatabaseField(canBeNull = false)
    public Date saveDate;

    public static class BackupDao extends AbstractDao<Backup , Long>{

        private static final String TAG = "BackupDao";

        /**
         * Reverses whatever order the query returns; on any query error an empty list is returned,
         * never null.
         */
        public List<Backup> getBackupByVault(Vault vault) {
            try {
                List<Backup> result = queryForEq("vault" , vault);
                Collections.reverse(result);
                return result;
            } catch (Exception e) {
                Log.e(TAG , "Error in method getBackupByVault" , e);
                return Collections.emptyList();
            }
        }

        /**
         * Newest by backupDate, independent of list order; null when the vault has no backups.
         */
        public Backup getLastBackup(Vault vault) {
            List<Backup> backups = getBackupByVault(vault);
            return (backups.isEmpty()) ?
                    null :
                    Collections.max(backups , new Comparator<Backup>() {
                        @Override
                        public int compare(Backup lhs, Backup rhs) {
                            return lhs.backupDate.compareTo(rhs.backupDate);
                        }
                    });
        }

    }
	
}
