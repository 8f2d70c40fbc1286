/*
 * Checks the Backup DAO's queries against the app's database and SaveStatus.isBackupUpdated on
 * hand-built objects.
 */
package br.com.rensavik.falloutshelterbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.rensavik.falloutshelterbackup.model.Backup;
import br.com.rensavik.falloutshelterbackup.model.SaveStatus;
import br.com.rensavik.falloutshelterbackup.model.Vault;
import br.com.rensavik.infra.database.DBHelper;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ModelTest extends ScreenTest {

    /**
     * Saves a backup row for a vault and backup time; every row gets the same save date, because
     * only the vault and backup time matter to these queries.
     */
    static Backup backup(Backup.BackupDao dao, Vault vault, long backupTime) {
        Backup backup = new Backup();
        backup.vault = vault;
        backup.backupDate = new Date(backupTime);
        backup.saveDate = new Date(0);
        dao.create(backup);
        return backup;
    }

    @Test
    public void backupsOfAVaultComeNewestFirstAndTheLastIsTheLatestBackupDate() {
        Backup.BackupDao dao = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DBHelper.class)
                .getDao(Backup.BackupDao.class, Backup.class);
        assertNull(dao.getLastBackup(Vault.VAULT_1));

        Backup latest = backup(dao, Vault.VAULT_1, 3000);
        backup(dao, Vault.VAULT_2, 9000);
        // This row is created after "latest" but has an earlier backup time. The list puts it
        // first, while getLastBackup still returns the row with the latest backup time (3000 over
        // 1000).
        Backup added = backup(dao, Vault.VAULT_1, 1000);

        List<Backup> backups = dao.getBackupByVault(Vault.VAULT_1);
        // Vault 2's row is left out of vault 1's list.
        assertEquals(2, backups.size());
        assertEquals(added.id, backups.get(0).id);
        assertEquals(latest.id, backups.get(1).id);
        assertEquals(latest.id, dao.getLastBackup(Vault.VAULT_1).id);
    }

    @Test
    public void backupIsUpdatedOnlyWhenItsSaveDateIsTheLastSave() {
        // With the last save at 5000, only a backup whose save date is exactly 5000 counts as up
        // to date; a null backup, no save date, or 5001 do not.
        SaveStatus status = new SaveStatus();
        status.lastSave = new Date(5000);
        Backup backup = new Backup();
        assertFalse(status.isBackupUpdated(null));
        assertFalse(status.isBackupUpdated(backup));
        backup.saveDate = new Date(5001);
        assertFalse(status.isBackupUpdated(backup));
        backup.saveDate = new Date(5000);
        assertTrue(status.isBackupUpdated(backup));
    }
}
