/*
 * Static database settings read by DBHelper's constructor and onCreate, so they must be set before
 * the helper is first built.
 */
package br.com.rensavik.infra.database;

public class DBConfig {

    public static String dBName;
    public static int dBVersion;
    public static Class<?>[] tables;

}
