/*
 * Shows one message's text full-screen and closes on a tap. onCreate stores the running activity
 * in a static field, builds the GIF resource map, finds the text view, then renders the "content"
 * Intent extra with expressions. getInstance returns that stored activity under the class lock.
 * onDestroy clears it only if it still points to this object, so a newer instance created before
 * an older one is destroyed keeps its reference.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.model.GifExpressionViewMgr;
import com.mivaro.yunxin.fwchat.model.GifResouseEntity;
import com.mivaro.yunxin.fwchat.utils.EmojiTextView;
import com.mivaro.yunxin.fwchat.utils.ExpressionUtil;

import java.util.HashMap;

@SuppressWarnings("deprecation")
public class YTBigTextActivity extends YunTaiChatBaseActivity {

    /**
     * Guarded by the class lock in getInstance, onCreate and onDestroy; null before the first
     * onCreate and after the matching onDestroy.
     */
    private static YTBigTextActivity instance;
    private EmojiTextView tvBigText;
    private HashMap<String, GifResouseEntity> mGifresMap;
    private String content;

    public static synchronized YTBigTextActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (YTBigTextActivity.class) {
            instance = this;
        }
        setContentView(R.layout.yt_activity_big_text);
        GifExpressionViewMgr mGifExpressionView = new GifExpressionViewMgr(this);
        // The GIF map must exist before initData, which hands it to ExpressionUtil.
        mGifresMap = mGifExpressionView.getGifresMap();
        // initViews must run first, because initData writes into tvBigText, which stays null until
        // found here.
        initViews();
        initData();
    }


    private void initViews() {
        tvBigText = (EmojiTextView) findViewById(R.id.tv_big_text);
        tvBigText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YTBigTextActivity.this.finish();
            }
        });

    }

    private void initData() {
        // Precondition: the starting Intent must carry a non-null "content" extra, since
        // content.equals below dereferences it.
        content = getIntent().getStringExtra("content");
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        // ssb goes to ExpressionUtil together with the view before any setText here, so anything
        // it adds to ssb is already in place when the else branch sets it; 50 is passed as given.
        ExpressionUtil.handlerMsgGifPhotoForBigText(this, this, this, mGifresMap, content, tvBigText, ssb, 50);
        // Only an exact match with this one string is shown as the plain String; any other content
        // is shown as ssb.
        if (content.equals("http://******")) {
            tvBigText.setText(content);
        } else {
            tvBigText.setText(ssb);
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (YTBigTextActivity.class) {
            if (instance == this) {
                instance = null;
            }
        }
        super.onDestroy();
    }


}
