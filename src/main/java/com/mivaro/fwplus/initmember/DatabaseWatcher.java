/*
 * Creates and rebuilds the database tables for download records and native resources. It is used
 * as a single shared instance. onCreate creates each table only if it is absent. onUpgrade drops
 * both tables whatever the versions are, so stored rows are lost, and then reruns onCreate.
 */
package com.mivaro.fwplus.initmember;

import android.database.sqlite.SQLiteDatabase;

import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBWatcher;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.vfast.model.NativeResource;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseWatcher implements SuningDBWatcher{
	private DatabaseWatcher(){}
	private static DatabaseWatcher instance;
	/**
	 * The method is synchronized, so the inner lock is only ever taken by a thread that already
	 * holds the class monitor.
	 */
	public static synchronized DatabaseWatcher getInstance(){
		if(instance == null){
			synchronized (DatabaseWatcher.class) {
				if(instance == null)
					instance = new DatabaseWatcher();
			}
		}
		return instance;
	}
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// If the first create throws, the second table is not attempted, and the error is
			// logged instead of rethrown.
			TableUtils.createTableIfNotExists(connectionSource, DownloadInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, NativeResource.class);
		} catch (SQLException e) {
			SuningLog.e(this, e);
		}
	}
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// Passing true ignores errors while dropping, for example when a table does not exist
			// yet.
			TableUtils.dropTable(connectionSource, DownloadInfo.class, true);
			TableUtils.dropTable(connectionSource, NativeResource.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			SuningLog.e(this, e);
		}
	}
}
