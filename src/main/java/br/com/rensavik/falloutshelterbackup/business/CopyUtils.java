package br.com.rensavik.falloutshelterbackup.business;

import org.zeroturnaround.zip.commons.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class CopyUtils {

    /**
     * Copies the file's bytes into out, then closes both.
     */
    public static void copy(File source, OutputStream out) throws IOException {
        try {
            FileUtils.copy(source, out);
        } finally {
            out.close();
        }
    }

}
