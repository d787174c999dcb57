/*
 * Runs a press-and-hold voice input screen: holding the microphone image starts the speech
 * recognizer, releasing stops it, and sliding onto the bin image before releasing cancels. Touches
 * on voiceLayout drive showState and start or stop both the recognizer and a Timer. The Timer's
 * ticks post to a main-looper Handler, which redraws a 20-bar volume wave and a countdown label.
 * Recognizer callbacks pass text through parseIatResult into voiceInfo. When the last result
 * arrives, the text goes back to the caller as the "voice_result_string" extra with RESULT_OK and
 * the screen closes. A chained guide animation that ends by calling initViewListener is also
 * defined here.
 */
package com.mivaro.fwplus.memberlogin.myebuy.receiver.ui2.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.manager.vi.EBuyViManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 描述：语音识别
 */

public class VoiceUtilActivity extends SuningBaseActivity {
    /**
     * A press that lands inside voiceImg's bounds starts listening, and a release inside
     * cancleIv's bounds discards the session.
     */
    private ImageView voiceImg, cancleIv;

    private TextView cancelNoticeTv, startNoticeTv, countDwonTv;
    private LinearLayout voiceBrandLl;
    private ImageView dotLineIv;
    /**
     * Filled in onCreate in idList order, and refreshBrandList addresses bars by index. Reordering
     * idList therefore changes which bars mirror each other.
     */
    private List<ImageView> brandViewList;
    private final int[] idList = {R.id.voiceBand1, R.id.voiceBand2, R.id.voiceBand3, R.id.voiceBand4,
            R.id.voiceBand5, R.id.voiceBand6, R.id.voiceBand7, R.id.voiceBand8, R.id.voiceBand9,
            R.id.voiceBand10, R.id.voiceBand11, R.id.voiceBand12, R.id.voiceBand13, R.id.voiceBand14,
            R.id.voiceBand15, R.id.voiceBand16, R.id.voiceBand17, R.id.voiceBand18, R.id.voiceBand19,
            R.id.voiceBand20};

    /**
     * Recent bar heights in pixels. Index 0 is the newest sample, each tick shifts older samples
     * toward index 9, and index 9 feeds the outermost pair of bars.
     */
    private final int[] voiceList = new int[10];
    private final int[] voiceImgPos = new int[4];//[左，右，上，下]
    private final int[] cancelIvPos = new int[4];
    /**
     * Created lazily in startVoiceBrandWave, then cancelled and nulled in stopVoiceBrandWave,
     * because a cancelled java.util.Timer rejects further schedule calls.
     */
    private Timer mTimer;
    /**
     * Countdown start in milliseconds. Integer division by 1000 shows 60 for the first ten ticks
     * (60900 down to 60000) before 59 appears.
     */
    private static final int TIME_COUNT_DOWN = 60900;
    /**
     * Serves both as the timer period and as the amount subtracted from countDownTime on each
     * tick, so the label follows elapsed ticks.
     */
    private static final int TIME_WAVE_INTERVAL = 100;
    private static final int MSG_REFRESH_BRAND_VIEW = 100;
    private int countDownTime;
    private static final int SIZE_BRAND_INIT = 6;
    private static final int SIZE_BRAND_RIGHT_MARGIN = 6;
    private static final double SIZE_BRAND_ENLARGE = 1.0;
    private static final String PARAM_SPEECH_VADBOS = "10000";
    private static final String PARAM_SPEECH_VADEOS = "10000";
    private static final String PARAM_SPEECH_ASRPTT = "0";
    private static final String PARAM_SPEECH_AUDIOPATH = Environment.getExternalStorageDirectory().getPath() + "/suning/audio/voice_util_temp.pcm";//set pcm path

    private static final String PARAM_SPEECH_VOLUME = "20";
    /**
     * Read from the launching intent by parseSPMValue. startRecordSPMClickValue is passed to
     * setSPMClick on every ACTION_UP handled by voiceLayout.
     */
    private String [] startRecordSPMClickValue ;
    private String [] closeDialogSPMClickValue ;

    /**
     * Closing through quitIv finishes without calling setResult, so the caller receives
     * RESULT_CANCELED and no text.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.quitIv) {
                StatistUtil.setSPMClick("139","4","13904095");
                finish();

            }
        }
    };

    //init status
    private static final int STATE_INIT = 0;
    //onspeak status
    private static final int STATE_ONSPEAK = 1;
    //oncancel
    private static final int STATE_ONCANCEL = 2;

    // record current status
    private int voiceState = STATE_INIT;
    /**
     * Holds the latest level from onVolumeChanged. refreshVoiceWave samples it once per tick, so
     * changes between ticks are never drawn.
     */
    private int voiceVolume = 0;
    /**
     * This collects partial results until the last one arrives. It is reset by cancleListen and
     * onSpeechError.
     */
    private StringBuffer voiceInfo = new StringBuffer();
    /**
     * Set only by the InitListener callback. Until that callback reports code 0, a press takes the
     * failure branch of startListen and closes the screen.
     */
    private boolean initListenerSuccess = false;
    private SpeechRecognizer mSpeechRecognizer;

    /**
     * Bound to the main looper so ticks posted from the Timer's background thread update views on
     * the UI thread. Each MSG_REFRESH_BRAND_VIEW advances the countdown and the wave together.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_BRAND_VIEW:
                    refreshCountDown();
                    refreshVoiceWave();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Forwards each recognizer callback to a method of the activity. onVolumeChanged only stores
     * the level for the next wave tick, and onEvent is ignored.
     */
    private final RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            voiceVolume = i;
        }

        @Override
        public void onBeginOfSpeech() {
            onBeginSpeech();
        }

        @Override
        public void onError(SpeechError error) {
            onSpeechError(error);
        }

        @Override
        public void onEndOfSpeech() {
            onSpeechEnd();
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            onVoiceResult(results, isLast);
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_voice);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        voiceImg = (ImageView) findViewById(R.id.voiceIv);
        cancleIv = (ImageView) findViewById(R.id.cancleIv);
        cancelNoticeTv = (TextView) findViewById(R.id.cancelNoticeTv);
        startNoticeTv = (TextView) findViewById(R.id.startNoticeTv);
        voiceBrandLl = (LinearLayout) findViewById(R.id.voiceBrandLl);
        countDwonTv = (TextView) findViewById(R.id.timeTv);
        dotLineIv = (ImageView) findViewById(R.id.dotLineIv);

        // Collects the 20 band views so that list index k holds the view for idList[k].
        brandViewList = new ArrayList<>(20);
        for (int i = 0; i < 20; i++) {
            ImageView temp = (ImageView) findViewById(idList[i]);
            brandViewList.add(temp);
        }
        // Starts in STATE_INIT (0), so only the start notice shows before the first press.
        // parseSPMValue runs before any touch listener is attached, so the stats arrays are ready
        // for the first release.
        showState(0);
        parseSPMValue();
        initViewListener();
        StatistUtil.exposureClick("139","4","13904095");
        StatistUtil.exposureClick("139","4","13904094");

    }

    private void initViewListener() {
        // The recognizer is created before any touch listener exists, and its init outcome arrives
        // asynchronously through initListenerSuccess.
        initRecognizer();
        // All four views share upDownListener, which branches on the view id. voiceLayout owns the
        // press-move-release gesture.
        findViewById(R.id.voiceLayout).setOnTouchListener(upDownListener);
        findViewById(R.id.wholeLayout).setOnTouchListener(upDownListener);
        findViewById(R.id.quitIv).setOnClickListener(clickListener);
        voiceImg.setOnTouchListener(upDownListener);
        cancleIv.setOnTouchListener(upDownListener);
    }

    private void initRecognizer() {
        // SpeechUtility is a process-wide singleton and is created only when getUtility returns
        // null. A new recognizer is created on every call regardless.
        SpeechUtility utility = SpeechUtility.getUtility();
        if (utility == null) {
            SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");
        }
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(this,
                new InitListener() {
                    @Override
                    public void onInit(int code) {
                        // A code of 0 marks success. Any other code leaves listening disabled and
                        // shows the init-failure toast.
                        if (code == 0) {
                            initListenerSuccess = true;
                        } else {
                            initListenerSuccess = false;
                            VoiceUtil.showVoiceToast(VoiceUtilActivity.this,R.string.ts_address_content_voice_init_fail);
                        }
                    }
                });
        // Parameters are applied right after creation, before any startListening call can use the
        // recognizer.
        setParam();
    }

    /**
     * @param permissionType state type
     *                       <ul>
     *                       <li>{@link #STATE_INIT}</li>
     *                       <li>{@link #STATE_ONSPEAK}</li>
     *                       <li>{@link #STATE_ONCANCEL}</li>
     *                       </ul>
     */
    private void showState(int permissionType) {
        // voiceState is stored before the switch so the ACTION_MOVE branch can tell speaking from
        // cancelling. A value outside the three states is stored but changes no view.
        voiceState = permissionType;
        switch (voiceState) {
            case STATE_INIT:
                startNoticeTv.setVisibility(View.VISIBLE);
                voiceBrandLl.setVisibility(View.INVISIBLE);
                voiceImg.setImageResource(R.drawable.ts_address_icon_voice_focused);
                cancleIv.setImageResource(R.drawable.ts_address_icon_rubbish_bin);
                cancleIv.setVisibility(View.INVISIBLE);
                dotLineIv.setVisibility(View.INVISIBLE);
                cancelNoticeTv.setVisibility(View.INVISIBLE);
                break;
            case STATE_ONSPEAK:
                startNoticeTv.setVisibility(View.GONE);
                voiceBrandLl.setVisibility(View.VISIBLE);
                voiceImg.setImageResource(R.drawable.ts_address_icon_voice_focused);
                cancleIv.setImageResource(R.drawable.ts_address_icon_rubbish_bin);

                cancleIv.setVisibility(View.VISIBLE);
                dotLineIv.setVisibility(View.VISIBLE);
                cancelNoticeTv.setVisibility(View.VISIBLE);
                break;
            // Differs from STATE_ONSPEAK only in the unfocused microphone drawable, which marks
            // that a release now will discard the recording.
            case STATE_ONCANCEL:
                startNoticeTv.setVisibility(View.GONE);
                voiceBrandLl.setVisibility(View.VISIBLE);
                voiceImg.setImageResource(R.drawable.ts_address_icon_voice_unfocused);
                cancleIv.setImageResource(R.drawable.ts_address_icon_rubbish_bin);

                cancleIv.setVisibility(View.VISIBLE);
                dotLineIv.setVisibility(View.VISIBLE);
                cancelNoticeTv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows whole seconds by integer division, then counts down one tick. For example, 9500 ms
     * gives " 9", where the leading space pads single digits to two characters. Once the value
     * drops below zero, the label reads 60 again.
     */
    private void refreshCountDown() {
        String strcountDwonTv;
        if (countDownTime < 0) {
            strcountDwonTv = "60" + getResources().getString(R.string.ts_address_second_unit);
        } else if (countDownTime < 10000) {
            strcountDwonTv = " " + countDownTime / 1000 + getResources().getString(R.string.ts_address_second_unit);
        } else {
            strcountDwonTv = countDownTime / 1000 + getResources().getString(R.string.ts_address_second_unit);
        }
        countDwonTv.setText(strcountDwonTv);
        countDownTime = countDownTime - TIME_WAVE_INTERVAL;
    }

    private void refreshVoiceWave() {
        // Copies entries 0..8 into 1..9 (System.arraycopy behaves as if through a temporary copy
        // when ranges overlap). This drops the oldest height and frees index 0.
        System.arraycopy(voiceList, 0, voiceList, 1, 9);

        // Newest height is the 6 px resting size plus the volume scaled by 1.0; for example,
        // volume 12 gives an 18 px bar, and the cast truncates any fraction.
        voiceList[0] = (int) (SIZE_BRAND_INIT + voiceVolume * SIZE_BRAND_ENLARGE);
        refreshBrandList();
    }

    /**
     * Each of the 10 heights gets one new LayoutParams that is applied to a pair of bars, so both
     * bars in a pair always match. For example, i = 0 sets bands 10 and 9, and i = 9 sets bands 19
     * and 0.
     */
    private void refreshBrandList() {
        for (int i = 0; i < 10; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, voiceList[i]);
            lp.setMargins(0, 0, SIZE_BRAND_RIGHT_MARGIN, 0);
            lp.gravity = Gravity.CENTER_VERTICAL;
            // mirror the wave outward from the middle of the 20 bands
            brandViewList.get(i + 10).setLayoutParams(lp);
            brandViewList.get(9 - i).setLayoutParams(lp);
        }
    }

    private void startListen() {
        // After a successful init, recording, the wave timer and the speaking state all begin
        // together.
        if (initListenerSuccess) {
            SuningLog.i("listener", "TTTT>>AAA");
            mSpeechRecognizer.startListening(recognizerListener);
            startVoiceBrandWave();
            showState(STATE_ONSPEAK);
        } else {
            SuningLog.i("listener", "TTTT>>BBB");
            // Otherwise the recognizer is rebuilt, a failure toast is shown and the screen closes
            // with no result set.
            initRecognizer();
            VoiceUtil.showVoiceToast(this,R.string.ts_address_content_voice_init_fail);
            finish();
        }
    }

    /**
     * Stops audio capture only while a session is active. voiceInfo is not cleared here, unlike in
     * cancleListen, and the UI and wave are then reset.
     */
    private void stopListen() {
        if (null != mSpeechRecognizer) {
            if (mSpeechRecognizer.isListening()) {
                mSpeechRecognizer.stopListening();
            }
        }
        showState(STATE_INIT);
        stopVoiceBrandWave();
    }

    /**
     * This clears voiceInfo, so text from a cancelled session is never returned.
     */
    private void cancleListen() {
        // voiceInfo is replaced only when a recognizer exists. The view and wave reset below runs
        // in either case.
        if (null != mSpeechRecognizer) {
            voiceInfo = new StringBuffer();
            mSpeechRecognizer.cancel();
        }

        showState(STATE_INIT);
        stopVoiceBrandWave();
    }


    private void startVoiceBrandWave() {
        // A fresh TimerTask is built on each start because a TimerTask can be scheduled only once.
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(MSG_REFRESH_BRAND_VIEW);
            }
        };
        if (mTimer == null) {
            mTimer = new Timer(true);//true--的线程（非GUI线程）
        }
        // Each session restarts the countdown and flattens the first nine heights. The first tick
        // then fires immediately, since the delay is 0.
        countDownTime = TIME_COUNT_DOWN;
        for (int i = 0; i < 9; i++) {
            voiceList[i] = SIZE_BRAND_INIT;
        }
        mTimer.schedule(mTimerTask, 0, TIME_WAVE_INTERVAL);
    }

    private void stopVoiceBrandWave() {
        // Cancelling drops pending ticks, and the null lets the next startVoiceBrandWave build a
        // new Timer.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        for (int i = 0; i < 9; i++) {
            voiceList[i] = SIZE_BRAND_INIT;
        }
        // Redraws once with the reset heights, since no further tick will arrive to do it.
        refreshBrandList();
    }

    /**
     * 参数设置
     */
    private void setParam() {
        // 设置中文
        mSpeechRecognizer.setParameter("language", "zh_cn");
        // 设置普通话口音
        mSpeechRecognizer.setParameter("accent", "mandarin");

        // 设置语音前端点: 静音超时时间，即用户多长时间不说话则当做超时处理
        mSpeechRecognizer.setParameter("vad_bos", PARAM_SPEECH_VADBOS);

        // 设置语音后端点: 后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mSpeechRecognizer.setParameter("vad_eos", PARAM_SPEECH_VADEOS);

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mSpeechRecognizer.setParameter("asr_ptt", PARAM_SPEECH_ASRPTT);

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mSpeechRecognizer.setParameter("asr_audio_path", PARAM_SPEECH_AUDIOPATH);
        mSpeechRecognizer.setParameter("volume", PARAM_SPEECH_VOLUME);
    }

    /**
     * Reuses the launching intent as the result, adding the text under "voice_result_string", then
     * finishes so the caller receives it with RESULT_OK.
     */
    private void doVoiceInfo(String text) {
        Intent intent = getIntent();
        intent.putExtra("voice_result_string", text);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * 语音识别结果回调
     *
     * @param results StringResult
     * @param isLast  为true表示最后一部分识别结果
     */
    private void onVoiceResult(final RecognizerResult results, final boolean isLast) {
        // Work is moved to the UI thread, the same thread as the touch handlers that replace
        // voiceInfo, and finish also runs there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != results) {
                    // Partial texts are appended in arrival order. A null results object is
                    // skipped entirely, including its isLast flag.
                    String text = parseIatResult(results.getResultString());
                    voiceInfo.append(text);
                    if (isLast) {
                        SuningLog.i("voiceUtilActivity", "ovVoiceResult:" + voiceInfo.toString());
                        doVoiceInfo(voiceInfo.toString());
                    }
                }
            }
        });

    }

    private void onBeginSpeech() {
        SuningLog.i("voiceUtilActivity", "onBeginSpeech");
    }

    private void onSpeechError(SpeechError error) {
        // An error stops the wave and drops partial text. voiceState is left as it was, and the
        // toast text depends on whether the network is reachable.
        final int errorCode = error.getErrorCode();
        SuningLog.i("voiceUtilActivity", "onSpeechError:" + errorCode);
        voiceInfo = new StringBuffer();
        stopVoiceBrandWave();
        if (!isNetworkAvailable()) {
            displayToast(R.string.ts_address_network_error_tip);
        } else {
            VoiceUtil.showVoiceToast(this,R.string.ts_address_content_voice_error);
        }
    }

    /**
     * onVoiceResult does not check voiceState, so results that arrive after this reset to idle are
     * still appended and returned.
     */
    private void onSpeechEnd() {
        SuningLog.i("voiceUtilActivity", "onSpeechEnd");
        stopVoiceBrandWave();
        showState(STATE_INIT);
    }

    /**
     * 初始化XY位置，包括voiceImg的XY和cancleIv的XY
     */
    private void initXY() {
        // Bounds are relative to each view's parent and are read lazily on the first hit test,
        // because they are all 0 before layout. A view whose left edge really is 0 would be
        // re-read on every test.
        voiceImgPos[0] = voiceImg.getLeft();
        voiceImgPos[1] = voiceImg.getRight();
        voiceImgPos[2] = voiceImg.getTop();
        voiceImgPos[3] = voiceImg.getBottom();
        cancelIvPos[0] = cancleIv.getLeft();
        cancelIvPos[1] = cancleIv.getRight();
        cancelIvPos[2] = cancleIv.getTop();
        cancelIvPos[3] = cancleIv.getBottom();
    }

    /**
     * view listener(include voiceimg/cancleiv)
     */
    private final View.OnTouchListener upDownListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int i = v.getId();
            if (i == R.id.voiceIv) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    StatistUtil.setSPMClick("139","4","13904094");
                }
                // not consumed, so voiceLayout still gets the touch
                return false;
            } else if (i == R.id.cancleIv) {
                // Like voiceIv, cancleIv declines the event, so the voiceLayout branch does the
                // bin hit test.
                return false;
            } else if (i == R.id.voiceLayout) {
                // A press counts only when it lands inside voiceImg and the network is reachable.
                // Presses elsewhere, including on the bin, are only logged.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //judge whether in voiceImg or cancleIv
                    if (isInVoiceImg(event)) {
                        if (!isNetworkAvailable()) {
                            displayToast(R.string.ts_address_network_error_tip);
                        } else {
                            startListen();
                        }
                    } else if (isInCancelIv(event)) {

                        SuningLog.i("listener", "DOWN>>cancelIv");
                    } else {

                        SuningLog.i("listener", "DOWN");
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Start-record stats are reported on every release, before the code decides
                    // whether to stop or cancel.
                    setSPMClick(startRecordSPMClickValue);
                    // A release over the bin discards the session. A release anywhere else,
                    // microphone included, stops it and keeps the text gathered so far.
                    if (isInVoiceImg(event)) {
                        stopListen();
                    } else if (isInCancelIv(event)) {
                        cancleListen();
                    } else {
                        stopListen();
                    }

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    //STATE_ONSPEAK-->STATE_ONCANCEL
                    if (voiceState == STATE_ONSPEAK && isInCancelIv(event)) {
                        showState(STATE_ONCANCEL);
                    }
                    //STATE_ONCANCEL-->STATE_ONSPEAK
                    else if (voiceState == STATE_ONCANCEL && !isInCancelIv(event)) {
                        showState(STATE_ONSPEAK);
                    }

                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A gesture cancelled by the system is treated like a normal release and stops
                    // listening rather than discarding.
                    stopListen();
                }
                // Consuming every voiceLayout event, ACTION_DOWN included, keeps the rest of the
                // gesture coming here. MOVE changes state only from STATE_ONSPEAK or
                // STATE_ONCANCEL, so dragging with no session active has no effect.
                return true;
            } else if (i == R.id.wholeLayout) {
                // Any touch that reaches wholeLayout closes the screen without a result.
                finish();
                return true;
            }
            return true;
        }
    };

    /**
     * whether MotionEvent in voiceImgPos
     *
     * @param event MotionEvent
     * @return boolean
     */
    private boolean isInVoiceImg(MotionEvent event) {
        // The comparisons are strict, so a touch exactly on an edge counts as outside. For
        // example, with left 100 and right 200, x = 150 is inside and x = 200 is not.
        if (voiceImgPos[0] == 0) {
            initXY();
        }

        return event.getX() > voiceImgPos[0] && event.getX() < voiceImgPos[1]
                && event.getY() > voiceImgPos[2] && event.getY() < voiceImgPos[3];
    }

    /**
     * whether MotionEvent in cancelIvPos
     *
     * @param event MotionEvent
     * @return boolean
     */
    private boolean isInCancelIv(MotionEvent event) {
        // Either hit test may call initXY, which refreshes both position arrays at once.
        if (cancelIvPos[0] == 0) {
            initXY();
        }

        return event.getX() > cancelIvPos[0] && event.getX() < cancelIvPos[1]
                && event.getY() > cancelIvPos[2] && event.getY() < cancelIvPos[3];
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recognizer is cancelled first, so any session still in progress ends before destroy
        // releases it.
        if (null != mSpeechRecognizer) {
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.destroy();
        }
    }


    /**
     * Joins the first candidate word of each "ws" entry; for example,
     * {"ws":[{"cw":[{"w":"ab"}]},{"cw":[{"w":"c"}]}]} yields "abc". On any parse error, including
     * an empty "cw" array, the exception is logged and the words gathered so far are returned,
     * which may be an empty string.
     */
    private String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();

        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);
            JSONArray words = joResult.getJSONArray("ws");//识别结果
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");

                // 只取第一个候选结果
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));//获取识别结果文字
            }
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        return ret.toString();
    }


    /**
     * 以下写guide动画
     */
    private ImageView guideLionIv;//狮子
    private ImageView guideBall;
    private ImageView guideShadeIv;
    private TextView guideNoticeTv;//语音文案
    private RelativeLayout guideLayout;

    /**
     * Binds the guide views and starts a strictly sequential chain: ball bounce, lion grows,
     * notice fades in, lion shrinks, lion fades out. Each step starts from the previous animator's
     * onAnimationEnd, about 5.7 s in all (2500 + 4 × 800 ms).
     */
    private void showGuideAnimation() {
        guideBall = (ImageView) findViewById(R.id.guideBall);
        guideLayout = (RelativeLayout) findViewById(R.id.guideLayout);
        guideNoticeTv = (TextView) findViewById(R.id.guideStartNoticeTv);
        guideLionIv = (ImageView) findViewById(R.id.guideLionIv);
        guideShadeIv = (ImageView) findViewById(R.id.guideShadeIv);

        guideBallUpDown();
    }

    /**
     * Set in guideBallUpDown before the animator starts. The shadow listener compares against it
     * and divides by it, so it must be assigned first.
     */
    private float HORIZON_POS;

    /**
     * 图标上下移动
     */
    private void guideBallUpDown() {
        HORIZON_POS = (float) EBuyViManager.getManager(this).getViDimens(84);
        // The ball passes HORIZON_POS twice and ends at translation 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(guideBall, "translationY",
                (float) EBuyViManager.getManager(this).getViDimens(255),
                HORIZON_POS,
                (float) EBuyViManager.getManager(this).getViDimens(-90),
                HORIZON_POS,
                0.0f).setDuration(2500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Hides the lion and notice when the bounce begins so the later steps can reveal
                // them.
                guideBall.setImageResource(R.drawable.ts_address_icon_voice_ball1);
                guideBall.setVisibility(View.VISIBLE);
                guideLayout.setVisibility(View.VISIBLE);
                guideNoticeTv.setVisibility(View.INVISIBLE);
                guideLionIv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                guideBall.setImageResource(R.drawable.ts_address_icon_voice_ball2);
                lionBiger();

            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fValue;
                fValue = (float) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams iv_params_b = guideShadeIv.getLayoutParams();
                // Shadow size follows fValue / HORIZON_POS. Above HORIZON_POS the first shade
                // grows, so at twice that value both sides double. Between 0 and HORIZON_POS the
                // second shade shrinks in proportion, so at half that value it is half size. At
                // exactly HORIZON_POS, and at 0 or below, the image turns transparent and the last
                // size is kept.
                if (fValue > HORIZON_POS) {
                    guideShadeIv.setImageResource(R.drawable.ts_address_icon_voice_shade);
                    iv_params_b.height = (int) ((float) EBuyViManager.getManager(VoiceUtilActivity.this).getViDimens(13) * fValue / HORIZON_POS);
                    iv_params_b.width = (int) ((float) EBuyViManager.getManager(VoiceUtilActivity.this).getViDimens(66) * fValue / HORIZON_POS);
                } else if (fValue < HORIZON_POS && fValue > 0.0f) {
                    guideShadeIv.setImageResource(R.drawable.ts_address_icon_voice_shade2);
                    iv_params_b.height = (int) ((float) EBuyViManager.getManager(VoiceUtilActivity.this).getViDimens(23) * fValue / HORIZON_POS);
                    iv_params_b.width = (int) ((float) EBuyViManager.getManager(VoiceUtilActivity.this).getViDimens(135) * fValue / HORIZON_POS);
                } else {
                    guideShadeIv.setImageResource(android.R.color.transparent);
                }
                guideShadeIv.setLayoutParams(iv_params_b);
            }
        });
        animator.start();

    }

    private void lionBiger() {
        // Size is base plus extra times the fraction. At fraction 0.5, the height is
        // getViDimens(128) plus half of getViDimens(32), and the width follows the same pattern.
        ValueAnimator testanimator = ValueAnimator.ofFloat(0f, 1f).setDuration(800);
        testanimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                float fValue;
                fValue = (float) value.getAnimatedValue();
                ViewGroup.LayoutParams iv_params_b = guideLionIv.getLayoutParams();
                iv_params_b.height = (int) ((float) EBuyViManager.getManager(VoiceUtilActivity.this).getViDimens(32) * fValue
                        + (float) EBuyViManager.getManager(VoiceUtilActivity.this).getViDimens(128));
                iv_params_b.width = (int) ((float) EBuyViManager.getManager(VoiceUtilActivity.this).getViDimens(25) * fValue + (float) EBuyViManager.getManager(VoiceUtilActivity.this).getViDimens(103));
                guideLionIv.setLayoutParams(iv_params_b);
            }
        });

        testanimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                guideLionIv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                noticeTvShow();

            }
        });
        testanimator.start();
    }

    private void noticeTvShow() {
        // Fades the notice in from alpha 0 to 1. Visibility is turned on at start because the
        // bounce step hid the view.
        ValueAnimator testanimator = ValueAnimator.ofFloat(0f, 1f).setDuration(800);
        testanimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                float fValue;
                fValue = (float) value.getAnimatedValue();
                guideNoticeTv.setAlpha(fValue);
            }
        });

        testanimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                guideNoticeTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // With the notice fully shown, the ball keeps its second image and the lion starts
                // shrinking.
                guideBall.setImageResource(R.drawable.ts_address_icon_voice_ball2);
                lionSmaller();
            }
        });
        testanimator.start();
    }

    private void lionSmaller() {
        // Uses the same size formula as lionBiger with the fraction running from 1 to 0. The lion
        // returns to its base size rather than vanishing, and lionGone then fades it out.
        ValueAnimator testanimator = ValueAnimator.ofFloat(1f, 0f).setDuration(800);
        testanimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                float fValue;
                fValue = (float) value.getAnimatedValue();
                ViewGroup.LayoutParams iv_params_b = guideLionIv.getLayoutParams();
                iv_params_b.height = (int) ((float) EBuyViManager.getManager(getApplication()).getViDimens(32) * fValue
                        + (float) EBuyViManager.getManager(VoiceUtilActivity.this).getViDimens(128));
                iv_params_b.width = (int) ((float) EBuyViManager.getManager(VoiceUtilActivity.this).getViDimens(25) * fValue + (float) EBuyViManager.getManager(VoiceUtilActivity.this).getViDimens(103));
                guideLionIv.setLayoutParams(iv_params_b);
            }
        });
        testanimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lionGone();
            }
        });
        testanimator.start();
    }

    private void lionGone() {
        ValueAnimator testanimator = ValueAnimator.ofFloat(1f, 0f).setDuration(800);
        testanimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                float fValue;
                fValue = (float) value.getAnimatedValue();
                guideLionIv.setAlpha(fValue);
            }
        });

        testanimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the fade ends, the guide is removed from layout and initViewListener runs
                // again, recreating the recognizer and reattaching the touch listeners.
                guideLionIv.setVisibility(View.INVISIBLE);
                guideLayout.setVisibility(View.GONE);

                initViewListener();
            }
        });
        testanimator.start();
    }

    /**
     * Both arrays stay null when the extras are absent, and setSPMClick(String[]) treats null as
     * nothing to report.
     */
    private void parseSPMValue() {
        Intent intent = getIntent();
        if (intent != null) {
            startRecordSPMClickValue = intent.getStringArrayExtra("start_record_spm_click");
            closeDialogSPMClickValue = intent.getStringArrayExtra("close_dialog_spm_click");
        }
    }

    private void setSPMClick(String[] spmValue) {
        // Forwards only an array of exactly two non-empty strings, such as {"a","b"}. A null,
        // {"a",""} or a three-element array is ignored.
        if (spmValue != null && spmValue.length == 2 && !TextUtils.isEmpty(spmValue[0]) && !TextUtils.isEmpty(spmValue[1])) {
            setSPMClick(spmValue[0], spmValue[1]);
        }
    }

    public static void setSPMClick(String modid, String eleid) {
    }
    /**
     * Overrides of the base activity's statistics hooks: the title comes from a string resource,
     * and pager statistics are switched off below.
     */
    @Override
    public String getStatisticsTitle() {
        return getString(R.string.ts_address_statistic_address_voice);
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

}
