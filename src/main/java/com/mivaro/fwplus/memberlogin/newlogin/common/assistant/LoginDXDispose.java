/*
 * Drives the SMS-code login screen. It watches the phone field, asks the server whether that
 * number needs a picture or slider check, shows the matching check, and on submit requests an SMS
 * code before opening the second login step. Both network tasks report back to onResult, which
 * tells them apart by task id. They share the inherited mPhone, isNeedVerifyCode,
 * isSlideVerifycode and mSliderCode. Stored phone history feeds two things: a popup picker built
 * on the first global-layout callback, and digit-only typing suggestions. phoneChoose relies on
 * that callback having already created mPWPhoneChoose.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common.assistant;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.common.dao.LoginPhoneHistoryDao;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginPhoneHistory;
import com.mivaro.fwplus.memberlogin.login.common.model.NeedVerifyCodeModel;
import com.mivaro.fwplus.memberlogin.login.common.model.VerifyCodeModel;
import com.mivaro.fwplus.memberlogin.login.common.task.NeedVerifyCodeTask;
import com.mivaro.fwplus.memberlogin.login.common.ui.HideArrayAdapter;
import com.mivaro.fwplus.memberlogin.login.common.ui.MailAdapterB;
import com.mivaro.fwplus.memberlogin.memberservice.MemberService;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.fwplus.memberlogin.newlogin.common.ui.LoginNewActivity;
import com.mivaro.fwplus.memberlogin.newlogin.common.ui.LoginSecondActivity;
import com.mivaro.fwplus.memberlogin.newlogin.common.view.CustomAccountViewForDx;
import com.mivaro.fwplus.memberlogin.newlogin.common.view.CustomNewPicVerifyCodeView;
import com.mivaro.fwplus.memberlogin.newlogin.task.SendPhoneVerifyCodeNewTask;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;
import com.mivaro.mobile.components.view.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * LoginActivity 短信验证码登录方式
 */
public class LoginDXDispose extends LoginBaseDispose implements
		SuningNetTask.OnResultListener {
	/**
	 * 是否需要验证码 isNeedVerifyCode
	 */
	private static final int TASK_ID_NEEDVERIFY = 101;
	/**
	 * 获取验证码 --提交手机号
	 */
	private static final int TASK_ID_SENDPHONEVERIFYCODE = 104;

	/**
	 * Becomes true in phoneGlobalLayout and is not reset in this class. Until then
	 * dealPhoneLoginHistory fills the suggestion list but never shows it.
	 */
	private boolean isPhoneMailSetup = false; // 手机号输入框布局是否已完成
	/**
	 * Set on every text change, true exactly when the field text is non-empty.
	 */
	private boolean isPhoneEdited = false;
	/**
	 * The first phoneGlobalLayoutChoose call builds the popup and flips this to false. Later calls
	 * only refresh the existing popup's contents.
	 */
	private boolean isPhoneShowPop = true;
	
	public CustomAccountViewForDx mPhoneView;
	
	private View accountViewLine;
	/**
	 * 手机号码输入，下拉联想提示
	 */
	private MailAdapterB phoneAdapter;
	/**
	 * Loaded once in initChoosePhone from getTop5LoginHistory. The history-clear button empties it
	 * in place, so later refreshes see the cleared list.
	 */
	private List<LoginPhoneHistory> mLoginPhoneHistoryList;

	/**
	 * Backs mPhoneChooseAdapter and is rebuilt whenever the popup view is built.
	 * refreshPhonePopWindow refills this same instance so the adapter keeps seeing it.
	 */
	private List<String> mLoginPhoneList;
	private PopupWindow mPWPhoneChoose;
	private HideArrayAdapter<String> mPhoneChooseAdapter;

	/**
	 * The listener is registered before initChoosePhone runs. So prefilling the last phone there
	 * fires phoneAfterTextChanged just like typing would. A threshold of 1 lets suggestions appear
	 * after one character.
	 */
	public LoginDXDispose(LoginNewActivity activity, CustomAccountViewForDx customAccountView,
			View accountViewLine, CustomNewPicVerifyCodeView picVerifyCodeView,SlidingButtonLayout slidingButtonLayout) {
		super(activity,picVerifyCodeView,slidingButtonLayout,false);
		this.accountViewLine = accountViewLine;
		mPhoneView = customAccountView;
		mPhoneView.setAccountViewUi(2);
		
		phoneAdapter = new MailAdapterB(activity);
		mPhoneView.getActvAccount().setAdapter(phoneAdapter);
		mPhoneView.getActvAccount().setThreshold(1);
		mPhoneView.setLoginPhoneListener(mPhoneListerner);
		isIarVertifycode =false;
		initChoosePhone();
	}
	
	@Override
	public void toLogin() {
		// The click is recorded before validation, so rejected attempts are counted too.
		StatistUtil.setSPMClick("1Jej", "dxdlfr", "dxdlfr6");
		if (checkIsOk(mPhone)) {
			// Stays null when a picture check is required but checkImgCode fails. In that case
			// nothing is sent and no loading view is shown.
			SendPhoneVerifyCodeNewTask  mSendPhoneVerifyCodeTask= null;
			if(!isNeedVerifyCode){
				mSendPhoneVerifyCodeTask= new SendPhoneVerifyCodeNewTask(mPhone) ;
			}else{
				if(isSlideVerifycode){
					mSendPhoneVerifyCodeTask = new SendPhoneVerifyCodeNewTask(mPhone,mSliderCode) ;
				}else{
					if(mPicVfyCodeView.checkImgCode()){
						mSendPhoneVerifyCodeTask = new SendPhoneVerifyCodeNewTask(mPhone,mPicVfyCodeView.getUuid(),mPicVfyCodeView.getPicCode()) ;
					}
				}
			}
			if(mSendPhoneVerifyCodeTask != null){
				mSendPhoneVerifyCodeTask.setId(TASK_ID_SENDPHONEVERIFYCODE);
				StatsUtils.setPageName(mSendPhoneVerifyCodeTask,"com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
				mSendPhoneVerifyCodeTask.setOnResultListener(LoginDXDispose.this);
				mSendPhoneVerifyCodeTask.execute();
				// Hidden again in onResult's TASK_ID_SENDPHONEVERIFYCODE branch.
				mActivity.showLoadingView();
			}
		}

	}
	/**
	 * 检查手机号码和验证码是否合法
	 */
	private boolean checkIsOk(String mPhone) {
		// Checks run in order and only the first failure is toasted. For example, a legal phone
		// with the slider visible and mSliderCode empty gives the slide-to-right toast.
		boolean checkedResult = false;
		if (!isLegalPhone(mPhone)) {
			mActivity.displayToast(R.string.login_register_right_phone_number);
		} else if (mPicVerifyCodeView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mPicVfyCodeView.getCurrentEditString())) {
			mActivity.displayToast(R.string.login_act_phone_get_verify_code_error1);
		} else if (mSlidingLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mSliderCode)) {
			mActivity.displayToast(R.string.login_act_login_slide_to_right);
		} else {
			checkedResult = true;
		}
		return checkedResult;
	}
	/**
	 * 查询当前手机号是否需要验证码
	 */
	@Override
	public void requestNeedVerifyCode() {
		// Spaces are stripped before validation, so "123 4567" is checked as "1234567".
		String phoneorMail = mPhoneView.getAccountText().replaceAll(" ", "");
		// For an illegal number no request is made, and the current verify-code flags and layout
		// stay as they are.
		if (LoginNewUtil.isLegalPhone(phoneorMail)) {
			NeedVerifyCodeTask requestCode = new NeedVerifyCodeTask(phoneorMail);
			StatsUtils.setPageName(requestCode,"com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
			requestCode.setId(TASK_ID_NEEDVERIFY);
			requestCode.setOnResultListener(LoginDXDispose.this);
			requestCode.execute();
		}
	}
	@Override
	public void refreshFkLayout() {
		// The slider branch resets the slider and clears mSliderCode, so an old slider result
		// can't be sent with a new check. The picture branch loads a fresh image.
		if (isNeedVerifyCode) { // 如果需要验证码
			if (isSlideVerifycode) { // 需要滑块验证---显示滑块
				mSlidingLayout.setVisibility(View.VISIBLE);
				mSlidingLayout.refreshToInitStatus();
				mSliderCode = "";
				mPicVerifyCodeView.setVisibility(View.GONE);
			}else {
				mPicVerifyCodeView.setVisibility(View.VISIBLE);
				mPicVfyCodeView.refreshCheckImg();
				mSlidingLayout.setVisibility(View.GONE);
			}
		} else {
			mSlidingLayout.setVisibility(View.GONE);
			mPicVerifyCodeView.setVisibility(View.GONE);
			mPicVerifyCodeView.setVisibility(View.GONE);
		}
	}

	/** 手机号输入框监听 */
	private CustomAccountViewForDx.LoginPhoneListener mPhoneListerner = new CustomAccountViewForDx.LoginPhoneListener() {
		@Override
		public void phoneChoose() {// 历史账号弹框打开
			// Shows the popup only if it isn't already showing. The up arrow set here is switched
			// back to down by the dismiss listener.
			if (!mPWPhoneChoose.isShowing()) {
				mPhoneView.getIvChooseAccount().setImageResource(R.drawable.login_triangle_up_bg);
				StatistUtil.exposureClick("1Jej", "dxdlfr", "dxdlfr4");
				StatistUtil.setSPMClick("1Jej", "dxdlfr", "dxdlfr4");
				StatistUtil.exposureClick("1Jej", "dxdlfr", "dxdlfr5");
				// The popup is built 44dp narrower than the screen and shifted 22dp to the right
				// of the phone view's left edge.
				mPWPhoneChoose.showAsDropDown(mPhoneView, DimenUtils.dip2px(mActivity, 22), 0);
			}
		}

		@Override
		public void phoneGlobalLayout() {
			isPhoneMailSetup = true;
		}

		@Override
		public void phoneAfterTextChanged(Editable s) {
			// mPhone is the value that toLogin, the SMS-code task and the second-step intent use,
			// so it is refreshed on every change.
			mPhone = mPhoneView.getAccountText().replaceAll(" ", "");
			if (isLegalPhone(mPhone)) {
				LoginDXDispose.this.requestNeedVerifyCode();
			}
			isPhoneEdited = !TextUtils.isEmpty(s.toString());
			// History suggestions are only recomputed while the phone field has focus.
			if (mPhoneView.hasAccountFocus()) {
				LoginDXDispose.this.dealPhoneLoginHistory();
			}
		}

		@Override
		public void phoneOnFocusChange(boolean hasFocus) {
			changeLine(hasFocus, accountViewLine);
		}

		@Override
		public void phoneGlobalLayoutChoose() {
			if (isPhoneShowPop) {
				// Width example: at 3 pixels per dp on a 1080px-wide screen, 44dp is 132px, so the
				// popup is 948px wide.
				LoginDXDispose.this.initPhonePopWindow(mLoginPhoneHistoryList, mActivity.getScreenWidth() - DimenUtils.dip2px(mActivity, 44), ViewGroup.LayoutParams.WRAP_CONTENT, mPhoneView.getIvChooseAccount());
				isPhoneShowPop = false;
			} else {
				LoginDXDispose.this.refreshPhonePopWindow(mLoginPhoneHistoryList);
			}
		}

	};

	/** 初始化手机登录弹框 */
	private void initPhonePopWindow(List<LoginPhoneHistory> loginPhoneHistoryList, int width, int height, final ImageView imageView) {
		View pwPhoneChooseView = initPhonePopWindowView(loginPhoneHistoryList); // 账号选择弹出框布局
		mPWPhoneChoose = new PopupWindow(pwPhoneChooseView, width, height);
		mPWPhoneChoose.setTouchable(true);
		mPWPhoneChoose.setFocusable(true);
		// Setting a background drawable together with outside-touchable lets a touch outside the
		// popup dismiss it.
		mPWPhoneChoose.setBackgroundDrawable(new BitmapDrawable());
		mPWPhoneChoose.setOutsideTouchable(true);
		/** 给选择账号弹出框添加 Popupwindow 消失回调保证选择按钮状态更新 */
		mPWPhoneChoose.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores the down arrow and gives focus back to the phone field, whichever way
				// the popup was closed.
				imageView.setImageResource(R.drawable.login_triangle_down_bg);
				if (!mPhoneView.getActvAccount().isFocused()) {
					mPhoneView.getActvAccount().requestFocus();
				}
			}
		});
	}

	/** 初始化手机登录弹出框内部布局 */
	private View initPhonePopWindowView(List<LoginPhoneHistory> loginPhoneHistoryList) {
		View pwPhoneChooseView = LayoutInflater.from(mActivity).inflate(R.layout.login_view_accountchoose_new, null);
		pwPhoneChooseView.setFocusableInTouchMode(true);
		// Focusable-in-touch-mode lets this view receive keys. Menu or back on key-down closes the
		// popup.
		pwPhoneChooseView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_MENU:
						case KeyEvent.KEYCODE_BACK:
							mPWPhoneChoose.dismiss();
							break;
						default:
							break;
					}
				}
				// Every key event is reported as handled, whatever its code or action.
				return true;
			}
		});

		int listSize = 0;
		if (loginPhoneHistoryList != null) {
			listSize = loginPhoneHistoryList.size();
		}
		// A fresh list is built each time the view is inflated, and the new adapter is bound to
		// it.
		mLoginPhoneList = new ArrayList<String>();
		for (int i = 0; i < listSize; i++) {
			if (loginPhoneHistoryList != null) {
				LoginPhoneHistory loginPhoneHistory = loginPhoneHistoryList.get(i);
				if (loginPhoneHistory != null) {
					mLoginPhoneList.add(loginPhoneHistory.getUsername());
				}
			}
		}
		ListView lvLoginHistory = (ListView) pwPhoneChooseView .findViewById(R.id.lv_loginhistory);
		mPhoneChooseAdapter = new HideArrayAdapter<String>(mActivity,R.layout.login_view_accountchoose_item_new, android.R.id.text1, mLoginPhoneList);
		lvLoginHistory.setAdapter(mPhoneChooseAdapter);
		lvLoginHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The chosen entry is read by position from mLoginPhoneList, the same list shown
				// in the adapter. The need-verify query is then repeated for the chosen number.
				mPhoneView.setAccountText(mLoginPhoneList.get(position));
				mPhoneView.getActvAccount().clearFocus();
				mPWPhoneChoose.dismiss();
				requestNeedVerifyCode();
			}
		});

		TextView tv = (TextView) pwPhoneChooseView
				.findViewById(R.id.history_clear);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing deletes every stored phone entry and empties the in-memory list. It
				// then closes the popup, hides the chooser button and blanks the field.
				LoginPhoneHistoryDao loginHistoryDao = new LoginPhoneHistoryDao(databaseHelper);
				loginHistoryDao.deleteAllHistoryUser();
				mLoginPhoneHistoryList.clear();
				mPWPhoneChoose.dismiss();
				mPhoneView.setChooseAccountLayoutVisibility(View.GONE);
				mPhoneView.setAccountText("");

				StatistUtil.setSPMClick("1Jej", "dxdlfr", "dxdlfr5");
            }
        });
        return pwPhoneChooseView;
    }

    /** 输入全为数字时进行联想 */
    private void dealPhoneLoginHistory() {
        // The suggestion list is emptied first, so no earlier matches survive any branch below.
        phoneAdapter.getmList().clear();
        String input = mPhone;
        // Empty input shows the dropdown over the now-empty adapter. UI exceptions here are
        // swallowed.
        if (input.length() < 1) {
            if (mActivity != null && !mActivity.isFinishing()) {
                try {
                    phoneAdapter.notifyDataSetChanged();
                    mPhoneView.getActvAccount().setDropDownAnchor(R.id.custom_login_account_dx_number);
                    mPhoneView.getActvAccount().setDropDownVerticalOffset(1);
                    mPhoneView.getActvAccount().showDropDown();
                } catch (Exception e) {
                }
            }
        } else {
            // Only all-digit input is looked up. For "123" the stored history is searched, while
            // "12a" skips the rest with the list left empty.
            String regex = "^[0-9]*$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(input);
            if (m.matches()) {
                LoginPhoneHistoryDao loginHistoryDao = new LoginPhoneHistoryDao(databaseHelper);
                // Returns the stored entries whose name contains the typed digits.
                List<LoginPhoneHistory> loginHistoryList = loginHistoryDao.getContainsInputLoginHistory(input);
                int listSize = 0;

                // With no matches the dropdown is dismissed and listSize stays 0, so nothing is
                // added below.
                if (loginHistoryList == null || loginHistoryList.isEmpty()) {
                    if (mActivity != null && !mActivity.isFinishing()) {
                        try {
                            mPhoneView.getActvAccount().dismissDropDown();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    listSize = loginHistoryList.size();
                }

                for (int i = 0; i < listSize; i++) {
                    if (loginHistoryList != null) {
                        LoginPhoneHistory loginPhoneHistory = loginHistoryList.get(i);
                        if (loginPhoneHistory != null) {
                            phoneAdapter.getmList().add(loginPhoneHistory.getUsername());
                        }
                    }
                }
                // The dropdown is shown only after the field's layout pass, since it is anchored
                // to the number view.
                if (isPhoneMailSetup) { // 等待输入框布局完成
                    phoneAdapter.notifyDataSetChanged();
                    if (mActivity != null && !mActivity.isFinishing()) {
                        mPhoneView.getActvAccount().setDropDownAnchor(R.id.custom_login_account_dx_number);
                        mPhoneView.getActvAccount().setDropDownVerticalOffset(1);
                        mPhoneView.getActvAccount().showDropDown();
                    }
                }
            }
        }
    }

	/** 手机登录历史记录刷新 */
	private void refreshPhonePopWindow(List<LoginPhoneHistory> loginHistoryList) {
		int listSize = 0;
		if (loginHistoryList != null) {
			listSize = loginHistoryList.size();
		}
		// Cleared and refilled in place so mPhoneChooseAdapter stays bound to the same list, then
		// the adapter and popup are told to redraw.
		mLoginPhoneList.clear();
		for (int i = 0; i < listSize; i++) {
			if (loginHistoryList != null) {
				LoginPhoneHistory loginPhoneHistory = loginHistoryList.get(i);
				if (loginPhoneHistory != null) {
					mLoginPhoneList.add(loginPhoneHistory.getUsername());
				}
			}
		}
		mPhoneChooseAdapter.notifyDataSetChanged();
		mPWPhoneChoose.update();
	}

    private void initChoosePhone() {
		// mLastLoginAccount is the account of the last logon, as reported by the user service.
		mLastLoginAccount = MemberService.get().getUserService().getLogonAccount();
		LoginPhoneHistoryDao loginPhoneHistoryDao = new LoginPhoneHistoryDao(databaseHelper);
		mLoginPhoneHistoryList = loginPhoneHistoryDao.getTop5LoginHistory();
		if (TextUtils.isEmpty(mLastLoginAccount)) {
			if (mLoginPhoneHistoryList == null || mLoginPhoneHistoryList.isEmpty()) {
				mPhoneView.setChooseAccountLayoutVisibility(View.GONE);
			} else {
				mPhoneView.setChooseAccountLayoutVisibility(View.VISIBLE);
			}
		} else {
			// The last account is prefilled only if it is a legal phone, the login type is 0 and
			// the field is still empty. mPhone is set directly and the need-verify query starts at
			// once.
			if (isLegalPhone(mLastLoginAccount) && LoginNewUtil.getLoginType()==0 && TextUtils.isEmpty(mPhoneView.getAccountText())) {
				mPhoneView.setAccountText(mLastLoginAccount); //填充最近登录手机号
				mPhone = mLastLoginAccount;
				LoginDXDispose.this.requestNeedVerifyCode();
			}
			// Both branches use the same rule: the history chooser shows only when at least one
			// stored entry exists.
			if (mLoginPhoneHistoryList == null || mLoginPhoneHistoryList.isEmpty()) {
				mPhoneView.setChooseAccountLayoutVisibility(View.GONE);
			} else {
				mPhoneView.setChooseAccountLayoutVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
		// Results that arrive after the activity is finishing, or for a canceled task, are
		// ignored.
		if (mActivity == null || mActivity.isFinishing() || task.isCanceled()) {
			return;
		}
		switch (task.getId()) {
		// 是否需要验证码 Task
		case TASK_ID_NEEDVERIFY:
			// A failed query leaves the flags and the check layout as they were.
			if (result.isSuccess()) { // 请求成功
				NeedVerifyCodeModel retNeedVerifyCode = (NeedVerifyCodeModel) result.getData();
				// Null data keeps the previous flags, but the layout is still refreshed from them.
				if (retNeedVerifyCode != null) {
					isNeedVerifyCode = retNeedVerifyCode.isNeedVerifyCode();
					isSlideVerifycode = retNeedVerifyCode.isUseSlideVerifycode();
				}
				refreshFkLayout();
			}
			break;
		// 获取手机短信验证码 Task
		case TASK_ID_SENDPHONEVERIFYCODE:
			mActivity.hideLoadingView();
			if (result.isSuccess()) {
				// The phone is always passed on. Slider or picture check values are added only
				// when a check was required, matching what toLogin sent. The activity is started
				// with request code 100.
				Intent intent = new Intent(mActivity, LoginSecondActivity.class);
				intent.putExtra("phone", mPhone);
				if(isNeedVerifyCode){
					if(isSlideVerifycode){//滑块验证
						intent.putExtra("isSlideVerifycode",true);
						intent.putExtra("SlideVerifycode",mSliderCode);
					}else{
						intent.putExtra("isPicVfyCodeView",true);
						intent.putExtra("PicVfyCodeView",mPicVfyCodeView.getCurrentEditString());
						intent.putExtra("uuid",mPicVfyCodeView.getUuid());
					}
				}
				mActivity.startActivityForResult(intent, 100);
			} else {
				// Failure data is read as a VerifyCodeModel. A null model becomes the
				// network-error toast in dealPhoneVerifyCodeLoginFail.
				VerifyCodeModel verfyCodeMdle = (VerifyCodeModel) result.getData();
				dealPhoneVerifyCodeLoginFail(verfyCodeMdle);
			}
			break;

		default:
			break;
		}
	}

	private void dealPhoneVerifyCodeLoginFail(VerifyCodeModel response) {
		// The check layout is reset from the current flags right away. The new need-verify answer
		// only arrives later through onResult, which refreshes the layout again.
		refreshFkLayout();
		requestNeedVerifyCode();
		String msg;
		if (response == null) {
			mActivity.displayToast(R.string.login_network_error);
		} else {
			String resultCode = response.getCode();
			msg = response.getMsg();
			// For this code the server message is replaced only when a check was required. The
			// wording depends on whether it was a picture or slider check.
			if ("SLR_ERR_0002".equals(resultCode)) {
				if(isNeedVerifyCode){
					if (!isSlideVerifycode){
						msg = mActivity.getString(R.string.login_act_phone_get_verify_code_error2);
					}else{
						msg = mActivity.getString(R.string.login_act_phone_get_verify_code_error3);
					}
				}
			} else if ("SLR_ERR_0003".equals(resultCode)) {
				// When a check was required, it is also reset (new image, or slider back to start
				// with its code cleared) before the message is chosen.
				if(isNeedVerifyCode){
					if(!isSlideVerifycode){//图片验证码
						mPicVfyCodeView.refreshCheckImg();
						msg = mActivity.getString(R.string.login_get_voice_verify_code_pic_code_error);
					}else {//滑块验证码
						mSlidingLayout.refreshToInitStatus();
						mSliderCode ="";
						msg = mActivity.getString(R.string.login_get_voice_verify_code_siller_code_error);
					}
				}

			} else if ("SLR_ERR_0004".equals(resultCode)) {
				msg = "短信验证码错误或已失效，请重新输入";
			} else if ("SLR_ERR_0010".equals(resultCode)) {
				msg = mActivity.getString(R.string.login_get_voice_verify_code_time_used_up);
			} else if ("SLR_ERR_0011".equals(resultCode)) {
				SuningLog.i("操作过于频繁，请您稍后再试");
				msg = "操作过于频繁，请您稍后再试";
			} else if ("SLR_ERR_0012".equals(resultCode)) {
				msg = "您当日累计获取短信验证码已达上限，请您次日再试";
			} else if ("SLR_ERR_0013".equals(resultCode)) {
				msg = mActivity.getString(R.string.login_get_voice_verify_code_not_in_right_time);
			} else if ("SLR_ERR_9999".equals(resultCode)) {
				msg = mActivity.getString(R.string.login_get_voice_verify_code_failed);
			} else {
				msg = mActivity.getString(R.string.login_network_error);
			}
			// An empty message shows no toast. For example, SLR_ERR_0002 with no check required
			// and a blank server message stays silent.
			if(!TextUtils.isEmpty(msg)){
				mActivity.displayToast(msg);
			}
		}

	}


	/**
	 * Writes straight into the autocomplete field inside the phone view.
	 */
	public void setAccount(String phone) {
		mPhoneView.getActvAccount().setText(phone);
	}

}
