/*
 * Builds a reusable app header from inflated layouts: a status-bar spacer, a title area, left and
 * right action rows, an optional search box and background image views. The constructor picks one
 * of three styles, inflates the common layout through initComLayout and, for the two search
 * styles, inflates a search box into one of two containers and caches its child views through
 * initSearchComp. Callers then restyle or extend the header through setters that look up child
 * views by id on mHeaderView, and attach getHeaderView() to their own hierarchy. Two size
 * listeners shrink the title and action views when they crowd each other, and
 * changeSmall/changeBig animate the search container between its two positions using bounds
 * captured on first use.
 */
package com.mivaro.mobile.components.view.header;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.components.R;

/**
 * 头部视图构建类
 */
public final class HeaderBuilder implements View.OnClickListener {

    /** 各种样式 */
    public static final int HEADER_MODEL_COM = 1; // 普通的
    /**
     * Puts the search box inside the toolbar search container and hides the separate search bar.
     */
    public static final int HEADER_MODEL_TOOL_BAR_SEARCH = 2; // 融合状态栏
    /**
     * Shows both containers and puts the search box in the separate search bar, which changeSmall
     * and changeBig can later move.
     */
    public static final int HEADER_MODEL_SEARCH = 3;
    /**
     * Holds the style passed to the constructor; set once there.
     */
    private int mFlagStyle;

    /** 标题最大宽度系数 */
    private float mTitleMaxWidthFactor = 1;

    /** 上下文 */
    private Context mContext;

    /** 整个容器 */
    private ViewGroup mHeaderView;

    /**
     * Frame around the title; its size listener caps its width at a fraction of the header width.
     */
    private HeaderTitleLayout mTitleLayout;
    /**
     * Right-hand action row; every addIconAction and addTextAction overload ends up adding to it.
     */
    private HeaderActionLayout mActionLayout;
    private LinearLayout mLeftActionLayout;

    /**
     * These search fields stay null unless the header was built with a search style, because only
     * initSearchComp assigns them; the search setters below return early in that case.
     */
    private EditText mEtInput;
    private View mStatusBarSpace;
    private RelativeLayout mNormalLayout;
    private RelativeLayout mSearchContainer;
    private ImageView mDeleteImg;
    private ImageView mImgCapture;
    private RelativeLayout mToolBarSearchContainer;
    private ImageView mSearchIcon;
    /**
     * Together with mStatusBarOffsetPx, decides whether the status-bar spacer is shown and which
     * background ImageView the background setters use.
     */
    private boolean mIsTransparencyBar;
    private int mStatusBarOffsetPx;

    /**
     * Uses the plain style, with no status-bar spacer.
     */
    @SuppressLint("InflateParams")
    public HeaderBuilder(Context context) {
        this(context, HEADER_MODEL_COM);
    }

    /**
     * 创建头部容器
     *
     * @param context 上下文
     */
    @SuppressLint("InflateParams")
    public HeaderBuilder(Context context, int flag) {
        // Chooses a style but still leaves the status-bar spacer hidden, since the offset passed
        // on is 0.
        this(context, flag, false, 0);
    }

    @SuppressLint("InflateParams")
    public HeaderBuilder(Context context, int flag, boolean isTransparencyBar, int offset) {
        // The flag and offset fields must be assigned before initComLayout runs, because it reads
        // them to size the status-bar spacer.
        super();
        mFlagStyle = flag;
        mIsTransparencyBar = isTransparencyBar;
        mStatusBarOffsetPx = offset;
        initComLayout(context);

        // Both containers come from the common layout, so they exist in every style; only the
        // search box inside them depends on the flag.
        mToolBarSearchContainer = (RelativeLayout) mHeaderView.findViewById(R.id.toolbar_search_layout);
        mSearchContainer = (RelativeLayout) mHeaderView.findViewById(R.id.search_layout);
        if (flag == HEADER_MODEL_TOOL_BAR_SEARCH || flag == HEADER_MODEL_SEARCH) {
            RelativeLayout header_search_box_layout;
            // Inflated with a null root, so the XML root's layout parameters are not applied; the
            // containers' addView defaults size it instead.
            header_search_box_layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.cpt_layout_header_search_box, null);

            if (flag == HEADER_MODEL_TOOL_BAR_SEARCH) {
                mToolBarSearchContainer.setVisibility(View.VISIBLE);
                mSearchContainer.setVisibility(View.GONE);
                mToolBarSearchContainer.addView(header_search_box_layout);
            } else if (flag == HEADER_MODEL_SEARCH) {
                mToolBarSearchContainer.setVisibility(View.VISIBLE);
                mSearchContainer.setVisibility(View.VISIBLE);
                mSearchContainer.addView(header_search_box_layout);
            }
            // Runs only after the box has been added, because it finds the search views by
            // searching mHeaderView.
            initSearchComp();
        } else {
            // In the plain style the toolbar container keeps its visibility from the layout, and
            // the search fields stay null.
            mSearchContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 加载布局
     */
    private void initSearchComp() {
        // Every id is looked up from the whole header, so it resolves whichever container received
        // the box.
        mEtInput = (EditText) mHeaderView.findViewById(R.id.et_search_input);
        mDeleteImg = (ImageView) mHeaderView.findViewById(R.id.img_search_input_delete);
        // The builder handles the delete icon itself; onClick clears the input.
        mDeleteImg.setOnClickListener(this);
        mImgCapture = (ImageView) mHeaderView.findViewById(R.id.img_search_capture);
        mSearchIcon = (ImageView) mHeaderView.findViewById(R.id.img_search_input_icon);
    }

    /**
     * 初始化普通布局
     */
    private void initComLayout(Context context) {
        // Stores the context before inflating, since the title and action helpers later read it
        // for text, drawables and dimensions.
        mContext = context;
        mHeaderView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.cpt_layout_common_header, null);
        mStatusBarSpace = mHeaderView.findViewById(R.id.status_bar_space);
        mNormalLayout = (RelativeLayout) mHeaderView.findViewById(R.id.normal_layout);
        // The spacer shows only with a transparent status bar and a positive offset; for example,
        // an offset of 72 px gives a 72 px tall spacer, while an offset of 0 hides it even when
        // the bar is transparent.
        if (mIsTransparencyBar && mStatusBarOffsetPx > 0) {
            mStatusBarSpace.setVisibility(View.VISIBLE);
            mStatusBarSpace.getLayoutParams().height = mStatusBarOffsetPx;
        } else {
            mStatusBarSpace.setVisibility(View.GONE);
        }

        mTitleLayout = (HeaderTitleLayout) mHeaderView.findViewById(R.id.cpt_fl_title_container);
        mTitleLayout.setOnSizeChangedListener(new HeaderTitleLayout.OnSizeChangedListener() {

            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // Caps the title at half the header width times the factor. For example, a 1080 px
                // wide header gives 540, and a factor of 1.5 gives 810; the compound assignment
                // truncates back to int.
                int maxPx = (mHeaderView.getWidth() >> 1);
                maxPx *= mTitleMaxWidthFactor;
                if (w > maxPx && mTitleLayout.getLayoutParams() != null) {
                    mTitleLayout.getLayoutParams().width = maxPx;
                    // The width is changed inside a size callback, during layout, so the request
                    // is posted to run after the current layout pass.
                    mTitleLayout.post(new Runnable() {

                        @Override
                        public void run() {
                            mTitleLayout.requestLayout();
                        }
                    });
                }
            }
        });

        mActionLayout = (HeaderActionLayout) mHeaderView.findViewById(R.id.cpt_ll_actions);

        mLeftActionLayout = (LinearLayout) mHeaderView.findViewById(R.id.cpt_ll_left_actions);

        // When the action row's size changes and it overlaps the title, each action is narrowed
        // and all actions get the same margins, so the row takes less room.
        mActionLayout.setOnSizeChangedListener(new HeaderActionLayout.OnSizeChangedListener() {

            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // A positive value means the title's right edge runs past the action row's left
                // edge, measured in their parents' coordinates.
                int sub = mTitleLayout.getRight() - mActionLayout.getLeft();
                if (sub > 0 && mActionLayout.getChildCount() > 0) {
                    int childNum = mActionLayout.getChildCount();
                    // MAX_VALUE acts as a marker that no child with layout params was found; the
                    // check after the loop skips the resize in that case.
                    int minLeft = Integer.MAX_VALUE;
                    int minRight = Integer.MAX_VALUE;
                    for (int index = 0; index < childNum; ++index) {
                        View child = mActionLayout.getChildAt(index);
                        if (child != null && child.getLayoutParams() != null) {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                            if (lp.leftMargin < minLeft) {
                                minLeft = lp.leftMargin;
                            }
                            if (lp.rightMargin < minRight) {
                                minRight = lp.rightMargin;
                            }
                        }
                    }

                    if (minLeft != Integer.MAX_VALUE && minRight != Integer.MAX_VALUE) {
                        // Each action gets an equal share of a quarter of the header width. For
                        // example, a 1080 px header with 2 actions gives (1080 >> 2) / 2 = 270 / 2
                        // = 135 px each.
                        int maxWid = (mHeaderView.getWidth() >> 2) / childNum;
                        // Negative margins are raised to 0 before they are copied to every child.
                        if (minLeft < 0) {
                            minLeft = 0;
                        }

                        if (minRight < 0) {
                            minRight = 0;
                        }

                        for (int index = 0; index < childNum; ++index) {
                            View child = mActionLayout.getChildAt(index);
                            if (child != null && child.getLayoutParams() != null) {
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                                if (child.getMeasuredWidth() > maxWid) { // 如果超过最大值，设置最大值，并且在利用最小边距，恰好填充
                                    lp.width = maxWid;
                                }
                                // The smallest left and right margins found among the actions are
                                // applied to all of them, so the spacing becomes uniform.
                                lp.leftMargin = minLeft;
                                lp.rightMargin = minRight;
                            }
                        }

                        // A single layout request after the loop applies the width and margin
                        // changes made to all children.
                        mActionLayout.requestLayout();
                    }
                }
            }
        });


    }

    /**
     * 往工具栏添加搜索框的情况下，需要判断的标识；
     * **/
    boolean isAnimationPlaying; // 当前是否正在播放动画
    /**
     * Set once zoomImageFromThumb has captured both containers' bounds; they are never read again
     * after that.
     */
    boolean isGetSearchBounds; // 是否已获取搜索框的坐标
    /**
     * True after changeSmall finishes and false after changeBig finishes; each method runs only
     * from the opposite state.
     */
    boolean isSearchInToolbar;

    //监听点击搜索框的事件
    public void setOnSearchIconClickListener(View.OnClickListener l) {
        // A null listener, or a header built without search, leaves the icon unchanged.
        if (l == null
                || mSearchIcon == null) {
            return;
        }
        mSearchIcon.setOnClickListener(l);
    }

    //监听输入搜索内容，点搜索的事件
    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        // The listener is set whether or not the input is currently shown, so this may be called
        // before the header is attached and visible.
        if (l == null
                || mEtInput == null) {
            return;
        }
        mEtInput.setOnEditorActionListener(l);
    }

    //监听搜索框输入文字的变化；
    public void addTextChangedListener(TextWatcher textWatcher) {
        // The same rule applies here: a watcher added before the input is visible is still
        // registered.
        if (textWatcher == null
                || mEtInput == null) {
            return;
        }
        mEtInput.addTextChangedListener(textWatcher);
    }

    //监听搜索框的点击事件
    public void setOnSearchInputClickListener(View.OnClickListener l) {
        if (l == null
                || mEtInput == null) {
            return;
        }
        mEtInput.setOnClickListener(l);
    }

    //禁止搜索框输入，参数未使用
    public void setSearchFocusableInTouchMode(boolean touchModel) {
        // Setting the input type to TYPE_NULL stops the soft keyboard from offering input; clicks
        // still reach any listener set through setOnSearchInputClickListener.
        if (mEtInput == null) {
            return;
        }
        mEtInput.setInputType(InputType.TYPE_NULL);
    }

    //显示搜索输入框中的清除按钮
    public void showSearchBoxClearIcon() {
        // The clear icon and the capture icon share a place: showing one hides the other.
        if (mImgCapture == null || mDeleteImg == null) return;
        mImgCapture.setVisibility(View.GONE);
        mDeleteImg.setVisibility(View.VISIBLE);
    }

    //隐藏搜索输入框中的清除按钮
    public void hideSearchBoxClearIcon() {
        if (mImgCapture == null || mDeleteImg == null) return;
        mImgCapture.setVisibility(View.VISIBLE);
        mDeleteImg.setVisibility(View.GONE);
    }

    //设置搜索输入框中拍照搜索按钮的监听
    public void setCaptureOnClick(View.OnClickListener l) {
        // Passing null removes an existing listener, unlike the other search setters, which ignore
        // null.
        if (mImgCapture != null) mImgCapture.setOnClickListener(l);
    }

    //切换跟随模式下的标题样式
    public void setFollowTitleStyle(boolean isNeedFollow) {
        // The follow state swaps the left title group with the centered title group; each view is
        // toggled one by one, so the two groups are never visible together.
        View follow = mHeaderView.findViewById(R.id.cpt_fl_title_left_container);
        View title = mHeaderView.findViewById(R.id.cpt_fl_title_container);
        TextView titleLeft = (TextView) mHeaderView.findViewById(R.id.cpt_tv_title_left);
        ImageView iconFollow = (ImageView) mHeaderView.findViewById(R.id.cpt_iv_follow);
        ImageView iconTitle = (ImageView) mHeaderView.findViewById(R.id.cpt_iv_title);
        TextView textTitle = (TextView) mHeaderView.findViewById(R.id.cpt_tv_title);
        if (isNeedFollow) {
            follow.setVisibility(View.VISIBLE);
            titleLeft.setVisibility(View.VISIBLE);
            iconFollow.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            iconTitle.setVisibility(View.GONE);
            textTitle.setVisibility(View.GONE);
        } else {
            follow.setVisibility(View.GONE);
            titleLeft.setVisibility(View.GONE);
            iconFollow.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            iconTitle.setVisibility(View.VISIBLE);
            textTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks the view up on each call; nothing breaks if the layout has no follow icon.
     */
    public void setFollowListener(View.OnClickListener l) {
        ImageView iconFollow = (ImageView) mHeaderView.findViewById(R.id.cpt_iv_follow);
        if (iconFollow != null) {
            iconFollow.setOnClickListener(l);
        }
    }

    public void setFollowImg(Drawable img) {
        ImageView iconFollow = (ImageView) mHeaderView.findViewById(R.id.cpt_iv_follow);
        if (iconFollow != null) {
            iconFollow.setImageDrawable(img);
        }
    }

    public void setLeftTitle(CharSequence title) {
        TextView tvLeft = (TextView) mHeaderView.findViewById(R.id.cpt_tv_title_left);
        if (tvLeft != null) {
            tvLeft.setText(title);
        }
    }

    /**
     * 设置头部的背景色
     *
     * @param colorId
     */
    public void setHeaderBackgroundColor(int colorId) {
        // Clears any drawable before applying the color, so the color fully replaces an earlier
        // background resource or drawable.
        mHeaderView.setBackgroundDrawable(null);
        mHeaderView.setBackgroundColor(colorId);
    }

    /**
     * 设置融合底部预留空间
     * 设置融合体的on_top情况
     *
     * @param colorId
     */
    public void setTopHeaderBackgroundColor(int colorId) {
        // Colors the spacer and the normal bar together, so the area under a transparent status
        // bar matches the toolbar.
        mStatusBarSpace.setBackgroundDrawable(null);
        mNormalLayout.setBackgroundDrawable(null);
        mStatusBarSpace.setBackgroundColor(colorId);
        mNormalLayout.setBackgroundColor(colorId);
    }

    //设置搜索栏的背景色
    public void setSearchBarBackgroundColor(int color) {
        // Fails with a NullPointerException only if the layout lacks the search container; it
        // exists in every style.
        mSearchContainer.setBackgroundDrawable(null);
        mSearchContainer.setBackgroundColor(color);
    }

    /**
     * Sums the bar and spacer heights, plus the underline when it is shown. All three read 0
     * before the first layout, and a GONE spacer also reads 0.
     */
    public int getTopToolBarHeight() {
        int barHeight = 0;
        if (mNormalLayout != null && mStatusBarSpace != null) {
            barHeight = mNormalLayout.getHeight() + mStatusBarSpace.getHeight();

            View underLine = mHeaderView.findViewById(R.id.top_bar_underline);
            // isShown also requires every ancestor to be visible, so the underline is not counted
            // while the header itself is hidden.
            if (underLine.isShown()) {
                barHeight += underLine.getHeight();
            }
        }
        return barHeight;
    }

    // 设置融合首屏的分割线
    public void setTopBarUnderLineVisibility(int visibility) {
        View underLine = mHeaderView.findViewById(R.id.top_bar_underline);
        underLine.setVisibility(visibility);
    }

    //设置搜索栏分割线的可见性
    public void setSearchBarUnderLineVisibility(int visibility) {
        View underLine = mHeaderView.findViewById(R.id.underline);
        underLine.setVisibility(visibility);
    }

    /**
     * 设置头部的背景资源
     *
     * @param resId
     */
    public void setHeaderBackgroundResource(int resId) {
        mHeaderView.setBackgroundResource(resId);
    }

    /**
     * 设置返回按钮的图片位图
     *
     * @param bitmap 位图
     */
    public void setBackActionBitmap(Bitmap bitmap) {
        ImageView iv = (ImageView) mHeaderView.findViewById(R.id.cpt_iv_back);
        iv.setImageBitmap(bitmap);
    }

    /**
     * 设置背景图
     *
     * @param bitmap
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        // Uses the same condition as the spacer in initComLayout, so a header with a spacer draws
        // its image in iv_content_background and any other header uses cpt_iv_background.
        if (mIsTransparencyBar && mStatusBarOffsetPx > 0) {
            ImageView backgroundView = (ImageView) mHeaderView.findViewById(R.id.iv_content_background);
            backgroundView.setImageBitmap(bitmap);
        } else {
            ImageView backgroundView = (ImageView) mHeaderView.findViewById(R.id.cpt_iv_background);
            backgroundView.setImageBitmap(bitmap);
        }
    }

    /**
     * 设置背景
     *
     * @param drawable
     */
    public void setBackgroundDrawable(Drawable drawable) {
        if (mIsTransparencyBar && mStatusBarOffsetPx > 0) {
            ImageView backgroundView = (ImageView) mHeaderView.findViewById(R.id.iv_content_background);
            backgroundView.setImageDrawable(drawable);
        } else {
            ImageView backgroundView = (ImageView) mHeaderView.findViewById(R.id.cpt_iv_background);
            backgroundView.setImageDrawable(drawable);
        }
    }

    /**
     * 设置背景图缩放模式
     *
     * @param type
     */
    public void setBackgroundScaleType(ImageView.ScaleType type) {
        if (mIsTransparencyBar && mStatusBarOffsetPx > 0) {
            ImageView backgroundView = (ImageView) mHeaderView.findViewById(R.id.iv_content_background);
            backgroundView.setScaleType(type);
        } else {
            ImageView backgroundView = (ImageView) mHeaderView.findViewById(R.id.cpt_iv_background);
            backgroundView.setScaleType(type);
        }
    }

    /**
     * 设置返回按钮的图片图形
     *
     * @param img 图形
     */
    public void setBackActionDrawable(Drawable img) {
        ImageView iv = (ImageView) mHeaderView.findViewById(R.id.cpt_iv_back);
        iv.setImageDrawable(img);
    }

    /**
     * 设置返回按钮的图片
     *
     * @param resId 图片ID
     */
    public void setBackActionImageResource(int resId) {
        ImageView iv = (ImageView) mHeaderView.findViewById(R.id.cpt_iv_back);
        iv.setImageResource(resId);
    }

    /**
     * 设置返回按钮的背景图像
     *
     * @param resId
     */
    public void setBackActionBackgroundResource(int resId) {
        ImageView iv = (ImageView) mHeaderView.findViewById(R.id.cpt_iv_back);
        iv.setBackgroundResource(resId);
    }

    /**
     * 设置返回按钮的监听
     *
     * @param l
     */
    public void setBackActionListener(View.OnClickListener l) {
        View iv = mHeaderView.findViewById(R.id.cpt_iv_back);
        iv.setOnClickListener(l);
    }

    /**
     * 设置返回按钮背景图片的透明度
     *
     * @param alpha 透明度
     */
    public void setBackActionBackgroundAlpha(int alpha) {
        ImageView iv = (ImageView) mHeaderView.findViewById(R.id.cpt_iv_back);
        Drawable img = iv.getBackground();
        if (img != null) {
            // mutate gives this view its own drawable state, so the alpha does not spread to other
            // views sharing the same resource drawable; alpha runs from 0 to 255.
            img.mutate().setAlpha(alpha);
        }
    }

    /**
     * 设置返回按钮的透明度
     *
     * @param alpha
     */
    public void setBackActionAlpha(int alpha) {
        ImageView iv = (ImageView) mHeaderView.findViewById(R.id.cpt_iv_back);
        Drawable img = iv.getDrawable();
        if (img != null) {
            img.mutate().setAlpha(alpha);
        }
    }

    /**
     * 设置返回按钮的可见性
     *
     * @param visibility
     */
    public void setBackActionVisibility(int visibility) {
        View iv = mHeaderView.findViewById(R.id.cpt_iv_back);
        iv.setVisibility(visibility);
    }

    /**
     * 设置返回按钮的描述
     *
     * @param des
     */
    public void setBackActionContentDescription(CharSequence des) {
        ImageView iv = (ImageView) mHeaderView.findViewById(R.id.cpt_iv_back);
        iv.setContentDescription(des);
    }

    /**
     * 设置标题
     *
     * @param resId 标题资源ID
     */
    public void setTitle(int resId) {
        // getText keeps any styling stored in the string resource.
        setTitle(mContext.getText(resId));
    }

    /**
     * 设置标题
     *
     * @param text 标题名字
     */
    public void setTitle(CharSequence text) {
        TextView tv = (TextView) mHeaderView.findViewById(R.id.cpt_tv_title);
        tv.setText(text);
    }

    public void setTitleImg(Drawable drawable) {
        ImageView ivTitle = (ImageView) mHeaderView.findViewById(R.id.cpt_iv_title);

        // A null drawable leaves the current title image in place instead of clearing it.
        if (drawable != null) {
            ivTitle.setImageDrawable(drawable);
        }
    }

    /**
     * 设置标题的文本颜色
     *
     * @param color 颜色ID
     */
    public void setTitleTextColor(int color) {
        TextView tv = (TextView) mHeaderView.findViewById(R.id.cpt_tv_title);
        tv.setTextColor(color);
    }

    /**
     * 设置标题的文本格式 TypeFace.BOLD/BOLD_ITALIC/ITALIC/NORMAL
     *
     * @param style
     */
    public void setTitleTextStyle(int style) {
        TextView tv = (TextView) mHeaderView.findViewById(R.id.cpt_tv_title);
        tv.setTypeface(Typeface.defaultFromStyle(style));
    }

    /**
     * 设置标题字体大小
     *
     * @param size 字体大小，单位是SP
     */
    public void setTitleTextSize(int size) {
        TextView tv = (TextView) mHeaderView.findViewById(R.id.cpt_tv_title);
        tv.setTextSize(size);
    }

    /**
     * 设置标题的背景
     *
     * @param resId 资源ID
     */
    public void setTitleBackground(int resId) {
        TextView tv = (TextView) mHeaderView.findViewById(R.id.cpt_tv_title);
        tv.setBackgroundResource(resId);
    }

    /**
     * 设置头部背景图的透明度
     *
     * @param alpha 透明度
     */
    public void setTitleBackgroundAlpha(int alpha) {
        // Despite the name, this changes the alpha of the whole header's background, not the
        // title's.
        Drawable img = mHeaderView.getBackground();
        if (img != null) {
            img.mutate().setAlpha(alpha);
        }
    }

    /**
     * 设置标题的背景
     *
     * @param img 图像
     */
    public void setTitleBackground(Drawable img) {
        TextView tv = (TextView) mHeaderView.findViewById(R.id.cpt_tv_title);
        tv.setBackgroundDrawable(img);
    }

    public void setTitleMaxWidthFactor(float factor) {
        mTitleMaxWidthFactor = factor;
        // Factors outside (0, 2) fall back to 1; for example, 2.5 or -1 both become 1, so the cap
        // stays below the full header width.
        if (mTitleMaxWidthFactor <= 0 || mTitleMaxWidthFactor >= 2) {
            mTitleMaxWidthFactor = 1;
        }
    }

    /**
     * Each call adds another centered view to the title frame; views added by earlier calls stay
     * there.
     */
    public void setTitleView(View titleView) {
        if (titleView != null) {
            // 隐藏之前的textView
            mHeaderView.findViewById(R.id.cpt_tv_title).setVisibility(View.GONE);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            FrameLayout curTitleFrame = (FrameLayout) mHeaderView.findViewById(R.id.cpt_fl_title_container);
            curTitleFrame.addView(titleView, lp);
        }
    }

    public void setTitleVisibility(int visibility) {
        View title = mHeaderView.findViewById(R.id.cpt_fl_title_container);
        title.setVisibility(visibility);
    }

    /**
     * 添加文本动作
     *
     * @param resId    动作资源ID
     * @param listener 点击事件
     */
    public TextView addTextAction(int resId, View.OnClickListener listener) {
        // Resolves the text and passes it to the CharSequence overload, which inflates the view
        // and adds it.
        return addTextAction(mContext.getText(resId), listener);
    }

    /**
     * 添加文本动作
     *
     * @param text     动作名称
     * @param listener 动作监听事件
     */
    public TextView addTextAction(CharSequence text, View.OnClickListener listener) {
        // Goes through addActionView(int), which adds the action with zero margins at the end of
        // the row.
        TextView tv = (TextView) addActionView(R.layout.cpt_view_header_action_text);
        tv.setText(text);
        tv.setOnClickListener(listener);
        return tv;
    }

    /**
     * 添加图像动作
     *
     * @param resId    动作图像资源ID
     * @param listener 监听事件
     */
    public ImageView addIconAction(int resId, View.OnClickListener listener) {
        // The resource-id overloads only resolve the drawable and hand over to the matching
        // Drawable overload.
        return addIconAction(mContext.getResources().getDrawable(resId), listener);
    }

    /**
     * 添加图像
     *
     * @param resId       图形动作资源id
     * @param leftMargin  ，与前一个间隔
     * @param rightMargin ，与下一个间隔
     * @param listener
     */

    public ImageView addIconAction(int resId, int leftMargin,
                                   int rightMargin, View.OnClickListener listener) {
        return addIconAction(mContext.getResources().getDrawable(resId), leftMargin, rightMargin, listener);
    }

    /**
     * 添加图像
     * 可以设置图像在layout中的顺序
     *
     * @param resId       图形动作资源id
     * @param leftMargin  ，与前一个间隔
     * @param rightMargin ，与下一个间隔
     * @param listener
     */

    public ImageView addIconAction(int resId, int leftMargin,
                                   int rightMargin, int index, View.OnClickListener listener) {
        return addIconAction(mContext.getResources().getDrawable(resId), leftMargin, rightMargin, index, listener);
    }

    /**
     * 添加图像动作
     *
     * @param img      动作图像
     * @param listener 监听事件
     */
    public ImageView addIconAction(Drawable img, View.OnClickListener listener) {
        ImageView iv = (ImageView) addActionView(R.layout.cpt_view_header_action_icon);
        iv.setImageDrawable(img);
        iv.setOnClickListener(listener);
        return iv;
    }

    public ImageView addIconAction(Drawable img, int leftMargin,
                                   int rightMargin, View.OnClickListener listener) {
        // Uses the given margins as initial spacing; the action row's size listener may later
        // replace them with the smallest margins in the row.
        ImageView iv = (ImageView) addActionView(R.layout.cpt_view_header_action_icon, leftMargin, rightMargin);
        iv.setImageDrawable(img);
        iv.setOnClickListener(listener);
        return iv;
    }

    /**
     * 添加图像动作
     *
     * @param img         动作图像
     * @param leftMargin  ，与前一个间隔
     * @param rightMargin ，与下一个间隔
     * @param listener    监听事件
     */
    public ImageView addIconAction(Drawable img, int leftMargin,
                                   int rightMargin, int index, View.OnClickListener listener) {
        // index is the position in the action row; -1 appends, as in ViewGroup.addView.
        ImageView iv = (ImageView) addActionView(R.layout.cpt_view_header_action_icon, leftMargin, rightMargin, index);
        iv.setImageDrawable(img);
        iv.setOnClickListener(listener);
        return iv;
    }

    /**
     * 移除动作视图
     *
     * @param ve 动作
     */
    public void removeActionView(View ve) {
        // Removing an action changes the row's size, which can trigger the margin and width
        // adjustment in the size listener.
        mActionLayout.removeView(ve);
    }

    /**
     * 添加动作视图
     *
     * @param ve 动作
     */
    public void addActionView(View ve) {
        // Gives caller-supplied views the same minimum width as inflated actions; the view is then
        // added with the action row's default layout params.
        ve.setMinimumWidth(mContext.getResources().getDimensionPixelSize(R.dimen.cpt_space_25dp));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mActionLayout.addView(ve);
    }

    /**
     * 添加动作
     *
     * @param resId 资源ID
     * @return 添加的视图
     */
    private View addActionView(int resId) {
        // Zero margins; the size listener may still set uniform margins once the row overlaps the
        // title.
        return addActionView(resId, 0, 0);
    }

    /**
     * 添加动作，并且布局
     *
     * @param resId 资源ID
     * @return 添加的视图
     */
    private View addActionView(int resId, int leftMargin, int rightMargin) {
        // Inflated with a null root, so the params built below are the only ones the view gets.
        View ve = LayoutInflater.from(mContext).inflate(resId, null);
        ve.setMinimumWidth(mContext.getResources().getDimensionPixelSize(R.dimen.cpt_space_25dp));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.leftMargin = leftMargin;
        lp.rightMargin = rightMargin;
        mActionLayout.addView(ve, lp);
        return ve;
    }

    /**
     * 添加动作，并且布局
     * 靠右显示
     *
     * @param resId 资源ID
     * @return 添加的视图
     */
    private View addActionView(int resId, int leftMargin, int rightMargin, int index) {
        View ve = LayoutInflater.from(mContext).inflate(resId, null);
        ve.setMinimumWidth(mContext.getResources().getDimensionPixelSize(R.dimen.cpt_space_25dp));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Right gravity only moves the view along the cross axis of the row; the row's orientation
        // comes from the layout.
        lp.gravity = Gravity.RIGHT;
        lp.leftMargin = leftMargin;
        lp.rightMargin = rightMargin;
        // Inserts at the given position, so callers can place an icon before existing actions.
        mActionLayout.addView(ve, index, lp);
        return ve;
    }

    /**
     * 添加左侧动作视图
     */
    public void addLeftActionView(View ve) {
        ve.setMinimumWidth(mContext.getResources().getDimensionPixelSize(R.dimen.cpt_space_25dp));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Every left action gets the same right margin from a dimension resource, which spaces it
        // from the next one.
        lp.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.cpt_space_13px);
        mLeftActionLayout.addView(ve, lp);

    }

    /*设置分割线的隐藏*/
    public void setUnderlineViewVisibility(int visibility) {
        View underLine = mHeaderView.findViewById(R.id.underline);
        underLine.setVisibility(visibility);
    }

    /**
     * 获得头部容器视图
     *
     * @return
     */
    public View getHeaderView() {
        return mHeaderView;
    }


    @Override
    public void onClick(View view) {
        // Only the delete icon is registered with this listener, in initSearchComp; clearing the
        // text also notifies any watcher added through addTextChangedListener.
        int k = view.getId();
        if (k == R.id.img_search_input_delete) {
            mEtInput.setText("");
        }
    }
    /**============================转场动画相关======================**/

    //转场动画时间
    private long mAnimationDuration = 300;
    /**
     * Start bounds are the full search bar's screen rectangle and final bounds are the toolbar
     * slot's; both are captured once and reused for every animation.
     */
    private Rect mStartBounds,mFinalBounds;
    //动画最大值
    int ANIM_MAX;

    /**
     * 获取动画所需相关View的坐标
     * */
    private void zoomImageFromThumb() {
        // Bounds are read on the first changeSmall or changeBig call, not in the constructor,
        // because a view has no screen position until it is laid out and attached.
        if(!isGetSearchBounds) {
            mStartBounds = new Rect();
            mFinalBounds = new Rect();
            mSearchContainer.getGlobalVisibleRect(mStartBounds);
            mToolBarSearchContainer.getGlobalVisibleRect(mFinalBounds);
            isGetSearchBounds = true;
            // Holds the width the search bar loses when it shrinks into the toolbar slot.
            ANIM_MAX = mStartBounds.width() - mFinalBounds.width();
        }
    }

    //转换为小屏状态下的搜索框
    public void changeSmall() {
        zoomImageFromThumb();
        // The checks block a second animation from starting while one is running, and block a
        // shrink when the box is already in the toolbar.
        if(!isAnimationPlaying && isGetSearchBounds && !isSearchInToolbar) {
            AnimatorSet set = new AnimatorSet();
            // Animates the layout width in whole pixels from the full bar width to the toolbar
            // slot width.
            ValueAnimator sizeAnimator = ValueAnimator.ofInt(mStartBounds.width(), mFinalBounds.width());
            sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer v = (Integer) animation.getAnimatedValue();
                    // Writing the width back through setLayoutParams causes a new layout on each
                    // frame, so the container resizes smoothly.
                    ViewGroup.LayoutParams lp = mSearchContainer.getLayoutParams();
                    lp.width = v;
                    mSearchContainer.setLayoutParams(lp);
                }
            });
            float targetY;
            // Bounds are screen coordinates, while View.Y is relative to the parent; without a
            // transparent bar the offset is subtracted. For example, with a final top of 100 and
            // an offset of 60, the target is 40.
            if (mIsTransparencyBar) {
                targetY = mFinalBounds.top;
            } else {
                targetY = mFinalBounds.top - mStatusBarOffsetPx;
            }
            // Width, X and Y all run together in one set, so they share the duration and the
            // decelerating interpolator.
            set.play(sizeAnimator).with(ObjectAnimator.ofFloat(mSearchContainer, View.X, mFinalBounds.left))
                    .with(ObjectAnimator.ofFloat(mSearchContainer, View.Y, targetY));
            set.setDuration(mAnimationDuration);
            set.setInterpolator(new DecelerateInterpolator());
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The toolbar state flips only when the animation ends, so a changeBig call
                    // made during the shrink is ignored rather than reversing it.
                    isAnimationPlaying = false;
                    isSearchInToolbar = true;
                }
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isAnimationPlaying = true;
                }
            });
            set.start();
        }
    }

    //转换为较大的搜索框
    public void changeBig() {
        // Made visible before the bounds are read, since a hidden container has no visible
        // rectangle to capture and the toolbar search style hides it in the constructor.
        mSearchContainer.setVisibility(View.VISIBLE);
        zoomImageFromThumb();
        if (!isAnimationPlaying && isGetSearchBounds && isSearchInToolbar) {
            AnimatorSet set = new AnimatorSet();
            // Mirrors changeSmall: the width grows from the toolbar slot width back to the full
            // bar width.
            ValueAnimator sizeAnimator = ValueAnimator.ofInt(mFinalBounds.width(), mStartBounds.width());
            sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer v = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams lp = mSearchContainer.getLayoutParams();
                    lp.width = v;
                    mSearchContainer.setLayoutParams(lp);
                }
            });
            float targetY;
            if (mIsTransparencyBar) {
                // The same coordinate adjustment as in changeSmall, applied to the start
                // rectangle.
                targetY = mStartBounds.top;
            } else {
                targetY = mStartBounds.top - mStatusBarOffsetPx;
            }
            set.play(sizeAnimator).with(ObjectAnimator.ofFloat(mSearchContainer, View.X, mStartBounds.left))
                    .with(ObjectAnimator.ofFloat(mSearchContainer, View.Y, targetY));
            set.setDuration(mAnimationDuration);
            set.setInterpolator(new DecelerateInterpolator());
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimationPlaying = false;
                    // Returning the box to the full bar re-enables changeSmall.
                    isSearchInToolbar = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isAnimationPlaying = true;
                }
            });
            set.start();
        }
    }
}
