/*
 * ORMLite open helper configured from DBConfig: it creates one table per configured entity on
 * first open and hands out app DAO wrappers. getDao builds the wrapper through its no-argument
 * constructor, then attaches the ORMLite Dao for the entity. Callers get it through
 * OpenHelperManager and release it after use, as BackupService does.
 */
package br.com.rensavik.infra.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {
	
	private static final String TAG = "DBHelper";
	
	public DBHelper(Context context) {
		// Name and version come from DBConfig at construction time, so later changes there do not
		// affect this instance.
		super(context, DBConfig.dBName, null , DBConfig.dBVersion);
	}

    @Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
	    try {

            Log.i(TAG , "Creating Database - " + DBConfig.dBName + " - version " + DBConfig.dBVersion);

            // Tables are created in the order of DBConfig.tables; a failure stops the loop.
            for(Class<?> tableClass : DBConfig.tables){
                Log.i(TAG , "Creating Table - " + tableClass);
                TableUtils.createTable(connectionSource , tableClass);
	        }

	    } catch (SQLException e) {
            Log.e(TAG , "Error creating database" , e);
	        // Rethrown unchecked so opening the database fails instead of continuing without
	        // tables.
	        throw new RuntimeException(e);
	    } 		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <T extends AbstractDao> T getDao(Class<T> daoClass , Class entity) {
		try {
			T dao = daoClass.newInstance();
			Dao ormDao = super.getDao(entity);
			dao.setDao(ormDao);
			return dao;
		} catch (InstantiationException e) {
			throw new RuntimeException("Cannot getDao " + daoClass.getSimpleName() + ". Missing public no args constructor?" , e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException("Cannot getDao " + daoClass.getSimpleName() + ". Missing public no args constructor?" , e);
		} catch (SQLException e) {
			throw new RuntimeException("Cannot getDao " + daoClass.getSimpleName() + ". SQL Exception" , e);
		}
	}
	
}
