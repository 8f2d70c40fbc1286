/*
 * Fills the shared static DBConfig, when the application object is constructed, with the database
 * file name, schema version 1 and the Backup and SaveStatus entity classes.
 */
package br.com.rensavik.falloutshelterbackup.application;

import br.com.rensavik.falloutshelterbackup.model.Backup;
import br.com.rensavik.falloutshelterbackup.model.SaveStatus;
import br.com.rensavik.infra.application.GenialApp;
import br.com.rensavik.infra.database.DBConfig;

public class FalloutShelterBackupApp extends GenialApp {

    public FalloutShelterBackupApp() {
        DBConfig.dBName = "FalloutShelterBackup.db";
        DBConfig.dBVersion = 1;
        DBConfig.tables = new Class[] {
                Backup.class, SaveStatus.class
        };
    }
}
