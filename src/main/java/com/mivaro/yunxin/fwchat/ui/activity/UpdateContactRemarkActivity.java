/*
 * Lets the user edit a contact's remark name, starting from the contact passed in the "contact"
 * intent extra. On submit the trimmed text is written into that contact; if no contact row exists
 * locally, only the chat info is updated and the event is posted at once. Otherwise, after a
 * network check, a JSON request is posted and its result arrives on mHandler, which updates both
 * tables, notifies listeners and closes the screen. onCreate must run initView before initData,
 * because initData uses editMark and mImgDel.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.im.ChatService;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.im.event.ContactOpEvent;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.network.http.request.UpdateContactRemarkHttp;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.ui.view.DelImgView;
import com.mivaro.yunxin.fwchat.utils.ContactUtils;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

public class UpdateContactRemarkActivity extends YunTaiChatBaseActivity {
	private static final String TAG = "UpdateContactRemarkActivity";
	private YunTaiChatBaseActivity mActivity;
	private Context mContext;
	private EditText editMark;
	private DelImgView mImgDel;
	private ContactBean mContact;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			YunTaiLog.i(TAG, "#fun=handleMessage");
			switch (msg.what) {

			case MessageConstant.MSG_UPDATE_CONTACT_REMARKS_SUCCESS: {
				UpdateContactRemarkActivity.this.hideInnerLoadView();
				// A success message without a ContactBean is still treated as a failure, though
				// the loading view has already been hidden.
				if (msg.obj != null) {
					ContactBean contact = (ContactBean) msg.obj;
					mContact.setRemarksName(contact.getRemarksName());
					ContentValues cv = new ContentValues();
					cv.put("yx_contact_remarks_name", mContact.getRemarksName());
					// The same remark column is written to both the contact table and the chat
					// info, so both lists show the new name.
					DBManager.updateContact(mContext, getUserInfo().userID, mContact.getContactId(), mContact.getAppCode(), cv);
					DBManager.updateChatInfoByContentValues(mContext, getUserInfo().userID, mContact.getContactId(), mContact.getAppCode(), cv);
					// Op type 4 with a fresh UUID tells listeners that this contact changed; the
					// event carries mContact with the updated remark.
					ContactOpEvent event = new ContactOpEvent(MsgAction.ACTION_OUT_OP_CONTACT, UUID.randomUUID().toString());
					event.setOpType(4);
					event.setContact(mContact);
					EventNotifier.getInstance().notifyEvent(event);
					finish();
					Toast.makeText(mContext, "更新好友备注成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "更新好友备注失败", Toast.LENGTH_SHORT).show();
				}
			}
				break;

			case MessageConstant.MSG_UPDATE_CONTACT_REMARKS_FAILED: {
				UpdateContactRemarkActivity.this.hideInnerLoadView();
				// Any failed request is reported with the no-network message, whatever the
				// server's reason.
				Toast.makeText(mContext, UpdateContactRemarkActivity.this.getResources().getString(R.string.no_network_tip), Toast.LENGTH_SHORT).show();
			}
				break;
			default:
				break;

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yt_activity_mark_msg, true);
		mContext = this;
		mActivity = this;
		initView();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		YunTaiLog.i(TAG, "_fun#onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		YunTaiLog.i(TAG, "_fun#initView");
		setHeaderTitle(mContext.getResources().getString(R.string.mark_name));
		editMark = (EditText) findViewById(R.id.edit_mark);
		Button btnMark = (Button) findViewById(R.id.mark_submit);
		btnMark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mContact is changed before the request, so the new remark is in memory even if
				// the request later fails.
				mContact.setRemarksName(editMark.getText().toString().trim());
				// Whether a local contact row exists decides the path: no row means a local-only
				// update, a row means a server update first.
				ContactBean mCurContact = DBManager.queryContactBean(mContext, getUserInfo().userID, mContact.getContactId(),
						mContact.getAppCode());
				if (mCurContact == null) {
					updateContactRemark(mContact);
				} else {
					if (!NetworkUtil.isNetworkAvailable(mContext)) {
						Toast.makeText(mContext, UpdateContactRemarkActivity.this.getResources().getString(R.string.no_network_tip), Toast.LENGTH_SHORT)
								.show();
						return;
					}
					displayInnerLoadView();
					// The remark sent is the display name, computed after the new remark was set
					// on mContact just above.
					Map<String, String> params = new HashMap<String, String>();
					params.put("contactId", mContact.getContactId());
					params.put("contactAppCode", mContact.getAppCode());
					params.put("contactRemark", ContactUtils.getDisplayName(mContact));
					params.put("sessionId", ChatService.getInstance().getUserInfo().sessionID);
					Gson gson = new GsonBuilder().create();
					String jsonString = gson.toJson(params);
					AjaxParams ajaxParams = new AjaxParams(jsonString);
					// The result comes back to mHandler as a success or failure message; the
					// loading view stays up until then.
					new UpdateContactRemarkHttp(mHandler, mContext).post(ajaxParams);
				}
			}
		});
		mImgDel = (DelImgView) findViewById(R.id.img_delete_mark);
	}

	private void initData() {

		if (getIntent() != null) {
			// If the extra is missing, mContact stays null and the field is left empty.
			mContact = getIntent().getParcelableExtra("contact");
			if (mContact != null) {
				editMark.setText(ContactUtils.getDisplayName(mContact));
				editMark.setFocusable(true);
				editMark.setFocusableInTouchMode(true);
				editMark.requestFocus();
				mImgDel.setOperEditText(editMark, null);
				// The 800 ms delay gives the screen time to appear before the keyboard is
				// requested. The TimerTask runs on the Timer's own thread, not the UI thread.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) editMark.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(editMark, 0);
					}
				}, 800);
			}
		}
	}

	/**
	 * Only the chat info is updated here, because this path runs when the contact has no local
	 * row. Any exception leaves the screen open and asks the user to retry.
	 */
	private void updateContactRemark(ContactBean contact) {
		try {
			YunTaiLog.i(TAG, "fun#updateContactRemark");
			mContact.setRemarksName(contact.getRemarksName());
			ContentValues cv = new ContentValues();
			cv.put("yx_contact_remarks_name", mContact.getRemarksName());
			DBManager.updateChatInfoByContentValues(mContext, getUserInfo().userID, mContact.getContactId(), mContact.getAppCode(), cv);
			ContactOpEvent event = new ContactOpEvent(MsgAction.ACTION_OUT_OP_CONTACT, UUID.randomUUID().toString());
			event.setOpType(4);
			event.setContact(mContact);
			EventNotifier.getInstance().notifyEvent(event);
			finish();
		} catch (Exception e) {
			Toast.makeText(mContext, "备注失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

}
