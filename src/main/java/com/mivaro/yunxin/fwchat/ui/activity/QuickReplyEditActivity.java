/*
 * Edits an existing quick reply or adds a new one, and deletes it from a header action. initData
 * reads the reply's content, key and number from the intent extras before initView runs, because
 * initView uses them to choose the mode. A non-empty item_content means edit mode, and saves go
 * out with actionType "1". An empty one means add mode with actionType "0", and delete uses "2".
 * Each request gets mHandler, so its results come back through MyHandler into handleMessage. On
 * DEL_CONTACTS_SUCCESS_WHAT the activity returns the chosen action and the current text to its
 * caller, then finishes.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.fwplus.R;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.network.http.request.QuickReplyDeleteHttp;
import com.mivaro.yunxin.fwchat.ui.view.header.HeaderBuilder;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class QuickReplyEditActivity extends YunTaiChatBaseActivity implements
		View.OnClickListener {
	private static final String TAG = "QuickReplyEditActivity";

	/**
	 * Message codes handled by handleMessage. Each failure code is the negative of its success
	 * code, and the failure messages carry an optional error text in msg.obj.
	 */
	private static final int UPDATE_REMARK_SUCCESS_WHAT = 100;
	private static final int UPDATE_REMARK_FAIL_WHAT = -100;
	private static final int DEL_CONTACTS_SUCCESS_WHAT = 200;
	private static final int DEL_CONTACTS_FAIL_WHAT = -200;
	private static final int ADD_CONTACTS_SUCCESS_WHAT = 300;
	private static final int ADD_CONTACTS_FAIL_WHAT = -300;

	/**
	 * This handler is passed to every request. It forwards the replies on the main thread through
	 * a weak reference to this activity.
	 */
	private Handler mHandler = new MyHandler(this);

	private TextView tv_del;
	/**
	 * Intent extra that picks the button layout. The value "point" shows the save and
	 * save-and-send pair, and any other value, including null, shows the single tv_save2 button.
	 */
	private String from;
	private String item_content;
	private String item_key;
	private String item_num;
	/**
	 * Request kind: "0" adds, "1" updates and "2" deletes. delContactsSuccess and delContactsFail
	 * read it to choose between the delete and save wording.
	 */
	private String actionType;
	private EditText input_content;
	private TextView word_counter;
	/**
	 * Empty string when no user info is available, so requests never get a null session.
	 */
	private String sessionId;
	/**
	 * Returned to the caller as the "action" extra: "save", "ss" (save and send) or "del". It is
	 * set by the button that started the request.
	 */
	private String action;
	private InputMethodManager mInputMethodMgr; // 软件盘管理
	private ImageView im_back;
	private LinearLayout ll_save;
	private TextView tv_save;
	private TextView tv_save_send;
	private TextView tv_save2;
	private View view_delever;
    /**
     * Dispatches on msg.what. The three failure cases cast msg.obj to String, so a failure message
     * must carry a String or null.
     */
    private void handleMessage(Message msg) {
		switch (msg.what) {
		// both of these message codes trigger a data refresh
		case 458755:
			updateData();
			break;
		case 458756:
			updateData();
			break;
		case UPDATE_REMARK_SUCCESS_WHAT:
			updateRemarkSuccess();
			break;
		case UPDATE_REMARK_FAIL_WHAT: {
			String result = (String) msg.obj;
			updateRemarkFail(result);
		}
			break;
		case DEL_CONTACTS_SUCCESS_WHAT:
			delContactsSuccess();
			break;
		case DEL_CONTACTS_FAIL_WHAT: {
			String result = (String) msg.obj;
			delContactsFail(result);
		}
			break;
		case ADD_CONTACTS_SUCCESS_WHAT:
			addContactsSuccess();
			break;
		case ADD_CONTACTS_FAIL_WHAT: {
			String result = (String) msg.obj;
			addContactsFail(result);
		}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs after this call and checks tv_del for null, because tv_del is assigned
		// only in onCreateHeader.
		setContentView(R.layout.yt_activity_quick_reply_edit,true);
		initData();
		initView();
		setListener();
		
	}

	@Override
    protected void onCreateHeader(HeaderBuilder header){
    	super.onCreateHeader(header);
    	// Delete first checks for a network connection, then asks for confirmation. Only the
    	// confirm button sends the request, with actionType "2" and the original content, key and
    	// number.
    	tv_del = header.addTextAction("删除",  new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(NetworkUtil.getNetworkState(QuickReplyEditActivity.this) == 0){
				       Toast.makeText(QuickReplyEditActivity.this, "网络请求失败，请检查您的网络设置", Toast.LENGTH_SHORT).show();
				       return;
				}
			    displayAlertMessage("确定删除此快捷回复？", true, "取消", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						YunTaiLog.i(TAG, "delete cancel");
					}
				}, "确定", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						actionType = "2";
						action = "del";
						new QuickReplyDeleteHttp(mHandler).get(actionType, item_content, item_key,item_num, sessionId);
					}
				});
			}
		});
    	// The white colour set here is changed again by setButtonState, which greys out and
    	// disables the action when the text is empty.
    	tv_del.setTextColor(getResources().getColor(R.color.white));
    }

	/**
	 * The session id falls back to "" when getUserInfo returns null. Every extra stays null if the
	 * intent or its bundle is missing, and a null item_content leads to add mode.
	 */
	private void initData() {
		if (getUserInfo() == null) {
			sessionId = "";
		} else {
			sessionId = getUserInfo().sessionID;
		}
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				from = bundle.getString("from");
				item_content = bundle.getString("item_content");
				item_key = bundle.getString("item_key");
				item_num = bundle.getString("item_num");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name depends on the same edit/add rule used in onPause, so each onResume and
		// onPause pair reports under the same name.
		if (!TextUtils.isEmpty(item_content)) {
			StatisticsProcessor
					.onResume(QuickReplyEditActivity.this, "编辑快捷回复");
		} else {
			StatisticsProcessor
					.onResume(QuickReplyEditActivity.this, "增加快捷回复");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!TextUtils.isEmpty(item_content)) {
			StatisticsProcessor
					.onPause(QuickReplyEditActivity.this, "编辑快捷回复");
		} else {
			StatisticsProcessor.onPause(QuickReplyEditActivity.this, "增加快捷回复");
		}
	}

	private void initView() {
		im_back=(ImageView) findViewById(R.id.iv_back);
		input_content = (EditText) findViewById(R.id.input_content);
		word_counter = (TextView) findViewById(R.id.word_counter);
		ll_save = (LinearLayout) findViewById(R.id.ll_save);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save_send = (TextView) findViewById(R.id.tv_save_send);
		tv_save2 = (TextView) findViewById(R.id.tv_save2);
		view_delever= findViewById(R.id.view_delever);
		
		// Edit mode fills the field with the original text and seeds the counter and button state
		// from its length. For example, "hello" shows 5 and enables the buttons. Add mode starts
		// at length 0, with the buttons disabled and delete hidden.
		if (!TextUtils.isEmpty(item_content)) {
			input_content.setText(item_content);
			word_counter.setText(item_content.length() + "");
			setButtonState(item_content.length());
			if (tv_del != null) {
				tv_del.setVisibility(View.VISIBLE);
			}
			setHeaderTitle("编辑快捷回复");
		} else {
			setButtonState(0);
			if (tv_del != null) {
				tv_del.setVisibility(View.GONE);
			}
			setHeaderTitle("增加快捷回复");
		}
		if ("point".equals(from)) {
			ll_save.setVisibility(View.VISIBLE);
			tv_save2.setVisibility(View.GONE);
		} else {
			ll_save.setVisibility(View.GONE);
			tv_save2.setVisibility(View.VISIBLE);
		}
		
		// The field takes focus before the delayed keyboard request, so the soft input has a
		// target view.
		input_content.setFocusable(true);
		input_content.setFocusableInTouchMode(true);
		input_content.requestFocus();
		// 获取输入法管理实例
		mInputMethodMgr = (InputMethodManager) (input_content.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		// 显示软件盘
		isShowKeyBoard(input_content, "open");
	}

	/**
	 * Opens the keyboard when status is "open" and hides it for any other value. A Timer delays
	 * the call by 300 ms, giving the window time to be ready before the input method is asked.
	 */
	public void isShowKeyBoard(final EditText txtSearchKey, final String status) {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager m = (InputMethodManager) txtSearchKey
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (status.equals("open")) {
					m.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);// 显示软键

				} else {
					m.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0); // 隐藏键盘
				}
			}
		}, 300);
	}

	private void setListener() {
		im_back.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		tv_save_send.setOnClickListener(this);
		tv_save2.setOnClickListener(this);
		input_content.addTextChangedListener(textWatcher);
	}

	@Override
	public void onClick(View view) {
		int id=view.getId();
		// All three save buttons check the network first and return with a toast when there is
		// none. The request arguments depend only on the mode.
		if (view.getId() == R.id.iv_back) {
			backClick();
		} else if (id == R.id.tv_save) {
			if(NetworkUtil.getNetworkState(this) == 0){
				Toast.makeText(this, "网络请求失败，请检查您的网络设置", Toast.LENGTH_SHORT).show();
				return;
			}
			action = "save";
			// Edit mode sends the edited text together with the original key and number.
			if (!TextUtils.isEmpty(item_content)) {
				actionType = "1";
				new QuickReplyDeleteHttp(mHandler).get(actionType,
						input_content.getText().toString(), item_key, item_num,
						sessionId);
			} else {
				// Add mode sends an empty key. The number argument is item_key when that is not
				// "", and "1" otherwise. For example, item_key "" gives get("0", text, "", "1",
				// sessionId).
				actionType = "0";
				if(!"".equals(item_key)){
					new QuickReplyDeleteHttp(mHandler).get(actionType,
							input_content.getText().toString(), "", item_key,
							sessionId);
				}else{
					new QuickReplyDeleteHttp(mHandler).get(actionType,
							input_content.getText().toString(), "", "1",
							sessionId);
				}
			}

		} else if(id == R.id.tv_save_send) {
			if(NetworkUtil.getNetworkState(this) == 0){
			       Toast.makeText(this, "网络请求失败，请检查您的网络设置", Toast.LENGTH_SHORT).show();
			       return;
			}
			// Same request as tv_save. Only the "ss" action differs, and the caller receives it in
			// the result.
			action = "ss";
			if (!TextUtils.isEmpty(item_content)) {
				actionType = "1";
				new QuickReplyDeleteHttp(mHandler).get(actionType,
						input_content.getText().toString(), item_key, item_num,
						sessionId);
			} else {
				actionType = "0";
				if(!"".equals(item_key)){
					new QuickReplyDeleteHttp(mHandler).get(actionType,
							input_content.getText().toString(), "", item_key,
							sessionId);
				}else{
					new QuickReplyDeleteHttp(mHandler).get(actionType,
							input_content.getText().toString(), "", "1",
							sessionId);
				}
			}
		
		} else if (id == R.id.tv_save2) {
	         if(NetworkUtil.getNetworkState(this) == 0){
	 	       Toast.makeText(this, "网络请求失败，请检查您的网络设置", Toast.LENGTH_SHORT).show();
	 	       return;
	         }
			
			// Single-button layout for callers whose "from" is not "point". It sends the same
			// request as tv_save.
			action = "save";
			if (!TextUtils.isEmpty(item_content)) {
				actionType = "1";
				
				new QuickReplyDeleteHttp(mHandler).get(actionType,
						input_content.getText().toString(), item_key, item_num,
						sessionId);
			
			} else {
				actionType = "0";
				if(!"".equals(item_key)){
				
					new QuickReplyDeleteHttp(mHandler).get(actionType,
							input_content.getText().toString(), "", item_key,
							sessionId);
					
				}else{
					
					new QuickReplyDeleteHttp(mHandler).get(actionType,
							input_content.getText().toString(), "", "1",
							sessionId);
					
				}
			}
		}
	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// Reads the length from the field, not from s. Both hold the same text after the change.
		@Override
		public void afterTextChanged(Editable s) {
			String textContent = input_content.getText().toString();
			// 当前输入的字符个数
			int currentLength = textContent.length();
			if (currentLength == 0) {
				word_counter.setText("0");
				setButtonState(currentLength);
				return;
			}
			// Lengths 1 to 500 only refresh the counter and buttons.
			if (currentLength <= 500 && currentLength > 0) {
				word_counter.setText(currentLength + "");
				setButtonState(currentLength);
			} else {
				// Over 500 characters, the text is trimmed first. If it is still over 500, the
				// first 500 characters are kept and trimmed again, then written back. For example,
				// a 503-character paste becomes at most 500 characters. setText fires this watcher
				// again with the shorter text, which then updates the counter.
				String tempContent = s.toString().trim();
				if (tempContent.length() > 500) {
					Toast.makeText(QuickReplyEditActivity.this,
							"您最多可以输入500字", Toast.LENGTH_SHORT).show();
					String afterString = tempContent.subSequence(0, 500)
							.toString().trim();
					word_counter.setText("500");
					input_content.setText(afterString);
					input_content.setSelection(afterString.length());
				}
				setButtonState(currentLength);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// A repeat count of 0 means a held back key runs backClick only once. The event is
		// consumed, so the default back behaviour does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backClick();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	/**
	 * Hides the keyboard, then decides whether there are unsaved changes.
	 */
	private void backClick() {
		if (mInputMethodMgr != null)
			mInputMethodMgr.hideSoftInputFromWindow(
					input_content.getWindowToken(), 0); // 隐藏软键盘

		// Unsaved means the field is non-empty and either differs from the original text in edit
		// mode or holds any text in add mode. For example, emptying the field, or leaving "hi"
		// unchanged, finishes at once with no prompt.
		boolean iseidt = false;
		if (!TextUtils.isEmpty(input_content.getText().toString())) {
			if (!TextUtils.isEmpty(item_content)) {
				if (!item_content.equals(input_content.getText().toString())) {
					iseidt = true;
				}

			} else {
				iseidt = true;
			}
		}
		if (iseidt) {
			displayAlertMessage("是否保存编辑后的内容？", true, "取消", new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			}, "保存", new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The dialog's save repeats the edit/add request rules of the save buttons.
					// The activity then closes only through the success handler.
					if (!TextUtils.isEmpty(item_content)) {
						actionType = "1";
						new QuickReplyDeleteHttp(mHandler).get(actionType,
								input_content.getText().toString(), item_key,
								item_num, sessionId);
					} else {
						actionType = "0";
						if(!"".equals(item_key)){
							new QuickReplyDeleteHttp(mHandler).get(actionType,
									input_content.getText().toString(), "",
									item_key, sessionId);
						}else{
							new QuickReplyDeleteHttp(mHandler).get(actionType,
									input_content.getText().toString(), "",
									"1", sessionId);
						}
					}
				}
			});
		} else {
			finish();
		}
	}

	/**
	 * Any length above 0 enables delete and all save buttons, with white text and coloured
	 * backgrounds. A length of 0 disables them with grey text and grey backgrounds. All buttons
	 * are updated whichever layout is visible.
	 */
	private void setButtonState(int lenth) {
		if (lenth > 0) {
			word_counter.setTextColor(getResources().getColor(
					R.color.color_3BA5F9));
			tv_del.setTextColor(getResources().getColor(
					R.color.white));
			tv_del.setEnabled(true);
			tv_save.setTextColor(getResources().getColor(
					R.color.white));
			tv_save.setEnabled(true);
			tv_save2.setTextColor(getResources().getColor(
					R.color.white));
			tv_save2.setEnabled(true);
			tv_save_send.setTextColor(getResources().getColor(
					R.color.white));
			tv_save_send.setEnabled(true);
			
			tv_save.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_bg_orange));
			tv_save2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_bg_orange));
			tv_save_send.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_bg_blue));
		} else {
			word_counter.setTextColor(getResources().getColor(
					R.color.color_999999));
			tv_del.setTextColor(getResources().getColor(
					R.color.color_999999));
			tv_del.setEnabled(false);
			tv_save.setTextColor(getResources().getColor(
					R.color.color_999999));
			tv_save.setEnabled(false);
			tv_save2.setTextColor(getResources().getColor(
					R.color.color_999999));
			tv_save2.setEnabled(false);
			tv_save_send.setTextColor(getResources().getColor(
					R.color.color_999999));
			tv_save_send.setEnabled(false);
			tv_save.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_bg_gray_ddd));
			tv_save2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_bg_gray_ddd));
			tv_save_send.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_bg_gray_ddd));
		}
	}

	private void updateRemarkSuccess() {
		Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
	}

	private void updateData() {
	}

	private void updateRemarkFail(String result) {
		Toast.makeText(this,
				TextUtils.isEmpty(result) ? "修改失败，请稍后重试" : result,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Ends a successful delete or save. The toast wording follows actionType. RESULT_OK carries
	 * action and the field's current text, so a delete returns the unchanged original content.
	 */
	private void delContactsSuccess() {
		if (mInputMethodMgr != null)
			mInputMethodMgr.hideSoftInputFromWindow(
					input_content.getWindowToken(), 0); // 隐藏软键盘
		if ("2".equals(actionType)) {
			Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
		}
		Intent intent = new Intent();
		intent.putExtra("action", action);
		intent.putExtra("content", input_content.getText().toString());
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * An empty or null error text falls back to a delete or save message chosen by actionType.
	 */
	private void delContactsFail(String result) {
		if (TextUtils.isEmpty(result)) {
			if ("2".equals(actionType)) {
				result = "删除失败，请稍后重试";
			} else {
				result = "保存失败，请稍后重试";
			}
		}
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
	}

	private void addContactsSuccess() {
		Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
	}

	private void addContactsFail(String result) {
		Toast.makeText(this,
				TextUtils.isEmpty(result) ? "添加失败，请稍后重试" : result,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds a message from the handler's own pool and sets its code and payload before sending
	 * it.
	 */
	private void sendMsg(Handler handler, int what, Object obj) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * Static, so it holds no implicit reference to the activity. The weak reference lets a
	 * finished activity be collected while replies are still pending.
	 */
	protected static class MyHandler extends Handler {

		private final WeakReference<QuickReplyEditActivity> mActivityReference;

		MyHandler(QuickReplyEditActivity activity) {
			mActivityReference = new WeakReference<QuickReplyEditActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			QuickReplyEditActivity activity = mActivityReference.get();
			// Replies that arrive after the activity has been collected are dropped.
			if (activity != null) {
				activity.handleMessage(msg);
			}
		}
	}

}
