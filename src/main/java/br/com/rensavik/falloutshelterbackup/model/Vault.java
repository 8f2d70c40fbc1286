/*
 * Fixed set of three vaults, each tied to its number and the save file name used inside the game
 * folder.
 */
package br.com.rensavik.falloutshelterbackup.model;

public enum Vault {

    VAULT_1(1, "Vault1.sav"),
    VAULT_2(2, "Vault2.sav"),
    VAULT_3(3, "Vault3.sav");

    public static final String SAVE_FILE_EXTENSION = ".sav";

    public int number;

    public String saveFilename;

    Vault(int number, String saveFilename) {
        this.number = number;
        this.saveFilename = saveFilename;
    }

}
