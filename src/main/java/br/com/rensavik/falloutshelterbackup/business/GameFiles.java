/*
 * Locates the game's data folder on external storage and the per-vault save files inside it.
 * getSave only reads, while createSaveFile replaces the save with an empty file for a restore to
 * fill.
 */
package br.com.rensavik.falloutshelterbackup.business;

import android.content.Context;
import android.os.Environment;

import br.com.rensavik.falloutshelterbackup.model.Vault;

import java.io.File;
import java.io.IOException;

public class GameFiles {

    private static final String DATA_FOLDER = "/Android/data/";

    private static final String FALLOUT_SHELTER_PACKAGE = "com.bethsoft.falloutshelter";

    public static boolean findFalloutShelter(){
        File falloutFolder = getFalloutShelterFolder();
        return falloutFolder.exists();
    }

    /**
     * Path is built as the external storage root, then /Android/data/, the game package and
     * /files/.
     */
    public static File getFalloutShelterFolder(){
        String baseFolder = Environment.getExternalStorageDirectory().getAbsolutePath();
        return new File(baseFolder + DATA_FOLDER + FALLOUT_SHELTER_PACKAGE + "/files/");
    }

    /**
     * Returns null when either the game folder or the vault's save file is missing.
     */
    public static File getSave(Context ctx , Vault vault){

        File save = null;

        File folder = getFalloutShelterFolder();
        if(folder.exists()){
            save = new File(getFalloutShelterFolder(), vault.saveFilename);
            if(!save.exists()){
                save = null;
            }
        }

        return save;

    }

    /**
     * Any existing save is deleted first so the restore writes into a new empty file; null when
     * the folder is missing or creation fails.
     */
    public static File createSaveFile(Context ctx , Vault vault){

        File save = null;

        File folder = getFalloutShelterFolder();
        if(folder.exists()){
            save = new File(getFalloutShelterFolder(), vault.saveFilename);
            if(save.exists()){
                save.delete();
            }
            try {
                save.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                save = null;
            }
        }

        return save;

    }
	
}
