/*
 * Plays the audio of one voice chat message when its bubble is clicked, choosing speaker or
 * earpiece output from a preference and the proximity sensor. A click reads the voiceSwitch
 * preference, pauses music through MusicControlManager and stops any playback already running.
 * loadVoice then plays a local file, or downloads one and plays it in onDownloadSuccess; received
 * messages are also marked read in the database. playVoice starts a MediaPlayer, a wake lock, the
 * sensor listener and a 200 ms frame animation, and stopPlayVoice undoes all of them. The static
 * isPlaying, playMsgId and instance fields are shared by every listener, so one listener can stop
 * playback another started.
 */
package com.mivaro.yunxin.fwchat.callback;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.im.MusicControlManager;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.YunxinPreferenceUtil;
import com.mivaro.yunxin.fwchat.utils.download.DownloadUtils;
import com.mivaro.yunxin.fwchat.utils.download.OnDownloadListener;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 播放语音
 */
public class VoicePlayClickListener implements View.OnClickListener, OnDownloadListener, SensorEventListener {

    private static final String TAG = "VoicePlayClickListener";
    /**
     * Shared by all listeners: true from a successful start until stopPlayVoice; the animation
     * task reads it to choose between cycling frames and resetting the image.
     */
    public static boolean isPlaying = false;
    /**
     * Id of the message now playing, set in playVoice as soon as the file exists (before prepare)
     * and cleared in stopPlayVoice; onClick compares it to tell a stop-click from a switch-click.
     */
    public static String playMsgId;
    /**
     * Listener that last started playback; onClick and the completion callback stop playback
     * through it, which is how a click on one bubble stops another bubble's audio.
     */
    protected static VoicePlayClickListener instance;
    MediaPlayer mediaPlayer = null;
    private String localPath;
    private String loadPath;
    private boolean isServerMsg = false;
    private BaseAdapter adapter;
    private SensorManager _sensorManager = null;
    private Sensor mProximiny = null;
    private float f_proximiny;
    private boolean isNeedVoice; // 语音消息开关
    /**
     * True for speaker output, false for earpiece; onSensorChanged flips it and playVoice reads it
     * to choose the stream and the wake-lock handling.
     */
    private boolean isNormal = true;// 默认开启扬声器模式
    /**
     * Records which route hint was shown last: playVoice shows the earpiece hint when this goes
     * from true to false and the speaker hint when it goes back, so a toast appears only on a
     * route change.
     */
    private boolean isFirstMode = false;//是否首次，控制toast提示


    public String flag;
    ImageView voiceIconView;
    YunTaiChatBaseActivity activity;
    ImageView iv_read_status;
    // 动画相关
    Timer mTimer = null;
    TimerTask mTimerTask = null;
    /**
     * Current animation frame in 0..2; each tick sets it to (index + 1) % 3, so from the initial 1
     * the frames run 2, 0, 1, 2 and so on.
     */
    int index = 1;
    MsgEntity message;
    AudioAnimationHandler audioAnimationHandler = null;

    private Context mContext;
    private String chatType;

    private PowerManager mPm;
    private PowerManager.WakeLock wakeLock;
    AudioManager audioManager;

    /**
     * Bare listener used by getInstance; it stores the context and registers itself as instance
     * only when no instance exists yet, and it sets up no message, adapter or sensor.
     */
    public VoicePlayClickListener(Context context) {
        if (instance == null) {
            mContext = context;
            instance = this;
        }
    }

    /**
     * Per-message listener: parses the file paths out of the message JSON and fetches the sensor,
     * audio and power services from the activity; nothing is registered or acquired until
     * playVoice.
     */
    public VoicePlayClickListener(Context context, MsgEntity message, ImageView v, ImageView iv_read_status, BaseAdapter adapter,
                                  YunTaiChatBaseActivity activity, boolean isServerMsg, String flag) {
        mContext = context;
        this.message = message;
        this.iv_read_status = iv_read_status;
        this.adapter = adapter;
        voiceIconView = v;
        this.activity = activity;
        this.chatType = message.getChatType();
        this.flag = flag;

        this.localPath = getVoiceLoadPath(message.getMsgContent());

        // With flag "chat" the download address comes from msgContent1 while the local path comes
        // from msgContent; for any other flag both read fileUrl from msgContent.
        if ("chat".equals(flag)) {
            this.loadPath = getVoiceLoadPath(message.getMsgContent1());
        } else {
            this.loadPath = getVoiceLoadPath(message.getMsgContent());
        }

        this.isServerMsg = isServerMsg;

        // Starting at true means the first earpiece playback shows the earpiece hint and the first
        // speaker playback shows no toast.
        isFirstMode = true;

        // 注册传感器
        this._sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        this.mProximiny = _sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // 初始化音频管理类
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        /** 初始化电源锁 */
        mPm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // A proximity wake lock turns the screen off while it is held and something is near the
        // sensor; playVoice acquires it and stopPlayVoice releases it.
        wakeLock = this.mPm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "VoicePlayClickListener");

    }

    /**
     * Returns the shared instance, creating a bare listener only when none exists.
     */
    public static VoicePlayClickListener getInstance(Context context) {
        if (instance != null) {
            return instance;
        } else {
            return new VoicePlayClickListener(context);
        }
    }

    /**
     * A reading below the sensor's maximum range counts as near and selects the earpiece; a
     * reading at or above it selects the speaker. For example, with a 5 cm range a reading of 0
     * picks the earpiece and a reading of 5 picks the speaker.
     */
    public void onSensorChanged(SensorEvent event) {
        f_proximiny = event.values[0];
        YunTaiLog.i(TAG, "--> " + f_proximiny + " | " + mProximiny.getMaximumRange());


        boolean playSpaceMode;
        if (f_proximiny < mProximiny.getMaximumRange()) {
            // 听筒模式
            playSpaceMode = false;
        } else {
            // 扬声器模式
            playSpaceMode = true;
        }
        // Only a change of mode restarts playback: loadVoice runs again, and playVoice releases
        // the current player and starts over with the new output route.
        if (isNormal != playSpaceMode) {
            isNormal = playSpaceMode;
            loadVoice();
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 获取语音的本地和下载地址
     */
    private String getVoiceLoadPath(String content) {
        // Returns fileUrl from the JSON, or an empty string when the key is missing or the content
        // is not valid JSON; an empty path names no existing file, so loadVoice goes on to the
        // download.
        String loadPath = "";
        try {
            JSONObject jsonObject = new JSONObject(content);
            loadPath = jsonObject.optString("fileUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return loadPath;
    }

    /**
     * Undoes what playVoice set up: icon, timer, sensor listener, player, shared flags and wake
     * lock; notifyDataSetChanged redraws the list rows after playMsgId is cleared.
     */
    public void stopPlayVoice() {
        // 停止动画
        if (message != null && message.getMsgStatus() == 1) {
            // A msgStatus of 1 picks the chatfrom icon; any other status, or no message, picks the
            // chatto icon.
            voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing);
        } else {
            voiceIconView.setImageResource(R.drawable.chatto_voice_playing);
        }
        stopTimer();
        // 销毁传感器
        this._sensorManager.unregisterListener(this);
        if (mediaPlayer != null) {

            try {
                // A failure in stop or release is only logged, and the player reference is cleared
                // either way.
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                YunTaiLog.i(TAG, "_fun#stopPlayVoice:occurred exception");
            }
            mediaPlayer = null;
        }
        isPlaying = false;
        playMsgId = null;
        YunTaiLog.w(TAG, "playMsgId===========1 :" + playMsgId);
        adapter.notifyDataSetChanged();
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    /**
     * Plays filePath only if the file exists; otherwise it returns after releasing any previous
     * player. The voice-mode preference forces the earpiece. Otherwise isNormal picks the speaker
     * (MODE_NORMAL, STREAM_MUSIC) or the earpiece (MODE_IN_CALL, STREAM_VOICE_CALL).
     */
    public void playVoice(String filePath) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        File file = new File(filePath);
        if (file.exists()) {
            playMsgId = message.getMsgId();
            YunTaiLog.w(TAG, "playMsgId===========2 :" + playMsgId);
            mediaPlayer = new MediaPlayer();
            // When the stored voice-mode preference (default false) is true, the sensor has no
            // effect, every playback uses the earpiece and no hint toast is shown.
            if (YunxinPreferenceUtil.getVoiceMode(mContext, false)) {
                // 听筒模式
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            } else {
                if (isNormal) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.setSpeakerphoneOn(true);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    if (!isFirstMode) {
                        isFirstMode = true;
                        Toast.makeText(activity, R.string.voice_mode_hint_ring, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 听筒模式
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                    if (isFirstMode) {
                        isFirstMode = false;
                        Toast.makeText(activity, R.string.voice_mode_hint_call, Toast.LENGTH_SHORT).show();
                    }
                }

            }

            // The lock is made non-reference-counted before acquiring, so the single release in
            // stopPlayVoice frees it.
            if (isNormal) {
                if (!wakeLock.isHeld()) {
                    wakeLock.setReferenceCounted(false);
                    wakeLock.acquire();
                }
            } else {
                if (!wakeLock.isHeld()) {
                    wakeLock.setReferenceCounted(false);
                    wakeLock.release();
                }
            }

            // prepare runs synchronously. If setDataSource or prepare throws, the catch only
            // prints the error, so isPlaying stays false and no sensor listener is registered. The
            // completion listener stops through instance, which is set to this listener just
            // before start.
            try {
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        instance.stopPlayVoice();
                    }
                });
                isPlaying = true;
                instance = this;
                mediaPlayer.start();
                showAnimation();

                // 监听传感器
                this._sensorManager.registerListener(this, this.mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 展示帧动画
    private void showAnimation() {
        // 播放动画
        if (isServerMsg) {
            voiceIconView.setImageResource(R.drawable.voice_from_icon);
        } else {
            voiceIconView.setImageResource(R.drawable.voice_to_icon);

        }
        playAudioAnimation(voiceIconView);
    }

    /** 利用TimerTask 通过改变延时发送时间，达到播放位图逐渐改变 */
    private void playAudioAnimation(final ImageView imageView) {
        // 先停止定时器
        stopTimer();

        mTimer = new Timer();

        // Before the handler is replaced, the old one gets what 3, which puts the previous bubble
        // back on its still image.
        if (audioAnimationHandler != null) {
            Message msg = new Message();
            msg.what = 3;
            audioAnimationHandler.sendMessage(msg);// 切换到默认图片
        }
        audioAnimationHandler = new AudioAnimationHandler(imageView);

        // Runs on the Timer thread every 200 ms and only posts frame numbers; the handler was
        // created on the calling thread and changes the ImageView there.
        mTimerTask = new TimerTask() {
            public boolean hasPlayed = false;

            public void run() {
                if (isPlaying) {
                    hasPlayed = true;
                    index = (index + 1) % 3;

                    Message msg = new Message();
                    msg.what = index;
                    audioAnimationHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 3;
                    audioAnimationHandler.sendMessage(msg);// 切换到默认图片
                    // hasPlayed keeps the timer running through ticks that come before isPlaying
                    // turns true; once playback has been seen and then ends, the image is reset
                    // and the timer cancels itself.
                    if (hasPlayed) {
                        stopTimer();
                    }
                }
            }
        };

        mTimer.schedule(mTimerTask, 0, 200);

    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * 切换图片的handler
     */
    class AudioAnimationHandler extends Handler {

        ImageView imageView;

        public AudioAnimationHandler(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // what 0, 1 and 2 show the three playing frames, picked from the chatfrom or chatto
            // set by isServerMsg; 3, sent on stop or reset, falls to the default and shows the
            // third frame.
            switch (msg.what) {
                case 0:
                    imageView.setImageResource(isServerMsg ? R.drawable.chatfrom_voice_playing_f1 : R.drawable.chatto_voice_playing_f1);
                    break;
                case 1:
                    imageView.setImageResource(isServerMsg ? R.drawable.chatfrom_voice_playing_f2 : R.drawable.chatto_voice_playing_f2);
                    break;
                case 2:
                    imageView.setImageResource(isServerMsg ? R.drawable.chatfrom_voice_playing_f3 : R.drawable.chatto_voice_playing_f3);
                    break;

                default:
                    imageView.setImageResource(isServerMsg ? R.drawable.chatfrom_voice_playing_f3 : R.drawable.chatto_voice_playing_f3);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only voiceSwitch "F001" disables playback; "F002", "F003", an empty value or any other
        // value enables it.
        SharedPreferences sharedpreferences = mContext.getSharedPreferences("-1", Context.MODE_PRIVATE);
        String voiceSwitch = sharedpreferences.getString("voiceSwitch", "");
        if ("F001".equals(voiceSwitch)) {// F001 关闭语音，其余均开启
            isNeedVoice = false;
        } else if ("F002".equals(voiceSwitch)) {
            isNeedVoice = true;
        } else if ("F003".equals(voiceSwitch)) {
            isNeedVoice = true;
        } else {
            isNeedVoice = true;
        }

        if (!isNeedVoice) {
            YunTaiLog.i(TAG, "OnClickListener is need voice disable");
            if (mContext != null) {
                Toast.makeText(mContext, "语音业务已关闭,无法播放语音", Toast.LENGTH_SHORT).show();
            }
        } else {
            /** 关闭音乐播放 */
            MusicControlManager.getInstance(mContext).doRemoteMusicPause();

            /**
             * 语音播放的时候点击重新播放
             */
            if (isPlaying) {
                // A click on the bubble already playing only stops it; a click on another bubble
                // stops the current playback through instance and then loads this message.
                if (playMsgId != null && playMsgId.equals(message.getMsgId())) {
                    instance.stopPlayVoice();
                    return;
                }
                instance.stopPlayVoice();
            }
            loadVoice();
        }
    }

    /**
     * 获取本地或下载语音文件进行播放
     */
    private void loadVoice() {

        // Voice messages this user sent, with flag "chat", play straight from the local path and
        // are never downloaded or marked read. In every other case the local file is tried first,
        // downloaded when missing, and the message is marked read.
        if (!isServerMsg && "chat".equals(flag)) { // 自己发的消息直接播放
            YunTaiLog.w(TAG, "点击播放发送的语音" + localPath);
            playVoice(localPath);
        } else {

            if (localPath != null) {
                File file = new File(localPath);
                YunTaiLog.w(TAG, "点击播放接受已下载的语音" + localPath);
                // Plays the local copy when it is an existing regular file; otherwise
                // DownloadUtils fetches loadPath and reports the saved path to onDownloadSuccess.
                if (file.exists() && file.isFile()) {
                    playVoice(localPath);
                } else {
                    YunTaiLog.w(TAG, "接受的语音路径" + localPath + "====" + loadPath);
                    // 下载语音文件
                    DownloadUtils.downloadVoiceFile(mContext, loadPath, this);
                }
            } else {
                YunTaiLog.w(TAG, "接受的语音路径" + localPath + "====" + loadPath);
                // 下载语音文件
                DownloadUtils.downloadVoiceFile(mContext, loadPath, this);
            }
            // Marks the message read right after playback starts or the download is requested,
            // without waiting for the download to finish.
            setVoiceMsgReadState(); // 设置已读

        }
    }

    /**
     * 修改mContent
     */
    private void setMsgContent(String key, String value) {
        // Sets one key in the message JSON, starting from an empty object when the content is
        // empty; if parsing or put fails, the content is left unchanged.
        try {
            String content = message.getMsgContent();
            JSONObject jsonObject = null;
            if (TextUtils.isEmpty(content)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(content);
            }
            jsonObject.put(key, value);
            message.setMsgContent(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在消息内容中保存 ( key--"isRead",Value--"1") 并更新数据库
     */
    private void setVoiceMsgReadState() {

        // Only received messages carry a read flag. The update runs only while isRead is not yet
        // "1": it hides the unread marker and writes the new JSON to yx_msg_content for this
        // msgId.
        if (isServerMsg) {
            try {
                if (!"1".equals(getVoiceMsgReadState(message.getMsgContent()))) {
                    setMsgContent("isRead", "1");

                    if (iv_read_status != null) {
                        iv_read_status.setVisibility(View.GONE);
                    }

                    YunTaiLog.i(TAG, "update point message content = " + message.getMsgContent());
                    ContentValues values = new ContentValues();
                    values.put("yx_msg_content", message.getMsgContent());
                    DBManager.updateMessageByMsgId(mContext, values, message.getMsgId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取Msg content 中Value 是否为已读
     */
    private String getVoiceMsgReadState(String msgContent1) {
        // Returns the isRead value, or an empty string when the key is missing or the JSON cannot
        // be parsed, which the caller treats as unread.
        try {
            JSONObject jsonObject = new JSONObject(msgContent1);
            return jsonObject.optString("isRead");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onDownloadSuccess(final String url, final String savePath) {
        // The download callback switches to the UI thread because playVoice changes views and
        // shows toasts.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                YunTaiLog.w(TAG, "接收的语音路径" + savePath);
                File file = new File(savePath);
                if (file.exists() && file.isFile()) {
                    playVoice(savePath);
                    // Stores the saved path as fileUrl in the in-memory message content only; this
                    // listener's localPath keeps its old value and nothing here writes to the
                    // database.
                    setMsgContent("fileUrl", savePath);
                } else {
                    YunTaiLog.w(TAG, "接收的语音不存在");
                }
            }
        });

    }

    /**
     * A failed download does nothing: nothing is played, shown or logged.
     */
    @Override
    public void onDownloadFailed() {

    }

    @Override
    public void onDownloadProgress(int progress) {

    }


}
