/*
 * Shows a bottom-sheet share panel and dispatches the chosen channel to WeChat, QQ, Weibo, a
 * QR-code screen, the clipboard, a poster screen or an in-app router. onCreate sets the
 * orientation and then builds the views. getIntentData copies the intent extras into fields, fills
 * defaults, builds the channel rows and starts any image downloads. regToApp then creates the
 * WeChat and Weibo SDK handles. A tap stores the channel in curShareWay and runs dealClickEvent.
 * That rewrites the URLs and calls one share2* method, which either finishes at once or waits for
 * an SDK callback (WXShareListener, QQUiListener, onResponse) to set a result and finish.
 */
package com.mivaro.mobile.share.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.share.R;
import com.mivaro.mobile.share.event.ChannelEvent;
import com.mivaro.mobile.share.model.ShareImageModel;
import com.mivaro.mobile.share.util.DimenUtils;
import com.mivaro.mobile.share.util.ImageUtil;
import com.mivaro.mobile.util.JumpTo3rdAppUtil;
import com.mivaro.mobile.share.util.SPMUtil;
import com.mivaro.mobile.share.util.ShareUtil;
import com.mivaro.mobile.share.util.ShareUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ShareActivity extends Activity implements IWeiboHandler.Response{
	/**
	 * 微信 回调 判定
	 */
	private boolean isWXFor;
	/**
	 * Set by WXShareListener before it finishes. While isWXFor is true and this is still false,
	 * onResume closes the activity when the user comes back from WeChat without any callback.
	 */
	private boolean  isWXCallBack;
	/**
	 * Set by the row click listeners before dealClickEvent runs, so that checkUseSecretCodeSwitch
	 * and the secret-code dialog know which channel was tapped.
	 */
	private int curShareWay;// 当前分享的渠道
	/**
	 * 数据来源类型
	 */
	private int shareFrom;
	/**
	 * 标题名称
	 */
	private String shareTitle = "", wxCircleTitleForWap;
	/**
	 * 内容
	 */
	private String shareTitleAndUrl, shareContent, tipTitle, tipContent, shareContentWithOutUrl;
	/**
	 * 分享出去连接地址
	 */
	private String webpageUrl = "http://m.mall.example", oldWebpageUrl = "http://m.mall.example";
	/**
	 * 分享出去二维码地址
	 */
	private String barcodeUrl,shortUrl;
	/**
	 * 分享渠道及标题
	 */
	private String shareWays, barcodeTitle, specialTile4MsgAndSina;
	/**
	 * 图片地址
	 */
	private String imgUrl;
	/**
	 * 渠道编号
	 */
	private String channelType;
	/**
	 * 微信小程序路径
	 */
	private String path;
	/**
	 * 微信小程序username
	 */
	private String userName;
	/**
	 * 微信小程序type
	 */
	private boolean isMiniPrograma;
	/**
	 * 分享 图片
	 */
	private Bitmap bitmap;
	/**
	 * Channels for the first row, capped at five entries by prepareShareWaysData. Any further
	 * channels go to mListTwo.
	 */
	private List<ShareModel> mListOne;
	private List<ShareModel> mListTwo;
	private LinearLayout mLayoutOne, mLayoutTwo;
	private HorizontalScrollView mHSVOne, mHSVTwo;
	private RelativeLayout shareTitleRL;
	private TextView tipTitleTv, tipContentTv;
	/**
	 * qq 分享实例
	 */
	private Tencent mTencent;
	/**
	 * 微信分享
	 */
	private IWXAPI iwxapi;
	/**
	 * 新浪微博授权
	 */
	private SsoHandler mSsoHandler;
	/**
	 * 新浪微博分享接口
	 */
	public IWeiboShareAPI mWeiboShareAPI = null;
	/**
	 * 微信 回调
	 */
	private static WXShareListener wxshareLisener = null;
	/**
	 * 多图分享文件路径
	 */
	private ArrayList<String> mFilePaths;

	/**
	 * Share-way ids as they appear in the comma-separated shareWays extra. An id N also picks
	 * entry N-1 of the text and icon resource arrays.
	 */
	private final int WX_FRIEND = 1;
	private final int WX_CIRCUS = 2;
	private final int QQ_FRIEND = 3;
	private final int QQ_ZONE = 4;
	private final int MESSAGE = 5;
	private final int SINA_WEIBO = 6;
	private final int BARCODE = 7;
	private final int COPY = 8;
	private final int CIRCLE = 10;
	private final int REPORT = 11;
	private final int RED_PACKAGE = 12;
	private final int LONG_IMAGE = 13;
	private final int CANCEL = 15;
	private String secretCode;
	private String secretCodeUrl;
	/**
	 * Kept as a field so the dialog's button listeners, created before the Dialog itself, can
	 * dismiss it.
	 */
	private Dialog alertDialog;
	/**
	 * 长微博/微信 分享图 对应服务器返回的分享方式
	 */
	private ShareImageModel shareImageModel;
	private Bitmap bigImage;
	private String timeLineUrl;
	private String posterUrl;
	private String posterBarcodeUrl;
	/**
	 * A one-shot flag: checkUseSecretCodeSwitch clears it on the first check and returns false for
	 * that check.
	 */
	private boolean isForceShare = false;
	/**
	 * app 分享赠礼图片链接
	 */
	private String shareGetGiftImgUrl = "";
	/**
	 * app 是否显示分享赠礼入口
	 */
	private boolean showShare2GetGift;
	/**
	 * web容器是否需要channel回调
	 */
	private boolean isNeedChannelCallback;
	/**
	 * Each Weibo outcome clears the global Weibo listener in ShareUtil, so it no longer points at
	 * this activity, and then finishes.
	 */
	ShareUtil.SinaBlogShareLisener sinaLisener = new ShareUtil.SinaBlogShareLisener() {
		private void finishShareActivity() {
			ShareUtil.setSinaBlogLisener(null);
			ShareActivity.this.finish();
		}

		@Override
		public void onSinaBlogShareReturn() {
			finishShareActivity();
		}

		@Override
		public void onSinaBlogShareFailed() {
			finishShareActivity();
		}

		@Override
		public void onSinaBlogshareSuccess() {
			finishShareActivity();
		}
	};

	/**
	 * Static nested class holding only a weak reference, so the static wxshareLisener field and
	 * the global ShareUtil listener do not keep a finished activity alive. Both callbacks do
	 * nothing once the activity is gone or finishing.
	 */
	private static class WXShareListener implements ShareUtil.WXShareLisener {

		private WeakReference<ShareActivity> weakReference;

		public WXShareListener(ShareActivity activity) {
			weakReference = new WeakReference<>(activity);
		}

		@Override
		public void onWXshareSuccess() {
			if (weakReference.get() != null && !weakReference.get().isFinishing()) {
				// Marks the callback as received so that onResume does not treat the return from
				// WeChat as an abandoned share.
				weakReference.get().isWXCallBack = true;
				Intent intent = new Intent();
				intent.putExtra("wx_share_result", "1");//1 成功
				weakReference.get().setResult(RESULT_OK, intent);
				weakReference.get().finish();
			}
		}

		@Override
		public void onWXShareFailed() {
			if (weakReference.get() != null && !weakReference.get().isFinishing()) {
				// Records SPM code 2, the same code that the QQ onError and the Weibo failure
				// paths record.
				SPMUtil.setSPM(2);
				weakReference.get().isWXCallBack = true;
				Intent intent = new Intent();
				intent.putExtra("wx_share_result", "0");//0 失败
				weakReference.get().setResult(RESULT_OK, intent);
				weakReference.get().finish();
			}
		}
	}


	@Override@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		// The orientation must be requested before super.onCreate and setContentView. An
		// orientation extra of 1 (also the default) gives portrait, and any other value gives
		// landscape. Any exception falls back to portrait.
		Intent paramIntent = getIntent();
		try
		{
			if (paramIntent != null)
			{
				int orientation = paramIntent.getIntExtra("orientation", 1);
				if (1 == orientation)
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				else
				{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		}
		catch (Exception localException)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_new);
		// 设置宽高为铺满全屏
		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
		// initView must run first, because getIntentData writes to the tip views and fills the row
		// layouts.
		initView();
		getIntentData();
		// 初始化微信，微博，新浪相关操作
		regToApp();
		// The QQ handle is created after getIntentData, even when that method has already called
		// finish() on empty input.
		mTencent = Tencent.createInstance(ShareUtil.TECENT_APP_ID, getApplicationContext());
	}

	private void initView() {
		mHSVOne = (HorizontalScrollView) findViewById(R.id.share_layout_one_hsv);
		mHSVTwo = (HorizontalScrollView) findViewById(R.id.share_layout_two_hsv);
		mLayoutOne = (LinearLayout) findViewById(R.id.share_layout_one_ll);
		mLayoutTwo = (LinearLayout) findViewById(R.id.share_layout_two_ll);
		tipTitleTv = (TextView) findViewById(R.id.share_tip_title);
		tipContentTv = (TextView) findViewById(R.id.share_tip_content);
		shareTitleRL = (RelativeLayout) findViewById(R.id.share_title_ll);
		// Cancel reports the CANCEL channel and clears the global WeChat listener before closing.
		findViewById(R.id.cancel_share_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				postClickChannelEvent(CANCEL);
				ShareUtil.setWXLisener(null);
				finish();
			}
		});
		mListOne = new ArrayList<>();
		mListTwo = new ArrayList<>();
	}

	/**
	 * 使用前提 shareWays 不能为 null
	 */
	private void prepareShareWaysData() {
		// Builds the two row models from shareWays. Precondition: every id is an integer from 1 to
		// the length of the resource arrays. A non-numeric id throws NumberFormatException and an
		// out-of-range id throws ArrayIndexOutOfBoundsException. Example: "6,1,5,2" sorts to
		// [1,2,5,6], and id 5 (MESSAGE) is skipped. Row one gets 1, 2 and 6, with texts from
		// indices 0, 1 and 5.
		String[] dataTemp = getResources().getStringArray(R.array.share_texts_new);
		TypedArray ta = getResources().obtainTypedArray(R.array.share_img_new2);
		int[] imgTemp = new int[ta.length()];
		for (int i = 0; i < ta.length(); i++) {
			imgTemp[i] = ta.getResourceId(i, 0);
		}
		// Returns the TypedArray to the resource system once the ids are copied into imgTemp.
		ta.recycle();
		// 实际被赋值的个数
		int arrLength = shareWays.split(",").length;
		int[] intArr = new int[arrLength];
		String[] textArr = new String[arrLength];
		int[] imgArr = new int[arrLength];
		// 赋值
		String[] shareWaysArray = shareWays.split(",");
		for (int i = 0; i < shareWaysArray.length; i++) {
			// Rows follow the sorted numeric id order, not the order given in the extra.
			intArr[i] = Integer.parseInt(shareWaysArray[i]);
		}
		// 数组排序
		Arrays.sort(intArr);
		// 统计有效数据，取出实际数据类型
		for (int i = 0; i < arrLength; i++) {
			textArr[i] = dataTemp[intArr[i] - 1];
			imgArr[i] = imgTemp[intArr[i] - 1];
			ShareModel model = new ShareModel();
			model.setTitle(textArr[i]);
			model.setImgRes(imgArr[i]);
			model.setShareWay(intArr[i]);
			// MESSAGE is never shown. Once row one has five models, every later model goes to row
			// two. For the default "1,2,3,4,6,8", ids 1 to 6 fill row one and 8 lands in row two.
			if(intArr[i] != MESSAGE){
				if(mListOne.size() < 5){
					mListOne.add(model);
				}else{
					mListTwo.add(model);
				}
			}
			
		}

	}

	/**
	 * 界面控件初始化
	 */
	private void setShareWays() {
		// Each row is shown only if it has models. Every item's click handler records the way in
		// curShareWay and then calls dealClickEvent with the same id.
		prepareShareWaysData();
		if(mListOne.size() > 0){
			mHSVOne.setVisibility(View.VISIBLE);
			for(int i = 0; i < mListOne.size(); i++){
				final ShareItemView view = new ShareItemView(ShareActivity.this);
				view.setData(mListOne.get(i));
				view.setOnClickListener(new ShareItemView.OnClickListener() {

					@Override
					public void onClickListener(int shareWay) {
						curShareWay = shareWay;
						dealClickEvent(shareWay);
					}
				});
				mLayoutOne.addView(view);
			}
			DisplayMetrics dm = getResources().getDisplayMetrics();
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			int leftMargin = (dm.widthPixels - DimenUtils.dip2px(ShareActivity.this, 70) * 5)/2;

			// The layout is pinned to the top of its scroll view and sized to its content, so a
			// row wider than the screen scrolls horizontally.
			lp.gravity = Gravity.TOP;
			mLayoutOne.setLayoutParams(lp);
		}else{
			mHSVOne.setVisibility(View.GONE);
		}
		
		if(mListTwo.size() > 0){
			mHSVTwo.setVisibility(View.VISIBLE);
			for(int i = 0; i < mListTwo.size(); i++){
				final ShareItemView view = new ShareItemView(ShareActivity.this);
				view.setData(mListTwo.get(i));
				view.setOnClickListener(new ShareItemView.OnClickListener() {

					@Override
					public void onClickListener(int shareWay) {
						curShareWay = shareWay;
						dealClickEvent(shareWay);
					}
				});
				mLayoutTwo.addView(view);
			}
			DisplayMetrics dm = getResources().getDisplayMetrics();
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			int leftMargin = (dm.widthPixels - DimenUtils.dip2px(ShareActivity.this, 70) * 5)/2;

			// The 25dp top gap separates the two rows, so it is applied only when row one is
			// visible.
			if(mListOne.size() > 0){
				lp.setMargins(0, DimenUtils.dip2px(ShareActivity.this, 25), 0, 0);
			}
			lp.gravity = Gravity.TOP;
			mLayoutTwo.setLayoutParams(lp);
		}else{
			mHSVTwo.setVisibility(View.GONE);
		}
	}

	private void copy2Clipboard(String content) {
		// An empty or null code leaves the clipboard unchanged.
		if (TextUtils.isEmpty(content)) {
			return;
		}
		ClipboardManager myClipboard;
		myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		if (myClipboard != null) {
			ClipData myClip;
			myClip = ClipData.newPlainText("sn", content);
			myClipboard.setPrimaryClip(myClip);
		}
	}

	/**
	 * 二维码分享 *
	 */
	private void share2Barcode() {
		// Sends the barcode URL, title and description to the QR-code screen. When shareFrom is
		// 4354 it also passes imgUrl and a shareFrom of 101. It then closes, with no share result
		// set.
		postClickEvent("121411");
		SPMUtil.setSpmClick("share", "channel", "qr");
		Intent intent2 = new Intent(ShareActivity.this, BarCodeShareActivity.class);
		intent2.putExtra("url", barcodeUrl);
		intent2.putExtra("title", barcodeTitle);
		intent2.putExtra("desc", shareContent);
		if (shareFrom == 4354) {
			intent2.putExtra("productUrl", imgUrl);
			intent2.putExtra("shareFrom", 101);
		}
		startActivity(intent2);
		SuningLog.e("barcode_share", barcodeUrl);
		finish();
	}

	/**
	 * 微信朋友圈 *
	 */
	private void share2WxCircle() {
		postClickEvent("121406");
		SPMUtil.setSpmClick("share", "channel", "wxsquare");
		// Extra click ids are posted only for shareFrom 4360 and 4361, on top of the general
		// WeChat-circle id.
		if (shareFrom == 4360) {
			postClickEvent("1340302");
		}else if(shareFrom == 4361){
			postClickEvent("1300723");
		}
		// A result of 1 from isAppInstalled2 lets the share proceed. Results 0, 2 and 3 each show
		// their own toast resource, and only 0 also records SPM code 3.
		if (ShareUtil.isAppInstalled2(ShareActivity.this, "com.tencent.mm") == 1) {
			// For shareFrom 4354, an active secret-code switch replaces the share with the code
			// dialog. Otherwise a configured share picture for way "2" is preferred over a link
			// share.
			if (shareFrom == 4354 && checkUseSecretCodeSwitch()) {
				createSecretCode();
			}else if(isShouldShareBigPic("2")){
				ShareUtil.sharePicToWX(ShareActivity.this, bigImage, "0", iwxapi);//0 朋友圈 1 朋友
				finish();
			} else {
				if (shareFrom == 4369) {//多图分享
					ShareUtils.shareMutiPicsToWXCircle(ShareActivity.this, "", mFilePaths);
					finish();
				} else if(shareFrom == 1000){
					ShareUtil.shareToWeiXin(getApplicationContext(), shareTitle, wxCircleTitleForWap, bitmap,webpageUrl, "", iwxapi);
					SuningLog.e("---share2wx---", "wx friend,title:"+ shareTitle + ",content:" + wxCircleTitleForWap);
				} else if(shareFrom == 4359){
					ShareUtil.shareToWeiXin(ShareActivity.this, shareTitle,shareContentWithOutUrl, bitmap, webpageUrl,"", iwxapi);
				} else {
					ShareUtil.shareToWeiXin(ShareActivity.this, shareTitle, shareTitle, bitmap, webpageUrl, "", iwxapi);
				}
			}
			// wxshareLisener is set in getIntentData, so this usually does not finish, and the
			// activity waits for WeChat. With the secret-code switch on, it also stays open so the
			// dialog can remain.
			if (wxshareLisener == null && !checkUseSecretCodeSwitch()) {
				finish();// 如果有回调，则等待回调结束
			}
		} else if (ShareUtil.isAppInstalled2(ShareActivity.this, "com.tencent.mm") == 0) {
			displayToast(R.string.app_share_no_weixin);
			SPMUtil.setSPM(3);
		} else if (ShareUtil.isAppInstalled2(ShareActivity.this, "com.tencent.mm") == 2) {
			displayToast(R.string.app_share_huawei);
		} else if (ShareUtil.isAppInstalled2(ShareActivity.this, "com.tencent.mm") == 3) {
			displayToast(R.string.app_share_low_weixin);
		}

	}

	/**
	 * 微信朋友 *
	 */
	private void share2WxFriend() {
		postClickEvent("121405");
		SPMUtil.setSpmClick("share", "channel", "wxfriend");
		if (shareFrom == 4360) {
			postClickEvent("1340301");
		}else if(shareFrom == 4361){
			postClickEvent("1300722");
		}
		// Same checks as the circle path. The mini-program flag takes priority over every other
		// branch, and that branch never finishes the activity here.
		if (ShareUtil.isAppInstalled2(ShareActivity.this, "com.tencent.mm") == 1) {
			// 分享小程序
			if (isMiniPrograma) {
				ShareUtil.shareMiniProgram(getApplicationContext(), userName, path, webpageUrl,shareTitle,shareContent,
						bitmap, iwxapi);
			}else {
				// The picture check uses way "1" here. For shareFrom 4358 only the global WeChat
				// listener is cleared, and nothing is sent.
				if(isShouldShareBigPic("1")){
					ShareUtil.sharePicToWX(ShareActivity.this, bigImage, "1", iwxapi);//0 朋友圈 1 朋友
					finish();
				} else if (shareFrom == 4358) {
					ShareUtil.setWXLisener(null);
				} else if (shareFrom == 4354 && checkUseSecretCodeSwitch()) {
					createSecretCode();
				} else if (shareFrom == 4369) {//多图分享
					ShareUtils.shareMutiPicsToWXFriend(ShareActivity.this, mFilePaths);
					finish();
				} else {
					ShareUtil.shareToWeiXin(getApplicationContext(), shareTitle, shareContentWithOutUrl, bitmap,
							webpageUrl, "1", iwxapi);
					SuningLog.e("---sharewx---", "wx friend,title:"+ shareTitle + ",content:" + shareContentWithOutUrl);
				}
				if (wxshareLisener == null && !checkUseSecretCodeSwitch()) {
					finish();// 如果有回调，则等待回调结束
				}
			}
		} else if (ShareUtil.isAppInstalled2(ShareActivity.this, "com.tencent.mm") == 0) {
			displayToast(R.string.app_share_no_weixin);
			SPMUtil.setSPM(3);
		} else if (ShareUtil.isAppInstalled2(ShareActivity.this, "com.tencent.mm") == 2) {
			displayToast(R.string.app_share_huawei);
		} else if (ShareUtil.isAppInstalled2(ShareActivity.this, "com.tencent.mm") == 3) {
			displayToast(R.string.app_share_low_weixin);
		}

	}

	/**
	 * 新浪微博 *
	 */
	private void share2Sina() {
		postClickEvent("121407");
		SPMUtil.setSpmClick("share", "channel", "sina");
		// Runs any Weibo response carried by the launching intent before a new share starts. Later
		// responses arrive through onNewIntent.
		mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		if (ShareUtils.isInstallWeiBo(ShareActivity.this)) {
			// For shareFrom 4359 the text is the content before its first "http" with webpageUrl
			// appended. Otherwise it is shareTitleAndUrl as built in dealClickEvent.
			if (shareFrom == 4359) {
				ShareUtil.shareToSinaBlog(ShareActivity.this, shareContentWithOutUrl + webpageUrl, bitmap, mWeiboShareAPI, mSsoHandler);
			} else if (shareFrom == 4369) {//多图分享
				ShareUtils.shareMutiPicsToWeiBo(ShareActivity.this, "", mFilePaths);
				finish();
			} else {
				ShareUtil.shareToSinaBlog(ShareActivity.this, shareTitleAndUrl, bitmap, mWeiboShareAPI, mSsoHandler);
			}
		} else {
			displayToast(R.string.app_share_no_weibo);
			SPMUtil.setSPM(3);
		}
	}

	/**
	 * QQ 空间 *
	 */
	private void share2QZone() {
		postClickEvent("2018071102");
		SPMUtil.setSpmClick("share", "channel", "qzone");
		if (shareFrom == 4360) {
			postClickEvent("1340304");
		}
		// Both QZone branches send oldWebpageUrl, the raw intent URL, rather than a short URL or a
		// URL rewritten by dealClickEvent.
		if (ShareUtil.isAppInstalled2(ShareActivity.this, "com.tencent.mobileqq") == 1) {
			if (shareFrom == 4354 && checkUseSecretCodeSwitch()) {
				createSecretCode();
			} else if (shareFrom == 4359) {
				ShareUtil.shareToQzone(ShareActivity.this, mTencent, shareTitle, shareContentWithOutUrl, imgUrl, bitmap, oldWebpageUrl, new QQUiListener());
			} else {
				ShareUtil.shareToQzone(ShareActivity.this, mTencent, shareTitle, shareContentWithOutUrl, imgUrl, bitmap, oldWebpageUrl, new QQUiListener());
			}
		} else if (ShareUtil.isAppInstalled2(ShareActivity.this, "com.tencent.mobileqq") == 0) {
			displayToast(R.string.app_share_no_qq_client);
			SPMUtil.setSPM(3);
		} else if (ShareUtil.isAppInstalled2(ShareActivity.this, "com.tencent.mobileqq") == 2) {
			displayToast(R.string.app_share_huawei);
		}
	}

	/**
	 * QQ 朋友 **
	 */
	private void share2QQFriend() {
		postClickEvent("2018071101");
		SPMUtil.setSpmClick("share", "channel", "qqfriend");
		if (shareFrom == 4360) {
			postClickEvent("1340303");
		}
		// The QQ-friend path uses oldWebpageUrl only for shareFrom 4359. Other sources use the
		// filtered webpageUrl.
		if (ShareUtil.isAppInstalled2(ShareActivity.this, "com.tencent.mobileqq") == 1) {
			if (shareFrom == 4354 && checkUseSecretCodeSwitch()) {
				createSecretCode();
			}else if(shareFrom == 4359){
				ShareUtil.shareToQQfriends(ShareActivity.this, mTencent, shareTitle, shareContentWithOutUrl, imgUrl, bitmap, oldWebpageUrl, new QQUiListener());
			} else if(shareFrom == 4369){//多图分享
				ShareUtils.shareMutiPicsToQQ(ShareActivity.this, mFilePaths);
				finish();
			} else {
				ShareUtil.shareToQQfriends(ShareActivity.this, mTencent, shareTitle, shareContentWithOutUrl, imgUrl, bitmap, webpageUrl, new QQUiListener());
			}
		} else if (ShareUtil.isAppInstalled2(ShareActivity.this, "com.tencent.mobileqq") == 0) {
			displayToast(R.string.app_share_no_qq_client);
			SPMUtil.setSPM(3);
		} else if (ShareUtil.isAppInstalled2(ShareActivity.this, "com.tencent.mobileqq") == 2) {
			displayToast(R.string.app_share_huawei);
		}

	}

	/**
	 * Non-static inner class: each outcome sets a qq_share_result extra of "1" (complete) or "0"
	 * (cancel or error) on this activity and finishes it.
	 */
	public class QQUiListener implements IUiListener {
		private void finishShareAct(boolean isSuccess) {
			Intent intent = new Intent();
			if (isSuccess) {
				intent.putExtra("qq_share_result", "1");//1 成功
			} else {
				intent.putExtra("qq_share_result", "0");//0 失败
			}
			setResult(RESULT_OK, intent);
			ShareActivity.this.finish();
		}

		@Override
		public void onCancel() {
			finishShareAct(false);
		}

		@Override
		public void onComplete(Object response) {
			finishShareAct(true);
		}

		@Override
		public void onError(UiError e) {
			SuningLog.i("share onError "+e.errorCode + "  " + e.errorMessage);
			finishShareAct(false);
			// This runs after finish() has been called and still takes effect, because finish()
			// only schedules the activity's teardown.
			SPMUtil.setSPM(2);
		}
	}

	/**
	 * 进行分享
	 */
	private void dealClickEvent(int shareWay) {
		// When a global URL filter is installed, the page, barcode and image URLs are rewritten
		// before sharing. Because one try block wraps all three, an exception such as a malformed
		// webpageUrl leaves the later URLs unfiltered.
		SuningHurlStack.UrlFilter urlFilter = SuningCaller.getInstance().getTaskUrlFilter();
		if (urlFilter != null) {
			try {
				if(!TextUtils.isEmpty(webpageUrl))
					webpageUrl = urlFilter.performFiltering(new URL(webpageUrl)).toString();
				if(!TextUtils.isEmpty(barcodeUrl))
					barcodeUrl = urlFilter.performFiltering(new URL(barcodeUrl)).toString();
				if(!TextUtils.isEmpty(imgUrl))
					imgUrl = urlFilter.performFiltering(new URL(imgUrl)).toString();
			} catch (Exception e) {
			}
		}
		shareTitleAndUrl = specialTile4MsgAndSina + "\t\t" + webpageUrl;
		// Each case posts the channel event before sharing, since most share methods may finish
		// the activity. MESSAGE, CANCEL and unknown ids fall to the default and do nothing.
		switch (shareWay) {
			case WX_FRIEND:
				// Only the WeChat-friend channel arms the onResume check.
				isWXFor = true;
				postClickChannelEvent(WX_FRIEND);
				share2WxFriend();
				break;
			case WX_CIRCUS:
				postClickChannelEvent(WX_CIRCUS);
				share2WxCircle();
				break;
			case QQ_FRIEND:
				postClickChannelEvent(QQ_FRIEND);
				share2QQFriend();
				break;
			case QQ_ZONE:
				postClickChannelEvent(QQ_ZONE);
				share2QZone();
				break;
			case SINA_WEIBO:
				postClickChannelEvent(SINA_WEIBO);
				share2Sina();
				break;
			case BARCODE:
				postClickChannelEvent(BARCODE);
				share2Barcode();
				break;
			case COPY:
				postClickChannelEvent(COPY);
				share2Copy();
				break;
			case CIRCLE:
				postClickChannelEvent(CIRCLE);
				share2Circle();
				break;
			case REPORT:
				postClickChannelEvent(REPORT);
				SPMUtil.setSpmClick("share", "channel", "report");
				finish();
				break;
			case RED_PACKAGE:
			{
				// Unlike postClickChannelEvent, this always posts the event, whatever
				// isNeedChannelCallback says.
				ChannelEvent event = new ChannelEvent();
				event.channel = RED_PACKAGE;
				EventBus.getDefault().post(event);
				SPMUtil.setSpmClick("share", "channel", "hongbao");
				finish();
				break;
			}
			case LONG_IMAGE:
			{
				postClickChannelEvent(LONG_IMAGE);
				share2LongImage();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 圈子分享
	 */
	private void share2Circle() {
		postClickEvent("2018071103");
		SPMUtil.setSpmClick("share", "channel", "square");
		Bundle bundle = new Bundle();
		bundle.putString("cardImage", imgUrl);
		bundle.putString("cardTitle", shareTitle);
		bundle.putString("cardDesc", shareContent);
		// The button link is built by ShareUtil.shareWebUrl from webpageUrl and the CIRCLE id. The
		// bundle is handed to the module router under page id 220001.
		bundle.putString("cardButton", ShareUtil.shareWebUrl(webpageUrl, CIRCLE));
		bundle.putString("channelType", channelType);
		com.mivaro.mobile.module.Module.pageRouter(this, 0, 220001, bundle);
		SuningLog.e("circle_share", webpageUrl);
		finish();
	}

	/**
	 * 复制分享
	 */
	private void share2Copy() {
		SPMUtil.setSpmClick("share", "channel", "copy");
		if (shareFrom == 4360) {
			postClickEvent("1340306");
		}
		ClipboardManager myClipboard;
		myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData myClip;
		// The copied text is derived from shareTitleAndUrl, so it reflects the URL rewriting done
		// in dealClickEvent.
		String text = ShareUtil.shareWebUrl(shareTitleAndUrl, COPY);
		myClip = ClipData.newPlainText("sn", text);
		myClipboard.setPrimaryClip(myClip);
		displayToast(R.string.act_shake_cloudbox_copy_toast);
		postClickEvent("121410");
		SuningLog.e("clipboard_content", shareTitleAndUrl);
		finish();
	}

	/** 
	 * 分享长图
	 * 
	 */
	private void share2LongImage() {
		SPMUtil.setSpmClick("share", "channel", "poster");
		// Hands the poster image URL and poster barcode URL to the poster screen and then closes.
		Intent it = new Intent(this, LongImageShareActivity.class);
		it.putExtra("imageUrl", posterUrl);
		it.putExtra("barcodeUrl", posterBarcodeUrl);
		startActivity(it);
		finish();
	}
	
	/**
	 * 初始化分享内容
	 */
	private void getIntentData() {
		// Any exception while reading extras or parsing JSON is swallowed, so fields read before
		// the failure keep their values and the rest stay at their initial values.
		Intent intent = getIntent();
		// 本地图片资源
		int localUrl = 0;
		try {
			shareFrom = intent.getIntExtra("shareFrom", 0);
			shareTitle = intent.getStringExtra("title");
			shareContent = intent.getStringExtra("content");
			webpageUrl = intent.getStringExtra("webpageUrl");
			// Kept unchanged as the raw intent URL, while webpageUrl may later be replaced by
			// shortUrl or rewritten by the URL filter.
			oldWebpageUrl = intent.getStringExtra("webpageUrl");
			barcodeUrl = intent.getStringExtra("barcodeUrl");
			shareWays = intent.getStringExtra("shareWays");
			imgUrl = intent.getStringExtra("imgUrl");
			channelType = intent.getStringExtra("channelType");
			localUrl = intent.getIntExtra("localUrl", 0);
			barcodeTitle = intent.getStringExtra("barcodeTitle");
			specialTile4MsgAndSina = intent.getStringExtra("specialTitle");
			wxCircleTitleForWap = intent.getStringExtra("wxCircleTitleForWap");
			tipTitle = intent.getStringExtra("tipTitle");
			tipContent = intent.getStringExtra("tipContent");
			mFilePaths = intent.getStringArrayListExtra("filePath");
			shortUrl = intent.getStringExtra("shortUrl");
			secretCode = intent.getStringExtra("secretCode");
			secretCodeUrl = intent.getStringExtra("secretCodeUrl");
			userName = intent.getStringExtra("userName");
			path = intent.getStringExtra("path");
			isMiniPrograma = intent.getBooleanExtra("userMini", false); 
			isNeedChannelCallback = intent.getBooleanExtra("isNeedChannelCallback", false);
			posterUrl = intent.getStringExtra("poster_image_url");
			posterBarcodeUrl = intent.getStringExtra("poster_barcode_url");
			timeLineUrl = intent.getStringExtra("timeline_image_url");
			if(!TextUtils.isEmpty(timeLineUrl)){// 长微博/微信
				// timeline_image_url holds JSON. With a sharePicWays key, picUrl must also be
				// present. If it is missing, getString throws, and shareImageModel keeps its
				// shareWays with no imageUrl, which disables the picture share.
				JSONObject jsonObject = new JSONObject(timeLineUrl);
				shareImageModel = new ShareImageModel();
				if(jsonObject.has("sharePicWays")){
					shareImageModel.shareWays = jsonObject.getString("sharePicWays");
					shareImageModel.imageUrl = jsonObject.getString("picUrl");
				}
			}
		} catch (Exception e) {
		}
		if (!TextUtils.isEmpty(tipContent)) {
			shareTitleRL.setVisibility(View.VISIBLE);
			tipTitleTv.setText(tipTitle);
			tipContentTv.setText(tipContent);
		} else {
			shareTitleRL.setVisibility(View.GONE);
		}
		// For shareFrom 0, an intent with none of these extras closes the activity and returns
		// before the rows or listeners are set up.
		if (shareFrom == 0) {
			if (TextUtils.isEmpty(shareTitle) && TextUtils.isEmpty(shareContent) && TextUtils.isEmpty(webpageUrl) && TextUtils.isEmpty(barcodeUrl) && TextUtils.isEmpty(shareWays)
					&& TextUtils.isEmpty(imgUrl) && localUrl == 0 && TextUtils.isEmpty(barcodeTitle) && TextUtils.isEmpty(specialTile4MsgAndSina) && TextUtils.isEmpty(wxCircleTitleForWap)) {
				finish();
				return;
			}
		}
		// Example: title "A" and content "B" give "A,B". A null part becomes the text "null".
		if(TextUtils.isEmpty(wxCircleTitleForWap)){
			wxCircleTitleForWap = shareTitle + "," +shareContent;
		}
		// For shareFrom 4354 and 4359, shortUrl replaces webpageUrl, and dealShareContent runs
		// once here and again below. On the second call, content already ending in the URL is cut
		// at its first "http".
		if (shareFrom == 4354) {
			if(!TextUtils.isEmpty(shortUrl)){
				webpageUrl = shortUrl;
			}
			dealShareContent();
		} else if (shareFrom == 4359) {
			if(!TextUtils.isEmpty(shortUrl)){
				webpageUrl = shortUrl;
			}
			dealShareContent();
		}else {
			// Other sources fall back to the placeholder URL for any empty link.
			if (TextUtils.isEmpty(webpageUrl)) {
				webpageUrl = "http://m.mall.example";
			}
			if (TextUtils.isEmpty(oldWebpageUrl)) {
				oldWebpageUrl = "http://m.mall.example";
			}
			if (TextUtils.isEmpty(barcodeUrl)) {
				barcodeUrl = "http://m.mall.example";
			}
		}
		// With no shareWays extra, the panel shows WeChat friend, WeChat circle, QQ friend, QZone,
		// Weibo and copy.
		if (TextUtils.isEmpty(shareWays)) {
			shareWays = "1,2,3,4,6,8";
		}
		if (TextUtils.isEmpty(barcodeTitle)) {
			barcodeTitle = shareTitle;
		}
		if (TextUtils.isEmpty(channelType)) {
			channelType = "";
		}
		// Rows need the final shareWays, and dealShareContent needs the final webpageUrl, so the
		// defaults above must be applied first.
		setShareWays();
		dealShareContent();
		// Registers a fresh listener for this activity, replacing the static one left by any
		// earlier instance.
		initWxListener();
		if (!TextUtils.isEmpty(imgUrl)) {
			// The network download runs on a background thread, and bitmap stays at its previous
			// value until that thread assigns it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					bitmap = ImageUtil.returnBitmap(imgUrl, false);
				}
			}).start();
		} else {
			// Without imgUrl, the image comes from the localUrl resource, then from
			// ImageUtil.getBitmap, and finally from a bundled icon.
			if (localUrl != 0) {
				bitmap = BitmapFactory.decodeResource(getResources(), localUrl);
			}
			if (bitmap == null) {
				bitmap = ImageUtil.getBitmap(ShareActivity.this);
			}
			if (bitmap == null) {// 如果本地没有图片放一个default
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.square_lion_icon);
			}
		}
		// The large share picture is downloaded only when both the picture URL and its ways list
		// are present.
		if(shareImageModel != null && !TextUtils.isEmpty(shareImageModel.imageUrl) && !TextUtils.isEmpty(shareImageModel.shareWays)){
			// 图片地址不为空时执行相关处理
			new Thread(new Runnable() {
				@Override
				public void run() {
					bigImage = ImageUtil.returnBitmap(shareImageModel.imageUrl, false);
				}
			}).start();
		}
	}
	
	/**
	 * 判定是否分享长图
	 * 
	 * @param shareWay 分享渠道编号
	 * @return 该渠道是否在长图分享方式中
	 */
	private boolean isShouldShareBigPic(String shareWay){
		// Returns true when the given way id exactly matches one of the comma-separated entries.
		// Example: "1,6" gives true for "1" and false for "2". An entry with spaces such as " 2"
		// never matches.
		boolean isShouldShare = false;
		if(shareImageModel == null || TextUtils.isEmpty(shareImageModel.shareWays) || TextUtils.isEmpty(shareImageModel.imageUrl)){
			return isShouldShare;
		}
		String[] shareWays = shareImageModel.shareWays.split(",");
		if(shareWays.length > 0){
			for(int i=0; i<shareWays.length; i++){
				if(shareWay.equals(shareWays[i])){
					isShouldShare = true;
				}
			}
		}
		return isShouldShare;
	}

	/**
	 * All user-visible messages here go through a single toaster call with a string resource id.
	 */
	private void displayToast(int id) {
		SuningToaster.showMessage(this, id);
	}

	/**
	 * Stores the listener in a static field as well as in ShareUtil. The share methods test that
	 * static field to decide whether to wait for WeChat.
	 */
	private void initWxListener() {
		wxshareLisener = new WXShareListener(ShareActivity.this);
		ShareUtil.setWXLisener(wxshareLisener);
	}

	/**
	 * 初始化微信、微博 *
	 */
	private void regToApp() {
		// Must run before any share click, since the WeChat, Weibo SSO and Weibo share handles are
		// null until this runs.
		iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), ShareUtil.weiXinAppKey);
		iwxapi.registerApp(ShareUtil.weiXinAppKey);
		AuthInfo mAuthInfo = new AuthInfo(this, ShareUtil.APP_KEY, ShareUtil.REDIRECT_URL, ShareUtil.SCOPE);
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(getApplicationContext(), ShareUtil.APP_KEY);
		mWeiboShareAPI.registerApp();

	}

	/**
	 * 判定当前渠道是否使用口令分享
	 * 
	 * @return true 使用口令分享，false 正常分享
	 */
	
	private boolean checkUseSecretCodeSwitch() {
		// WeChat channels read ShareUtil.BLOCKQQ and QQ channels read ShareUtil.BLOCKWX, and only
		// the exact value "1" turns the code path on. Other channels always return false.
		boolean bl = false;
		if (isForceShare) {
			isForceShare = false;
		} else if (curShareWay == WX_FRIEND || curShareWay == WX_CIRCUS) {
			bl = "1".equals(ShareUtil.BLOCKQQ);
		} else if (curShareWay == QQ_FRIEND || curShareWay == QQ_ZONE) {
			bl = "1".equals(ShareUtil.BLOCKWX);
		}
		return bl;
	}

	/**
	 * 展示口令
	 */
	private void createSecretCode() {
		// Shows the secretCode extra as it is, even when it is null.
		showSendSecretKeyDialog(secretCode);
	}

	/**
	 * Cancel dismisses the dialog but keeps the panel open. OK copies the key, launches QQ's
	 * splash activity for QQ channels or WeChat's launcher otherwise, and then closes the dialog
	 * and the activity.
	 */
	private void showSendSecretKeyDialog(final String secetKey) {
		View view = View.inflate(ShareActivity.this, R.layout.dialog_secret_code_created, null);
		((TextView) view.findViewById(R.id.tv_cdialog_content)).setText(secetKey);
		Button btnCancel = (Button) view.findViewById(R.id.btn_cdialog_left);
		Button btnOk = (Button) view.findViewById(R.id.btn_cdialog_right);

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				copy2Clipboard(secetKey);
				if (curShareWay == QQ_FRIEND || curShareWay == QQ_ZONE) {				
					JumpTo3rdAppUtil.jumpTo3rdApp(ShareActivity.this.getApplicationContext(),
							"com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
				} else {
					JumpTo3rdAppUtil.jumpTo3rdApp(ShareActivity.this.getApplicationContext(),
							"com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
				}
				alertDialog.dismiss();
				finish();
			}
		});

		alertDialog = new Dialog(this, R.style.Activity_MyDialog);
		alertDialog.setContentView(view);
		alertDialog.show();
	}

	/**
	 * 处理分享内容 *
	 */
	private void dealShareContent() {
		//处理分享内容
		if (!TextUtils.isEmpty(shareContent) && shareContent.contains("http")) {
			shareContentWithOutUrl = shareContent.substring(0, shareContent.indexOf("http"));
		} else {
			shareContentWithOutUrl = shareContent;
			shareContent = (TextUtils.isEmpty(shareContent) ? "" : shareContent + " ") + webpageUrl;
		}
		// The Weibo and message title falls back to the page title, which itself falls back to
		// ShareUtil's default title.
		if (TextUtils.isEmpty(shareTitle))
			shareTitle = ShareUtil.getShareTitle();
		if(TextUtils.isEmpty(specialTile4MsgAndSina)){
			specialTile4MsgAndSina = shareTitle;
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Weibo SSO results are forwarded for every source except shareFrom 4369.
		if (mSsoHandler != null && shareFrom != 4369) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// QQ 分享及 QQ 空间分享的回调
		if (requestCode == 10103 || requestCode == 10104) {
			// Tencent's handler turns the result into QQUiListener calls, which set the
			// qq_share_result extra and finish.
			if (mTencent != null) {
				Tencent.onActivityResultData(requestCode, resultCode, data, new QQUiListener());
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the QQ handle created in onCreate.
		if (mTencent != null) {
			mTencent.releaseResource();
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		//设置分享完成后，回调相应继承了IWeiboHandler.Response的activity
		super.onNewIntent(intent);
		// Requires regToApp to have created mWeiboShareAPI before any new intent arrives.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	/**
	 * 处理微博分享回应内容
	 */
	@Override
	public void onResponse(BaseResponse baseResponse) {
		if (baseResponse != null) {
			Intent intent = new Intent();
			// errCode 0 sets weibo_share_result to "1", and 2 sets it to "0" and records SPM code
			// 2. 1 finishes without a result, and other codes leave the activity open.
			switch (baseResponse.errCode) {
				case 0: //成功
					intent.putExtra("weibo_share_result", "1"); //0 失败，1 成功
					setResult(RESULT_OK, intent);
					ShareActivity.this.finish();
					break;
				case 1: //取消
					ShareActivity.this.finish();
					break;
				case 2: //失败
					SPMUtil.setSPM(2);
					intent.putExtra("weibo_share_result", "0"); //0 失败，1 成功
					setResult(RESULT_OK, intent);
					ShareActivity.this.finish();
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After WeChat-friend sharing hands off to WeChat, coming back without a WXShareListener
		// callback closes the panel. An exposure statistic is logged on every resume.
		if (isWXFor && !isWXCallBack) {
			finish();
		}
		SPMUtil.exposureClickStatistic("share","share_pop","分享弹窗曝光");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An ACTION_UP above the top edge of the pop_layout bar counts as cancel. The touch y is
		// compared with the bar's top offset within its parent.
		LinearLayout popBar = (LinearLayout) findViewById(R.id.pop_layout);
		int top = popBar.getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < top) {
				postClickChannelEvent(CANCEL);
				finish();
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 处理点击分享后逻辑
	 *
	 * @param which 分享渠道
	 */
	public void postClickChannelEvent(int which) {
		// Both the global listener and the EventBus post need the isNeedChannelCallback extra, and
		// the EventBus post does not need a listener to be registered.
		if (isNeedChannelCallback && ShareUtil.getClickChannelEventLisener() != null) {
			ShareUtil.getClickChannelEventLisener().onClickChannel(which);
		}
		if (isNeedChannelCallback) {
			ChannelEvent event = new ChannelEvent();
			event.channel = which;
			EventBus.getDefault().post(event);
			Log.e("channel", "ChannelEvent");
		}
	}


	/**
	 * 点击事件回调
	 */
	public void postClickEvent(String pageId) {
		// Forwards the page id to the global click listener when one is registered. Otherwise the
		// call does nothing.
		if (ShareUtil.getClickEventLisener() != null) {
			ShareUtil.getClickEventLisener().setClickEvent(pageId);
		}
	}
}
