/*
 * Wires the web page module into the app. The page router turns matching route codes into a
 * WebViewActivity launch. addDatabaseListener hands the shared database helper to NativeResDao and
 * DownloadManager, then adds a watcher that creates their tables on create and on upgrade. Every
 * construction stores itself in a static, which getInstance returns.
 */
package com.mivaro.mobile.ucwv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mivaro.mobile.download.DownloadManager;
import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBWatcher;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.module.BaseModule;
import com.mivaro.mobile.module.ModuleManager;
import com.mivaro.mobile.pageroute.PRer;
import com.mivaro.mobile.ucwv.ui.WebViewActivity;
import com.mivaro.mobile.vfast.dao.NativeResDao;
import com.mivaro.mobile.vfast.model.NativeResource;

import java.sql.SQLException;

/**
 * The in-app web page module (page router module 11): routes 110001 and 1002 open a url in
 * WebViewActivity. The url comes in the extras as "background" or "adId". It also keeps the
 * tables the pages' offline packages (vfast) and file downloads use.
 */
public class WebViewModule extends BaseModule {

    public static final int PAGE_WEBVIEW = 110001;
    public static final int PAGE_WEBVIEW_OLD = 1002;

    /**
     * Set by the constructor. It stays null until the module is made, and a later instance
     * replaces it.
     */
    private static WebViewModule sInstance;

    public WebViewModule() {
        sInstance = this;
    }

    public static WebViewModule getInstance() {
        return sInstance;
    }

    /**
     * The helper calls this watcher on database create and on upgrade. Both paths only make sure
     * the NativeResource and DownloadInfo tables exist.
     */
    private final SuningDBWatcher mDBWatcher = new SuningDBWatcher() {
        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, NativeResource.class);
                TableUtils.createTableIfNotExists(connectionSource, DownloadInfo.class);
            } catch (SQLException e) {
                SuningLog.e("WebViewModule", e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            // An upgrade only adds missing tables. createTableIfNotExists leaves existing tables
            // and their columns as they are.
            onCreate(database, connectionSource);
        }
    };

    @Override
    protected void addDatabaseListener(SuningDBHelper helper) {
        // With a null helper nothing is wired.
        if (helper != null) {
            NativeResDao.setDBHelper(helper);
            DownloadManager.getInstance().setSuningDBHelper(helper);
            helper.addDatabaseListener(mDBWatcher);
        }
    }

    @Override
    protected void registerRouter(ModuleManager moduleManager) {
        moduleManager.registerPageRouter(this, new PRer() {
            @Override
            public boolean route(Context context, int source, int adTypeCode, Bundle extras) {
                // Any other route code returns false.
                if (adTypeCode != PAGE_WEBVIEW && adTypeCode != PAGE_WEBVIEW_OLD) {
                    return false;
                }
                // "background" is read first; the KEY_ADID extra is the fallback when it is empty.
                // If both are empty, the route returns false.
                String url = extras == null ? null : extras.getString("background");
                if (TextUtils.isEmpty(url) && extras != null) {
                    url = extras.getString(KEY_ADID);
                }
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                Intent intent = new Intent(context, WebViewActivity.class);
                // All incoming extras are copied. "background" is then overwritten, so the
                // activity finds the chosen url there even when it came from the ad id key.
                if (extras != null) {
                    intent.putExtras(extras);
                }
                intent.putExtra("background", url);
                // A non-activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK to
                // start an activity.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }
        });
    }
}
