/*
 * Resolves a backup id to its copy in the app's private files directory, named id plus extension,
 * or null when absent.
 */
package br.com.rensavik.falloutshelterbackup.business;

import android.content.Context;

import java.io.File;

public class BackupFiles {
	
	private static final String FILE_EXTENSION = ".fsb";
	
	public static File getBackup(Context ctx , long backupId) {
		File backupFile = new File(ctx.getFilesDir() , backupId + FILE_EXTENSION);
		if(!backupFile.exists()) 
			backupFile = null;
		return backupFile;
	}
	
}
