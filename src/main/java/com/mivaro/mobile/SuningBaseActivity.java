/*
 * Supplies a common activity base that wraps a screen's layout in a configurable header and builds
 * the header's action icons, popup menus, message badges and login flow. A setContentView overload
 * records the header module, overlap and translucent-bar flags, fills the icon maps, and calls
 * getTitleContentView, which creates a HeaderBuilder, lets onCreateHeader populate it, and stacks
 * header and content in a linear or frame container. Most other methods forward to the stored
 * HeaderBuilder or header views, so they only take effect after such a title-showing
 * setContentView call. Menu items come from SatelliteMenuActor factories whose click listeners
 * first ask an overridable hook and fall back to default navigation when it returns false. Login
 * requests queue listeners that onSuningEvent notifies once and then clears.
 */
package com.mivaro.mobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.dl.ebuy.dynamicload.internal.DLPluginManager;
import com.mivaro.mobile.components.view.header.FollowPopupMenu;
import com.mivaro.mobile.components.view.header.HeaderBuilder;
import com.mivaro.mobile.components.view.header.MenuItem;
import com.mivaro.mobile.components.view.header.PopupMenu;
import com.mivaro.mobile.components.view.header.SatelliteMenuActor;
import com.mivaro.mobile.components.view.header.TopPopupMenu;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.module.BaseModule;
import com.mivaro.mobile.util.BaseTextUtil;
import com.mivaro.mobile.util.TranslucentBarUtil;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.LoginListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * SuningEBuy Activity基类
 *
 */

public abstract class SuningBaseActivity extends SuningNetworkActivity {

	/**
	 * Item ids given to SatelliteMenuActor entries and matched against MenuItem.getItemId() in the
	 * popup listeners; SMNU_ID_MSG is also the id whose badge the message update methods refresh.
	 */
	protected static final int SMNU_ID_MSG = 0;
	protected static final int SMNU_ID_HOME = 1;
	protected static final int SMNU_ID_SEARCH = 2;
	protected static final int SMNU_ID_CATALORY = 3;
	protected static final int SMNU_ID_SHOPCART = 4;
	protected static final int SMNU_ID_MYEBUY = 5;
	protected static final int SMNU_ID_FEEDBACK = 6;
	protected static final int SMNU_ID_SHARE = 7;
	protected static final int SMNU_ID_REFRESH = 8;
	protected static final int SMNU_ID_HISTORY = 9;

	/**
	 * Built from getClass(), so each subclass logs under its own simple name; onMessageUpdate uses
	 * it.
	 */
	protected final String TAG = getClass().getSimpleName();
	private static final long TOAST_INTERVAL = 5000;

	private static boolean NET_NOT_CONNECT_TOAST_ENABLED = true;

	/**
	 * Values for the headModule argument: 1-2 map to HeaderBuilder type 1, 3-4 to type 2 and 5-6
	 * to type 3, and the even values (2, 4, 6) turn on dark mode in isDarkModle.
	 */
	public static final int HEADER_MODULE_NORMAL = 1;
	public static final int HEADER_MODULE_DARK = 2;
	public static final int HEADER_MODULE_SEARCH = 3;
	public static final int HEADER_MODULE_SEARCH_DARK = 4;
	public static final int HEADER_MODULE_SEARCH_SINK = 5;
	public static final int HEADER_MODULE_SEARCH_SINK_DARK = 6;
	/**
	 * Keys into the two header icon maps; createHeaderIcon also uses the chosen type as the icon
	 * view's id.
	 */
	public static final int ACTION_VIEW_ICON_TYPE_ADD = 1;
	public static final int ACTION_VIEW_ICON_TYPE_BIG_PIC = 2;
	public static final int ACTION_VIEW_ICON_TYPE_DELETE = 3;
	public static final int ACTION_VIEW_ICON_TYPE_FAVOURITE = 4;
	public static final int ACTION_VIEW_ICON_TYPE_FD_BACK = 5;
	public static final int ACTION_VIEW_ICON_TYPE_HOME = 6;
	public static final int ACTION_VIEW_ICON_TYPE_LIST = 7;
	public static final int ACTION_VIEW_ICON_TYPE_MSG = 8;
	public static final int ACTION_VIEW_ICON_TYPE_PERSION = 9;
	public static final int ACTION_VIEW_ICON_TYPE_SEARCH = 10;
	public static final int ACTION_VIEW_ICON_TYPE_SETTING = 11;
	public static final int ACTION_VIEW_ICON_TYPE_SHARE = 12;
	public static final int ACTION_VIEW_ICON_TYPE_SHOPCART = 13;
	public static final int ACTION_VIEW_ICON_TYPE_TRACK = 14;
	public static final int ACTION_VIEW_ICON_TYPE_REFRESH = 15;
	public static final int ACTION_VIEW_ICON_TYPE_BACK = 16;
	public static final int ACTION_VIEW_ICON_TYPE_MORE = 17;

	/**
	 * Header module recorded by the private setContentView and read by getTitleContentView,
	 * onCreateHeader and isDarkModle; it stays 0 if only the View-based setContentView is used.
	 */
	private int mFlagModule;

	private static final int HANDLER_MSG_WHAT_ADD_FLOAT_VIEW = 1000;
	private static final int HANDLER_MSG_WHAT_REMOVE_FLOAT_VIEW = 1001;

	private Context mContext;
	/**
	 * Null until a title-showing setContentView runs getTitleContentView; most setters below skip
	 * their work while it is null.
	 */
	private HeaderBuilder mHeaderBuilder;
	/**
	 * Created on the first click of the satellite icon and reused afterwards, so its style is
	 * fixed by the flags in effect at that first click.
	 */
	private PopupMenu mSatelliteMenu;
	private TopPopupMenu mTopSatelliteMenu;
	/**
	 * Satellite icon view in the header; it stays null in the search header modules, where a
	 * search icon is added instead.
	 */
	private View mStatelliteMenu;
	private View mSearchModuleIcon;

	/**
	 * Map action icon types to drawable ids, one map for the normal look and one for dark mode
	 * backgrounds; both are filled with the same keys by initHeaderIconArray.
	 */
	private HashMap<Integer, Integer> mHeaderNormIconMap = new HashMap<>();
	private HashMap<Integer, Integer> mHeaderDarkIconMap = new HashMap<>();

	/**
	 * Header icons that received a dark mode background; setDarkHeaderImageBgAlpha fades exactly
	 * these.
	 */
	private ArrayList<ImageView> mTitleRoundBtnList = new ArrayList<>();

	/**
	 * Listeners waiting for a login result; created lazily by the gotoLogin methods and emptied
	 * after each login or login-cancel event.
	 */
	private List<LoginListener> mLoginListenerList;

	private boolean mIsTransparencyBar;
	private boolean mIsFloatViewAdded;
	private String mShowAdvFloatView;
	private boolean mIsOverlap;//是否覆盖
	/**
	 * Must be set through setSatelliteMenuNoAlpha before the first satellite click, because the
	 * PopupMenu constructor choice reads it only once.
	 */
	private boolean mAlphaNoChange = false;//浮标透明度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// Reads the "showAdvFloatView" switch value, defaulting to "0" when the switch has none.
		mShowAdvFloatView = SwitchManager.getInstance(mContext).getSwitchValue("showAdvFloatView", "0");
	}


	/**
	 * With isShowTitle false the layout is set as is and no header, HeaderBuilder or icon maps are
	 * created.
	 */
	public void setContentView(int layoutResID, boolean isShowTitle) {
		setContentView(layoutResID, isShowTitle, HEADER_MODULE_NORMAL);
	}

	/**
	 *
	 * @param layoutResID
	 * @param headModule 头部模块样式，值参见常量
	 */
	public void setContentView(int layoutResID, int headModule) {
		setContentView(layoutResID, true, headModule);
	}

	/**
	 * 在内容区域之上有头部展示（ios中的title）
	 * @param layoutResID
	 * @param headModule 头部模块样式，值参见常量
	 * @param isOverlap 头部是否覆盖
	 */
	public void setContentView(int layoutResID, int headModule, boolean isOverlap) {
		setContentView(layoutResID, true, headModule, isOverlap, false);
	}

	public void setContentView(int layoutResID, int headModule, boolean isOverlap,boolean isTransparencyBar) {
		setContentView(layoutResID, true, headModule, isOverlap, isTransparencyBar);
	}

	private void setContentView(int layoutResID, boolean isShowTitle, int headModule) {
		setContentView(layoutResID, isShowTitle, headModule, false, false);
	}

	/**
	 * Stores the header settings first because getTitleContentView and onCreateHeader read
	 * mFlagModule, mIsOverlap and mIsTransparencyBar while building the header.
	 */
	private void setContentView(int layoutResID, boolean isShowTitle, int headModule, boolean isOverlap, boolean isTransparencyBar) {
		mFlagModule = headModule;
		mIsOverlap = isOverlap;
		mIsTransparencyBar = isTransparencyBar;
		// Drops icons from an earlier header so a later alpha change does not touch views that are
		// no longer shown.
		mTitleRoundBtnList.clear();
		// The translucent bar is switched on before the header is built so the header can add the
		// status bar offset to its height.
		if (mIsTransparencyBar) {
			TranslucentBarUtil.setTranslucentBar(this, true);
		}
		if (isShowTitle) {
			// The icon maps must be filled before the header is created, since onCreateHeader and
			// createHeaderIcon look up drawables in them.
			initHeaderIconArray();
			View view = getLayoutInflater().inflate(layoutResID, null);
			setContentView(getTitleContentView(view));
		} else {
			setContentView(layoutResID);
		}
	}

	/**
	 * Puts one drawable per action icon type into each map; repeated calls just overwrite the same
	 * keys with the same values.
	 */
	private void initHeaderIconArray() {
		mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_ADD,R.drawable.base_cpt_iv_add_tr);
		mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_BIG_PIC, R.drawable.base_cpt_iv_big_pic_tr);
		mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_DELETE, R.drawable.base_cpt_iv_delete_tr);
		mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_FAVOURITE, R.drawable.base_cpt_iv_favourite_tr);
		mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_FD_BACK, R.drawable.base_cpt_iv_fdback_tr);
		mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_HOME, R.drawable.base_cpt_iv_home_tr);
		mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_LIST, R.drawable.base_cpt_iv_list_tr);
		mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_MSG, R.drawable.base_cpt_iv_msg_tr);
		mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_PERSION, R.drawable.base_cpt_iv_personal_tr);
		mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_SEARCH, R.drawable.base_cpt_iv_search_tr);
		mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_SETTING, R.drawable.base_cpt_iv_setting_tr);
		mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_SHARE, R.drawable.base_cpt_iv_share_tr);
		mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_SHOPCART, R.drawable.base_cpt_iv_shopcart_tr);
		mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_TRACK, R.drawable.base_cpt_iv_track_tr);
		mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_REFRESH, R.drawable.base_cpt_iv_refresh_tr);
		mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_BACK, R.drawable.base_cpt_iv_back_tr);
		mHeaderNormIconMap.put(ACTION_VIEW_ICON_TYPE_MORE, R.drawable.base_cpt_iv_more_tr);

		mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_ADD,R.drawable.base_cpt_iv_add_cr);
		mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_BIG_PIC, R.drawable.base_cpt_iv_big_pic_cr);
		mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_DELETE, R.drawable.base_cpt_iv_delete_cr);
		mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_FAVOURITE, R.drawable.base_cpt_iv_favourite_cr);
		mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_FD_BACK, R.drawable.base_cpt_iv_fdback_cr);
		mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_HOME, R.drawable.base_cpt_iv_home_cr);
		mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_LIST, R.drawable.base_cpt_iv_list_cr);
		mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_MSG, R.drawable.base_cpt_iv_msg_cr);
		mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_PERSION, R.drawable.base_cpt_iv_personal_cr);
		mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_SEARCH, R.drawable.base_cpt_iv_search_cr);
		mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_SETTING, R.drawable.base_cpt_iv_setting_cr);
		mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_SHARE, R.drawable.base_cpt_iv_share_cr);
		mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_SHOPCART, R.drawable.base_cpt_iv_shopcart_cr);
		mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_TRACK, R.drawable.base_cpt_iv_track_cr);
		mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_REFRESH, R.drawable.base_cpt_iv_refresh_cr);
		mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_BACK, R.drawable.base_cpt_iv_back_cr);
		mHeaderDarkIconMap.put(ACTION_VIEW_ICON_TYPE_MORE, R.drawable.base_cpt_iv_more_cr);
	}

	/**
	 * Wraps an already built view; unlike the layout-id overloads it does not reset mFlagModule,
	 * the overlap flag or the dark icon list, so it uses whatever an earlier call left there.
	 */
	protected void setContentView(View view, boolean isShowTitle, LayoutParams params) {
		if (isShowTitle) {
			initHeaderIconArray();
			if (params != null) {
				setContentView(getTitleContentView(view), params);
			} else {
				setContentView(getTitleContentView(view));
			}
		} else {
			setContentView(view);
		}
	}

	/**
	 * Must be called before the satellite icon is first clicked to affect which PopupMenu
	 * constructor is used.
	 */
	protected void setSatelliteMenuNoAlpha(boolean noChange) {
		this.mAlphaNoChange = noChange;
	}

	@SuppressLint("InflateParams")
    private View getTitleContentView(final View view) {
		FrameLayout contentViewFl;
           LinearLayout contentViewLl;
		ViewGroup contentView;
		// Offset in pixels added to the header height when the translucent bar is on; the
		// HeaderBuilder receives it too.
		int statusBarHeight = TranslucentBarUtil.getStatusBarOffsetPx(this);
		// 头部类型：1 普通，2 搜索，3 下沉搜索
		if (mFlagModule == HEADER_MODULE_NORMAL || mFlagModule == HEADER_MODULE_DARK) {
			mHeaderBuilder = new HeaderBuilder(this, 1, mIsTransparencyBar, statusBarHeight);
		} else if (mFlagModule == HEADER_MODULE_SEARCH || mFlagModule == HEADER_MODULE_SEARCH_DARK) {
			mHeaderBuilder = new HeaderBuilder(this, 2, mIsTransparencyBar, statusBarHeight);
		} else if (mFlagModule == HEADER_MODULE_SEARCH_SINK || mFlagModule == HEADER_MODULE_SEARCH_SINK_DARK) {
			mHeaderBuilder = new HeaderBuilder(this, 3, mIsTransparencyBar, statusBarHeight);
		} else {
			// Any other value, including 0 when mFlagModule was never set, falls back to the plain
			// header type 1.
			mHeaderBuilder = new HeaderBuilder(this, 1, mIsTransparencyBar, statusBarHeight);
		}
		// Runs before getHeaderView so the subclass hook can add titles and actions before the
		// header is measured into the container.
		onCreateHeader(mHeaderBuilder);

		View headerView = mHeaderBuilder.getHeaderView();
		// The sink search modes use the taller dimension; for example, with a 96-pixel header and
		// a 24-pixel status bar offset under a translucent bar, the header gets 120 pixels.
		int headerHeight = getResources().getDimensionPixelSize(R.dimen.ios_public_space_96px);
		if (mFlagModule == HEADER_MODULE_SEARCH_SINK
				|| mFlagModule == HEADER_MODULE_SEARCH_SINK_DARK) {
			headerHeight = getResources().getDimensionPixelSize(R.dimen.ios_public_space_170px);
		}
		if (mIsTransparencyBar && statusBarHeight > 0) {
			headerHeight += statusBarHeight;
		}

		if (!mIsOverlap) {//不覆盖
			// Non-overlapping: the header is added first, then the content, each MATCH_PARENT wide
			// in the LinearLayout from the container resource.
			contentViewLl = (LinearLayout) getLayoutInflater().inflate(R.layout.base_activity_title_container_ll, null);
			contentView  = contentViewLl;
			contentViewLl.addView(headerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
			contentViewLl.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		} else {
			// Overlapping: the content is added before the header, and since FrameLayout draws
			// later children on top, the header lies over the content.
			contentViewFl = (FrameLayout) getLayoutInflater().inflate(R.layout.base_activity_title_container_fl, null);
			contentView = contentViewFl;
			contentViewFl.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			contentViewFl.addView(headerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		}


		return contentView;
	}

	/**
	 * 在此方法里面完成头部的创建工作
	 * @param header
	 */
	protected void onCreateHeader(HeaderBuilder header) {
		//设置返回按钮的点击事件
		header.setBackActionListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button first asks onBackKeyPressed; only when it returns false does
				// finishBtn close the activity.
				if (!onBackKeyPressed()) {
					finishBtn();
				}
			}
		});

		// Default header setup: back icon from the normal map, a dark round background for it in
		// dark modes, then either the search icon (search modes) or the satellite menu as the
		// action view.
		boolean isDarkModle = isDarkModle();

		int headIcon = getNormHeaderIconResId(ACTION_VIEW_ICON_TYPE_BACK);
		if (headIcon > 0) {
			header.setBackActionImageResource(headIcon);
		}
		// In dark mode the back action keeps its normal image and gets the dark drawable as
		// background, matching how inspectDarkRoundBottom treats the other icons.
		if (isDarkModle) {
			headIcon = getDarkHeaderIconResId(ACTION_VIEW_ICON_TYPE_BACK);
			header.setBackActionBackgroundResource(headIcon);
		}
		if (mFlagModule == HEADER_MODULE_SEARCH || mFlagModule == HEADER_MODULE_SEARCH_DARK) {
			//添加搜索模式
			mSearchModuleIcon = createSearchModuleIcon();
			header.addActionView(mSearchModuleIcon);
		} else {
			mStatelliteMenu = createSatelliteMenu();
			//添加卫星菜单
			header.addActionView(mStatelliteMenu);
		}
	}

    /**
     * When mSource is 3 it routes to another page through BaseModule.pageRouter before finishing;
     * otherwise it only finishes.
     */
    protected void finishBtn(){
        if ( mSource == 3){
            BaseModule.pageRouter(this, 0, 100001, null);
        }
        finish();
    }

	/**
	 * 用于创建头部卫星菜单
	 * @return 卫星菜单的view
	 */
	private View createSatelliteMenu() {
		// Inflates the satellite action view, sets its icon, wires the popup on click and hides
		// its red mark until a message update shows it.
		View vSatelliteMenu = LayoutInflater.from(this).inflate(R.layout.base_view_header_action_view, null);
		ImageView iconView = (ImageView) vSatelliteMenu.findViewById(R.id.iv_action_icon);

		int drawbleId = getSatelliteMenuDrawable();
		// A negative value from getSatelliteMenuDrawable means use the default "more" icon with
		// its dark background; a custom drawable gets no dark background and so is never faded by
		// setDarkHeaderImageBgAlpha.
		if (drawbleId < 0) {
			int sateliteIcon = getNormHeaderIconResId(ACTION_VIEW_ICON_TYPE_MORE);
			if (sateliteIcon > 0) {
				iconView.setImageResource(sateliteIcon);
			}
			inspectDarkRoundBottom(iconView, ACTION_VIEW_ICON_TYPE_MORE);
		} else {
			iconView.setImageResource(drawbleId);
		}
		vSatelliteMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A subclass returning true from onHeaderSatelliteMenuClick takes over the click
				// and no popup is shown.
				if (!onHeaderSatelliteMenuClick(v)) {
					// Constructor choice: mAlphaNoChange true gives (context, true, true);
					// otherwise onSatelliteMenuNewStyle picks the one-argument or (context, false)
					// form.
					if (mSatelliteMenu == null) {
						if (!mAlphaNoChange) {
							if (onSatelliteMenuNewStyle()) {
								mSatelliteMenu = new PopupMenu(mContext);
							} else {
								mSatelliteMenu = new PopupMenu(mContext, false);
							}
						} else {
							mSatelliteMenu = new PopupMenu(mContext, true, true);
						}
					}
					// Items are rebuilt on every click, so changes in getSatelliteMenuActorList
					// show up the next time the menu opens.
					createSatelliteMenu(mSatelliteMenu);
					updateSatelliteMenuMessage();
					mSatelliteMenu.show(v);

					// Any exception from the statistics call is swallowed so it cannot stop the
					// menu from showing.
					try {
						StatisticsTools.setClickEvent("820501");	//头部右上角）
					} catch (Exception e) {}
				}
			}
		});

		//新消息标识
		TextView tvNews = (TextView) vSatelliteMenu.findViewById(R.id.tv_action_mark);

		// Only a positive resource id replaces the mark's background; the default -1 keeps the
		// layout's own background.
		int newsIconId = getSatelliteMenuRedMarkDrawable();
		if (newsIconId > 0) {
			tvNews.setBackgroundResource(newsIconId);
		}
		tvNews.setVisibility(View.GONE);

		return vSatelliteMenu;
	}

	private View createSearchModuleIcon() {
		// The search module icon uses the BIG_PIC icon type and forwards clicks to the
		// onSearchModuleIconClick hook.
		ImageView search = createHeaderIcon(ACTION_VIEW_ICON_TYPE_BIG_PIC);
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onSearchModuleIconClick(v);
			}
		});
		return search;
	}

	private ImageView createHeaderIcon(int type) {
		// Default left margin between header icons is the 5dp dimension.
		int margin = mContext.getResources().getDimensionPixelSize(R.dimen.cpt_space_5dp);
		return createHeaderIcon(type,margin);
	}

	private ImageView createHeaderIcon(int type,int margin) {
		// Builds a square icon, sized by the 32dp dimension, with the given left margin, centered
		// and scaled with CENTER_INSIDE.
		ImageView headerIcon = new ImageView(this);
		int sateliteIcon = getNormHeaderIconResId(type);
		if (sateliteIcon > 0) {
			headerIcon.setImageResource(sateliteIcon);
		}
		int width = mContext.getResources().getDimensionPixelSize(R.dimen.cpt_space_32dp);

		//设置图标与上一个图标的间隔
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
		params.setMargins(margin, 0, 0, 0);
		params.gravity = Gravity.CENTER;

		headerIcon.setLayoutParams(params);
		//CENTER_INSIDE  不管图片的大小，进行缩小，不会放大图片；
		//FIT_CENTER   不管图片的大小，进行缩小或者放大，图片的比例不变，将图片完全显示（图片可能不会充满条目）；
		//CENTER_CROP  进行放大，但是图片的比例不变（图片可能无法完全显示）
		headerIcon.setScaleType(ScaleType.CENTER_INSIDE);
		//由于暗色背景支持，先把这个背景色置成透明色
		headerIcon.setBackgroundColor(0x00000000);
		// The icon type becomes the view id, so a caller can find the icon again with
		// findViewById(type).
		headerIcon.setId(type);
		inspectDarkRoundBottom(headerIcon, type);
		return headerIcon;
	}

	private void inspectDarkRoundBottom(ImageView headerIcon, int type) {
		// Only in dark mode and only when the dark map has a drawable does the icon get a round
		// background and join mTitleRoundBtnList.
		if (headerIcon != null) {
			boolean isDarkModle = isDarkModle();
			if (isDarkModle) {
				int headIcon = getDarkHeaderIconResId(type);
				if (headIcon > 0) {
					headerIcon.setBackgroundResource(headIcon);
					mTitleRoundBtnList.add(headerIcon);
				}
			}
		}
	}

	public void setDarkHeaderImageBgAlpha(int alpha) {
		// Values outside 0-255 are ignored; mHeaderBuilder must already exist because it is not
		// null-checked.
		if (alpha > 255 || alpha < 0) {
			return;
		}
		mHeaderBuilder.setBackActionBackgroundAlpha(alpha);
		// Background and foreground fade in opposite directions: alpha 200 gives the backgrounds
		// 200 and the icons 55, alpha 0 hides the backgrounds and shows the icons fully.
		int frontAlpha = 255 - alpha;
		mHeaderBuilder.setBackActionAlpha(frontAlpha);
		if (mTitleRoundBtnList.size() > 0) {
			ImageView headerIcon;
			Drawable backgroundDrawable, forntDrawable;
			for (Iterator<ImageView> iterator = mTitleRoundBtnList.iterator(); iterator.hasNext(); ) {
				headerIcon = iterator.next();
				// Hidden or null icons are skipped, so their drawables keep their previous alpha.
				if (headerIcon != null && headerIcon.getVisibility() == View.VISIBLE) {
					backgroundDrawable = headerIcon.getBackground();
					//不接触到父类的背景。如连接global Drawable等
					if (backgroundDrawable != null) {
						// mutate() gives this view its own drawable state, so the alpha change
						// does not carry over to other views using the same drawable resource.
						backgroundDrawable.mutate().setAlpha(alpha);
					}
					forntDrawable = headerIcon.getDrawable();
					if (forntDrawable != null) {
						forntDrawable.mutate().setAlpha(frontAlpha);
					}
				}
			}
		}
	}


	public void setHeaderBackgroundAlpha(int alpha) {
		// Requires mHeaderBuilder; there is no null check here.
		mHeaderBuilder.setTitleBackgroundAlpha(alpha);
	}

	/**
	 * 显示顶部加号卫星菜单
	 */
	protected void showTopSatelliteMenu() {
		// Builds the top popup fresh on each call: up to two leading items from
		// getTopTwoSatelliteMenuActorList, then five items from getTopSatelliteMenuActorList, then
		// the selection listener, message badge and show.
		if (mTopSatelliteMenu == null) {
			mTopSatelliteMenu = new TopPopupMenu(mContext);
		}
		// Clears items from the previous showing, since the TopPopupMenu instance is reused.
		mTopSatelliteMenu.removeAllMenuItems();

		final List<SatelliteMenuActor> topMenuActors = getTopTwoSatelliteMenuActorList();
		final List<SatelliteMenuActor> menuActors = getTopSatelliteMenuActorList();
		//1.新增选中的项加入列表
		if (topMenuActors != null && !topMenuActors.isEmpty()) {
			for (SatelliteMenuActor menuActor : topMenuActors) {
				// Actors with both a text and an icon resource id use the resource form; otherwise
				// their plain text and icon URL are used.
				if (menuActor.menuTextResId > 0 && menuActor.menuIconResId > 0) {
					mTopSatelliteMenu.addTop(menuActor.menuId, menuActor.menuTextResId, menuActor.menuIconResId);
				} else {
					mTopSatelliteMenu.addTop(menuActor.menuId, menuActor.menuText, menuActor.menuIconUrl);
				}
			}
		}

		//2.新增选中的项加入列表
		for (SatelliteMenuActor menuActor : menuActors) {
			if (menuActor.menuTextResId > 0 && menuActor.menuIconResId > 0) {
				mTopSatelliteMenu.add(menuActor.menuId, menuActor.menuTextResId, menuActor.menuIconResId);
			} else {
				mTopSatelliteMenu.add(menuActor.menuId, menuActor.menuText, menuActor.menuIconUrl);
			}
		}

		mTopSatelliteMenu.setOnItemSelectedListener(new TopPopupMenu.OnItemSelectedListener() {

			@Override
			public void onItemSelected(MenuItem item) {
				// The main list is searched first, then the leading list; an id found in both
				// lists runs both listeners, one from each list.
				for (SatelliteMenuActor menuActor : menuActors) {
					if (menuActor.menuId == item.getItemId()) {
						menuActor.menuClickListener.onMenuClick(item);
						break;
					}
				}
				if (topMenuActors != null && !topMenuActors.isEmpty()) {
					for (SatelliteMenuActor menuActor : topMenuActors) {
						if (menuActor.menuId == item.getItemId()) {
							menuActor.menuClickListener.onMenuClick(item);
							break;
						}
					}
				}
			}
		});

		updateTopSatelliteMenuMessage();
		// Shown with a null anchor.
		mTopSatelliteMenu.show(null);
		StatisticsTools.setClickEvent("820501");	//头部右上角）
	}


	/**
	 * 是否启用新的卫星菜单样式
	 */
	protected boolean onSatelliteMenuNewStyle() {
		// Default hooks below return false or do nothing so that the built-in behavior runs;
		// subclasses override them to take over a click or change an icon.
		return true;
	}

	protected boolean onHeaderSatelliteMenuClick(View statelliteMenu) {
		return false;
	}

	protected void onSearchModuleIconClick(View searchModuleIcon) {
	}

	/**
	 * A negative return means "use the default more icon" in createSatelliteMenu.
	 */
	protected int getSatelliteMenuDrawable() {
		return -1;
	}

	/**
	 * Only a positive return is applied as the red mark background.
	 */
	protected int getSatelliteMenuRedMarkDrawable() {
		return -1;
	}

	private void createSatelliteMenu(PopupMenu menu) {
		// Fills the popup from getSatelliteMenuActorList and adds a feedback item when none of the
		// items shows the feedback label text.
		menu.removeAllMenuItems();
		List<SatelliteMenuActor> menuActors = getSatelliteMenuActorList();
		boolean isContainsFeedback = false;
		for (SatelliteMenuActor menuActor : menuActors) {
			if (menuActor.menuTextResId > 0 && menuActor.menuIconResId > 0) {
				menu.add(menuActor.menuId, menuActor.menuTextResId, menuActor.menuIconResId);
				// Feedback is detected by comparing the shown text with R.string.act_about_score,
				// not by id, so any item carrying that label counts.
				if (!isContainsFeedback) {
					isContainsFeedback = getString(R.string.act_about_score).equals(getString(menuActor.menuTextResId));
				}
			} else {
				menu.add(menuActor.menuId, menuActor.menuText, menuActor.menuIconUrl);
				if (!isContainsFeedback) {
					isContainsFeedback = getString(R.string.act_about_score).equals(menuActor.menuText);
				}
			}
		}
		// The feedback actor is also appended to menuActors so the selection listener can find its
		// click handler; this requires the returned list to accept additions.
		if (!isContainsFeedback) {
			SatelliteMenuActor feedbackMenuActor = getFeedbackMenu();
			menuActors.add(feedbackMenuActor);
			menu.add(feedbackMenuActor.menuId, feedbackMenuActor.menuTextResId, feedbackMenuActor.menuIconResId);
		}
		// Selection runs the first actor with a matching id and ignores items with no matching
		// actor.
		menu.setOnItemSelectedListener(new PopupMenu.OnItemSelectedListener() {

			@Override
			public void onItemSelected(MenuItem item) {
				for (SatelliteMenuActor menuActor : menuActors) {
					if (menuActor.menuId == item.getItemId()) {
						menuActor.menuClickListener.onMenuClick(item);
						break;
					}
				}
			}
		});
	}

	private void updateSatelliteMenuMessage() {
		if (mSatelliteMenu != null) {
			// The badge text is null when there is no message or the user is not logged in, the
			// number text for type 2 with a non-empty number, and an empty string otherwise.
			MessageEvent message = getUserService().getLatestMessage();
			String markText = null;
			// 消息类型：0 无，1 小红点，2 数字
			if (message.messageType != 0 && isLogin()) {
				//数字红点
				if (message.messageType == 2 && !TextUtils.isEmpty(message.numText)) {
					markText = message.numText;
				} else {
					markText = "";
				}
			}
			// Only the SMNU_ID_MSG item's badge is changed.
			mSatelliteMenu.updateMessageItem(SMNU_ID_MSG, markText);
		}
	}

	private void updateTopSatelliteMenuMessage() {
		if (mTopSatelliteMenu != null) {
			// Same badge rule as updateSatelliteMenuMessage, applied to the top popup.
			MessageEvent message = getUserService().getLatestMessage();
			String markText = null;
			if (message.messageType != 0 && isLogin()) {
				//数字红点
				if (message.messageType == 2 && !TextUtils.isEmpty(message.numText)) {
					markText = message.numText;
				} else {
					markText = "";
				}
			}
			mTopSatelliteMenu.updateMessageItem(SMNU_ID_MSG, markText);
		}
	}

	/**
	 * Default list of seven items: message, home, search, category, cart, my-ebuy and feedback, in
	 * that order; subclasses may override it.
	 */
	protected List<SatelliteMenuActor> getSatelliteMenuActorList() {
		List<SatelliteMenuActor> menuActors = new ArrayList<SatelliteMenuActor>();
		menuActors.add(getMessageMenu());
		menuActors.add(getHomeMenu());
		menuActors.add(getSearchMenu());
		menuActors.add(getCategoryMenu());
		menuActors.add(getShopcartMenu());
		menuActors.add(getMyEbuyMenu());
		menuActors.add(getFeedbackMenu());
		return menuActors;
	}

	private List<SatelliteMenuActor> getTopSatelliteMenuActorList() {
		// A subclass list with fewer than five items is replaced by the default five; for example
		// three items give the defaults, and seven items are cut to the first five.
		List<SatelliteMenuActor> menuActors = getTopFiveSatelliteMenuActorList();
		if (menuActors == null || menuActors.isEmpty() || menuActors.size() < 5) {
			menuActors = getDefaultSatelliteMenuActorList();
		}

		if (menuActors.size() > 5) {
			// subList returns a view backed by the subclass's list, not a copy.
			menuActors = menuActors.subList(0, 5);
		}
		return menuActors;
	}

	/**
	 * 可以由子类实现，扩展顶部弹窗条目
	 * @return
	 */
	protected List<SatelliteMenuActor> getTopFiveSatelliteMenuActorList() {
		return null;
	}

	private List<SatelliteMenuActor> getTopTwoSatelliteMenuActorList() {
		// Null or empty is passed through and the leading section is skipped; more than two items
		// are cut to the first two.
		List<SatelliteMenuActor> menuActors = getShareRefreshSatelliteMenuActorList();
		if (menuActors == null || menuActors.isEmpty()) {
			return menuActors;
		}

		if (menuActors.size() > 2) {
			menuActors = menuActors.subList(0, 2);
		}
		return menuActors;
	}

	protected List<SatelliteMenuActor> getShareRefreshSatelliteMenuActorList() {
		return null;
	}

	private List<SatelliteMenuActor> getDefaultSatelliteMenuActorList() {
		// Default order for the top popup: home, search, message, history, feedback.
		List<SatelliteMenuActor> menuActors = new ArrayList<SatelliteMenuActor>();
		menuActors.add(getTopHomeMenu());
		menuActors.add(getTopSearchMenu());
		menuActors.add(getTopMessageMenu());
		menuActors.add(getTopHistoryMenu());
		menuActors.add(getTopFeedbackMenu());
		return menuActors;
	}

	protected final SatelliteMenuActor getTopMessageMenu() {
		// Top-popup and satellite versions of each item share id, text and click behavior and
		// differ only in the icon drawable.
		SatelliteMenuActor menuActor = new SatelliteMenuActor(SMNU_ID_MSG,
				R.string.msg_center_tab, R.drawable.base_cpt_iv_msg_tr, new SatelliteMenuActor.MenuClickListener() {
			@Override
			public void onMenuClick(MenuItem item) {
				if (!onSatelliteMessageClick(item)) {
					new SuningBaseIntent(SuningBaseActivity.this).toMsgCenter();
				}
			}
		});
		return menuActor;
	}

	protected final SatelliteMenuActor getMessageMenu() {
		SatelliteMenuActor menuActor = new SatelliteMenuActor(SMNU_ID_MSG, R.string.msg_center_tab, R.drawable.base_cpt_navi_mes_msg, new SatelliteMenuActor.MenuClickListener() {
			@Override
			public void onMenuClick(MenuItem item) {
				if (!onSatelliteMessageClick(item)) {
					new SuningBaseIntent(SuningBaseActivity.this).toMsgCenter();
				}
			}
		});
		return menuActor;
	}

	/**
	 * Each onSatelliteXxxClick hook is checked first by its item's listener; returning true stops
	 * the default navigation and statistics call.
	 */
	protected boolean onSatelliteMessageClick(MenuItem item) {
		return false;
	}

	protected final SatelliteMenuActor getTopHomeMenu() {
		SatelliteMenuActor menuActor = new SatelliteMenuActor(SMNU_ID_HOME,
				R.string.home_tab, R.drawable.base_cpt_iv_home_tr, new SatelliteMenuActor.MenuClickListener() {
			@Override
			public void onMenuClick(MenuItem item) {
				if (!onSatelliteHomeClick(item)) {
					new SuningBaseIntent(SuningBaseActivity.this).toHome();
					StatisticsTools.setClickEvent("820502");
				}
			}
		});
		return menuActor;
	}

	protected final SatelliteMenuActor getHomeMenu() {
		SatelliteMenuActor menuActor = new SatelliteMenuActor(SMNU_ID_HOME, R.string.home_tab, R.drawable.base_cpt_navi_home, new SatelliteMenuActor.MenuClickListener() {
			@Override
			public void onMenuClick(MenuItem item) {
				if (!onSatelliteHomeClick(item)) {
					new SuningBaseIntent(SuningBaseActivity.this).toHome();
					StatisticsTools.setClickEvent("820502");
				}
			}
		});
		return menuActor;
	}

	protected boolean onSatelliteHomeClick(MenuItem item) {
		return false;
	}

	protected final SatelliteMenuActor getTopSearchMenu() {
		SatelliteMenuActor menuActor = new SatelliteMenuActor(SMNU_ID_SEARCH, R.string.search_tab, R.drawable.base_cpt_iv_search_tr, new SatelliteMenuActor.MenuClickListener() {
			@Override
			public void onMenuClick(MenuItem item) {
				if (!onSatelliteSearchClick(item)) {
					new SuningBaseIntent(SuningBaseActivity.this).toSearch();
					StatisticsTools.setClickEvent("820503");
				}
			}
		});
		return menuActor;
	}

	protected final SatelliteMenuActor getSearchMenu() {
		SatelliteMenuActor menuActor = new SatelliteMenuActor(SMNU_ID_SEARCH, R.string.search_tab, R.drawable.base_cpt_navi_search, new SatelliteMenuActor.MenuClickListener() {
			@Override
			public void onMenuClick(MenuItem item) {
				if (!onSatelliteSearchClick(item)) {
					new SuningBaseIntent(SuningBaseActivity.this).toSearch();
					StatisticsTools.setClickEvent("820503");
				}
			}
		});
		return menuActor;
	}

	protected boolean onSatelliteSearchClick(MenuItem item) {
		return false;
	}

	protected final SatelliteMenuActor getCategoryMenu() {
		SatelliteMenuActor menuActor = new SatelliteMenuActor(SMNU_ID_CATALORY, R.string.category_tab, R.drawable.base_navi_cateloge, new SatelliteMenuActor.MenuClickListener() {
			@Override
			public void onMenuClick(MenuItem item) {
				if (!onSatelliteCategoryClick(item)) {
					new SuningBaseIntent(SuningBaseActivity.this).toCategory();
					StatisticsTools.setClickEvent("820504");
				}
			}
		});
		return menuActor;
	}

	protected boolean onSatelliteCategoryClick(MenuItem item) {
		return false;
	}

	protected final SatelliteMenuActor getShopcartMenu() {
		SatelliteMenuActor menuActor = new SatelliteMenuActor(SMNU_ID_SHOPCART, R.string.cart_tab, R.drawable.base_navi_shopcart, new SatelliteMenuActor.MenuClickListener() {
			@Override
			public void onMenuClick(MenuItem item) {
				if (!onSatelliteShopcartClick(item)) {
					new SuningBaseIntent(SuningBaseActivity.this).toShopcart();
					StatisticsTools.setClickEvent("820505");
				}
			}
		});
		return menuActor;
	}

	protected boolean onSatelliteShopcartClick(MenuItem item) {
		return false;
	}

	protected final SatelliteMenuActor getMyEbuyMenu() {
		SatelliteMenuActor menuActor = new SatelliteMenuActor(SMNU_ID_MYEBUY, R.string.my_ebuy_tab, R.drawable.base_navi_myebuy, new SatelliteMenuActor.MenuClickListener() {
			@Override
			public void onMenuClick(MenuItem item) {
				if (!onSatelliteMyEbuyClick(item)) {
					new SuningBaseIntent(SuningBaseActivity.this).toMyEbuy();
					StatisticsTools.setClickEvent("820506");
				}
			}
		});
		return menuActor;
	}

	protected boolean onSatelliteMyEbuyClick(MenuItem item) {
		return false;
	}

	protected final SatelliteMenuActor getTopFeedbackMenu() {
		SatelliteMenuActor menuActor = new SatelliteMenuActor(SMNU_ID_FEEDBACK,
				R.string.act_about_score, R.drawable.base_cpt_iv_fdback_tr, new SatelliteMenuActor.MenuClickListener() {
			@Override
			public void onMenuClick(MenuItem item) {
				if (!onSatelliteFeedbackClick(item)) {
					// The feedback page address is a configured base constant plus "app.htm",
					// converted by BaseTextUtil.toHttps before opening in a web view.
					String userFeedbackWap = BaseTextUtil.toHttps(SuningUrl.S_SUNING_COM + "app.htm");
					new SuningBaseIntent(SuningBaseActivity.this).toWebView(userFeedbackWap);
				}
			}
		});
		return menuActor;
	}

	protected SatelliteMenuActor getFeedbackMenu() {
		SatelliteMenuActor menuActor = new SatelliteMenuActor(SMNU_ID_FEEDBACK, R.string.act_about_score, R.drawable.base_cpt_navi_feedback, new SatelliteMenuActor.MenuClickListener() {
			@Override
			public void onMenuClick(MenuItem item) {
				if (!onSatelliteFeedbackClick(item)) {
					String userFeedbackWap = BaseTextUtil.toHttps(SuningUrl.S_SUNING_COM + "app.htm");
					new SuningBaseIntent(SuningBaseActivity.this).toWebView(userFeedbackWap);
				}
			}
		});
		return menuActor;
	}

	protected boolean onSatelliteFeedbackClick(MenuItem item) {
		return false;
	}

	protected final SatelliteMenuActor getTopHistoryMenu() {
		SatelliteMenuActor menuActor = new SatelliteMenuActor(SMNU_ID_HISTORY,
				R.string.act_top_history, R.drawable.base_cpt_iv_track_tr, new SatelliteMenuActor.MenuClickListener() {
			@Override
			public void onMenuClick(MenuItem item) {
				if (!onSatelliteHistoryClick(item)) {
					Bundle bundle = new Bundle();
					// Routes with an empty bundle through BaseModule.pageRouter.
					BaseModule.pageRouter(mContext, 0, 1139, bundle);
				}
			}
		});
		return menuActor;
	}

	protected boolean onSatelliteHistoryClick(MenuItem item) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//内部做预防多次触发的应对策略，子类不用关心
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && onBackKeyPressed()) {
			// Requiring a repeat count of 0 keeps a held back key from calling onBackKeyPressed
			// again for each auto-repeat; the event is consumed only when that hook returns true.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	protected void setHeaderBackgroundColor(int color) {
		// These header setters do nothing before the header exists, i.e. when no title-showing
		// setContentView has run.
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setHeaderBackgroundColor(color);
		}
	}

	public void setTopHeaderBackgroundColor(int color) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setTopHeaderBackgroundColor(color);
		}
	}

	public void setSearchBarBackgroundColor(int color) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setSearchBarBackgroundColor(color);
		}
	}

	protected void setHeaderBackgroundResource(int resid) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setHeaderBackgroundResource(resid);
		}
	}

	protected void setHeaderBackgroundBitmap(Bitmap bm) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setBackgroundBitmap(bm);
		}
	}

	protected void setHeaderBackActionBitmap(Bitmap bm) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setBackActionBitmap(bm);
		}
	}

	protected void addLeftActionView(View view) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.addLeftActionView(view);
		}
	}

	protected void addLeftActionView(int iconType, OnClickListener onClickListener) {
		if (mHeaderBuilder != null) {
			ImageView view = createHeaderIcon(iconType);
			if (onClickListener != null) {
				view.setOnClickListener(onClickListener);
			}
			mHeaderBuilder.addLeftActionView(view);
		}
	}

	protected void addActionView(View view) {
		if (mHeaderBuilder != null) {
			// Gives a caller's view the same 32dp square size, 5dp left margin, centering and
			// transparent background as createHeaderIcon, but no dark background.
			int width = mContext.getResources().getDimensionPixelSize(R.dimen.cpt_space_32dp);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
			int margin = mContext.getResources().getDimensionPixelSize(R.dimen.cpt_space_5dp);
			params.setMargins(margin, 0, 0, 0);
			params.gravity = Gravity.CENTER;
			view.setLayoutParams(params);
			view.setBackgroundColor(0x00000000);
			mHeaderBuilder.addActionView(view);
			// The satellite menu is removed and added again after the new view, so it stays the
			// last action view added to the header.
			if (mStatelliteMenu != null) {
				mHeaderBuilder.removeActionView(mStatelliteMenu);
				mHeaderBuilder.addActionView(mStatelliteMenu);
			}
		}
	}

	protected ImageView addActionView(int iconType, OnClickListener onClickListener) {
		// Returns null when there is no header yet; otherwise the created icon, which also gets a
		// dark background in dark modes.
		ImageView view = null;
		if (mHeaderBuilder != null) {
			view = createHeaderIcon(iconType);
			if (onClickListener != null) {
				view.setOnClickListener(onClickListener);
			}
			mHeaderBuilder.addActionView(view);
			if (mStatelliteMenu != null) {
				mHeaderBuilder.removeActionView(mStatelliteMenu);
				mHeaderBuilder.addActionView(mStatelliteMenu);
			}
		}
		return view;
	}

	protected ImageView addActionView(int iconType,int margin, OnClickListener onClickListener) {
		ImageView view = null;
		if (mHeaderBuilder != null) {
			// Same as the two-argument form but with a caller-chosen left margin in pixels.
			view = createHeaderIcon(iconType,margin);
			if (onClickListener != null) {
				view.setOnClickListener(onClickListener);
			}
			mHeaderBuilder.addActionView(view);
			if (mStatelliteMenu != null) {
				mHeaderBuilder.removeActionView(mStatelliteMenu);
				mHeaderBuilder.addActionView(mStatelliteMenu);
			}
		}
		return view;
	}

	private boolean isDarkModle() {
		// Dark mode is exactly the three dark header modules; 0 and any other value count as
		// normal.
		return mFlagModule == HEADER_MODULE_DARK
				|| mFlagModule == HEADER_MODULE_SEARCH_DARK ||mFlagModule == HEADER_MODULE_SEARCH_SINK_DARK;
	}

	private int getDarkHeaderIconResId(int iconType) {
		// -1 signals "no drawable" and callers skip values that are not positive.
		return mHeaderDarkIconMap.containsKey(iconType) ? mHeaderDarkIconMap.get(iconType) : -1;
	}

	private int getNormHeaderIconResId(int iconType) {
		// The key is checked in the dark map, which initHeaderIconArray fills with the same keys
		// as the normal map, then the normal map's value is returned.
		return mHeaderDarkIconMap.containsKey(iconType) ? mHeaderNormIconMap.get(iconType) : -1;
	}

	/**
	 * 跳转插件
	 *
	 * @param intent
	 * @param apkName
	 */
	public void launchPlugin(DLIntent intent, String apkName) {
		// Plugin launching is handed to the DLPluginManager singleton for this context.
		DLPluginManager pluginManager = DLPluginManager.getInstance(this);
		pluginManager.launchPlugin(this, intent, apkName);
	}

	public void jumpPluginPageforResult(DLIntent intent, String apkName, int requestCode) {
		// The plugin is loaded first so its activity can be started for a result with the given
		// request code.
		loadPlugin(apkName);
		DLPluginManager pluginManager = DLPluginManager.getInstance(this);
		pluginManager.startPluginActivityForResult(this, intent, requestCode);
	}

	public void loadPlugin(String apkName) {
		DLPluginManager pluginManager = DLPluginManager.getInstance(this);
		// The apk path comes from getPluginApk, which asks the manager's soToApk to resolve the
		// given name.
		pluginManager.loadApk(getPluginApk(apkName));
	}

	public String getPluginApk(String apkName) {
		DLPluginManager pluginManager = DLPluginManager.getInstance(this);
		return pluginManager.soToApk(this, apkName);
	}

	protected void setHeaderBackActionDrawable(Drawable drawable) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setBackActionDrawable(drawable);
		}
	}

	protected void setHeaderBackActionImageResource(int resId) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setBackActionImageResource(resId);
		}
	}

	protected void setHeaderBackClickListener(OnClickListener listener) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setBackActionListener(listener);
		}
	}

	public void setHeaderBackVisible(boolean visible) {
		if (mHeaderBuilder != null) {
			int visibility = visible ? View.VISIBLE : View.GONE;
			mHeaderBuilder.setBackActionVisibility(visibility);
		}
	}

	protected void setHeaderTitle(int titleResId) {
		setHeaderTitle(getText(titleResId));
	}

	public void setHeaderTitle(CharSequence title) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setTitle(title);
		}
	}

	protected void setHeaderTitleStyle(int style) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setTitleTextStyle(style);
		}
	}

	protected void setHeaderTitleTextColor(int color) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setTitleTextColor(color);
		}
	}

	protected void setHeaderTitleTextSize(int size) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setTitleTextSize(size);
		}
	}

	protected void setHeaderTitleVisible(boolean visible) {
		if (mHeaderBuilder != null) {
			int visibility = visible ? View.VISIBLE : View.GONE;
			mHeaderBuilder.setTitleVisibility(visibility);
		}
	}

	public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
		// The search-bar forwarders below have no null check and need the header built first.
		mHeaderBuilder.setOnEditorActionListener(onEditorActionListener);
	}

	public void addTextChangedListener(TextWatcher watcher) {
		mHeaderBuilder.addTextChangedListener(watcher);
	}

	public void setOnSearchInputClickListener(OnClickListener onClickListener) {
		mHeaderBuilder.setOnSearchInputClickListener(onClickListener);
	}

	public void setOnSearchIconClickListener(OnClickListener onClickListener) {
		mHeaderBuilder.setOnSearchIconClickListener(onClickListener);
	}

	public void setSatelliteMenuVisible(boolean visible) {
		// No effect in search modes, where no satellite view exists.
		if (mStatelliteMenu != null) {
			int visibility = visible ? View.VISIBLE : View.GONE;
			mStatelliteMenu.setVisibility(visibility);
		}
	}

	public void setBackgroundBitmap(Bitmap bitmap) {
		if (mHeaderBuilder != null && bitmap != null) {
			mHeaderBuilder.setBackgroundBitmap(bitmap);
		}
	}

	public void setTitleBackground(int resId) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setTitleBackground(resId);
		}
	}

	public void setTitleBackground(Drawable drawable) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setTitleBackground(drawable);
		}
	}

	protected void setSatelliteMenuDrawable(int resId) {
		// Requires the satellite view; in search header modes mStatelliteMenu is null.
		ImageView iconView = (ImageView) mStatelliteMenu.findViewById(R.id.iv_action_icon);
		iconView.setImageResource(resId);
	}

	protected void setHeaderVisibility(int visibility) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.getHeaderView().setVisibility(visibility);
		}
	}

	protected void setHeaderUnderlineVisibility(int visibility) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setUnderlineViewVisibility(visibility);
		}
	}

	public int getHeaderTitleHeight() {
		// Returns 0 without a header, and the view's height is also 0 until it has been laid out.
		return mHeaderBuilder != null ? mHeaderBuilder.getHeaderView().getHeight() : 0;
	}

    /**
     * 头部高度，不同于标题栏
     * @return
     */
	public int getTopToolBarHeight() {
		// Asks the header builder for its tool bar height, or 0 when there is no header.
		return mHeaderBuilder != null ? mHeaderBuilder.getTopToolBarHeight() : 0;
	}




	public void setfocusableInTouchMode(boolean focusableInTouchMode) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setSearchFocusableInTouchMode(focusableInTouchMode);
		}
	}

	public void setCaptureOnClick(View.OnClickListener l) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setCaptureOnClick(l);
		}
	}

	/**
	 * 设置卫星菜单的消息
	 *
	 * @param message 消息
	 */
	protected void setSatelliteMenuMessage(MessageEvent message) {
		// Updates the red mark on the header's satellite icon; a null message or a missing
		// satellite view leaves it unchanged.
		if (mStatelliteMenu != null && message != null) {
			TextView messageView = (TextView) mStatelliteMenu.findViewById(R.id.tv_action_mark);
			// Type 0 hides the mark; otherwise it shows only for a logged-in user, as an empty dot
			// for type 1 or as the number text, hidden when that text is empty.
			if (message.messageType == 0) {
				messageView.setVisibility(View.GONE);
			} else {
				//订阅回调实时更新
				if (getUserService().isLogin()) {
					messageView.setVisibility(View.VISIBLE);
					int messageResId = getSatelliteMenuRedMarkDrawable();
					if (messageResId > 0) {
						messageView.setBackgroundResource(messageResId);
					}
					//小红点
					if (message.messageType == 1) {
						messageView.setText("");
					} else {
						if (!TextUtils.isEmpty(message.numText)) {
							messageView.setText(message.numText);
						} else {
							messageView.setVisibility(View.GONE);
						}
					}
				} else {
					messageView.setVisibility(View.GONE);
				}
			}
		}
		// The popup badge is refreshed even when the message is null, and it reads the latest
		// message from the user service rather than this argument.
		updateSatelliteMenuMessage();

	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes badges on every resume from the user service's latest message, so changes made
		// while paused show up.
		onMessageUpdate(getUserService().getLatestMessage());
	}

	@Override
	public synchronized void gotoLogin() {
		// All login overloads end in the three-argument form with null for the missing values.
		gotoLogin(null);
	}

	@Override
	public synchronized void gotoLogin(LoginListener loginListener) {
		gotoLogin(loginListener, null, null);
	}

	@Override
	public synchronized void gotoLogin(LoginListener loginListener, String loginId, String targetUrl) {
		// The first call only creates the list; the listener is queued below only when the user is
		// not logged in. With an already non-empty list the listener is queued at once, even if
		// the user is logged in.
		if (mLoginListenerList == null) {
			mLoginListenerList = new ArrayList<LoginListener>();
		} else if (!mLoginListenerList.isEmpty()) {
			if (!mLoginListenerList.contains(loginListener)) {
				mLoginListenerList.add(loginListener);
			}
		}

		// Not logged in: the listener is queued once, and the optional login id and target URL go
		// into the bundle only when non-empty before routing to the login page.
		if (!isLogin()) {
			if (!mLoginListenerList.contains(loginListener)) {
				mLoginListenerList.add(loginListener);
			}

			Bundle loginBundle = new Bundle();
			if (!TextUtils.isEmpty(loginId)) {
				loginBundle.putString("loginId", loginId);
			}
			if (!TextUtils.isEmpty(targetUrl)) {
				loginBundle.putString("targetUrl", targetUrl);
			}
			// Logged in: a non-null listener gets result 1 right away and no page is opened.
			BaseModule.pageRouter(this, 0, 1052, loginBundle);
		} else if (loginListener != null) {
			// 1：登录成功
			loginListener.onLoginResult(1);
		}
    }

	/**
	 * Same queuing and immediate-result rules as gotoLogin, but the source goes under the
	 * "quickerloginSource" key and a different page code is routed.
	 */
	public synchronized void gotoQuickerLogin(LoginListener loginListener, String source, String targetUrl) {
		if (mLoginListenerList == null) {
			mLoginListenerList = new ArrayList<LoginListener>();
		} else if (!mLoginListenerList.isEmpty()) {
			if (!mLoginListenerList.contains(loginListener)) {
				mLoginListenerList.add(loginListener);
			}
		}

		if (!isLogin()) {
			if (!mLoginListenerList.contains(loginListener)) {
				mLoginListenerList.add(loginListener);
			}

			Bundle loginBundle = new Bundle();
			if (!TextUtils.isEmpty(source)) {
				loginBundle.putString("quickerloginSource", source);
			}
			if (!TextUtils.isEmpty(targetUrl)) {
				loginBundle.putString("targetUrl", targetUrl);
			}
			BaseModule.pageRouter(this, 0, 280001, loginBundle);
		} else if (loginListener != null) {
			loginListener.onLoginResult(1);
		}
    }

	@Override
	public void onSuningEvent(UserEvent userEvent) {
		// Both a login and a cancelled login finish the pending requests; the result depends on
		// isLogin at event time, not on the event type.
		if (userEvent.getEventType() == UserEvent.TYPE_LOGIN
				|| userEvent.getEventType() == UserEvent.TYPE_LOGIN_CANCEL) {
			if (mLoginListenerList != null && !mLoginListenerList.isEmpty()) {
				// 1：登录成功，3：登录失败
				int rc = 3;
				if (isLogin()) {
					rc = 1;
				}
				for (LoginListener loginListener : mLoginListenerList) {
					if (loginListener != null) {
						loginListener.onLoginResult(rc);
					}
				}
				// Each queued listener is notified once; clearing keeps later login events from
				// notifying it again.
				mLoginListenerList.clear();
			}
		}
	}

	protected void searchBoxChangeBig() {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.changeBig();
		}
	}

	protected void searchBoxChangeSmall() {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.changeSmall();
		}
	}

	protected void setBackgroundDrawable(Drawable drawable) {
		if (mHeaderBuilder != null && drawable != null) {
			mHeaderBuilder.setBackgroundDrawable(drawable);
		}
	}

	protected void setBackgroundScaleType(ScaleType scaleType) {
		if (mHeaderBuilder != null && scaleType != null) {
			mHeaderBuilder.setBackgroundScaleType(scaleType);
		}
	}

	/*
	 * 订阅消息APPinitial 事件
	 */
	public void onSuningEvent(MessageEvent msgEvent) {
		// Message events and onResume share onMessageUpdate, which logs the message and updates
		// the header badge and popup.
		onMessageUpdate(msgEvent);
	}

	protected void onMessageUpdate(MessageEvent messageEvent) {
		// messageEvent must not be null here, since its fields are read for the log line.
		SuningLog.e(TAG, "message [" + messageEvent.messageType + ", " + messageEvent.numText + "]");
		setSatelliteMenuMessage(messageEvent);

    }


	/**
	 * 紧跟标题样式修改
	 */
	public void setHeaderFollowTitleStyle(boolean isFollowStyle) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setFollowTitleStyle(isFollowStyle);
		}
	}
	public void setHeaderFollowListener(View.OnClickListener l) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setFollowListener(l);
		}
	}

	public void setHeaderFollowImg(Drawable drawable) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setFollowImg(drawable);
		}
	}

	public void setHeaderLeftTitle(CharSequence title) {
		if (mHeaderBuilder != null) {
			mHeaderBuilder.setLeftTitle(title);
		}
	}
	public void setHeaderFollow(boolean isGray, boolean isFollow) {
		// isGray selects the cpt_header_white_* drawables and otherwise the cpt_header_gray_*
		// ones; isFollow picks the followd variant.
		if (isGray) {
			if (isFollow) {
				setHeaderFollowImg(ContextCompat.getDrawable(this, R.drawable.cpt_header_white_followd));
			} else {
				setHeaderFollowImg(ContextCompat.getDrawable(this, R.drawable.cpt_header_white_follow));
			}
		} else {
			if (isFollow) {
				setHeaderFollowImg(ContextCompat.getDrawable(this, R.drawable.cpt_header_gray_followd));
			} else {
				setHeaderFollowImg(ContextCompat.getDrawable(this, R.drawable.cpt_header_gray_follow));
			}
		}
	}
	/**
	 * Popup for the follow alert; it holds at most one instance, replaced on each new alert.
	 */
	private FollowPopupMenu mFollowPopupMenu;
	public void showFollowAlert(final String alertmsg, boolean isShow) {
		// An empty or null message with isShow true does nothing, leaving any current popup open;
		// isShow false only dismisses it.
		if (isShow) {
			if (!TextUtils.isEmpty(alertmsg)) {
				if (mFollowPopupMenu != null) {
					mFollowPopupMenu.dismiss();
				}
				mFollowPopupMenu = new FollowPopupMenu(mContext);
				final ImageView mFollowIv = (ImageView)mHeaderBuilder.getHeaderView().findViewById(R.id.cpt_iv_follow);
				// Showing is posted to the follow icon's queue so it runs later on the UI thread,
				// after the pending layout work, and the icon is looked up again when it runs.
				mFollowIv.post(new Runnable() {
					@Override
					public void run() {
						ImageView mFollowIv = (ImageView)mHeaderBuilder.getHeaderView().findViewById(R.id.cpt_iv_follow);
						mFollowPopupMenu.show(mFollowIv, alertmsg);
					}
				});
			}
		} else {
			if (mFollowPopupMenu != null) {
				mFollowPopupMenu.dismiss();
			}
		}
	}
}
