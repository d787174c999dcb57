/*
 * Checks the app's database helper. The download table must exist after start. A resource row is
 * written, an upgrade from version 1 to 2 is run, and afterwards the resource table must still
 * exist with no rows. So the upgrade remakes the resource table.
 */
package com.mivaro.fwplus.initmember;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.vfast.model.NativeResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseWatcherTest {

    @Test
    public void theAppsStartMakesTheDownloadAndResourceTablesAndAnUpdateMakesThemAfresh() throws Exception {
        SuningDBHelper database = SuningDBHelper.getInstance();
        Dao<NativeResource, ?> resources = DaoManager.createDao(database.getConnectionSource(), NativeResource.class);
        assertTrue(DaoManager.createDao(database.getConnectionSource(), DownloadInfo.class).isTableExists());
        // A row is stored first, so an empty count after the upgrade shows the table was remade
        // and not merely kept.
        resources.create(new NativeResource());

        // a new versionCode opens the database with a higher version, as after an update
        database.onUpgrade(database.getWritableDatabase(), database.getConnectionSource(), 1, 2);
        assertTrue(resources.isTableExists());
        assertEquals(0, resources.countOf());
    }
}
