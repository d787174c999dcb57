/*
 * Sets up the member module: the constructor hands itself to LoginApplication, registerRouter
 * attaches a MemberPageRouter for page codes, and addDatabaseListener hooks a watcher that creates
 * the login history tables.
 */
package com.mivaro.fwplus.memberlogin;

import android.database.sqlite.SQLiteDatabase;

import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginHistory;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginPhoneHistory;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBWatcher;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.module.BaseModule;
import com.mivaro.mobile.module.ModuleManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class ModuleMember extends BaseModule
{
	public static com.mivaro.mobile.module.Module getInstance() 
	{
		return getModule(ModuleMember.class.getSimpleName());
	}
	
	public ModuleMember()
	{
		LoginApplication.getInstance().setModule(this);
	}
	
	@Override
	protected void registerRouter(ModuleManager moduleManager) 
	{
		moduleManager.registerPageRouter(ModuleMember.this, new MemberPageRouter());
	}
	
	
	/**
	 * createTableIfNotExists makes repeated calls harmless, which lets onUpgrade just rerun
	 * onCreate; existing tables are left unchanged.
	 */
	private SuningDBWatcher mDBWatcher = new SuningDBWatcher()
	{
		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connSource)
		{
			try
			{
				TableUtils.createTableIfNotExists(connSource, LoginHistory.class);
				TableUtils.createTableIfNotExists(connSource, LoginPhoneHistory.class);
			}
			catch (SQLException e)
			{
				// A failure is only logged, and the phone history table is skipped if the first
				// creation throws.
				SuningLog.e(this, e);
			}	
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase database, ConnectionSource connSource, int oldVersion, int newVersion)
		{	
			onCreate(database,connSource);
		}

	};

	@Override
	protected void addDatabaseListener(SuningDBHelper helper)
	{
		helper.addDatabaseListener(mDBWatcher);
	}
	
}
