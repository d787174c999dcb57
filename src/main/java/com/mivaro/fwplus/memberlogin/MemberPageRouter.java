/*
 * Maps page codes passed to route onto login, registration, account, address and bar code screens,
 * building an Intent for each target and starting it from the given Context. Each helper copies
 * the caller's Bundle into the Intent and adds FLAG_ACTIVITY_NEW_TASK when the Context is not an
 * Activity, because Android needs a new task to start an Activity from a non-Activity context.
 * Pages that need a signed-in user go through SkipLoginIntent, which waits for pageSkipLogin to
 * report result 1 before launching. The double-check path first stores a cookie from the Bundle,
 * then either shows the double-check screen or, for a logged-in user, asks the server whether the
 * accounts match and forwards to a URL or a second screen.
 */
package com.mivaro.fwplus.memberlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.barcode.ui.BarcodeMemLoginActivity;
import com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity;
import com.mivaro.fwplus.memberlogin.login.doublechecklogin.DoubleCheck2Activity;
import com.mivaro.fwplus.memberlogin.login.doublechecklogin.DoubleCheckActivity;
import com.mivaro.fwplus.memberlogin.login.doublechecklogin.model.CheckIsSameResult;
import com.mivaro.fwplus.memberlogin.login.doublechecklogin.task.CheckAcountTask;
import com.mivaro.fwplus.memberlogin.login.floatinglogin.ui.FloatingLoginActivity;
import com.mivaro.fwplus.memberlogin.login.unionLogin.ui.UnionLastActivity;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyConstants;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.util.MyEbuyActions;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.ui.MembershipCodeAcitivty;
import com.mivaro.fwplus.memberlogin.myebuy.mybarcode.ui.MyBarCodeActivity;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.ui.manager.ReceiveAddrListActivity;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.ui2.ReceiveNewAddrListActivity;
import com.mivaro.fwplus.memberlogin.myebuy.setting.ui.AccountSettingActivity;
import com.mivaro.fwplus.memberlogin.myebuy.setting.ui.SuningFamilyActivity;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;
import com.mivaro.fwplus.memberlogin.newlogin.secretFreeLogin.ui.SecretFreeLoginActivity;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.manager.abtest.ABTestManager;
import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.mobile.pagerule.PageConstant;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;

public class MemberPageRouter extends BasePageRouter
{

	/**
	 * Returns true when the code was handled, meaning a screen was started or queued behind the
	 * login check; codes with no case fall to default and return false.
	 */
	@Override
	public boolean route(Context context, int source, int adTypeCode, Bundle bundle)
	{
		boolean isclean = false;

		switch (adTypeCode)
		{
		case 1052:
			isclean = toLogin(context, bundle, source);
			break;

		case 1053:
			isclean = toRegister(context, bundle, source);
			break;

		case 1043:
			// isclean is set to true right away, although the screen opens later and only if the
			// login callback reports success.
			isclean = true;
			new SkipLoginIntent(context, bundle, ReceiveAddrListActivity.class).invoke();

			break;

		case 1130:
			isclean = true;
			new SkipLoginIntent(context, bundle, AccountSettingActivity.class).invoke();
			break;

		case MyebuyConstants.PAGE_BARCODE:
			isclean = true;
			new SkipLoginIntent(context, bundle, MyBarCodeActivity.class).invokeforBarCode();
			break;

		case PageConstant.MemberPageCode.PAGE_DOUBLE_CHECK_LOGIN:
			isclean = toDoubleCheck(context,bundle,source);
			break;
		case PageConstant.MemberPageCode.PAGE_QUICKER_LOGIN:
			isclean = toQucikerLogin(context,bundle,source);
			break;
		case PageConstant.MemberPageCode.PAGE_BARCODE_LOGIN:     //扫码登录

			isclean = toBarLogin(context,bundle,source);
			break;
		case 280006:   //收货地址

			// The dzglkg switch defaults to "1", so the new address list opens unless the switch
			// holds some other value; both branches count as handled.
			boolean addressSwitch = "1".equals(SwitchManager.getInstance(context).getSwitchValue("dzglkg", "1"));

			if (addressSwitch) {
				//新地址
				new SkipLoginIntent(context, bundle, ReceiveNewAddrListActivity.class).invoke();
				isclean = true;
			} else {
				//旧地址
				new SkipLoginIntent(context, bundle, ReceiveAddrListActivity.class).invoke();
				isclean = true;
			}
			break;
		case 1112:
			isclean = toSuningFamily(context,bundle,source);
			break;

		default:
			break;
		}
		return isclean;
	}

	/**
	 * 扫码登录
	 * @param context
	 * @param bundle
	 * @param source
	 * @return
	 */
	private boolean toBarLogin(Context context, Bundle bundle, int source) {
		Intent intent = new Intent(context, BarcodeMemLoginActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (bundle != null)
			intent.putExtras(bundle);
		startActivity(context, BarcodeMemLoginActivity.class, intent);
		return true;
	}

	/**
	 * 双重验证登陆
	 *
	 * @param context
	 * @param bundle
	 * @param source
	 * @return
	 */
	private boolean toDoubleCheck(Context context, Bundle bundle, int source) {

		// With no Bundle nothing is started, yet the method still returns true.
		if (bundle != null) {
			Intent intent = new Intent(context, DoubleCheckActivity.class);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.putExtras(bundle);

			String MAName = bundle.getString("MAName", "");
			String MAValue = bundle.getString("MAValue", "");
			// The cookie is set before branching, so it is in place whichever path follows.
			setMACookie(MAName, MAValue);

			// A logged-in user skips the screen and goes to the server account comparison; the
			// Bundle key adId supplies the target URL for that check.
			if (ModuleMember.getUserService().isLogin()) {
				String targetUrl = bundle.getString("adId", "");
				String sysCode = bundle.getString("sysCode", "");
				String ticket = bundle.getString("ticket", "");
				String providerType = bundle.getString("providerType", "");
				String sourceApp = bundle.getString("sourceApp", "");
				checkIsSameAccount(context, sysCode, ticket, providerType, targetUrl, sourceApp);
			} else {
				startActivity(context, DoubleCheckActivity.class, intent);
			}
		}
		return true;
	}

	private boolean toLogin(Context context, Bundle bundle, int source)
	{
		boolean fromAuth = false;
		if (bundle != null)
		{
			fromAuth = bundle.getBoolean("fromAuth", false);
		}
		boolean isNew = true;
		Intent intent;
		// A smbutton value of "1" selects LoginNewActivity from the common2 package; any other
		// value, including the default "0", selects the one from the common package.
		String smbutton = ABTestManager.getInstance().getABTestValue(context, "smbutton", "0");
		boolean aBoolean = "1".equals(smbutton);

		if (isNew) {
			if (!fromAuth) {
				// When not started from auth, the order of choice is the union screen, then
				// secret-free login, then one of the two new login screens.
				if (shouldShowUnion(LoginNewUtil.getLoginType())) {
					intent = new Intent(context, UnionLastActivity.class);
				} else {
					boolean isDxOpen = "1".equals(SwitchManager.getInstance(context).getSwitchValue("newsimctcc", "0"));
					boolean isYdOpen = "1".equals(SwitchManager.getInstance(context).getSwitchValue("newsimcmcc", "0"));

					SuningSP suningSP = SuningSP.getInstance();
					boolean isLocalOpen = suningSP.getPreferencesVal("mmLocalOpen", true);
					String isCanshow = suningSP.getPreferencesVal("SecretFreeLogin", "0");
					// && binds tighter than ||, so this reads as (stored "1" with newsimcmcc on,
					// or stored "2" with newsimctcc on) and mmLocalOpen; for example, stored "2"
					// with newsimctcc "1" and mmLocalOpen true opens SecretFreeLoginActivity.
					if (("1".equals(isCanshow) && isYdOpen || "2".equals(isCanshow) && isDxOpen) && isLocalOpen) {
						intent = new Intent(context, SecretFreeLoginActivity.class);
					} else if (aBoolean) {
						intent = new Intent(context, LoginNewActivity.class);
					} else {
						intent = new Intent(context, com.mivaro.fwplus.memberlogin.newlogin.common.ui.LoginNewActivity.class);
					}
				}
			}else {
				if (aBoolean) {
					intent = new Intent(context, LoginNewActivity.class);
				} else {
					intent = new Intent(context, com.mivaro.fwplus.memberlogin.newlogin.common.ui.LoginNewActivity.class);
				}
			}
		}else {
			intent = new Intent(context, LoginActivity.class);
		}
		if (!(context instanceof Activity))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (bundle != null)
			intent.putExtras(bundle);

		// The result is awaited, with request code 10, only for an auth launch from an Activity;
		// otherwise nothing comes back to the caller.
		if (fromAuth && context instanceof Activity)
			((Activity) context).startActivityForResult(intent, 10);
		else
			context.startActivity(intent);
		return true;
	}

	/**
	 * Each login type from 301 to 304 has its own switch; weixinLogin and QQLogin default to "1"
	 * (on), while NewAliPayLogin and eppLogin default to "0" (off), and any other type returns
	 * false.
	 */
	private boolean shouldShowUnion(int loginType) {
		if (loginType == 301 && "1".equals(SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).getSwitchValue("weixinLogin", "1"))) {
			return true;
		} else if (loginType == 302 && "1".equals(SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).getSwitchValue("QQLogin", "1"))) {
			return true;
		} else if (loginType == 303 && "1".equals(SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).getSwitchValue("NewAliPayLogin", "0"))) {
			return true;
		} else if (loginType == 304 && "1".equals(SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance()).getSwitchValue("eppLogin", "0"))) {
			return true;
		}
		return false;
	}

	/**
	 * 极速登录
	 * @param context
	 * @param bundle
	 * @param source
	 * @return
	 */
	private boolean toQucikerLogin(Context context, Bundle bundle, int source) {

		Intent intent = new Intent(context, FloatingLoginActivity.class);

		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		if (bundle != null)
			intent.putExtras(bundle);

		// A non-Activity context starts plainly; an Activity gets the login_floating_push_up_in
		// enter animation and no exit animation (0).
		if (!(context instanceof Activity))
			startActivity(context, FloatingLoginActivity.class, intent);
		else {
			ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.login_floating_push_up_in,
					0);
			ActivityCompat.startActivity((Activity) context, intent, compat.toBundle());
		}
		return true;
	}

	private boolean toRegister(Context context, Bundle bundle, int source)
	{
		Intent intent = new Intent(context, LoginActivity.class);
		if (!(context instanceof Activity))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// With no Bundle, the toRegister flag goes into a new one; otherwise it is written into
		// the caller's Bundle itself, so the caller's object changes too.
		if (bundle == null)
		{
			Bundle newbundle = new Bundle();
			newbundle.putBoolean("toRegister", true);
			intent.putExtras(newbundle);
		}
		else
		{
			bundle.putBoolean("toRegister", true);
			intent.putExtras(bundle);
		}
		startActivity(context, LoginActivity.class, intent);
		return true;
	}

	/**
	 * 家庭页面
	 * @param mContext
	 * @param bundle
	 * @param source
	 * @return
	 */
	private boolean toSuningFamily(Context mContext, Bundle bundle, int source) {
		Intent intent = new Intent(mContext, SuningFamilyActivity.class);
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		mContext.startActivity(intent);
		return true;
	}

	/**
	 * Keeps the target class and extras until pageSkipLogin reports the login outcome.
	 */
	private class SkipLoginIntent
	{
		private final Context	context;
		private Bundle			bundle;
		private Class			cls;

		public SkipLoginIntent(Context context, Bundle bundle, Class cls)
		{
			this.context = context;
			this.bundle = bundle;
			this.cls = cls;
		}

		public void invoke()
		{
			// The Intent is built without a component; the startActivity helper sets the class
			// only at launch time.
			final Intent intent = new Intent();
			if (!(context instanceof Activity))
			{
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			if (bundle != null)
				intent.putExtras(bundle);
			pageSkipLogin(context, new LoginInvoke()
			{
				@Override
				public void invoke(int result)
				{
					// Only result 1 launches the screen; any other result drops the navigation
					// silently.
					if (result == 1)
					{
						startActivity(context, cls, intent);
					}
				}

			});
		}

		public void invokeforBarCode()
		{
			final Intent intent = new Intent();
			if (!(context instanceof Activity))
			{
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			if (bundle != null)
				intent.putExtras(bundle);
			pageSkipLogin(context, new LoginInvoke()
			{
				@Override
				public void invoke(int result)
				{
					if (result == 1)
					{
						// The huiyuanma switch (default "1") wins and opens the membership-code
						// screen; when it is off, apperweima (default "0") forwards to the bar
						// code URL; with both off, the class passed in (MyBarCodeActivity from
						// route) opens.
						String huiyuanma = SwitchManager.getInstance(context).getSwitchValue("huiyuanma", "1");
						if (("1".equals(huiyuanma))) {
							startActivity(context, MembershipCodeAcitivty.class, intent);
						} else {
							String apperweima = SwitchManager.getInstance(context).getSwitchValue("apperweima", "0");
							if (("1".equals(apperweima))) {
								//扫描二维码
								ModuleMember.homeBtnForward(context, MyEbuyActions.URL_BAR_CODE);
							} else {
								//条预码和二维码都不能展示。则跳转到原生的条形码界面
								startActivity(context, cls, intent);
							}
						}
					}
				}

			});
		}
	}

	/**
	 * setClass lets one Intent built without a target be aimed at any class at launch time, as
	 * SkipLoginIntent needs.
	 */
	private void startActivity(Context context, Class cls, Intent intent)
	{
		intent.setClass(context, cls);
		context.startActivity(intent);
	}

	/**
	 * url跳转
	 *
	 * @param ctx
	 * @param url
	 */
	private void floorUrlJump(Context ctx, String url)
	{
		// Null or empty URLs are ignored, so no forward happens.
		if (!TextUtils.isEmpty(url))
		{
			ModuleMember.homeBtnForward(ctx, url);
		}
	}

	/**
	 * 判断是否为统一账号
	 */
	private void checkIsSameAccount(final Context context, String sysCode, String ticket, final String providerType,
			final String targetUrl, final String sourceApp)
	{
		// Navigation for the logged-in double-check case happens only inside this listener, after
		// execute.
		CheckAcountTask checkAcountTask = new CheckAcountTask(sysCode, ticket);
		checkAcountTask.setLoadingType(1);
		checkAcountTask.setOnResultListener(new SuningNetTask.OnResultListener()
		{
			@SuppressWarnings("unchecked")
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result)
			{
				// Results for a canceled task are ignored.
				if (!task.isCanceled())
				{
					if (result != null && result.isSuccess())
					{
						// 请求成功
						CheckIsSameResult checkIsSameResult = (CheckIsSameResult) result.getData();

						// There are three outcomes: binding needed opens the bind page, same
						// account goes to targetUrl, and a different account opens
						// DoubleCheck2Activity, or targetUrl when no ticket came back.
						if (checkIsSameResult.isNeedBind())
						{
							// Uri.encode keeps a targetUrl that contains & or = from splitting
							// into extra query parameters of the bind URL.
							String bindUrl = SuningUrl.REG_SUNING_COM + "srs-web/thirdPartyLogOrReg.do?bindingTicket=" + Uri.encode(checkIsSameResult.getTicket()) + "&providerType="
									+ Uri.encode(providerType) + "&agentType=wap" + "&targetUrl=" + Uri.encode(targetUrl);
							floorUrlJump(context, bindUrl);
						}
						else if (checkIsSameResult.isSame())
						{
							floorUrlJump(context, targetUrl);
						}
						else
						{
							if (TextUtils.isEmpty(checkIsSameResult.getTicket()))
							{
								floorUrlJump(context, targetUrl);
								return;
							}
							Intent intent = new Intent(context, DoubleCheck2Activity.class);
							if (!(context instanceof Activity)) {
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}
							intent.putExtra("ticket", checkIsSameResult.getTicket());
							intent.putExtra("targetUrl", targetUrl);
							intent.putExtra("providerType", providerType);
							intent.putExtra("sourceApp", sourceApp);
							context.startActivity(intent);
						}
					}
					else
					{
						// On failure the user still ends at targetUrl in both branches.
						if (result != null && result.getDataType() == -2 && "0002".equals(result.getErrorMessage()))
						{
							floorUrlJump(context, targetUrl);
						}
						else
						{
							floorUrlJump(context, targetUrl);
						}
					}
				}
			}
		});
		checkAcountTask.execute();
	}

	/**
	 * set MA Cookie
	 * 
	 * @param MAName
	 * @param MAValue
	 */
	private void setMACookie(String MAName, String MAValue)
	{
		// The name and the value must both be non-empty, or no cookie is set.
		if (!TextUtils.isEmpty(MAName) && !TextUtils.isEmpty(MAValue))
		{
			URI tradeMAUri = null;
			String url;
			// The value "prd" in ENVIRONMENT selects the production cookie domain; any other value
			// selects the test domain.
			if ("prd".equals(SuningUrl.ENVIRONMENT))
			{
				url = ".shop.example";
			}
			else
			{
				url = ".shop-test.example";
			}
			try
			{
				tradeMAUri = new URI(url);
			}
			catch (URISyntaxException e)
			{
				// If the domain string does not parse as a URI, the error is logged and no cookie
				// is added.
				SuningLog.e("setTradeMaCookie", e);
				return;
			}

			HttpCookie tradeMACookie = new HttpCookie(MAName, MAValue);
			// Version 0 uses the original cookie format, and path "/" makes the cookie apply to
			// every path under the domain.
			tradeMACookie.setVersion(0);
			tradeMACookie.setDomain(url);
			tradeMACookie.setPath("/");
			SuningCaller.getInstance().addCookie(tradeMAUri, tradeMACookie);

		}
	}
}
