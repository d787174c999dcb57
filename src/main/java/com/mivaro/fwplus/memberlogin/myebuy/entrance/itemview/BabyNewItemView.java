/*
 * Renders the same baby card as the older item view but from the myebuy_new_baby_new_floors
 * layout, where the "more" control is a TextView. initView inflates that layout and wires the
 * title and "more" taps. Each bindView call logs title and "more" exposures, then shows either a
 * default prompt, one baby in the left slot, or both slots. The choice depends on the bean's
 * status, whether each baby has a name, gender and age, and checkGender. Every tap logs an
 * id-specific click and opens one baby page through ModuleMember.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.BabiesInfoBean;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.commonview.CircleImageView;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.regex.Pattern;

/**
 * Desc: 展示宝宝信息的信息模块
 */

public class BabyNewItemView extends LinearLayout implements View.OnClickListener {

    private LinearLayout mTitleLayout;
    private LinearLayout mLeftBabyLayout;
    private LinearLayout mRightBabyLayout;
    private CircleImageView mLeftProductIv;
    private CircleImageView mRightProductIv;
    private TextView mLeftBabyTv;
    private TextView mRightBabyTv;
    private TextView mLeftBabyNumTv;
    private TextView mRightBabyNumTv;
    /**
     * A TextView rather than a Button, so btn_more in this layout only needs to be a TextView or
     * subclass for the cast to succeed.
     */
    private TextView mMoreBtn;

    /**
     * Inflated root; addView makes it this view's single child.
     */
    private View itemView;
    /**
     * Stored for toBabyDetail, which forwards with it long after construction.
     */
    private Context mContext;//上下文

    /**
     * Both constructors build the children and listeners through initView before any bindView
     * call.
     */
    public BabyNewItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public BabyNewItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // A null root means the XML root's layout params are dropped; addView below supplies
        // MATCH_PARENT width and WRAP_CONTENT height instead.
        itemView = LayoutInflater.from(context).inflate(R.layout.myebuy_new_baby_new_floors, null);

        // A lookup that returns null for a missing id leads to a NullPointerException in
        // setListener or a later render.
        mTitleLayout = (LinearLayout) itemView.findViewById(R.id.fl_title);
        mLeftBabyLayout = (LinearLayout)itemView.findViewById(R.id.ll_baby_left);
        mLeftProductIv = (CircleImageView)itemView.findViewById(R.id.iv_myebuy_baby_product_left);
        mLeftBabyTv = (TextView)itemView.findViewById(R.id.tv_myebuy_baby_name_left);
        mLeftBabyNumTv = (TextView)itemView.findViewById(R.id.tv_myebuy_baby_num_left);
        mRightBabyLayout = (LinearLayout)itemView.findViewById(R.id.ll_baby_right);
        mRightProductIv = (CircleImageView)itemView.findViewById(R.id.iv_myebuy_baby_product_right);
        mRightBabyTv = (TextView)itemView.findViewById(R.id.tv_myebuy_baby_name_right);
        mRightBabyNumTv = (TextView)itemView.findViewById(R.id.tv_myebuy_baby_num_right);
        mMoreBtn = (TextView)itemView.findViewById(R.id.btn_more);

        // Runs after the lookups it depends on; the baby slots get their listeners later, only
        // from the rendering that shows them.
        setListener();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(itemView, layoutParams);
    }

    private void setListener(){
        mMoreBtn.setOnClickListener(this);
        mTitleLayout.setOnClickListener(this);
    }

    /**
     * Null bean or extended info, a status other than "success", an incomplete first baby, or a
     * first code rejected by checkGender all give the default prompt. A complete second baby with
     * an accepted code gives two slots; otherwise one. Example: both babies complete with accepted
     * codes lead to showDoubleBaby.
     */
    public void bindView(BabiesInfoBean babiesInfoBean){
        // Logged on every bind before any branch, so they fire even when the default prompt is
        // shown.
        StatistUtil.exposureClick("139", "15", "1391505");// 曝光--标题
        StatistUtil.exposureClick("139", "15", "1391508");// 曝光--查看更多
        setVisibility(VISIBLE);
        if(babiesInfoBean == null){
            showDefaultView();
        }else {
            // 个人扩展信息
            BabiesInfoBean.IndividualInfo individualInfo = babiesInfoBean.getIndividualExtInfo();
            if(individualInfo != null && "success".equals(individualInfo.getStatus())){//接口数据获取成功
                if(!TextUtils.isEmpty(individualInfo.getName1stBaby())
                        && !TextUtils.isEmpty(individualInfo.getGender1stBaby())
                        && !TextUtils.isEmpty(individualInfo.getAge1stBaby())){//有第一个宝宝的信息
                    // A rejected first code discards both babies and shows the default prompt.
                    if(checkGender(individualInfo.getGender1stBaby())){//第一个宝宝的性别异常
                        showDefaultView();
                    }else {
                        if(!TextUtils.isEmpty(individualInfo.getName2ndBaby())
                                && !TextUtils.isEmpty(individualInfo.getGender2ndBaby())
                                && !TextUtils.isEmpty(individualInfo.getAge2ndBaby())){//有第二个宝宝的信息
                            // Here a rejected code only hides the second baby.
                            if(checkGender(individualInfo.getGender2ndBaby())){//第二个宝宝的性别异常
                                showOneBaby(babiesInfoBean);
                            }else {
                                showDoubleBaby(babiesInfoBean);
                            }

                        }else{//没有第二个宝宝的信息，只有一个宝宝的信息
                            showOneBaby(babiesInfoBean);
                        }
                    }

                }else {
                    showDefaultView();
                }
            }else {//接口返回数据失败
                showDefaultView();
            }
        }
    }

    /**
     * 检查性别编码，不是男、女、待出生三种编码之一即为异常
     */
    private boolean checkGender(String genderCode){
        // Null and any unlisted code make this true, meaning abnormal; callers treat true as a
        // reason to skip that baby.
        return !"124000000010".equals(genderCode)
                && !"124000000020".equals(genderCode)
                && !"124000000030".equals(genderCode);
    }

    /**
     * 显示默认的界面
     */
    private void showDefaultView() {
        // Resets visibility, image, name and number together so a reused view shows no leftovers
        // from a previous bind.
        mRightBabyLayout.setVisibility(GONE);
        mLeftBabyLayout.setVisibility(VISIBLE);
        mLeftProductIv.setImageResource(R.drawable.myebuy_new_default_baby);//显示默认图片
        mLeftBabyTv.setText("完善宝宝信息，帮你推荐专属育儿知识");
        mLeftBabyNumTv.setText("");
        // Left-slot taps in this state are logged with the same id as a real first baby.
        mLeftBabyLayout.setOnClickListener(this);
    }

    /**
     * 显示单个宝宝的信息
     * @param babiesInfoBean 个人扩展信息
     */
    private void showOneBaby(BabiesInfoBean babiesInfoBean){
        // The left-slot exposure is logged only in the one-baby state; the right slot is hidden in
        // case an earlier bind showed it.
        StatistUtil.exposureClick("139", "15", "1391506");// 曝光--左侧宝宝
        mRightBabyLayout.setVisibility(GONE);
        mLeftBabyLayout.setVisibility(VISIBLE);
        mLeftBabyLayout.setOnClickListener(this);
        setFirstBabyData(babiesInfoBean);
    }

    /**
     * 显示两个宝宝的信息
     * @param babiesInfoBean 个人扩展信息
     */
    private void showDoubleBaby(BabiesInfoBean babiesInfoBean){
        // Logs the right-slot exposure only; both slots become visible and clickable.
        StatistUtil.exposureClick("139", "15", "1391507");// 曝光--右侧宝宝
        mRightBabyLayout.setVisibility(VISIBLE);
        mLeftBabyLayout.setVisibility(VISIBLE);
        mLeftBabyLayout.setOnClickListener(this);
        mRightBabyLayout.setOnClickListener(this);
        setFirstBabyData(babiesInfoBean);
        // The second baby's fields were checked as non-empty in bindView before this method was
        // reached.
        String genderCode = babiesInfoBean.getIndividualExtInfo().getGender2ndBaby();
        setGender(genderCode,mRightProductIv);
        String babyName = getFormatName(babiesInfoBean.getIndividualExtInfo().getName2ndBaby());
        mRightBabyTv.setText(babyName);
        String babyNumber = babiesInfoBean.getIndividualExtInfo().getAge2ndBaby();
        // For the third accepted code the age gets "距出生" in front, e.g. "15天" becomes "距出生15天";
        // other codes keep the age as sent.
        if("124000000030".equals(genderCode)){
            babyNumber = "距出生" + babyNumber;
        }
        mRightBabyNumTv.setText(babyNumber);
    }

    /**
     * Shared by both baby renderings to fill the left slot: image from setGender, name from
     * getFormatName, and age with the same prefix rule.
     */
    private void setFirstBabyData(BabiesInfoBean babiesInfoBean) {
        String genderCode = babiesInfoBean.getIndividualExtInfo().getGender1stBaby();
        setGender(genderCode,mLeftProductIv);
        String babyName = getFormatName(babiesInfoBean.getIndividualExtInfo().getName1stBaby());
        mLeftBabyTv.setText(babyName);
        String babyNumber = babiesInfoBean.getIndividualExtInfo().getAge1stBaby();
        if("124000000030".equals(genderCode)){
            babyNumber = "距出生" + babyNumber;
        }
        mLeftBabyNumTv.setText(babyNumber);
    }

    /**
     * Empty and unrecognised codes both fall back to the default drawable; each accepted code has
     * its own image.
     */
    private void setGender(String genderCode, CircleImageView circleImageView) {
        if(TextUtils.isEmpty(genderCode)){
            circleImageView.setImageResource(R.drawable.myebuy_new_default_baby);
        }else if("124000000010".equals(genderCode)){
            circleImageView.setImageResource(R.drawable.myebuy_new_boy_baby);
        }else if("124000000020".equals(genderCode)){
            circleImageView.setImageResource(R.drawable.myebuy_new_girl_baby);
        }else if("124000000030".equals(genderCode)){
            circleImageView.setImageResource(R.drawable.myebuy_new_coming_baby);
        }else{
            circleImageView.setImageResource(R.drawable.myebuy_new_default_baby);
        }
    }

    /**
     * 设置婴儿昵称的长度，中文计2、其他字符计1，总长度最大16
     */
    private String getFormatName(String babyName){
        // Empty or null input yields "" instead of an error.
        if (TextUtils.isEmpty(babyName)) {
            return "";
        }
        // Matches one ideograph in U+4E00 to U+9FA5; anything else, including Latin letters and
        // digits, is weighted 1 below.
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
        // Because matches() needs the whole name to match one character, only single-ideograph
        // names reach this branch and they come back unchanged.
        if (pattern.matcher(babyName).matches()) {//单个中文字符
            if (babyName.length() > 8){
                return babyName.substring(0, 8) + "...";
            }else {
                return babyName;
            }
        }
        // count is the running width; once it passes 16, the name is cut before the current char.
        // For example, "abcdefgh" plus five ideographs reaches 8 + 8 = 16 after four ideographs
        // and 18 at the fifth, so it keeps the first twelve chars plus "...".
        int count = 0;
        for (int i = 0; i < babyName.length(); i++) {
            char c = babyName.charAt(i);
            if (pattern.matcher(Character.toString(c)).find()){
                count += 2;
            }else {
                count += 1;
            }
            if (count > 16){
                return babyName.substring(0, i) + "...";
            }
        }
        // Reached only when the running width never exceeded 16, so no ellipsis is added.
        return babyName;
    }

    /**
     * 跳转我的宝宝页面
     */
    @Override
    public void onClick(View view) {
        // Only the logged id depends on which view was tapped; navigation follows for any view.
        if(view.getId() == R.id.ll_baby_left){
            StatistUtil.setSPMClick("139", "15", "1391506");// click--左侧宝宝
        }else if(view.getId() == R.id.ll_baby_right){
            StatistUtil.setSPMClick("139", "15", "1391507");// click--右侧宝宝
        }else if(view.getId() == R.id.fl_title){
            StatistUtil.setSPMClick("139", "15", "1391505");// click--标题
        }else if(view.getId() == R.id.btn_more){
            StatistUtil.setSPMClick("139", "15", "1391508");// click--查看更多
        }
        // All taps open this single page, built from a shared base URL constant.
        String babyUrl = SuningUrl.C_M_SUNING_COM + "lovebabyV2017.html";//我的宝宝页面
        toBabyDetail(babyUrl);
    }

    private void toBabyDetail(String babyUrl) {
        // Skips forwarding when the URL is empty; otherwise it forwards using mContext.
        if(!TextUtils.isEmpty(babyUrl)){
            ModuleMember.homeBtnForward(mContext,babyUrl);
        }
    }
}
