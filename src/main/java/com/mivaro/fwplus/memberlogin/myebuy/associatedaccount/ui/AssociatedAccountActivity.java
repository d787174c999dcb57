/*
 * Shows which third-party accounts (WeChat, QQ, Alipay and an EPA web binding) are linked to the
 * logged-in member, and lets the user link or unlink each one. onCreate hides rows for apps that
 * are not installed, redraws the divider lines and starts a status query. Network results arrive
 * in onNetResult, keyed by task id, and are posted as Messages to MyHandler, which updates rows
 * and shows result dialogs on the main thread. Tapping a linked row asks for confirmation and then
 * unlinks it; tapping an unlinked row starts third-party authorization, whose token is sent back
 * in a modify task. Alipay authorization runs on a worker thread and reports back through
 * AuthHandler. Outside the "prd" environment, every token or sign result is first shown in an
 * alert that must be confirmed before the flow continues.
 */
package com.mivaro.fwplus.memberlogin.myebuy.associatedaccount.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.common.model.ZFBSignModel;
import com.mivaro.fwplus.memberlogin.login.common.task.ZFBSignTask;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.associatedaccount.AssociatedType;
import com.mivaro.fwplus.memberlogin.myebuy.associatedaccount.task.ModifyAccountAssociatedRelationTask;
import com.mivaro.fwplus.memberlogin.myebuy.associatedaccount.task.QueryAccountAssociatedTask;
import com.mivaro.fwplus.memberlogin.login.util.AliAuthUtil;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.AccountAssociatedInfo;
import com.mivaro.fwplus.memberlogin.login.common.model.AliAuthResult;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.view.AccountAssociatedDialog;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.view.CommonMenuOptionView;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.util.TimesUtils;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

public class AssociatedAccountActivity extends SuningBaseActivity {

	/**
	 * `what` codes handled by MyHandler. The REQUEST_* codes below go to the separate AuthHandler,
	 * so codes only have to be distinct within each handler.
	 */
	private static final int ASSOCIATED_FAILED = 1005;
	private static final int ASSOCIATED_SUCCESS = 1000;
	private static final int QUERY_SUCCESS = 1003;
	private static final int SHOW_TOAST = 10000;
	private static final int REQUEST_WX_AUTHEN_SUCCESS = 4;
	private static final int REQUEST_WX_AUTHEN_FAIL = 5;
	private static final int REQUEST_YFB_AUTHEN_SUCCESS = 7;
	private static final int REQUEST_YFB_AUTHEN_FAIL = 8;
	private static final int REQUEST_ZFB_AUTHEN = 10;
	private static final String TECENT_APP_ID = "YOUR_TENCENT_APP_ID";
	private static final String SIT = "sit";
	/**
	 * Path appended to the base URL in execteEppAssociated. The SIT path is used only when
	 * ENVIRONMENT equals "sit", ignoring case; every other environment gets the shorter path.
	 */
	private static final String EPP_BIND_URL_SIT = "msi-web/wap/eppBind1.do";
	private static final String EPP_BIND_URL_PRD_PRE = "wap/eppBind1.do";
	private static final int UNASSOCIATED_SUCCESS = 1001;
	private static final int UNASSOCIATED_FAILED = 1004;
	/**
	 * Task ids that onNetResult switches on to tell the sign, query and modify responses apart.
	 */
	private static final int TASK_ID_ZFBSIGN = 106;
	private static final int TASK_ID_QUERY_INFO = 107;
	private static final int TASK_ID_MODIFY = 108;
	private TextView associatedTag;
	private CommonMenuOptionView associatedWeixin;
	private CommonMenuOptionView associatedQQ;
	private CommonMenuOptionView associatedAlipay;
	private CommonMenuOptionView associatedEPA;
	private Tencent mTencent;
	/**
	 * Created during field initialisation with the no-argument Handler constructor, so it binds to
	 * the looper of the thread that constructs the activity. Messages are therefore handled on the
	 * main thread even when they are sent from network callbacks.
	 */
	private MyHandler myHandler = new MyHandler(this);
	/**
	 * Last status returned by the server, replaced in refreshAssociatedInfo. Until the first query
	 * succeeds, getAssociatedStatus reads this freshly constructed object.
	 */
	private AccountAssociatedInfo associatedInfo = new AccountAssociatedInfo();

	/**
	 * Set when the EPA row is tapped and cleared by any other row. onResume uses it to re-query
	 * status exactly once after the user returns from the binding web page.
	 */
	private boolean isEppExcuted = false;

	/**
	 * Assigned in onCreate. sendAuthMessage checks it for null before posting.
	 */
	private AuthHandler authHandler;

	@Override
	public String getStatisticsTitle() {
		return getResources().getString(R.string.myebuy_associated_account_statistic);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before checkConformAssociatedApp and refreshCommonLine, because both
        // touch the row views. refreshCommonLine also reads the visibilities that
        // checkConformAssociatedApp has just set.
        setContentView(R.layout.myebuy_activity_associated_account, true);
        setHeaderTitle(R.string.myebuy_associated_account);
        setHeaderBackVisible(true);
        setSatelliteMenuVisible(true);
		initView();
		authHandler = new AuthHandler(this);
		checkConformAssociatedApp();
		refreshCommonLine();
		queryAssociatedInfo();
		getPageStatisticsData().setPageName(getStatisticsTitle());
		getPageStatisticsData().setLayer1("10009");
		getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.myebuy_associated_account_collect_title));
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Re-queries only after an EPA web binding, since that flow does not return a result to
		// this activity.
		if (isEppExcuted) {
			queryAssociatedInfo();
			isEppExcuted = false;
		}
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		mTencent = null;
    }

	private void checkConformAssociatedApp() {
		// The returned flags follow the order of the package array: index 0 drives the WeChat row,
		// 1 the QQ row and 2 the Alipay row. The EPA row is not affected.
		boolean[] result = CUtils.isAppInstalled(this, new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.eg.android.AlipayGphone"});
		associatedWeixin.setVisibility(result[0] ? View.VISIBLE : View.GONE);
		associatedQQ.setVisibility(result[1] ? View.VISIBLE : View.GONE);
		associatedAlipay.setVisibility(result[2] ? View.VISIBLE : View.GONE);
	}

	/**
	 * Lays out divider lines for whichever of the three app rows are visible, and logs an exposure
	 * event for each visible row.
	 */
	private void refreshCommonLine(){
		boolean[] isConform = new boolean[] {
				associatedWeixin.getVisibility() == View.VISIBLE, associatedQQ.getVisibility() == View.VISIBLE,
				associatedAlipay.getVisibility() == View.VISIBLE
		};
		LinkedList<CommonMenuOptionView> showViewList = new LinkedList<CommonMenuOptionView>();
		CommonMenuOptionView[] views = {associatedWeixin, associatedQQ, associatedAlipay};
		String[] pointCodes = {"1392701", "1392702", "1392704"};
		// isConform, views and pointCodes are parallel arrays, so index i refers to the same row
		// in all three.
		for (int i = 0, size = isConform.length; i < size; i++) {
			if (isConform[i]) {
				StatistUtil.exposureClick("139", "27", pointCodes[i]);
				showViewList.add(views[i]);
			}
		}
		// With no app rows visible, the tag is hidden; lines are still set on the hidden rows.
		if (showViewList.isEmpty()) {
			associatedTag.setVisibility(View.GONE);
			associatedWeixin.setHeaderLineVisibility(View.VISIBLE);
			associatedWeixin.setBottomLineVisibility(View.VISIBLE);
			associatedQQ.setHeaderLineVisibility(View.VISIBLE);
			associatedQQ.setBottomLineVisibility(View.VISIBLE);
			associatedAlipay.setHeaderLineVisibility(View.VISIBLE);
			associatedAlipay.setBottomLineVisibility(View.VISIBLE);
		} else {
			associatedTag.setVisibility(View.VISIBLE);
			// A single row gets type-0 lines top and bottom. With two or more rows, the first
			// keeps its top line but loses its bottom, and the last gets a type-0 bottom. Rows
			// left in the list after removeFirst and removeLast are the middle ones, and they lose
			// their bottoms. Example: with WeChat and Alipay visible, WeChat shows only a top line
			// and Alipay shows a header line plus a type-0 bottom. removeLast always has an
			// element here because the list held at least two rows.
			if (showViewList.size() == 1) {
				CommonMenuOptionView view = showViewList.removeFirst();
				view.setHeaderLineType(0);
				view.setHeaderLineVisibility(View.VISIBLE);
				view.setBottomLineType(0);
				view.setBottomLineVisibility(View.VISIBLE);
			} else {
				CommonMenuOptionView view = showViewList.removeFirst();
				view.setHeaderLineType(0);
				view.setHeaderLineVisibility(View.VISIBLE);
				view.setBottomLineType(1);
				view.setBottomLineVisibility(View.GONE);
				view = showViewList.removeLast();
				view.setHeaderLineVisibility(View.VISIBLE);
				view.setBottomLineType(0);
				view.setBottomLineVisibility(View.VISIBLE);
				for (CommonMenuOptionView optionView : showViewList) {
					optionView.setHeaderLineVisibility(View.VISIBLE);
					optionView.setBottomLineType(1);
					optionView.setBottomLineVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 查询是否已绑定
	 */
	private void queryAssociatedInfo() {
		// Uses the cached customer number when present. Otherwise it forces a user-info fetch and
		// queries from the callback. If that fetch fails, or the service is null, nothing is
		// queried and the rows keep their current text.
		final UserService userService = getUserService();
		if (null != userService) {
			String custNum = userService.getCustNum();
			if (TextUtils.isEmpty(custNum)) {
				userService.queryUserInfo(true, new UserService.QueryUserInfoCallback() {

					@Override
					public void onQuerySuccess(UserInfo userInfo) {
						doRealQueryAssociatedInfo(userInfo.custNum);
					}

					@Override
					public void onQueryFail(int code, String errInfo) {
					}
				});
			} else {
				doRealQueryAssociatedInfo(custNum);
			}
		}
	}

	private void doRealQueryAssociatedInfo(String cusNo) {
		// The response comes back through onNetResult under TASK_ID_QUERY_INFO.
		QueryAccountAssociatedTask queryTask = new QueryAccountAssociatedTask(getApplicationContext());
		StatsUtils.setPageName(queryTask, "com.mivaro.fwplus.memberlogin.myebuy.associatedaccount.ui.AssociatedAccountActivity");
		queryTask.setRequest(cusNo);
		queryTask.setId(TASK_ID_QUERY_INFO);
		executeNetTask(queryTask);
	}

	/**
	 * 绑定账户
	 * @param associatedType
     */
	private void associatedAccount(AssociatedType associatedType, String loginToken) {
		// Sends the bind request only when the service exists, cached user info is present and the
		// login customer number is non-empty; otherwise the token is silently dropped. The
		// third-party token travels as the request code, and the true flag marks the task as a
		// bind so onNetResult can tell bind results from unbind results.
		UserService userService = getUserService();
		if(userService != null) {
			UserInfo userInfo = userService.getUserInfo();
			if (userInfo != null) {
				String loginCustNum = getUserService().getLoginCustNum();
				if(!TextUtils.isEmpty(loginCustNum)){
					ModifyAccountAssociatedRelationTask modifyTask = new ModifyAccountAssociatedRelationTask(getApplicationContext());
					StatsUtils.setPageName(modifyTask, "com.mivaro.fwplus.memberlogin.myebuy.associatedaccount.ui.AssociatedAccountActivity");
					modifyTask.setAssociatedAccount(true);
					modifyTask.setRequestParam(loginCustNum, associatedType);
					modifyTask.setRequestCode(loginToken);
					modifyTask.setId(TASK_ID_MODIFY);
					executeNetTask(modifyTask);
				}
			}
		}
	}

	private void initView() {
		associatedTag = (TextView) this.findViewById(R.id.myebuy_ass_acc_tag);
		associatedQQ = (CommonMenuOptionView) findViewById(R.id.myebuy_ass_acc_qq);
		associatedWeixin = (CommonMenuOptionView) findViewById(R.id.myebuy_ass_acc_weixin);
		associatedAlipay = (CommonMenuOptionView) findViewById(R.id.myebuy_ass_acc_alipay);
		associatedEPA = (CommonMenuOptionView) findViewById(R.id.myebuy_ass_acc_epa);
		associatedEPA.setHeaderLineVisibility(View.VISIBLE);
		associatedEPA.setBottomLineVisibility(View.VISIBLE);
		StatistUtil.exposureClick("139", "27", "1392703");
	}

	public void onClick(View v) {
		// Repeated fast taps are ignored, and with no network only a toast is shown. Otherwise the
		// view id selects the account type, after logging its click point.
		if (!TimesUtils.isFastDoubleClick()) {
			if (!isNetworkAvailable()) {
				displayToast(R.string.myebuy_network_withoutnet);
			} else {
				int id = v.getId();
				if (id == R.id.myebuy_ass_acc_weixin) {
					StatistUtil.setSPMClick("139", "27", "1392701");
					execteAssociatedAccount(AssociatedType.WEIXIN);
				} else if (id == R.id.myebuy_ass_acc_qq) {
					StatistUtil.setSPMClick("139", "27", "1392702");
					execteAssociatedAccount(AssociatedType.QQ);
				} else if (id == R.id.myebuy_ass_acc_epa) {
					StatistUtil.setSPMClick("139", "27", "1392703");
					execteAssociatedAccount(AssociatedType.EPA);
				} else if (id == R.id.myebuy_ass_acc_alipay) {
					StatistUtil.setSPMClick("139", "27", "1392704");
					execteAssociatedAccount(AssociatedType.ALIPAY);
				}
			}
		}
	}

	/**
	 * 根据绑定状态执行动作
	 * @param associatedType
	 */
	private void execteAssociatedAccount(AssociatedType associatedType) {
		// EPA always opens the web binding page, whatever its current status. The other types
		// toggle: a linked account goes to unlinking, an unlinked one goes to authorization.
		if (associatedType == AssociatedType.EPA) {
			isEppExcuted = true;
			execteEppAssociated();
		} else {
			isEppExcuted = false;
			if (getAssociatedStatus(associatedType)) {
				unAssociatedAccount(associatedType);
			} else {
				callThirdPartyApp(associatedType);
			}
		}
	}

	private void execteEppAssociated() {
		// Target URL is the base URL followed by either the SIT path or the production path,
		// opened in the app's web view.
		StringBuilder sb = new StringBuilder();
		sb.append(SuningUrl.MY_SUNING_COM);
		if (SIT.equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
			sb.append(EPP_BIND_URL_SIT);
		} else {
			sb.append(EPP_BIND_URL_PRD_PRE);
		}
		SuningBaseIntent intent = new SuningBaseIntent(getApplicationContext());
		intent.toWebView(sb.toString());
	}

	/**
	 * 获取关联状态
	 * @param associatedType
	 * @return
     */
	private boolean getAssociatedStatus(AssociatedType associatedType) {
		// Types not listed here report as not linked.
		boolean result = false;
		switch (associatedType) {
		case WEIXIN:
			result = associatedInfo.isWeixinAssociated();
			break;
		case ALIPAY:
			result = associatedInfo.isAlipayAssociated();
			break;
		case EPA:
			result = associatedInfo.isEppAssociated();
			break;
		case QQ:
			result = associatedInfo.isQQAssociated();
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * 调用第三方应用
	 * @param associatedType
     */
	private void callThirdPartyApp(AssociatedType associatedType) {
		// Only WEIXIN, ALIPAY and QQ start an authorization. EPA and null do nothing here.
		if (associatedType != null) {
			switch (associatedType) {
			case WEIXIN:
				weixinAuth();
				break;
			case ALIPAY:
				alipayAuth();
				break;
			case QQ:
				qqAuth();
				break;
			default:
				break;
			}
		}
	}

	private void weixinAuth() {
		// 微信授权未接入
	}

	private void qqAuth() {
		showLoadingView();

	}

	/**
	 * Receives the QQ login result once onActivityResult hands it to Tencent.onActivityResultData.
	 * A non-null response is treated as a JSONObject, and its access_token is used as the bind
	 * token. An empty token ends the flow with nothing sent. Error and cancel only hide the
	 * loading view.
	 */
	private class QQLoginUiListener implements IUiListener {

		@Override
        public void onComplete(Object object) {
			hideLoadingView();
			if (null != object) {
				final Object responseObject = object;
				JSONObject jsonObject = (JSONObject) responseObject;
				final String loginToken = jsonObject.optString("access_token");
				if (!TextUtils.isEmpty(loginToken)) {
					if ("prd".equals(SuningUrl.ENVIRONMENT)) {
						associatedAccount(AssociatedType.QQ, loginToken);
					} else {
						displayAlertMessag(responseObject.toString(), getResources().getString(R.string.myebuy_ass_acc_ensure), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								associatedAccount(AssociatedType.QQ, loginToken);
							}
						});
					}
				}
			}
		}

		@Override
		public void onError(UiError arg0) {
			hideLoadingView();
		}

		@Override
		public void onCancel() {
			hideLoadingView();
		}

	}

	private void alipayAuth() {
		// First step of Alipay linking: fetch a server-side sign under TASK_ID_ZFBSIGN.
		// onNetResult passes the response to dealZFBSignTaskResult.
		ZFBSignTask zfbSignTask = new ZFBSignTask();
		StatsUtils.setPageName(zfbSignTask, "com.mivaro.fwplus.memberlogin.login.common.ui.AssociatedAccountActivity");
		zfbSignTask.setLoadingType(0);
		zfbSignTask.setId(TASK_ID_ZFBSIGN);
		executeNetTask(zfbSignTask);
	}

	/**
	 * Holds the activity weakly, so queued auth results do not keep a destroyed activity alive.
	 * Every message hides the loading view. Unlike MyHandler, it does not check isFinishing.
	 */
	static class AuthHandler extends Handler {
		WeakReference<AssociatedAccountActivity> mActivity;

		AuthHandler(AssociatedAccountActivity activity){
			mActivity = new WeakReference<AssociatedAccountActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			final AssociatedAccountActivity theActivity = mActivity.get();
			if (theActivity != null) {
				theActivity.hideLoadingView();
				switch (msg.what) {
					case REQUEST_WX_AUTHEN_FAIL:
						break;
					case REQUEST_YFB_AUTHEN_SUCCESS:
						break;
					case REQUEST_YFB_AUTHEN_FAIL:
						break;
					// msg.obj is the WeChat token string. In "prd" it is bound at once; elsewhere
					// the token is shown and bound only after the user confirms.
					case REQUEST_WX_AUTHEN_SUCCESS : {
						final String loginToken = (String) msg.obj;
						if ("prd".equals(SuningUrl.ENVIRONMENT)) {
							theActivity.associatedAccount(AssociatedType.WEIXIN, loginToken);
						} else {
							theActivity.displayAlertMessag(loginToken, theActivity.getResources().getString(R.string.myebuy_ass_acc_ensure), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									theActivity.associatedAccount(AssociatedType.WEIXIN, loginToken);
								}
							});
						}
					}
					break;
					case REQUEST_ZFB_AUTHEN : {
						// msg.obj is the map returned by AuthTask.authV2. Only a non-empty auth
						// code goes on to the bind request; the status, memo and result code are
						// only logged.
						AliAuthResult authResult = new AliAuthResult((Map<String, String>) msg.obj, true);
						SuningLog.i(theActivity.TAG, "resultStatus " + authResult.getResultStatus() +
								" memo " + authResult.getMemo() +
								" result code " + authResult.getResultCode());
						if (!TextUtils.isEmpty(authResult.getAuthCode())) {
							final String loginToken = authResult.getAuthCode();
							if ("prd".equals(SuningUrl.ENVIRONMENT)) {
								theActivity.associatedAccount(AssociatedType.ALIPAY, loginToken);
							} else {
								theActivity.displayAlertMessag(authResult.getAuthCode(), theActivity.getResources().getString(R.string.myebuy_ass_acc_ensure), new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										theActivity.associatedAccount(AssociatedType.ALIPAY, loginToken);
									}
								});
							}
						}
					}
				default:
					break;
				}
			}
		}
	}

	/**
	 * 取消关联
	 * @param associatedType 
	 */
	private void unAssociatedAccount(final AssociatedType associatedType) {
		// The dialog shows the cached mobile number. If that is empty, user info is fetched first;
		// a failed fetch still opens the dialog, with an empty name.
		String userName = "";
		UserInfo userInfo = getUserService().getUserInfo();
		if (userInfo != null) {
			userName = userInfo.mobileNum;
		}

		if (TextUtils.isEmpty(userName)) {
			getUserService().queryUserInfo(true, new UserService.QueryUserInfoCallback() {

				@Override
				public void onQuerySuccess(UserInfo userInfo) {
					associatedDialog(associatedType, userInfo.mobileNum);
				}

				@Override
				public void onQueryFail(int i, String s) {
					associatedDialog(associatedType, "");
				}
			});

		} else {
			associatedDialog(associatedType, userName);
		}
	}

	@SuppressWarnings("deprecation")
	private void associatedDialog(final AssociatedType associatedType, String userName) {
		// The hint is formatted with the user name, then the type name twice. Text after the first
		// "-" becomes the dialog's bottom line, and the part before it becomes the body with the
		// user name highlighted. Example: "abc-def" gives body "abc" and bottom "def". Without a
		// "-", the whole string is the body, the bottom is empty and no highlight is applied.
		String msgString = String.format(
				getResources().getString(R.string.myebuy_ass_acc_dialog_un_ass_hint),
				userName,
				AssociatedType.getAssociatedTypeName(getApplicationContext(), associatedType),
				AssociatedType.getAssociatedTypeName(getApplicationContext(), associatedType));
		String bottomText = "";
		if (msgString.contains("-")) {
			bottomText = msgString.substring(msgString.indexOf("-") + 1, msgString.length());
			msgString = msgString.substring(0, msgString.indexOf("-"));
			msgString = modifyUserNameColor(msgString, userName);
		}
		// The dialog is not cancelable. The left button only logs a cancel event. The right button
		// logs, then sends a modify task with the bind flag false and the current customer number.
		displayAssociatedDialog(null, "0", Html.fromHtml(msgString), bottomText,
				getResources().getString(R.string.myebuy_ass_acc_cancel),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						collectCancelAssStatistics(associatedType);
					}
				},
				getResources().getString(R.string.myebuy_ass_acc_un_ass),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						collectExcuteAssStatistics(associatedType);
						ModifyAccountAssociatedRelationTask modifyTask = new ModifyAccountAssociatedRelationTask(
								getApplicationContext());
						StatsUtils.setPageName(modifyTask, "com.mivaro.fwplus.memberlogin.myebuy.associatedaccount.ui.AssociatedAccountActivity");
						modifyTask.setId(TASK_ID_MODIFY);
						modifyTask.setAssociatedAccount(false);
						modifyTask.setRequestParam(getUserService().getCustNum(),
								associatedType);
						executeNetTask(modifyTask);
					}
				});
	}

	/**
	 * A row is shown when its account is linked even if the app is not installed; otherwise it
	 * keeps the visibility it already has. For the app rows, that visibility was just set from the
	 * install check in MyHandler's QUERY_SUCCESS handling.
	 */
	private void refreshAssociatedInfo(AccountAssociatedInfo info) {
		this.associatedInfo = info;
		final String hasAssociated = getResources().getString(R.string.myebuy_ass_acc_ass);
		String notAssociated = getResources().getString(R.string.myebuy_ass_acc_not_ass);
		associatedQQ.setMenuOptionRightText(info.isQQAssociated() ? hasAssociated
				: notAssociated);
		associatedQQ.setVisibility(info.isQQAssociated() || associatedQQ.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
		associatedWeixin.setMenuOptionRightText(info.isWeixinAssociated() ? hasAssociated
				: notAssociated);
		associatedWeixin.setVisibility(info.isWeixinAssociated() || associatedWeixin.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
		associatedAlipay.setMenuOptionRightText(info.isAlipayAssociated() ? hasAssociated
				: notAssociated);
		associatedAlipay.setVisibility(info.isAlipayAssociated() || associatedAlipay.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
		associatedEPA.setMenuOptionRightText(info.isEppAssociated() ? hasAssociated
				: notAssociated);
		associatedEPA.setVisibility(info.isEppAssociated() || associatedEPA.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
	}

	private void showToast(String msg) {
		SuningToaster.showMessage(this, msg);
	}

	/**
	 * Confirming the success dialog re-queries status, so the row text changes from not linked to
	 * linked.
	 */
	private void associatedSuccess(AssociatedType associatedType) {
		String typeName = AssociatedType.getAssociatedTypeName(getApplicationContext(),
				associatedType);
		String content = String.format(getResources().getString(R.string.myebuy_ass_acc_dialog_success), typeName);
		displayAssociatedDialog(getResources().getString(R.string.myebuy_ass_acc_dialog_title_success), "1", null, content,
				getResources().getString(R.string.myebuy_ass_acc_ensure),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						queryAssociatedInfo();
					}
				}, null, null);
	}

	/**
	 * titleDrawable is passed straight to the dialog builder. Callers here use "0" for the unlink
	 * confirmation, "1" for success and "2" for failure. Null buttons and listeners are handed to
	 * the builder unchanged.
	 */
	private void displayAssociatedDialog(CharSequence title, CharSequence titleDrawable, CharSequence contentStr,
										 CharSequence contentBottomStr,
										 CharSequence leftBtnStr, View.OnClickListener leftClick,
										 CharSequence rightBttnStr, View.OnClickListener rightClick) {
		AccountAssociatedDialog dialog = new AccountAssociatedDialog.Builder()
				.setTitle(title)
				.setMessage(contentStr)
				.setMessageBottom(contentBottomStr)
				.setLeftButton(leftBtnStr, leftClick)
				.setRightButton(rightBttnStr, rightClick)
				.setCancelable(false).setTitleDrawable(titleDrawable).create();
		showDialog(dialog);
	}

	/**
	 * Each collect* method logs the same point code both as a click and as an exposure. EPA and
	 * null log nothing.
	 */
	private void collectExcuteAssStatistics(AssociatedType associatedType) {
		if (associatedType != null) {
			switch (associatedType) {
			case WEIXIN:
				StatistUtil.setSPMClick("139", "27", "1392708");
				StatistUtil.exposureClick("139", "27", "1392708");
				break;
			case ALIPAY:
				StatistUtil.setSPMClick("139", "27", "1392721");
				StatistUtil.exposureClick("139", "27", "1392721");
				break;
			case QQ:
				StatistUtil.setSPMClick("139", "27", "1392714");
				StatistUtil.exposureClick("139", "27", "1392714");
				break;
			default:
				break;
			}
		}
	}

	private void collectCancelAssStatistics(AssociatedType associatedType) {
		if (associatedType != null) {
			switch (associatedType) {
			case WEIXIN:
				StatistUtil.setSPMClick("139", "27", "1392707");
				StatistUtil.exposureClick("139", "27", "1392707");
				break;
			case ALIPAY:
				StatistUtil.setSPMClick("139", "27", "1392719");
				StatistUtil.exposureClick("139", "27", "1392719");
				break;
			case QQ:
				StatistUtil.setSPMClick("139", "27", "1392713");
				StatistUtil.exposureClick("139", "27", "1392713");
				break;
			default:
				break;
			}
		}
	}

	private void collectAssStatistics(AssociatedType associatedType) {
		if (associatedType != null) {
			switch (associatedType) {
			case WEIXIN:
				StatistUtil.setSPMClick("139", "27", "1392705");
				StatistUtil.exposureClick("139", "27", "1392705");
				break;
			case ALIPAY:
				StatistUtil.setSPMClick("139", "27", "1392717");
				StatistUtil.exposureClick("139", "27", "1392717");
				break;
			case QQ:
				StatistUtil.setSPMClick("139", "27", "1392711");
				StatistUtil.exposureClick("139", "27", "1392711");
				break;
			default:
				break;
			}
		}
	}

	private void collectUnAssStatistics(AssociatedType associatedType) {
		if (associatedType != null) {
			switch (associatedType) {
			case WEIXIN:
				StatistUtil.setSPMClick("139", "27", "1392709");
				StatistUtil.exposureClick("139", "27", "1392709");
				break;
			case ALIPAY:
				StatistUtil.setSPMClick("139", "27", "1392721");
				StatistUtil.exposureClick("139", "27", "1392721");
				break;
			case QQ:
				StatistUtil.setSPMClick("139", "27", "1392715");
				StatistUtil.exposureClick("139", "27", "1392715");
				break;
			default:
				break;
			}
		}
	}

	private void collectAssFailedStatistics(AssociatedType associatedType) {
		if (associatedType != null) {
			switch (associatedType) {
			case WEIXIN:
				StatistUtil.setSPMClick("139", "27", "1392706");
				StatistUtil.exposureClick("139", "27", "1392706");
				break;
			case ALIPAY:
				StatistUtil.setSPMClick("139", "27", "1392718");
				StatistUtil.exposureClick("139", "27", "1392718");
				break;
			case QQ:
				StatistUtil.setSPMClick("139", "27", "1392712");
				StatistUtil.exposureClick("139", "27", "1392712");
				break;
			default:
				break;
			}
		}
	}

	private void collectUnAssFailedStatistics(AssociatedType associatedType) {
		if (associatedType != null) {
			switch (associatedType) {
			case WEIXIN:
				StatistUtil.setSPMClick("139", "27", "1392710");
				StatistUtil.exposureClick("139", "27", "1392710");
				break;
			case ALIPAY:
				StatistUtil.setSPMClick("139", "27", "1392722");
				StatistUtil.exposureClick("139", "27", "1392722");
				break;
			case QQ:
				StatistUtil.setSPMClick("139", "27", "1392716");
				StatistUtil.exposureClick("139", "27", "1392716");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The failure text goes in the title slot and the generic description goes in the message
	 * slot.
	 */
	private void unAssociatedFailed() {
		String content = getResources().getString(R.string.myebuy_ass_acc_modify_result_unass_failed);
		String bottom = getResources().getString(R.string.myebuy_ass_acc_query_result_code_decription_other);
		displayAssociatedDialog(content, "2", bottom, null,
				getResources().getString(R.string.myebuy_ass_acc_ensure),
				null, null, null);
	}

	/**
	 * msg.obj is the server data from a failed bind and must be non-null. If it equals the WeChat
	 * already-linked text, a dedicated HTML dialog is shown. Otherwise it is split at the first
	 * "-" into body and bottom text; without a "-", the bottom stays empty.
	 */
	private void associatedFailed(Message msg) {
		if (msg.obj.toString().equals(getString(R.string.myebuy_ass_acc_wx_ass_repeat))) { // 判断条件为微信接口返回的已关联信息
			wxAssociatedRepeat();
		} else {
			String title = getResources().getString(R.string.myebuy_ass_acc_dialog_title_failed);
			String content;
			String bottom = "";
			String msgString = msg.obj.toString();
			if (msgString.contains("-")) {
				content = msgString.substring(0, msgString.indexOf("-"));
				bottom = msgString.substring(msgString.indexOf("-") + 1, msgString.length());
			} else {
				content = msgString;
			}
			displayAssociatedDialog(title, "2", content, bottom,
					getResources().getString(R.string.myebuy_ass_acc_ensure),
					null, null, null);
		}
	}

	@SuppressWarnings("deprecation")
	private void wxAssociatedRepeat() {
		String title = getResources().getString(R.string.myebuy_ass_acc_dialog_title_failed);
		displayAssociatedDialog(title, "2", Html.fromHtml("当前微信已关联其他账号，<br>关注<font color='#222222'>示例商城公众号</font>，输入“<font color='#222222'>解绑</font>”<br>后重新绑定"), null,
				getResources().getString(R.string.myebuy_ass_acc_ensure),
				null, null, null);
	}
	/**
	 * Same user-name lookup as unAssociatedAccount: cached mobile number first, then a forced
	 * fetch, then an empty name if the fetch fails.
	 */
	private void unAssociatedSuccess(final AssociatedType associatedType) {
		String userName = "";
		UserInfo userInfo = getUserService().getUserInfo();
		if (userInfo != null) {
			userName = userInfo.mobileNum;
		}
		if (TextUtils.isEmpty(userName)) {
			getUserService().queryUserInfo(true, new UserService.QueryUserInfoCallback() {
				@Override
				public void onQuerySuccess(UserInfo userInfo) {
					showSuccessDialog(associatedType, userInfo.mobileNum);
				}

				@Override
				public void onQueryFail(int i, String s) {
					showSuccessDialog(associatedType, "");
				}
			});
		} else {
			showSuccessDialog(associatedType, userName);
		}
	}

	/**
	 * The template is formatted with the type name and then the user name. Text before the first
	 * "-" becomes the title, and text after it becomes highlighted content. Without a "-", the
	 * title is empty and the whole message is the content. Confirming re-queries status.
	 */
	private void showSuccessDialog(AssociatedType associatedType, String userName) {
		String typeName = AssociatedType.getAssociatedTypeName(getApplicationContext(), associatedType);
		String msg = String.format(getResources().getString(R.string.myebuy_ass_acc_dialog_un_ass_sccuess), typeName, userName);
		CharSequence title = "";
		String content = null;
		if (msg.contains("-")) {
			title = msg.substring(0, msg.indexOf("-"));
			content = msg.substring(msg.indexOf("-") + 1, msg.length());
			content = modifyUserNameColor(content, userName);
		} else {
			content = msg;
		}
		displayAssociatedDialog(title, "1", Html.fromHtml(content), null,
				getResources().getString(R.string.myebuy_ass_acc_ensure),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						queryAssociatedInfo();
					}
				}, null, null);
	}

	@SuppressWarnings("deprecation")
	private String modifyUserNameColor(String content, String userName) {
		if (content.contains(userName)) {
			String before = content.substring(0, content.indexOf(userName));
			String after = content.substring(content.indexOf(userName) + userName.length(), content.length());
			content = "<html>"
					+ "<span>" + "<font color=" + "\"#909090\"" + ">" + before + "</span>"
					+ "<span>" + "<font color=" + "\"#353d44\"" + ">" + userName + "</span>"
					+ "<span>" + "<font color=" + "\"#909090\"" + ">" + after + "</span>"
					+ "</html>";
		}
		return content;
	}

	@Override
	public void onNetResult(SuningJsonTask task, final SuningNetResult result) {
		super.onNetResult(task, result);
		if (null != task && null != result) {
			switch (task.getId()) {
				case TASK_ID_ZFBSIGN: {
					if ("prd".equals(SuningUrl.ENVIRONMENT)) {
						dealZFBSignTaskResult(result);
					} else {
						displayAlertMessag("pre sit", getResources().getString(R.string.myebuy_ass_acc_ensure), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dealZFBSignTaskResult(result);
							}
						});
					}
					break;
				}
				case TASK_ID_QUERY_INFO : {
					if (result.isSuccess()) {
						sendMessage(QUERY_SUCCESS, result.getData());
					}
					break;
				}
				case TASK_ID_MODIFY : {
					ModifyAccountAssociatedRelationTask modifyTask = (ModifyAccountAssociatedRelationTask) task;
					if (result.isSuccess()) {
						sendMessage(modifyTask.isAssociatedAccount() ? ASSOCIATED_SUCCESS : UNASSOCIATED_SUCCESS, modifyTask.getAssociatedType());
					} else {
						if (modifyTask.isAssociatedAccount()) {
							sendMessage(ASSOCIATED_FAILED, result.getData());
							collectAssFailedStatistics(modifyTask.getAssociatedType());
						} else {
							sendMessage(UNASSOCIATED_FAILED, modifyTask.getAssociatedType());
						}
					}
					break;
				}
				default:
					break;
			}
		}
	}

	/**
	 * Needs both a non-empty sign and a non-empty target_id; otherwise it returns without starting
	 * authorization. The auth string is the built parameter string followed by "&" and the sign,
	 * built with rsa2 false.
	 */
	private void dealZFBSignTaskResult(final SuningNetResult result) {
		if (result.isSuccess()) {
			final ZFBSignModel model = (ZFBSignModel) result.getData();
			if (model != null) {
				String sign = model.getSign();
				String target_id = model.getTarget_id();
				if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(target_id)) {
					return;
				}
				boolean rsa2 = false;
				Map<String, String> authInfoMap = AliAuthUtil.buildAuthInfoMap("YOUR_ALIPAY_PID", "YOUR_ALIPAY_APP_ID", target_id, rsa2);
				String info = AliAuthUtil.buildAuthParam(authInfoMap);
				SuningLog.i(TAG, "zfb sign " + sign + " sign length " + sign.length());
				final String authInfo = info + "&" + sign;
				// authV2 is run on a new thread because it is a blocking call. Its result map,
				// which shadows the method's parameter, is posted to AuthHandler so that handling
				// returns to the main thread.
				Runnable authRunnable = new Runnable() {

					@Override
					public void run() {
						// 构造AuthTask 对象
						AuthTask authTask = new AuthTask(AssociatedAccountActivity.this);
						// 调用授权接口，获取授权结果
						Map<String, String> result = authTask.authV2(authInfo, true);
						SuningLog.i(TAG, "zfb authinfo " + authInfo);
						sendAuthMessage(REQUEST_ZFB_AUTHEN, result);
					}
				};

				// 必须异步调用
				Thread authThread = new Thread(authRunnable);
				authThread.start();	
			}
		}
	}

	/**
	 * The message comes from the handler's pool and is processed later on the main thread.
	 * MyHandler drops it if the activity is gone or finishing by then.
	 */
	private void sendMessage(int msgCode, Object obj) {
		if (myHandler != null) {
			Message msg = myHandler.obtainMessage();
			msg.what = msgCode;
			msg.obj = obj;
			msg.sendToTarget();
		}
	}

	private void sendAuthMessage(int msgCode, Object obj) {
		if (authHandler != null) {
			Message msg = authHandler.obtainMessage();
			msg.what = msgCode;
			msg.obj = obj;
			msg.sendToTarget();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11101) {
			SuningLog.d("tencent login result success");
			Tencent.onActivityResultData(requestCode, resultCode, data, new QQLoginUiListener());
		}
		if (requestCode != RESULT_OK) {
			SuningLog.e("requestCode != RESULT_OK");
		}
	}

	/**
	 * Handles network outcomes on the main thread, but only while the activity is still referenced
	 * and not finishing.
	 */
	private static class MyHandler extends Handler {
		WeakReference<AssociatedAccountActivity> mmActivityReference;

		MyHandler(AssociatedAccountActivity activity) {
			mmActivityReference = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final AssociatedAccountActivity activity = mmActivityReference.get();
			if (activity != null && !activity.isFinishing()) {
				switch (msg.what) {
				case ASSOCIATED_SUCCESS : // 绑定成功
					activity.associatedSuccess((AssociatedType)msg.obj);
					activity.collectAssStatistics((AssociatedType)msg.obj);
					break;
				case ASSOCIATED_FAILED : // 绑定失败
					activity.associatedFailed(msg);
					break;
				// Order matters here. The install check first resets the app rows,
				// refreshAssociatedInfo then re-shows any linked rows, and refreshCommonLine
				// finally draws lines from the resulting visibilities.
				case QUERY_SUCCESS : // 查看绑定状态
					activity.checkConformAssociatedApp();
					activity.refreshAssociatedInfo((AccountAssociatedInfo) msg.obj);
					activity.refreshCommonLine();
					break;
				case SHOW_TOAST :
					activity.showToast(msg.obj.toString());
					break;
				case UNASSOCIATED_FAILED : // 解绑失败
					activity.unAssociatedFailed();
					activity.collectUnAssFailedStatistics((AssociatedType)msg.obj);
					break;
				case UNASSOCIATED_SUCCESS : // 解绑成功
					activity.unAssociatedSuccess((AssociatedType)msg.obj);
					activity.collectUnAssStatistics((AssociatedType)msg.obj);
					break;
				default:
					break;
				}
			}
		}
	}
}
