/*
 * Wraps one app-private SharedPreferences file behind a process-wide singleton, offering typed get
 * and put pairs, key removal, clearing, and storage of Serializable objects as Base64 strings.
 * init must run before any other instance method, since every accessor dereferences mPreferences
 * and only init sets it. Writes go through apply, so they update the in-memory map at once and
 * reach disk asynchronously. Two object encodings coexist: putPreferencesObj and getPreferencesObj
 * use the project's Base64 helper, while putObject and getObject use android.util.Base64 with
 * DEFAULT flags.
 */
package com.mivaro.mobile.ebuy.snsdk.database;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.Base64;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 本地SharedPreference工具类
 *
 *
 */
public class SuningSP {

    /**
     * Created once under the class lock by getInstance and returned on every later call.
     */
    private static SuningSP mInstance;

    /**
     * Null until init runs; every get, put, clear and remove call dereferences it.
     */
    private SharedPreferences mPreferences;

    /**
     * The unlocked first check lets calls after creation skip the lock; the second check stops two
     * racing threads from each building an instance.
     */
    public static SuningSP getInstance() {
        if (mInstance == null) {
            synchronized (SuningSP.class) {
                if (mInstance == null) {
                    mInstance = new SuningSP();
                }
            }
        }
        return mInstance;
    }

    public static void init(Application application) {
        // The file name is fixed, so calling init again yields the same preferences file.
        getInstance().mPreferences = application.getSharedPreferences("EbuyPreferences", Context.MODE_PRIVATE);
    }

    /**
     * 不允许实例化
     */
    private SuningSP() {
    }

    /**
     * Each put opens its own editor and applies it alone, so several puts are not grouped into one
     * atomic write.
     */
    public void putPreferencesVal(String key, boolean value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Returns defValue when the key is missing; a key stored under another type makes
     * SharedPreferences throw ClassCastException.
     */
    public boolean getPreferencesVal(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putPreferencesVal(String key, int value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public int getPreferencesVal(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putPreferencesVal(String key, long value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public long getPreferencesVal(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void putPreferencesVal(String key, float value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public float getPreferencesVal(String key, float defValue) {
        return mPreferences.getFloat(key, defValue);
    }

    /**
     * A null value removes the key, as SharedPreferences.Editor.putString does.
     */
    public void putPreferencesVal(String key, String value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getPreferencesVal(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    /**
     * 将对象用base64编码后存入SP
     *
     * @param key    键
     * @param object 对象
     */
    @Deprecated
    public void putPreferencesObj(String key, Object object) {
        // A null object is ignored, leaving any earlier value under key in place.
        if (object != null) {
            ByteArrayOutputStream baos = null;
            ObjectOutputStream oos = null;
            try {
                baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);
                // Every object in the graph must be Serializable; otherwise
                // NotSerializableException, an IOException, is logged and nothing is stored.
                oos.writeObject(object);
                String oAuth_Base64 = new String(Base64.encode(baos.toByteArray()));
                putPreferencesVal(key, oAuth_Base64);
            } catch (IOException e) {

                if (SuningLog.logEnabled) {
                    SuningLog.e("putPreferencesObj", e);
                }
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {

                        if (SuningLog.logEnabled) {
                            SuningLog.e("putPreferencesObj", e);
                        }
                    }
                }
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (IOException e) {

                        if (SuningLog.logEnabled) {
                            SuningLog.e("putPreferencesObj", e);
                        }
                    }
                }
            }
        }
    }

    /**
     * 将用base64编码的对象从SP中取出
     *
     * @param key key
     * @return Object
     */
    @Deprecated
    public Object getPreferencesObj(String key) {
        // The empty-string default makes a missing key and an empty stored string both skip
        // decoding and return null.
        String productBase64 = getPreferencesVal(key, "");
        Object obj = null;
        if (!TextUtils.isEmpty(productBase64)) {
            //读取字节
            byte[] base64;
            try {
                // Any decode failure returns null without logging.
                base64 = Base64.decode(productBase64);
            } catch (Exception e) {
                return obj;
            }
            //封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            try {
                //再次封装
                ObjectInputStream bis = new ObjectInputStream(bais);
                // A ClassNotFoundException, for example when the stored class no longer exists in
                // the app, is logged and obj stays null, but the streams below still close.
                try {
                    //读取对象
                    obj = bis.readObject();
                } catch (ClassNotFoundException e) {

                    if (SuningLog.logEnabled) {
                        SuningLog.e("getPreferencesObj", e);
                    }
                }
                bis.close();
                bais.close();
            } catch (StreamCorruptedException e) {

                if (SuningLog.logEnabled) {
                    SuningLog.e("getPreferencesObj", e);
                }
            } catch (IOException e) {

                if (SuningLog.logEnabled) {
                    SuningLog.e("getPreferencesObj", e);
                }
            }
        }
        // Null covers a missing key, empty string, bad Base64, corrupt stream and unknown class
        // alike.
        return obj;
    }

    /**
     * 存储对象
     *
     * @param key 存储ID
     * @param obj 对象
     */
    public void putObject(String key, Object obj) {
        // Empty keys and null objects return early without touching the stored value.
        if (TextUtils.isEmpty(key) || obj == null) {
            return;
        }
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            // DEFAULT flags wrap output every 76 characters and add line breaks; getObject decodes
            // with the same flags, so the round trip matches.
            String oAuth_Base64 = new String(android.util.Base64.encode(baos.toByteArray(), android.util.Base64.DEFAULT));
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(key, oAuth_Base64);
            editor.apply();
        } catch (IOException e) {

            if (SuningLog.logEnabled) {
                SuningLog.e("putObject", e);
            }
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {

                if (SuningLog.logEnabled) {
                    SuningLog.e("putObject", e);
                }
            }
        }
    }

    /**
     * 获取对象
     *
     * @param key 存储ID
     * @return T
     */
    public <T> T getObject(String key) {
        T obj = null;
        // The null default lets a missing key skip decoding and return null.
        String str = mPreferences.getString(key, null);
        // Decoding happens outside the try, so a malformed Base64 string throws
        // IllegalArgumentException to the caller instead of returning null.
        if (!TextUtils.isEmpty(str)) {
            //读取字节
            byte[] base64 = android.util.Base64.decode(str, android.util.Base64.DEFAULT);
            //封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                // The cast is unchecked because of erasure: a stored object of another type is
                // only rejected with ClassCastException where the caller assigns the result.
                obj = (T) ois.readObject();
            } catch (StreamCorruptedException e) {

                if (SuningLog.logEnabled) {
                    SuningLog.e("getObject", e);
                }
            } catch (IOException e) {

                if (SuningLog.logEnabled) {
                    SuningLog.e("getObject", e);
                }
            } catch (ClassNotFoundException e) {

                if (SuningLog.logEnabled) {
                    SuningLog.e("getObject", e);
                }
            } finally {
                try {
                    if (bais != null) {
                        bais.close();
                    }
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {

                    if (SuningLog.logEnabled) {
                        SuningLog.e("getObject", e);
                    }
                }
            }
        }
        return obj;
    }

    /**
     * Removes every key in the file, including entries written by the object methods.
     */
    public void clearAll() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Removing a missing key has no effect; it works for values written by any put method here.
     */
    public void removeSP(String key) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(key);
        editor.apply();
    }
}
