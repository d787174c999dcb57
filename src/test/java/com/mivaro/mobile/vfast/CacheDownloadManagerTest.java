/*
 * Checks the path from a finished offline-package download to page resources served from disk. A
 * zip is written the way the download service leaves it, with one entry per resource named by its
 * URL-encoded address, and the package is recorded in NativeResDao at version 0.
 * dealDownloadNativeResSuccess is then called with download info pointing at that zip. Once the
 * stored version becomes the download's version 3, the test opens the page through toWebView. It
 * asks the web view client to intercept the page and then the script, and expects the script's
 * bytes from the package.
 */
package com.mivaro.mobile.vfast;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.fwplus.AppTests;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.download.utils.DownloadUtil;
import com.mivaro.mobile.ucwv.ui.WebViewActivity;
import com.mivaro.mobile.vfast.dao.NativeResDao;
import com.mivaro.mobile.vfast.model.NativeResource;
import com.mivaro.mobile.vfast.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CacheDownloadManagerTest {
    /**
     * This same id links the stored record to the download info through computePrivateFileId.
     */
    private static final int SOURCE_ID = 31;

    @Test
    public void aDownloadedPackageIsInstalledAndItsPageResourcesComeFromDisk() throws Exception {
        String base = AppTests.server().getBaseUrl();
        String page = base + "web/offline.html";
        String script = base + "web/js/app.js";
        Application app = RuntimeEnvironment.getApplication();
        // The install home is set before anything is installed, with a trailing slash like the
        // download folder given below.
        CacheDownloadManager.setVfastNativeResHome(new File(app.getFilesDir(), "nativeWebCache").getPath() + "/");

        // the package as the download service left it: one file per page resource, named by its encoded url
        File dir = new File(app.getFilesDir(), "downloads");
        dir.mkdirs();
        File zip = new File(dir, "res31.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(URLEncoder.encode(script, "UTF-8")));
            out.write("console.log('offline');".getBytes("UTF-8"));
            out.closeEntry();
        }
        // the record the address task wrote before the download (version 0 until installed)
        NativeResource record = new NativeResource();
        record.setSourceId(SOURCE_ID);
        record.setUrls(page);
        // The record's md5 is taken from the zip itself, so it matches the downloaded file.
        record.setMd5(FileUtil.getFileMD5(zip));
        record.setVersion(0);
        record.setForceFlag("1");
        new NativeResDao().addNativeResource(record);

        DownloadInfo done = new DownloadInfo();
        done.setPrivateFileId(DownloadUtil.computePrivateFileId(SOURCE_ID, 2000));
        // The version is given as the string "3" and is expected back as the int 3 in the stored
        // record once installed.
        done.setVerison("3");
        done.setFileName(zip.getName());
        done.setFiledir(dir.getPath() + "/");
        CacheDownloadManager.getInstance(app).dealDownloadNativeResSuccess(done, app, null);
        // Installing finishes later, so the test polls the stored version rather than reading it
        // at once.
        AppTests.waitFor("installed", () -> new NativeResDao().getNativeResource(SOURCE_ID).getVersion() == 3);

        new SuningBaseIntent(app).toWebView(page);
        Intent intent = shadowOf(app).getNextStartedActivity();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView core = (WebView) activity.getBusyWebView().getCoreView();
        WebViewClient client = shadowOf(core).getWebViewClient();
        // The page request goes through the client before the script's, as a browser asks for
        // them.
        client.shouldInterceptRequest(core, page);
        WebResourceResponse response = client.shouldInterceptRequest(core, script);
        // The response has to carry the javascript mime type and exactly the bytes written into
        // the zip.
        assertEquals("application/javascript", response.getMimeType());
        assertEquals("console.log('offline');", read(response.getData()));
    }

    /**
     * Reads the stream to its end in 1 KB chunks, closes it and decodes the bytes as UTF-8. The
     * loop stops on -1, the end of the stream.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
