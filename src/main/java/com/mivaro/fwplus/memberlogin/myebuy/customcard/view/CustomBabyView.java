/*
 * Shows a card with up to two baby profiles, or a prompt to add one, inside a view inflated from a
 * layout. bindView picks one of three displays from the backend bean: showDefaultView when data is
 * missing or the first baby is incomplete, showOneBaby when only the first baby is complete, and
 * showDoubleBaby when both are. The one- and two-baby paths share setFirstBabyData, which uses
 * setGender and getFormatName to fill the left slot. Every click on the title, the more button or
 * a baby slot reports a statistics code and then opens the same fixed page.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.BabiesInfoBean;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.commonview.CircleImageView;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.regex.Pattern;

public class CustomBabyView extends LinearLayout implements View.OnClickListener {
    private RelativeLayout mTitleLayout;
    private LinearLayout mLeftBabyLayout;
    private CircleImageView mLeftProductIv;
    private TextView mLeftBabyTv;
    private TextView mLeftBabyNumTv;
    private LinearLayout mRightBabyLayout;
    private CircleImageView mRightProductIv;
    private TextView mRightBabyTv;
    private TextView mRightBabyNumTv;
    private TextView mMoreBtn;
    /**
     * Holds the context passed to the constructor, which toBabyDetail uses for navigation.
     */
    private Context mContext;

    public CustomBabyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    public CustomBabyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated without a parent, so its root layout attributes are dropped. The
        // explicit match-parent width and wrap-content height added below take their place.
        View itemView = LayoutInflater.from(context).inflate(R.layout.myebuy_custom_baby_floors, null);
        mTitleLayout = (RelativeLayout) itemView.findViewById(R.id.fl_title);
        mLeftBabyLayout = (LinearLayout) itemView.findViewById(R.id.ll_baby_left);
        mLeftProductIv = (CircleImageView) itemView.findViewById(R.id.iv_myebuy_baby_product_left);
        mLeftBabyTv = (TextView) itemView.findViewById(R.id.tv_myebuy_baby_name_left);
        mLeftBabyNumTv = (TextView) itemView.findViewById(R.id.tv_myebuy_baby_num_left);
        mRightBabyLayout = (LinearLayout) itemView.findViewById(R.id.ll_baby_right);
        mRightProductIv = (CircleImageView) itemView.findViewById(R.id.iv_myebuy_baby_product_right);
        mRightBabyTv = (TextView) itemView.findViewById(R.id.tv_myebuy_baby_name_right);
        mRightBabyNumTv = (TextView) itemView.findViewById(R.id.tv_myebuy_baby_num_right);
        mMoreBtn = (TextView) itemView.findViewById(R.id.btn_more);
        // Must run after the lookups above, because it registers this view as the click listener
        // on the title and more button found there.
        setListener();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        addView(itemView, layoutParams);
    }

    private void setListener() {
        mMoreBtn.setOnClickListener(this);
        mTitleLayout.setOnClickListener(this);
    }

    /**
     * 自定义卡片宝贝页面赋值
     *
     * @param infoBean 后台返回的数据
     */
    public void bindView(BabiesInfoBean infoBean) {
        // Both exposure codes are sent on every call, before any data check, so even the default
        // prompt counts as an exposure.
        StatistUtil.exposureClick("139", "15", "1391505");//自定义热区
        StatistUtil.exposureClick("139", "15", "1391508");//更多查看按钮
        // Visibility is forced on for every outcome below, including the default prompt.
        setVisibility(View.VISIBLE);
        if (infoBean == null) {
            showDefaultView();
        } else {
            BabiesInfoBean.IndividualInfo info = infoBean.getIndividualExtInfo();
            // Only a status of exactly "success" counts; a null info or any other status falls
            // back to the default prompt.
            if (info != null && "success".equals(info.getStatus())) {
                // The first baby needs a non-empty name, gender and age, and a gender that
                // checkGender does not reject. If the first baby fails, the default prompt shows
                // even when the second baby is complete.
                if (!TextUtils.isEmpty(info.getName1stBaby()) && !TextUtils.isEmpty(info.getGender1stBaby()) && !TextUtils.isEmpty(info.getAge1stBaby()) && !checkGender(info.getGender1stBaby())) {
                    // The second baby is checked the same way, and it only decides between the
                    // one-baby and two-baby layouts.
                    if (!TextUtils.isEmpty(info.getName2ndBaby()) && !TextUtils.isEmpty(info.getGender2ndBaby()) && !TextUtils.isEmpty(info.getAge2ndBaby()) && !checkGender(info.getGender2ndBaby())) {
                        showDoubleBaby(infoBean);
                    } else {
                        showOneBaby(infoBean);
                    }
                } else {
                    showDefaultView();
                }
            } else {
                showDefaultView();
            }
        }
    }

    /**
     * Returns true when the code is none of the three known gender codes, so callers negate it to
     * require a known one.
     */
    private boolean checkGender(String gender1stBaby) {
        return !"124000000010".equals(gender1stBaby) && !"124000000020".equals(gender1stBaby) && !"124000000030".equals(gender1stBaby);
    }

    /**
     * 当用户没有添加宝贝信息时候，显示默认View
     */
    private void showDefaultView() {
        // Hides the right slot so that a second baby from an earlier two-baby bind does not stay
        // on screen.
        mRightBabyLayout.setVisibility(View.GONE);
        mLeftBabyLayout.setVisibility(View.VISIBLE);
        mLeftProductIv.setImageResource(R.drawable.myebuy_new_default_baby);
        mLeftBabyTv.setText("完善宝宝信息，帮你推荐专属育儿知识");
        // Clears the count line, which an earlier bind may have filled with an age.
        mLeftBabyNumTv.setText("");
        // The prompt slot is clickable too, so tapping it opens the same page as the other
        // targets.
        mLeftBabyLayout.setOnClickListener(this);
    }

    /**
     * 当用户只有一个宝贝时候，显示一个宝贝View
     */
    private void showOneBaby(BabiesInfoBean infoBean) {
        StatistUtil.exposureClick("139", "15", "1391506");//自定义中心点
        mRightBabyLayout.setVisibility(View.GONE);
        mLeftBabyLayout.setVisibility(View.VISIBLE);
        mLeftBabyLayout.setOnClickListener(this);
        // Only the left slot is filled; the right slot keeps its old contents but stays hidden.
        setFirstBabyData(infoBean);
    }

    /**
     * 当用户有两个宝贝时候，显示两个View
     */
    private void showDoubleBaby(BabiesInfoBean infoBean) {
        StatistUtil.exposureClick("139", "15", "1391507");//自定义中心点
        mRightBabyLayout.setVisibility(View.VISIBLE);
        mLeftBabyLayout.setVisibility(View.VISIBLE);
        mLeftBabyLayout.setOnClickListener(this);
        mRightBabyLayout.setOnClickListener(this);
        setFirstBabyData(infoBean);
        // Fills the right-side views the same way setFirstBabyData fills the left ones, using the
        // second baby's fields.
        String gender = infoBean.getIndividualExtInfo().getGender2ndBaby();
        setGender(gender, mRightProductIv);
        String name = getFormatName(infoBean.getIndividualExtInfo().getName2ndBaby());//宝宝昵称
        mRightBabyTv.setText(name);
        String age = infoBean.getIndividualExtInfo().getAge2ndBaby();
        // Per the code table in setFirstBabyData, this is the expecting code, so the age gets a
        // countdown-to-birth label in front.
        if ("124000000030".equals(gender)) {
            age = "距出生" + age;
        }
        mRightBabyNumTv.setText(age);
    }

    private void setFirstBabyData(BabiesInfoBean infoBean) {
//        1)男宝性别：124000000010
//        2)女宝性别：124000000020
//        3)待产性别：124000000030
        String gender = infoBean.getIndividualExtInfo().getGender1stBaby();
        // The picture is chosen from the raw gender code; bindView has already required it to be
        // one of the three known codes.
        setGender(gender, mLeftProductIv);
        String name = getFormatName(infoBean.getIndividualExtInfo().getName1stBaby());//宝宝昵称
        mLeftBabyTv.setText(name);
        String age = infoBean.getIndividualExtInfo().getAge1stBaby();
        // For the expecting code the age value is shown after a fixed countdown-to-birth label;
        // boy and girl ages are shown as they arrive.
        if ("124000000030".equals(gender)) {
            age = "距出生" + age;
        }
        mLeftBabyNumTv.setText(age);
    }

    /**
     * 设置宝宝性别
     *
     * @param imageView
     */
    private void setGender(String gender, CircleImageView imageView) {
        // An empty code and an unrecognized code both fall back to the default picture that the
        // prompt also uses.
        if (TextUtils.isEmpty(gender)) {
            imageView.setImageResource(R.drawable.myebuy_new_default_baby);
        } else if ("124000000010".equals(gender)) {
            imageView.setImageResource(R.drawable.myebuy_new_boy_baby);
        } else if ("124000000020".equals(gender)) {
            imageView.setImageResource(R.drawable.myebuy_new_girl_baby);
        } else if ("124000000030".equals(gender)) {
            imageView.setImageResource(R.drawable.myebuy_new_coming_baby);
        } else {
            imageView.setImageResource(R.drawable.myebuy_new_default_baby);
        }
    }

    /**
     * 判断字符长度（汉字计2个），若超过16个字符，则截取，加...
     */
    private String getFormatName(String babyName) {
        int num = 0;
        if (TextUtils.isEmpty(babyName)) {
            return "";
        } else {
            // The pattern covers the common CJK ideograph block; in the loop, each matching char
            // counts two units against the limit of 16.
            Pattern hz = Pattern.compile("[\\u4e00-\\u9fa5]");
            // matches() tests the whole name against a one-character pattern, so every name except
            // a single ideograph goes through the counting loop.
            if (!hz.matcher(babyName).matches()) {
                for (int i = 0; i < babyName.length(); i++) {
                    char c = babyName.charAt(i);
                    if (hz.matcher(Character.toString(c)).find()) {
                        num = num + 2;
                    } else {
                        num = num + 1;
                    }
                    // The cut is made before the char that pushed the count past 16. Example: with
                    // nine ideographs the count reaches 16 after eight and 18 on the ninth, so the
                    // first eight are kept plus "...". Twenty Latin letters keep sixteen.
                    if (num > 16) {
                        return babyName.substring(0, i) + "...";
                    }
                }
                // Names that stay within 16 units are returned unchanged.
                return babyName;
            } else {
                if (babyName.length() > 8) {
                    return babyName.substring(0, 8) + "...";
                } else {
                    return babyName;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each target sends its own click code; any other id sends none but still navigates below.
        if (v.getId() == R.id.ll_baby_left) {//宝贝1
            StatistUtil.setSPMClick("139", "15", "1391506");
        } else if (v.getId() == R.id.ll_baby_right) {//宝贝2
            StatistUtil.setSPMClick("139", "15", "1391507");
        } else if (v.getId() == R.id.fl_title) {//自定义道具
            StatistUtil.setSPMClick("139", "15", "1391505");//自定义热区
        } else if (v.getId() == R.id.btn_more) {//更多查看按钮
            StatistUtil.setSPMClick("139", "15", "1391508");
        }
        // The destination is the same page for all targets, built from the shared host constant.
        String url = SuningUrl.C_M_SUNING_COM + "lovebabyV2017.html";
        toBabyDetail(url);
    }

    private void toBabyDetail(String url) {
        if (!TextUtils.isEmpty(url)) {
            ModuleMember.homeBtnForward(mContext, url);
        }
    }
}
