/*
 * Stores the two login cookie values in preferences, encrypted and tied to the current user name
 * and device id. Each value is prefixed with userName + deviceId and encoded by PBECoder keyed
 * with the user name. It is saved under a key that is the MD5 of userName + deviceId + cookie
 * name, so each user and device pair has its own slots. Reading reverses this: decrypt, confirm
 * the prefix with checkOneSelf, then strip it. Clearing overwrites the values with empty strings,
 * which getCookies treats as absent.
 */
package com.mivaro.service.msop.service.user.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.service.msop.config.OpenplatformConstants;
import com.mivaro.service.msop.service.user.UserInfo;
import com.mivaro.openplatform.sdk.net.utils.DeviceInfoUtils;
import com.mivaro.service.msop.utils.MD5Utils;
import com.mivaro.service.msop.utils.OpenplatformLog;
import com.mivaro.service.ebuy.utils.PBECoder;
import com.mivaro.service.msop.utils.PreferenceUtil;

import java.security.NoSuchAlgorithmException;

public class CookieKeeper {


    /**
     * 保存ids_r_me和tgc的cookie到preference
     *
     * @param context
     * @param id_r_me
     * @param tgc
     */
    public static void saveCookies(Context context, String id_r_me, String tgc) {
        // Any exception is logged and swallowed, so callers get no signal that saving failed.
        try {
            String userName = UserInfo.getInstance().getUserName(context);
            String deviceId = DeviceInfoUtils.getImei(context);

            // This prefix marks ownership: with user name "ab" and device id "123", a tgc of "X"
            // is encrypted as "ab123X".
            String cookiePreficsStr = userName + deviceId;
            String encryptIdsRme = PBECoder.encode(userName, cookiePreficsStr + id_r_me);
            String encryptTGC;
            // An empty tgc is stored as an empty string instead of being encrypted, so getCookies
            // later reads it as absent.
            if (TextUtils.isEmpty(tgc)) {
                encryptTGC = "";
            } else {
                encryptTGC = PBECoder.encode(userName, cookiePreficsStr + tgc);
            }

            PreferenceUtil.saveValue(context, OpenplatformConstants.NODE, getKeyIdsRMe(context), encryptIdsRme);
            PreferenceUtil.saveValue(context, OpenplatformConstants.NODE, getKeyTGC(context), encryptTGC);
            OpenplatformLog.i("---cookie encryptedCookie", "Ids and tgc saved");
        } catch (Exception e) {
            OpenplatformLog.e("saveCookie", e);
        }
    }

    /**
     * 获取Cookie
     *
     * @param context
     *            Context
     * @return Bundle
     */
    public static Bundle getCookies(Context context) {
        // Created before the try, so a bundle is returned even when reading fails. If anything
        // throws before the putString calls, the bundle has neither key.
        Bundle bundle = new Bundle();

        try {
            String idRme = "";
            String tgc = "";

            String encryptIdsRme = PreferenceUtil.getValue(context, OpenplatformConstants.NODE, getKeyIdsRMe(context),
                    "");
            String encryptTgc = PreferenceUtil.getValue(context, OpenplatformConstants.NODE, getKeyTGC(context), "");
            String userName = UserInfo.getInstance().getUserName(context);
            String deviceId = DeviceInfoUtils.getImei(context);
            // This is the length of the prefix stripped after a passing ownership check: "ab" and
            // "123" give 5, so "ab123X" yields "X". A null user name or device id throws here, and
            // the outer catch returns the empty bundle.
            int len = userName.length() + deviceId.length();

            // A decryption failure, or a text too short for the prefix, throws inside this inner
            // try and only leaves idRme empty, so the tgc is still read.
            if (!TextUtils.isEmpty(encryptIdsRme)) {
                try {
                    String ids = PBECoder.decrypty(userName, encryptIdsRme);
                    if (checkOneSelf(ids, userName, deviceId)) {
                        idRme = ids.substring(len);
                    }
                } catch (Exception ignored) { /* 属于其他人的cookie，TODO 之前是否存在该用户的cookie需验证 */
                }
            }

            if (!TextUtils.isEmpty(encryptTgc)) {
                try {
                    String tgcTemp = PBECoder.decrypty(userName, encryptTgc);
                    if (checkOneSelf(tgcTemp, userName, deviceId)) {
                        tgc = tgcTemp.substring(len);
                    }
                } catch (Exception ignored) { /* 属于其他人的cookie，TODO 之前是否存在该用户的cookie需验证 */
                }
            }

            bundle.putString(OpenplatformConstants.KEY_IDS_R_ME, idRme);
            bundle.putString(OpenplatformConstants.KEY_TGC, tgc);

        } catch (IndexOutOfBoundsException ioobe) {
            OpenplatformLog.e("getCookies", ioobe);
        } catch (Exception e) {
            OpenplatformLog.e("getCookies", e);
        }

        return bundle;
    }

    /**
     * 清除cookie
     *
     * @param mContext
     *            Context
     */
    public static void clearCookies(Context mContext) {
        // Writes empty strings instead of removing the keys. Both keys depend on the current user
        // name and device id, so only that pair's slots are blanked.
        PreferenceUtil.saveValue(mContext, OpenplatformConstants.NODE, getKeyIdsRMe(mContext), "");
        PreferenceUtil.saveValue(mContext, OpenplatformConstants.NODE, getKeyTGC(mContext), "");
    }

    public static String getKeyIdsRMe(Context context) {
        String key = UserInfo.getInstance().getUserName(context) + DeviceInfoUtils.getImei(context)
                + OpenplatformConstants.KEY_IDS_R_ME;
        try {
            // If MD5 is unavailable, the unhashed string is used as the key, so saving and reading
            // still use the same key.
            key = MD5Utils.MD5(key);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return key;
    }

    public static String getKeyTGC(Context context) {
        String key = UserInfo.getInstance().getUserName(context) + DeviceInfoUtils.getImei(context)
                + OpenplatformConstants.KEY_TGC;
        try {
            key = MD5Utils.MD5(key);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * 通过头部验证cookie是否属于自己
     * 
     * @param cookie
     * @return
     * @throws Exception
     */
    public static boolean checkOneSelf(String cookie, String userName, String deviceId) throws Exception {
        // Checks that the decrypted text starts with userName followed by deviceId. substring
        // throws when the text is shorter than the prefix, and callers catch that and treat the
        // value as not owned.
        boolean isSelf = false;
        String cookieHead = cookie.substring(0, userName.length());
        if (cookieHead.equals(userName)) {
            // Reached only when the user name matches. It compares the next deviceId.length()
            // characters, for example positions 2 to 4 of "ab123X" for "ab" and "123".
            String deviceIdTemp = cookie.substring(userName.length(), userName.length() + deviceId.length());
            if (deviceIdTemp.equals(deviceId)) {
                isSelf = true;
            }
        }
        return isSelf;
    }
}
