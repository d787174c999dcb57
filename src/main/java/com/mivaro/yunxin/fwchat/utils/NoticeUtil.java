/*
 * Alerts the user to chat and push messages through the system notification tray, a shared
 * SoundPool sound and the vibrator. notifyicationMessage plays only a sound and vibration alert
 * when an app activity is on top, and otherwise posts one tray notification per contact. Each
 * notification ID is the hashCode of a string key, so later posts and cancelNotice can reach the
 * same entry. noticePushMsg builds a push notification that opens the launch activity. When the
 * push carries an image URL, it hands the builder to PushNotifyAsyncTask, which downloads the
 * picture off the main thread through getNotificationImage and posts under the same ID.
 * SettingUtil and FWPlusSP settings decide whether sound, vibration and push notifications happen.
 */
package com.mivaro.yunxin.fwchat.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.utils.image.YXImageUtils;
import com.mivaro.yunxin.fwchat.im.ChatService;
import com.mivaro.yunxin.fwchat.model.NoticeMsgModel;
import com.mivaro.yunxin.fwchat.model.PushMsgEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

public class NoticeUtil {
    private static final String TAG = "NoticeUtil";
    private static final long NOTICE_VIBRATOR_DEFAULT_TIME = 500L;

    public NoticeUtil() {
    }

    /**
     * Vibrates once for 500 ms. A null context or a missing vibrator service makes it do nothing.
     */
    public static void vibratorNotice(Context context) {
        if (context != null) {
            Vibrator vibrator = (Vibrator)context.getSystemService("vibrator");
            if (vibrator != null) {
                vibrator.vibrate(500L);
            }
        }

    }

    /**
     * Plays sound ID 1 from the SoundPool held by ChatService at full left and right volume,
     * priority 0, no loop and normal rate. What that ID plays depends on what was loaded into the
     * pool. Any exception is logged, not thrown.
     */
    public static void voiceNotice(Context context) {
        try {
            if (context != null && ChatService.getInstance().getNoticeSound() != null) {
                SoundPool mSoundPool = ChatService.getInstance().getNoticeSound();
                mSoundPool.play(1, 1.0F, 1.0F, 0, 0, 1.0F);
            }

        } catch (Exception e) {
            YunTaiLog.e("NoticeUtil", "_fun#voiceNotice: " + e);
        }
    }

    /**
     * Returns null when iconId is zero or negative, or when loading or conversion throws. A null
     * context with a positive id also ends in the logged catch and returns null.
     */
    public static Bitmap getNoticeLargeIcon(Context context, int iconId) {
        Bitmap largeIcon = null;

        try {
            if (iconId > 0) {
                Drawable drawable = context.getResources().getDrawable(iconId);
                largeIcon = YXImageUtils.convertDrawableToBitmap(drawable);
            }
        } catch (Exception e) {
            YunTaiLog.e("NoticeUtil", "_fun#getNoticeLargeIcon:" + e);
        }

        return largeIcon;
    }

    /**
     * Plays the sound only when the voice setting is on. It vibrates when the vibration setting is
     * on and the ringer mode is 1 (vibrate) or 2 (normal), and never in silent mode (0). Both
     * branches run the same vibration test, so the voice setting changes only whether the sound
     * plays. The audio service is used without a null check.
     */
    public static void voiceOrVibrateNotice(Context context) {
        boolean voiceNotice = SettingUtil.isVoice(context);
        boolean vibrateNotice = SettingUtil.isVibration(context);
        YunTaiLog.i("NoticeUtil", "_fun#voiceOrVibrateNotice:voiceNotice = " + voiceNotice + ",vibrateNotice=" + vibrateNotice);
        AudioManager audio = (AudioManager)context.getSystemService("audio");
        if (voiceNotice) {
            voiceNotice(context);
            if (audio.getRingerMode() == 1 && vibrateNotice) {
                vibratorNotice(context);
            }

            if (audio.getRingerMode() == 2 && vibrateNotice) {
                vibratorNotice(context);
            }
        } else {
            if (audio.getRingerMode() == 1 && vibrateNotice) {
                vibratorNotice(context);
            }

            if (audio.getRingerMode() == 2 && vibrateNotice) {
                vibratorNotice(context);
            }
        }

    }

    /**
     * Sets notification.defaults from the same settings. Value 1 is DEFAULT_SOUND, used when voice
     * is on and the ringer is normal. Value 2 is DEFAULT_VIBRATE, used when voice is off,
     * vibration is on and the ringer is vibrate or normal. Each assignment replaces defaults
     * rather than adding bits. When voice and vibration are both on, vibration comes from a direct
     * vibratorNotice call, because defaults then holds only the sound bit.
     */
    private static void setNotifycationVoiceOrVibrate(Context context, Notification notification) {
        if (context != null && notification != null) {
            boolean voiceNotice = SettingUtil.isVoice(context);
            boolean vibrateNotice = SettingUtil.isVibration(context);
            AudioManager audio = (AudioManager)context.getSystemService("audio");
            if (audio == null) {
                YunTaiLog.w("NoticeUtil", "_fun#setNotifycationVoiceOrVibrate:audio is null");
            } else {
                if (voiceNotice) {
                    // In vibrate mode with voice on, defaults is left unchanged and only the
                    // direct vibration fires.
                    if (audio.getRingerMode() == 1 && vibrateNotice) {
                        vibratorNotice(context);
                    }

                    if (audio.getRingerMode() == 2) {
                        if (vibrateNotice) {
                            notification.defaults = 1;
                            vibratorNotice(context);
                        } else {
                            notification.defaults = 1;
                        }
                    }
                } else if (audio.getRingerMode() == 1 || audio.getRingerMode() == 2) {
                    if (vibrateNotice) {
                        notification.defaults = 2;
                    }
                }

            }
        } else {
            YunTaiLog.w("NoticeUtil", "_fun#setNotifycationVoiceOrVibrate:params is empty!");
        }
    }

    public static void notifyicationMessage(Context context, List<NoticeMsgModel> msgList) {
        if (context != null) {
            try {
                boolean isNotify = true;
                YunTaiLog.i("NoticeUtil", "_fun#notifyicationMessage: app isNotify = " + isNotify);
                if (isNotify) {
                    // When an app activity is on top, no tray notification is posted and msgList
                    // is not read at all.
                    boolean isInnerApp = isInnerApp(context);
                    int size;
                    int i;
                    if (isInnerApp) {
                        YunTaiLog.i("NoticeUtil", "_fun#notifyicationMessage:inner app, not slient time and is last notice");
                        voiceOrVibrateNotice(context);
                    } else if (msgList != null && !msgList.isEmpty()) {
                        NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
                        size = msgList.size();

                        for(i = 0; i < size; ++i) {
                            NoticeMsgModel element = msgList.get(i);
                            // Elements that are null or have an empty contactId are skipped, and
                            // the loop goes on with the next one.
                            if (element != null && !TextUtils.isEmpty(element.contactId)) {
                                String noticeKey = element.contactId;
                                // Contacts of type "1" are keyed by contactId + channelId +
                                // appCode. For example, "u1" + "c2" + "a3" gives "u1c2a3", so one
                                // contact in different channels gets separate entries. If either
                                // part is missing, the element is skipped rather than keyed by the
                                // bare contactId.
                                if ("1".equals(element.contactType)) {
                                    if (!TextUtils.isEmpty(element.channelId) && !TextUtils.isEmpty(element.appCode)) {
                                        StringBuffer sb = new StringBuffer(element.contactId);
                                        sb.append(element.channelId).append(element.appCode);
                                        noticeKey = sb.toString();
                                    } else {
                                        YunTaiLog.i("NoticeUtil", "_fun#notifyicationMessage: element channelId or appCode is null ! ");
                                        continue;
                                    }
                                }

                                // An all-zero vibration pattern, so the notification itself does
                                // not vibrate.
                                long[] pattern = new long[]{0L, 0L, 0L, 0L};
                                Intent intent = new Intent();
                                intent.setAction("com.mivaro.fwplus.YUNXIN_CHAT");
                                // Every contact shares request code 0 and the same action, so all
                                // of these notifications use one broadcast PendingIntent.
                                PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                // The title is a fixed string. The text is the message count in
                                // brackets, then the contact name and the last message. The ticker
                                // leaves out the count. setOnlyAlertOnce keeps updates to an entry
                                // that is still showing from alerting again.
                                NotificationCompat.Builder mBuilder = (new NotificationCompat.Builder(context)).setContentTitle("\u82cf\u5b81\u4e91\u53f0").setContentText("[" + element.msgCount + "\u6761]" + element.contactName + ": " + element.lastMsgContent).setContentIntent(contentIntent).setAutoCancel(true).setTicker(element.contactName + ": " + element.lastMsgContent).setSmallIcon(R.mipmap.ic_launcher).setWhen(System.currentTimeMillis()).setOnlyAlertOnce(true).setVibrate(pattern);
                                Notification notification = mBuilder.build();

                                // The same as setAutoCancel above.
                                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                                // Two keys with equal hash codes share one ID and replace each
                                // other. Cancelling first means the entry is no longer showing
                                // when it is posted again, so the alert-once flag does not silence
                                // the new post.
                                int noticeId = noticeKey.hashCode();
                                notificationManager.cancel(noticeId);
                                notificationManager.notify(noticeId, notification);
                            } else {
                                YunTaiLog.i("NoticeUtil", "_fun#notifyicationMessage: element contactId is null ! ");
                            }
                        }
                    } else {
                        YunTaiLog.i("NoticeUtil", "_fun#notifyicationMessage: outer app but notice msgs null! ");
                    }
                }
            } catch (Exception e) {
                // An exception on any element ends the whole loop, so later contacts in the list
                // get no notification.
                YunTaiLog.e("NoticeUtil", "_fun#notifyicationMessage:" + e);
            }

        }
    }

    /**
     * Removes every notification this app has posted, push notifications included.
     */
    public static void cancelNotice(Context context) {
        if (context != null) {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
            notificationManager.cancelAll();
        }

    }

    /**
     * Builds the ID from contactId.hashCode(), which matches only entries keyed by the bare
     * contactId. Entries for contact type "1" use contactId, channelId and appCode in their key,
     * so they are not removed here.
     */
    public static void cancelNotice(Context context, String contactId) {
        if (context != null && !TextUtils.isEmpty(contactId)) {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
            int noticeId = contactId.hashCode();
            notificationManager.cancel(noticeId);
        }
    }

    /**
     * Asks only for the top running task. Returns true when that task's top activity class name
     * starts with the fixed package prefix. Returns false for a null context, an empty task list
     * or a missing component.
     */
    public static boolean isInnerApp(Context context) {
        boolean isInnerApp = false;
        if (context != null) {
            ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
            List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
            if (tasksInfo != null && !tasksInfo.isEmpty()) {
                ActivityManager.RunningTaskInfo cinfo = tasksInfo.get(0);
                if (cinfo != null) {
                    ComponentName activityInfo = cinfo.topActivity;
                    if (activityInfo != null) {
                        YunTaiLog.i("NoticeUtil", "_fun#isInnerApp : activity name = " + activityInfo.getClassName());
                        if (!TextUtils.isEmpty(activityInfo.getClassName()) && activityInfo.getClassName().startsWith("com.mivaro")) {
                            isInnerApp = true;
                        }
                    }
                }
            }
        }

        return isInnerApp;
    }

    /**
     * Starts at true and returns it without checking on API 24 and newer and on the one listed
     * manufacturer. Otherwise it scans the running processes for one named after the package. It
     * returns false only when that process is found with an importance other than
     * IMPORTANCE_FOREGROUND. A missing entry, a caught exception or a caught Error still gives
     * true.
     */
    public static boolean isForeground(Context context) {
        boolean isForeground = true;
        if (context != null) {
            try {
                if (Build.VERSION.SDK_INT >= 24) {
                    return isForeground;
                }

                if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.equalsIgnoreCase("HuaWei")) {
                    return isForeground;
                }

                ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
                List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                if (appProcesses != null) {
                    Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();

                    while(iterator.hasNext()) {
                        ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
                        if (appProcess != null && !TextUtils.isEmpty(appProcess.processName) && appProcess.processName.equals(context.getPackageName())) {
                            if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                isForeground = false;
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                YunTaiLog.e("NoticeUtil", "isForeground occurred exception");
            } catch (Error e) {
                YunTaiLog.e("NoticeUtil", "isForeground occurred error");
            }
        }

        return isForeground;
    }

    /**
     * The pattern {0, millis} waits 0 ms and then vibrates for millis ms, and repeat index -1
     * plays it once. Requires a non-null context with a vibrator service; neither is checked here.
     */
    public static void vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator)context.getSystemService("vibrator");
        long[] pattern = new long[]{0L, millis};
        vibrator.vibrate(pattern, -1);
    }

    /**
     * Posts nothing and logs a warning when the context or message is null or the channel or
     * message ID is empty. The acceptMsg preference, which counts as true when unset, turns push
     * notifications off.
     */
    public static void noticePushMsg(Context context, PushMsgEntity pushMsg, int messageType, int categoryType) {
        if (context != null && pushMsg != null && !TextUtils.isEmpty(pushMsg.getChannelId()) && !TextUtils.isEmpty(pushMsg.getMsgId())) {
            try {
                boolean isNotify = FWPlusSP.getInstance().getPreferencesVal("acceptMsg", true);
                YunTaiLog.i("NoticeUtil", "_fun#noticePushMsg:outter app isNotify = " + isNotify);
                if (isNotify) {
                    NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
                    String pushContent = "";
                    // The extras tell the launch activity that the tap came from a push, with its
                    // channel ID, message ID and link. messageType and categoryType travel as
                    // strings.
                    Intent intent = new Intent();
                    intent.putExtra("isMsgFromYunxin", true);
                    intent.putExtra("isGeneralPushMessage", false);
                    intent.putExtra("type", "1");
                    intent.setClassName("com.mivaro.fwplus", "com.mivaro.fwplus.login.launch.LaunchActivity");
                    intent.putExtra("messageType", String.valueOf(messageType));
                    intent.putExtra("categoryType", String.valueOf(categoryType));
                    YunTaiLog.i("NoticeUtil", "messageType = " + messageType + ",categoryType=" + categoryType);
                    intent.putExtra("pushChannelId", pushMsg.getChannelId());
                    intent.putExtra("pushLastMsgId", pushMsg.getMsgId());
                    intent.putExtra("href", PushUtils.getHrefFromPushMsg(pushMsg));
                    // An existing launch activity is reused and the activities above it are
                    // cleared.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // userData is added only for messages marked not to display or whose push
                    // contact type is 1.
                    if (PushUtils.isNoDisplay(pushMsg.getIsDisplay()) || 1 == pushMsg.getPushContactType()) {
                        intent.putExtra("userData", PushUtils.getNoDisplayPushMsgUserData(pushMsg));
                    }

                    // The body falls back to the message title when push content is empty. The
                    // background task uses the same fallback for the big picture summary.
                    if (TextUtils.isEmpty(pushMsg.getPushContent())) {
                        pushContent = pushMsg.getMsgTitle();
                    } else {
                        pushContent = pushMsg.getPushContent();
                    }

                    // Using msgId.hashCode as the request code keeps the PendingIntents of
                    // different messages apart. Because of FLAG_UPDATE_CURRENT, a repeat of the
                    // same ID replaces that intent's extras. The notification ID uses the same
                    // hash, so a repeat also replaces the tray entry.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, pushMsg.getMsgId().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder builder = (new NotificationCompat.Builder(context)).setContentTitle(TextUtils.isEmpty(pushMsg.getPushTitle()) ? "\u82cf\u5b81\u670d\u52a1\u5bb6" : pushMsg.getPushTitle()).setContentText(pushContent).setTicker(pushContent).setContentIntent(contentIntent).setAutoCancel(true).setSmallIcon(R.mipmap.ic_launcher).setWhen(System.currentTimeMillis());
                    // Without an image the notification is posted at once. With an image, posting
                    // waits for the background task, so it appears only after the download
                    // finishes or fails.
                    if (TextUtils.isEmpty(pushMsg.getPushImage())) {
                        Notification notification = builder.build();

                        if (notificationManager != null) {
                            notificationManager.notify(pushMsg.getMsgId().hashCode(), notification);
                        }
                    } else {
                        (new PushNotifyAsyncTask(context, builder, pushMsg)).execute(new Integer[]{1});
                    }
                }
            } catch (Exception e) {
                YunTaiLog.e("NoticeUtil", "_fun#noticePushMsg:" + e);
            }

        } else {
            YunTaiLog.w("NoticeUtil", "_fun#noticePushMsg:invalid push msg");
        }
    }

    /**
     * Returns null for an empty path, a response other than 200, any exception, or bytes
     * BitmapFactory cannot decode. The connect and read timeouts are 3 seconds each. The whole
     * body is held in memory, read in 1 KB chunks, before decoding.
     */
    public static Bitmap getNotificationImage(String imagePath) {
        Bitmap bitmapImg = null;
        InputStream inputStream = null;
        ByteArrayOutputStream out = null;
        if (TextUtils.isEmpty(imagePath)) {
            YunTaiLog.w("NoticeUtil", "getNotificationImage: empty image url");
            return bitmapImg;
        } else {
            try {
                URL imageUrl = new URL(imagePath);
                HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(3000);
                conn.setReadTimeout(3000);
                conn.setUseCaches(true);
                conn.connect();
                if (conn.getResponseCode() == 200) {
                    inputStream = conn.getInputStream();
                    out = new ByteArrayOutputStream();
                    byte[] bytesInputStream = new byte[1024];

                    while(true) {
                        int len;
                        // A read result of -1 marks the end of the stream, and only then are the
                        // collected bytes decoded.
                        if ((len = inputStream.read(bytesInputStream)) == -1) {
                            out.flush();
                            byte[] bytesImg = out.toByteArray();
                            bitmapImg = BitmapFactory.decodeByteArray(bytesImg, 0, bytesImg.length);
                            break;
                        }

                        out.write(bytesInputStream, 0, len);
                    }
                }
            } catch (Exception e) {
                YunTaiLog.e("NoticeUtil", "getNotificationImage: Exception = " + e);
            } finally {
                // Both streams are closed whether or not decoding worked. Errors while closing are
                // only printed.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            return bitmapImg;
        }
    }

    /**
     * Raw AsyncTask whose params are ignored. doInBackground runs on a worker thread, which
     * Android requires for network access. The task holds the context until it finishes.
     */
    public static class PushNotifyAsyncTask extends AsyncTask {
        private Context context;
        private NotificationCompat.Builder builder;
        private PushMsgEntity pushMsg;

        public PushNotifyAsyncTask(Context context, NotificationCompat.Builder builder, PushMsgEntity pushMsg) {
            this.context = context;
            this.pushMsg = pushMsg;
            this.builder = builder;
        }

        /**
         * If the download gives no bitmap, the notification is still posted with the plain text
         * layout. It uses the same msgId hash ID as the direct path, so a later repeat replaces
         * it.
         */
        protected Object doInBackground(Object[] params) {
            if (this.context != null && this.pushMsg != null && this.builder != null) {
                if (this.builder != null) {
                    YunTaiLog.i("NoticeUtil", "image = " + this.pushMsg.getPushImage());
                    Bitmap bitmap = NoticeUtil.getNotificationImage(this.pushMsg.getPushImage());
                    YunTaiLog.i("NoticeUtil", "image1 = " + bitmap);
                    if (bitmap != null) {
                        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                        style.setBigContentTitle(TextUtils.isEmpty(this.pushMsg.getPushTitle()) ? "\u82cf\u5b81\u670d\u52a1\u5bb6" : this.pushMsg.getPushTitle());
                        style.setSummaryText(TextUtils.isEmpty(this.pushMsg.getPushContent()) ? this.pushMsg.getMsgTitle() : this.pushMsg.getPushContent());
                        style.bigPicture(bitmap);
                        this.builder.setStyle(style);
                    }
                }

                NotificationManager notificationManager = (NotificationManager)this.context.getSystemService("notification");
                Notification notification = this.builder.build();

                if (notificationManager != null) {
                    notificationManager.notify(this.pushMsg.getMsgId().hashCode(), notification);
                }

                return null;
            } else {
                return null;
            }
        }
    }
}
