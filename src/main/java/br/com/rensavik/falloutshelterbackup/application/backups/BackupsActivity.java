/*
 * Activity for one vault's backup list; all its screen logic lives in the BackupsController it
 * creates.
 */
package br.com.rensavik.falloutshelterbackup.application.backups;

import br.com.rensavik.infra.lifecycle.activity.ActivityController;
import br.com.rensavik.infra.lifecycle.activity.GenialActivity;

public class BackupsActivity extends GenialActivity {

    @Override
    protected ActivityController createController() {
        return new BackupsController(this);
    }
}
