/*
 * Collects a name and an identity card number to rebind an account, checks them locally, then
 * sends them with the account and a token to a validation task and acts on the server's answer.
 * onCreate reads the account, token and isFromNew extras, wires the fields, and shows a warning
 * dialog whose disagree button closes the page. The two text watchers keep the confirm button
 * enabled only while both fields are non-empty. Clicking it runs doVerifyIdentity, whose response
 * arrives in onNetResult. A successful response carries a new token and a page code that
 * goToNextPage turns into the login page, password setup or email registration.
 */
package com.mivaro.fwplus.memberlogin.login.register.rebind.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity;
import com.mivaro.fwplus.memberlogin.login.custom.view.ReBindWarnFloatUpDialog;
import com.mivaro.fwplus.memberlogin.login.register.rebind.task.RebindValidateCustInfoTask;
import com.mivaro.fwplus.memberlogin.login.util.IdUtil;
import com.mivaro.fwplus.memberlogin.login.util.TimesUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.view.DelImgView;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RebindFillNewInfoActivity extends SuningBaseActivity {

	/**
	 * Set as the task id so onNetResult can match the validation response; other task ids are
	 * ignored.
	 */
	private final int TASK_REBIND_VALIDATE = 1001;
	private EditText mEtName;
	private EditText mEtIdentityCard;
	private Button mBtnOK;
	private boolean isFromNew;
	private boolean isNameEdited = false;
	private boolean isIdentityCardEdited = false;
	private String mName;
	private String mIndentityCard;
	private String mAccount;
	/**
	 * Sent with each validation request and replaced by the token of a failed response, so a retry
	 * uses the server's latest token.
	 */
	private String token = "";
	/**
	 * Set only on success and forwarded only to RebindSetPasswordActivity.
	 */
	private String tokenToNext; // 校验接口返回的token
	private DelImgView mImgDelName; // 删除
	private DelImgView mImgDelIdentityCard; // 删除
	/**
	 * Overwritten in init from the remote switch, where it defaults to "1". The value "1" selects
	 * phone-login extras and dialog text in goToNextPage.
	 */
	private String swLoginTab = "0";
	private static final String REBIND_WARN_URL = "file:///android_asset/login_rebind_warn.html";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity_rebind_fill_date, true);
		setSatelliteMenuVisible(false);
		setHeaderTitle(R.string.login_rebind_fill_data);
		getIntentData();
		init();
		// Runs after init, so the fields already exist behind the warning dialog.
		showRebindWarnDialog();

		getPageStatisticsData().setPageName(getStatisticsTitle());
		getPageStatisticsData().setLayer1("10009");
		getPageStatisticsData().setLayer3("null/null");
		getPageStatisticsData().setLayer4(getString(R.string.login_layer4_rebind_fill_data));
	}
	
	@Override
	public String getStatisticsTitle() {
		return this.getString(R.string.login_page_rebind_statistic_step3);
	}

	private void getIntentData() {
		mAccount = this.getIntent().getStringExtra("mAccount");
		// getStringExtra returns null when the extra is absent, so token can become null despite
		// its "" initializer.
		token = this.getIntent().getStringExtra("token");
		isFromNew = getIntent().getBooleanExtra("isFromNew", false);

	}

	private TextWatcher nameWatcher = new TextWatcher() {
		//输入监听
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String input = s.toString();
			// Together with isIdentityCardEdited, this flag is the only input to updateOkBtnState.
			isNameEdited = !TextUtils.isEmpty(input);
			updateOkBtnState();

		}

	};
	private TextWatcher identityCardWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String input = s.toString();
			isIdentityCardEdited = !TextUtils.isEmpty(input);
			updateOkBtnState();

		}

	};

	private void init() {
		mEtName = (EditText) findViewById(R.id.name);
		// Counts each Chinese character as two, so at most 15 Chinese characters or 30 letters
		// fit.
		mEtName.setFilters(new InputFilter[]{new NameLengthFilter(30)});
		mEtName.addTextChangedListener(nameWatcher);
		mEtName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsTools.setClickEvent("894005006");
			}
		});
		mImgDelName = (DelImgView) findViewById(R.id.img_delete_name);
		mImgDelName.setOperEditText(mEtName);
		// Delete icons start hidden and are shown only by the focus listeners below.
		mImgDelName.setVisibility(View.GONE);

		mEtIdentityCard = (EditText) findViewById(R.id.identity_card);
		// Caps at 18 characters and upper-cases input, so a trailing x is stored as X before
		// validation.
		mEtIdentityCard.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(18), new InputFilter.AllCaps() });
		mEtIdentityCard.addTextChangedListener(identityCardWatcher);
		mImgDelIdentityCard = (DelImgView) findViewById(R.id.img_delete_identity_card);
		mImgDelIdentityCard.setOperEditText(mEtIdentityCard);
		mImgDelIdentityCard.setVisibility(View.GONE);

		mBtnOK = (Button) findViewById(R.id.btn_ok);
		mBtnOK.setEnabled(false); // 初始化时，按键不可用
		mBtnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsTools.setClickEvent("899003009");
				doVerifyIdentity();
			}
		});
		
		mEtIdentityCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// The click event is skipped when TimesUtils.isFastDoubleClick reports a rapid
				// repeat.
				if(hasFocus && !TimesUtils.isFastDoubleClick()){
					StatisticsTools.setClickEvent("899003005");
				}
				// Visibility is recomputed only on focus changes, not while typing, so the icon
				// may stay hidden until focus returns.
				if (hasFocus && !TextUtils.isEmpty(mEtIdentityCard.getText().toString())) {
	                mImgDelIdentityCard.setVisibility(View.VISIBLE);
	            } else {
	                mImgDelIdentityCard.setVisibility(View.GONE);
	            }
			}
		});
		
		mEtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus && !TimesUtils.isFastDoubleClick()){
					StatisticsTools.setClickEvent("899003004");
				}
				
				if (hasFocus && !TextUtils.isEmpty(mEtName.getText().toString())) {
	                mImgDelName.setVisibility(View.VISIBLE);
	            } else {
	                mImgDelName.setVisibility(View.GONE);
	            }
			}
		});
		
		// Read once here; later switch changes do not affect this page.
		swLoginTab = SwitchManager.getInstance(this).getSwitchValue("logintabmes", "1");
	}

	protected void updateOkBtnState() {
		if (isNameEdited && isIdentityCardEdited) {
			mBtnOK.setEnabled(true);
		} else {
			mBtnOK.setEnabled(false);
		}
	}

	/**
	 * 校验输入信息，格式是否正确
	 */
	private void doVerifyIdentity() {
		mName = mEtName.getText().toString();
		mIndentityCard = mEtIdentityCard.getText().toString();

		if (TextUtils.isEmpty(mName)) {
			displayToast(R.string.login_register_empty_name_error);
		} else {
			Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z]*$");  
			Matcher m = p.matcher(mName);  
			if(!m.matches()){
				displayToast(R.string.login_register_name_illegal);
			}
			else if (!TextUtils.isEmpty(mIndentityCard)
					&& !IdUtil.isIDCardValidate(mIndentityCard)) {
				displayToast(R.string.login_register_empty_identity_card_error);
			} else {
				SecureRandom random = null;
				try {
					// If SHA1PRNG is unavailable, random stays null and no request is sent; the
					// failure is only logged.
					random = SecureRandom.getInstance("SHA1PRNG");
				} catch (NoSuchAlgorithmException e) {
					SuningLog.e(TAG + "SecureRandom getInstance error " + e);
				}

				if (random != null) {
					StringBuilder randomCode = new StringBuilder();
					// Builds ten decimal digits, each 0–9.
					for (int i = 0; i < 10; i++) {
						randomCode.append(random.nextInt(10));

					}
					// Example: millis 1234567890123 and digits 0482913375 give
					// "SRS-1234567890123-0482913375".
					String transNo = "SRS-" + System.currentTimeMillis() + "-"
							+ randomCode;
					// With an empty account, nothing is sent and the user gets no message.
					if (!TextUtils.isEmpty(mAccount)) {
						RebindValidateCustInfoTask processor = new RebindValidateCustInfoTask(
								mName, mIndentityCard, mAccount, transNo, token);
						processor.setId(TASK_REBIND_VALIDATE);
						executeNetTask(processor);
					}
				}
			}

		}
	}

	@Override
	public void onNetResult(SuningJsonTask task, SuningNetResult result) {
		// Drops responses that arrive after the page started finishing, so it never toasts or
		// navigates from a closing activity.
		if (isFinishing()) {
			return;
		}

		switch (task.getId()) {
		case TASK_REBIND_VALIDATE:
			if (result.getData() instanceof Bundle) {
				Bundle bundle = (Bundle) result.getData();
				// Success is decided by the result flag, not by the bundle's contents.
				if (result.isSuccess()) {
					tokenToNext = bundle.getString("token");
					goToNextPage(bundle.getString("toPage"));
				} else {
					// A failure may still carry a new token, which replaces the one sent so the
					// next attempt uses it.
					token = bundle.getString("token");
					displayToast(bundle.getString("errMsg"));
				}
			} else {
				// Data that is not a Bundle gets a generic error message, and the token is left
				// unchanged.
				displayToast(getString(R.string.login_rebind_verify_code_EI9999));
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 跳转到下一页
	 */
	private void goToNextPage(String toPage) {
		// The user stays here until they tap the dialog's button, which then opens login with the
		// account prefilled.
		if ("1".equals(toPage)) { // 1:跳转到登录页面
			View.OnClickListener posListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					StatisticsTools.setClickEvent("899003010");
					Intent data = new Intent(RebindFillNewInfoActivity.this, LoginActivity.class);
					// When the switch is "1", the account goes out as "phone" with sourceFlag
					// "1004"; otherwise it goes out as "account" with "1005".
					if("1".equals(swLoginTab)){
						data.putExtra("phone", mAccount);
						data.putExtra("sourceFlag", "1004");
					}else{
						data.putExtra("account", mAccount);
						data.putExtra("sourceFlag", "1005");
					}
					startActivity(data);
					finish();
				}
			};
			if("1".equals(swLoginTab)){
				displayDialog(null, getText(R.string.login_rebind_skip_to_login),
						false, null, R.color.black, R.color.white, null,
						getText(R.string.login_rebind_phone_code_login), R.color.login_tab_select_line,
						R.color.white, posListener);
			}else{
				displayDialog(null, getText(R.string.login_rebind_skip_to_login),
						false, null, R.color.black, R.color.white, null,
						getText(R.string.login_register_validate_dialog_pos_text1_account_login), R.color.login_tab_select_line,
						R.color.white, posListener);
			}
			
		} else if ("2".equals(toPage)) { // 2：跳转到设置密码页面

			// The password page needs the success token, not the request token.
			Intent to = new Intent(this, RebindSetPasswordActivity.class);
			to.putExtra("mAccount", mAccount);
			to.putExtra("token", tokenToNext);
			to.putExtra("isFromNew", isFromNew);
			startActivity(to);
			finish();

			// 3：跳转到邮箱注册页面
		} else if ("3".equals(toPage)) {

			// The email page gets only isFromNew. A toPage other than 1, 2 or 3, including null,
			// leaves the user on this page with no message.
			Intent to = new Intent(this, RebindEmailRegisterActivity.class);
			to.putExtra("isFromNew", isFromNew);
			startActivity(to);
			finish();
		}

	}

	/**
	 * Measures length with Chinese characters weighted double and rejects the whole insertion
	 * rather than trimming it.
	 */
	private class NameLengthFilter implements InputFilter {
		
	    private String regEx = "[\\u4e00-\\u9fa5]";
	    private int MAX_EN;
	    public NameLengthFilter(int mAX_EN) {
			super();
			this.MAX_EN = mAX_EN;
		}

		@Override
	    public CharSequence filter(CharSequence source, int start, int end,
	            Spanned dest, int dstart, int dend) {

	        // Example: dest "张三" counts 2+2=4; typing "ab" adds 2, giving 6 ≤ 30, so it is
	        // accepted. The whole dest is counted, including any span being replaced.
	        int destCount = dest.toString().length() + getChineseCount(dest.toString());
	        int sourceCount = source.toString().length() + getChineseCount(source.toString());
	        if ((destCount + sourceCount) > MAX_EN) {
	            return ""; // 超出最大限制，返回""
	        } else {
	            return source;
	        }
	    }

	    private int getChineseCount(String str) {

	        int count = 0; 

	        Pattern p = Pattern.compile(regEx);
	        Matcher m = p.matcher(str);
	        while (m.find()) {

	            // The pattern has no groups, so groupCount is 0 and each match adds exactly one.
	            for (int i = 0; i <= m.groupCount(); i++) {
	                count = count + 1;
	            }
	        }

	        return count;
	    }

	}

	/**
	 * 设置处理返回键的方法
	 */
	@Override
	protected boolean onBackKeyPressed() {
		StatisticsTools.setClickEvent("899003006");
		showExitAlertDialog();
		// Returning true consumes the back key, so leaving requires the confirm-cancel choice.
		return true;
	}

	private void showExitAlertDialog() { // 弹出退出确认对话框
		View.OnClickListener negListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsTools.setClickEvent("899003007");
				// The cancel-confirm button is the only path here that finishes the page.
				finish();
			}
		};
		View.OnClickListener posListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Continuing only records the click; the user stays on the page.
				StatisticsTools.setClickEvent("899003008");
			}
		};
		displayDialog(null, getText(R.string.login_rebind_email_bind_cancel),
				false, getText(R.string.login_rebind_email_confirm_cancel),
				R.color.black, R.color.white, negListener,
				getText(R.string.login_rebind_email_continue), R.color.white,
				R.color.login_tab_select_line, posListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void showRebindWarnDialog(){
		// Loads the warning page from app assets; disagreeing closes this activity.
		ReBindWarnFloatUpDialog reBindWarnFloatUpDialog = new ReBindWarnFloatUpDialog(this, REBIND_WARN_URL, new ReBindWarnFloatUpDialog.DisAgreeClickListener() {
			@Override
			public void disAgreeClick() {
				finish();
			}
		});
		reBindWarnFloatUpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consuming back keeps the user from dismissing the warning without choosing.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					return true;
				}
				return false;
			}
		});
		reBindWarnFloatUpDialog.show();
	}

}
