/*
 * Reads channel configuration JSON from one of two places: an asset file bundled with the app, or
 * a copy of the same-named entry in the installed APK's META-INF directory. It then pulls the
 * channel ID and name out of that JSON. The META-INF path works in two steps. On the first call,
 * upZipMetaChanelFile copies the entry into a private app directory. TxtUtils then reads that
 * copy, and later calls reuse the extracted file instead of opening the APK again.
 */
package com.mivaro.service.ebuy.service.system.chanelUtil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述 :获取渠道包ID、渠号
 */
public class ChannelUtils {

    /**
     * Log tag used by the JSON parsing and assets-reading paths; the extraction code logs under a
     * separate literal tag.
     */
    private static final String TAG = "ChannelUtils";
    /**
     * Key looked up in the channel JSON by getChannelID.
     */
    public static final String CHANNEL_ID = "CHANNEL_ID";
    public static final String CHANNEL_NAME = "CHANNEL_NAME";
    /**
     * One name serves as the asset file name, the entry name under META-INF/ and the name of the
     * extracted copy.
     */
    public static final String CONFIG_CHANNEL = "config_channel.txt";

    /**
     * 获取渠道ID
     * @param json
     * @return
     */
    public static String getChannelID(String json) {
        // Stays null for null or empty input, for malformed JSON, and for JSON without the key, so
        // callers get a single "no channel" value.
        String resultID = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getString throws JSONException when the key is absent, so {"CHANNEL_NAME":"x"}
                // falls into the catch and yields null.
                resultID = jsonObject.getString(CHANNEL_ID);
            } catch (JSONException e) {
                SuningLog.e(TAG, e);
            }
        }
        return resultID;
    }

    /**
     * 获取渠道名称
     * @param json
     * @return
     */
    public static String getChannelName(String json) {
        // Same contract as getChannelID, but for CHANNEL_NAME: {"CHANNEL_ID":"7"} alone returns
        // null here.
        String resultName = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                resultName = jsonObject.getString(CHANNEL_NAME);
            } catch (JSONException e) {
                SuningLog.e(TAG, e);
            }
        }
        return resultName;
    }

    public static String getChannelJson(Context context){
        // TxtUtils returns null when the asset cannot be opened or read, and that null passes
        // straight through to the caller.
        String json = TxtUtils.getAssetsFileContent(context, CONFIG_CHANNEL);
        SuningLog.d(TAG, "json==" + json);
        if (json != null) {
            try {
                // Encodes the string with the platform default charset and decodes the bytes as
                // UTF-8; if that charset were rejected, the string read from the asset is kept.
                json = new String(json.getBytes(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                SuningLog.e(TAG,e);
            }
        }
        return json;
    }



    /**
     * 獲取渠道號包的內容
     * @param context
     * @return
     */
    public static String getMetaChannelJson(Context context) {
        // The path is fixed inside the app's private "chanel" directory, so extraction and later
        // reads always agree on the location.
        String jsonpath = ChannelUtils.getMetaChanelFilePath(context);
        File destfile=new File(jsonpath);
        // Extraction runs only when no copy exists yet, which caches the file across calls; a null
        // here means the APK has no such entry or the copy threw.
        if(!destfile.exists()){
            //从META-INF中解压这个文件
            boolean isSuccessUpZip = upZipMetaChanelFile(context);
            if(!isSuccessUpZip){
                return null;
            }
        }
        //解压到指定目录之后，再读取就可以了
        String json = TxtUtils.getTxtFileContent(context, jsonpath);
        SuningLog.d(TAG, "json==" + json);
        // Empty file content is mapped to null, matching the failed-extraction result above.
        if (TextUtils.isEmpty(json)) {
            json = null;
        } else {
            try {
                json = new String(json.getBytes(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                SuningLog.w(TAG,e);
            }
        }
        return json;
    }

    /**
     * Opens the installed APK at sourceDir as a zip and copies META-INF/config_channel.txt byte
     * for byte to getMetaChanelFilePath. Returns true only after the whole copy finishes; a
     * missing entry or any exception leaves false.
     */
    private static boolean upZipMetaChanelFile(Context mContext) {
        boolean isOk=false;
        try {
            ApplicationInfo appinfo = mContext.getApplicationInfo();
            String sourceDir = appinfo.sourceDir;
            SuningLog.i("Robin", "--UpZipOnlyFile---sourceDir----:" +
                    sourceDir);
            ZipFile zipFile = new ZipFile(sourceDir);
            ZipEntry zipEntry = zipFile.getEntry("META-INF/"+ CONFIG_CHANNEL);
            InputStream inStream= null;
            if (zipEntry != null) {
                inStream= zipFile.getInputStream(zipEntry);
            }
            if (inStream!=null) {
                SuningLog.i("Robin", "--UpZipOnlyFile---inStream----:" + inStream);
                String chanelFilePath = getMetaChanelFilePath(mContext);
                //先判断从META-INF中解压出来的这个文件是否存在，若存在，就把源文件删除掉
                File chanelFile=new File(chanelFilePath);
                // A leftover copy is removed before writing, so the new file holds only the APK
                // entry's bytes.
                if(chanelFile.exists()){
                    chanelFile.delete();
                }
                SuningLog.i("Robin", "--chanelFilePath-------:" +chanelFilePath);
                FileOutputStream fs = new FileOutputStream(chanelFilePath);
                byte[] buffer = new byte[1024];
                int byteread = 0;  // 读取的字节数
                // Copies in chunks of up to 1024 bytes until read reports end of stream with -1.
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                fs.flush();
                inStream.close();
                fs.close();
                zipFile.close();
                // Success is set only after every stream and the zip have been closed without an
                // exception.
                isOk=true;
            }
        } catch (Exception e1) {
            SuningLog.e("Robin", "--UpZipOnlyFile---复制单个文件操作出错----:");
            SuningLog.w(TAG,e1);
        }
        return isOk;
    }


    public static String getMetaChanelFilePath(Context mContext) {
        // getDir returns the app-private directory with this name, creating it if needed, so the
        // returned path's parent always exists.
        File chanelUpZIPFile = mContext.getDir("chanel",Context.MODE_PRIVATE);
        return chanelUpZIPFile.getAbsolutePath()+"/"+CONFIG_CHANNEL;
    }

}
