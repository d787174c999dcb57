/*
 * Shows one task's details and lets the user enrol from them. onCreate wires the views and
 * presenter, and initData asks the presenter for the task. setTaskDetaiInfo receives the reply and
 * fills the pay, identity-requirement, level, skill and salary-rule sections, then picks a
 * bottom-button state kept in mButtonStatus. onClick acts on that state: it enrols through the
 * presenter, opens the authentication or skill screens, or moves to MainActivity. setApplyTaskInfo
 * and setYunXinResult handle the presenter's later replies. The identity flags, skill entries and
 * level fields parsed in setTaskDetaiInfo are shared fields that the click handlers, the
 * requirement dialog and onActivityResult all read later, so they only mean something once a
 * detail reply has been applied.
 */
package com.mivaro.fwplus.task.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;
import com.mivaro.fwplus.model.User;
import com.mivaro.fwplus.my.auth.AuthorityActivity;
import com.mivaro.fwplus.my.help.HelperDeailActivity;
import com.mivaro.fwplus.my.profit.profitDetail.TaskProfitDetailActivity;
import com.mivaro.fwplus.task.TaskContract;
import com.mivaro.fwplus.task.model.ApplyTaskBean;
import com.mivaro.fwplus.task.model.TaskDetailInfoBean;
import com.mivaro.fwplus.task.model.YunXinResult;
import com.mivaro.fwplus.task.presenter.TaskDetailsPresenter;
import com.mivaro.fwplus.training.study.SkillStudyActivity;
import com.mivaro.fwplus.utils.ActivityManager;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.fwplus.utils.NetworkUtils;
import com.mivaro.fwplus.utils.TimesUtils;
import com.mivaro.fwplus.utils.ToastUtils;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.im.ConnectionManager;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.log.YXLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <pre>
 *    desc   : 任务详情页面
 * </pre>
 */
public class TaskDetailsActivity extends BaseActivity implements TaskContract.TaskDetailsView, View.OnClickListener {
    private static final String TAG = "TaskDetailsActivity";
    private TextView mTaskNameTv;
    private TextView mTaskTypeTv;
    private TextView mTaskDayTv;
    private TextView mTaskPayWayTv;
    private TextView mBasicAuthorityTv;
    private TextView mAuthorityTv;
    private TextView mSkillOneTv;

    private TextView mLearnOneTv;
    private View mViewOne;
    private TextView mSkillTwoTv;

    private TextView mLearnTwoTv;
    private TextView mIntroduceTv;
    private TextView mWorkHourTv;
    private TextView mServiceTv;
    private TextView mQualityTv;
    private TextView mCustomerTv;
    private TextView mTaskResultTv;
    private TextView mTaskResultMsgTv;
    private LinearLayout mTaskResultMsgL;
    private TextView mLevelRequireTV;
    private TextView mUserlevelTV;
    /**
     * Question-mark icon beside the bottom button. Each button branch of setTaskDetaiInfo sets its
     * visibility, and only the NO_SING_UP branch makes it visible.
     */
    private ImageView mImageAsk;
    /**
     * Row holding the second skill, shown only when the task lists exactly two skills.
     */
    private RelativeLayout mRelSkillTwo;

    /**
     * Level-tag flag from getHasLevelTag. Only "Y" lets the bottom button reach APPLY_TASK. The
     * "N" default means a recruiting task with no level info lands in NO_SING_UP.
     */
    private String mIsRequire = "N";
    /**
     * Task id from the "taskId" intent extra. It is reused for the detail query, the enrol call,
     * the re-query after authentication and the salary screen.
     */
    private String mTaskId = "";
    /**
     * Per-identity flags copied from each AuthInfo's getAuthFlag, 0 until set. The code counts
     * mStudent == 2, mSuning == 1 and mSociety == 2 as passed. A student or society flag of 1
     * triggers the pending-approval alert, and 0 or 3 lets the authentication screen open.
     */
    private int mStudent = 0;
    private int mSuning = 0;
    private int mSociety = 0;
    /**
     * True for each identity type named in the task's authInfo list. showAuthRequireView,
     * goToAuthUIOrShowDialog and the dialog's two-requirement text use these to decide which types
     * to mention or offer.
     */
    private boolean mAuthRequireStudent;
    private boolean mAuthRequireSuning;
    private boolean mAuthRequireSociety;
    /**
     * Have-flags of the first and second skill, "Y" or "N" from getHaveFlag. mHasSkillTwo stays
     * empty when the task lists one skill, and the txt_learnone click handler tests for that.
     */
    private String mHasSkillOne = "";

    private String mHasSkillTwo = "";
    /**
     * hasAuthority is true when any of the three identity flags shows a pass. hasSkill is set true
     * only when every listed skill is flagged "Y". Together they form hasQualify for the bottom
     * button and decide which sections the requirement dialog shows.
     */
    private boolean hasAuthority = false;
    private boolean hasSkill = false;

    private TaskContract.TaskDetailsPresenter mPresenter;
    /**
     * Data part of the latest detail reply, null until one arrives. The GO_YUNXIN and
     * SALARY_DETAIL clicks and taskHasStart dereference it, so they rely on a reply having been
     * applied first.
     */
    private TaskDetailInfoBean.Data mData;

    /**
     * First and second skill entries of the reply. The second is set only when exactly two skills
     * are listed, so null checks on it tell the one-skill and two-skill layouts apart.
     */
    private TaskDetailInfoBean.TaskSkillList taskSkillList;
    private TaskDetailInfoBean.TaskSkillList taskSkillListt;
    private Context mContext;
    /**
     * Most recent dialog built by showDialog or showSuccessDialog. The anonymous click handlers
     * read this field at click time, so they dismiss whichever dialog was built last.
     */
    private Dialog dialog;
    /**
     * Request code passed to every startActivityForResult call for AuthorityActivity;
     * onActivityResult reacts only to results carrying it.
     */
    private int authority = 108;
    /**
     * One of the ClickButtonStatus codes, set by setTaskDetaiInfo and read by the ll_result_tip
     * click. The empty default falls through to that handler's last branch, which enrols.
     */
    private String mButtonStatus = "";
    /**
     * Session id read once in initData and passed to bindUserChannel. setYunXinResult reads a
     * fresh one into a local variable of the same name.
     */
    private String mSessionId = "";
    /**
     * Requirement kind. It is AUTH_REQUIRE_KIND_ALL for three authInfo entries,
     * AUTH_REQUIRE_KIND_TWO for two, or the single entry's type constant for one. It stays empty
     * for any other count or an unmatched single type, and then no requirement text branch
     * applies.
     */
    private String mTaskAuID = "";
    /**
     * Fragments that getSpannableString colours: the three identity labels and the slash between
     * them. In a requirement sentence only those words stand out.
     */
    private Pattern mPattern = Pattern.compile("在校大学生|苏宁员工|社会人士|/");
    /**
     * Fixed phrases of the level sentence, plus the slash, that getLevelSpannableString colours
     * with task_time. The level values themselves keep the default colour.
     */
    private Pattern mLevelPattern = Pattern.compile("您目前评级为|，不满足要求|，满足要求|您为|/");
    /**
     * Texts for the level row, reused by the requirement dialog: the task's level tag, the user's
     * level tag and the met or unmet suffix. The latter two get resource defaults in initData.
     */
    private String mTaskRequire;
    private String mUserLevel;
    private String mIsRequireTip;

    /**
     * mTaskAuID values that mark a two-type or three-type requirement. A single-type requirement
     * reuses AUTH_STUDENT, AUTH_SUNING or AUTH_SOCIETY instead.
     */
    private static final String AUTH_REQUIRE_KIND_ALL = "all";
    private static final int AUTH_REQUIRE_KIND_ALL_INT = 3;
    private static final String AUTH_REQUIRE_KIND_TWO = "two";
    private static final int AUTH_REQUIRE_KIND_TWO_INT = 2;
    private static final int AUTH_REQUIRE_KIND_ONE_INT = 1;

    /**
     * authType strings compared against each AuthInfo. They double as mTaskAuID values when only
     * one type is required.
     */
    private static final String AUTH_STUDENT = "student";
    private static final String AUTH_SUNING = "suning";
    private static final String AUTH_SOCIETY = "social";

    /**
     * 底部按钮状态
     * 0 立即报名(有权限)
     * 1 不满足任务要求，无法报名(无权限)
     * 2 任务未开始，去查看任务
     * 3 已报名，去赚钱
     * 4 任务记录
     * 5 查看薪资结算信息
     */
    private static class ClickButtonStatus{
        private static final String APPLY_TASK = "0";
        private static final String NO_SING_UP = "1";
        private static final String DOING_TASK = "2";
        private static final String GO_YUNXIN = "3";
        private static final String TASK_RECORD = "4";
        private static final String SALARY_DETAIL = "5";
    }

    /**
     * The presenter is set before initData because initData calls queryTaskDetailInfo through
     * mPresenter. initView runs first so every view field exists before a reply can reach
     * setTaskDetaiInfo. mContext is assigned before both, since span colours and intents use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail, true);
        setPresenter(new TaskDetailsPresenter(this));
        showTitleLine(true);
        mContext = this;
        initView();
        initData();
    }

    /**
     * Caches view references and registers this activity as the click listener on the authenticate
     * link, both learn links and the bottom button. Every such tap reaches onClick and is told
     * apart there by view id. The header's action icon and complete text are hidden on this
     * screen.
     */
    private void initView() {
        setHeaderTitle(R.string.task_detail);
        ImageView icon = (ImageView) findViewById(R.id.iv_action_icon);
        icon.setVisibility(View.GONE);
        TextView mCompleteTv = (TextView) findViewById(R.id.tv_complete);
        mCompleteTv.setVisibility(View.GONE);
        mTaskNameTv = (TextView) findViewById(R.id.txt_taskname);
        mTaskTypeTv = (TextView) findViewById(R.id.txt_tasktype);
        mTaskDayTv = (TextView) findViewById(R.id.txt_taskday);
        mTaskPayWayTv = (TextView) findViewById(R.id.txt_taskpayway);
        mBasicAuthorityTv = (TextView) findViewById(R.id.txt_basicauthority);
        mAuthorityTv = (TextView) findViewById(R.id.txt_authority);
        mAuthorityTv.setOnClickListener(this);
        mSkillOneTv = (TextView) findViewById(R.id.txt_skillone);
        mLearnOneTv = (TextView) findViewById(R.id.txt_learnone);
        mLearnOneTv.setOnClickListener(this);
        mViewOne = findViewById(R.id.view_one);
        mRelSkillTwo = (RelativeLayout) findViewById(R.id.rel_skilltwo);
        mSkillTwoTv = (TextView) findViewById(R.id.txt_skilltwo);
        mLearnTwoTv = (TextView) findViewById(R.id.txt_leartwo);
        mLearnTwoTv.setOnClickListener(this);
        mIntroduceTv = (TextView) findViewById(R.id.txt_introduce);
        mWorkHourTv = (TextView) findViewById(R.id.txt_workhour);
        mServiceTv = (TextView) findViewById(R.id.txt_service);
        mQualityTv = (TextView) findViewById(R.id.txt_quality);
        mCustomerTv = (TextView) findViewById(R.id.txt_customer);
        mTaskResultTv = (TextView) findViewById(R.id.txt_result);
        mTaskResultMsgTv = (TextView) findViewById(R.id.txt_result_tip);
        mTaskResultMsgL = (LinearLayout) findViewById(R.id.ll_result_tip);
        mTaskResultMsgL.setOnClickListener(this);
        mLevelRequireTV = (TextView) findViewById(R.id.level_require_tv);
        mUserlevelTV = (TextView) findViewById(R.id.user_level_tv);
        mImageAsk = (ImageView)findViewById(R.id.img_result_tip);
    }

    private void initData() {
        // Defaults for the level row, so setTaskDetaiInfo can build its sentence even when the
        // reply carries no levelTagInfo.
        mUserLevel = getString(R.string.nothing);
        mIsRequireTip = getString(R.string.task_detail_not_level_require);
        if (getIntent() != null) {
            UserService userService = UserService.getInstance();
            // The session id is fetched here, before the query, because the GO_YUNXIN click and
            // the success dialog pass it to bindUserChannel. If UserService.getInstance() returns
            // null, it stays empty.
            if(null != userService){
                mSessionId = userService.getSessionId();
            }
            mTaskId = getIntent().getStringExtra("taskId");
            mPresenter.queryTaskDetailInfo(mTaskId);
        }
    }

    /**
     * Called from onCreate with a TaskDetailsPresenter built on this view; every later presenter
     * call goes through this stored reference.
     */
    @Override
    public void setPresenter(TaskContract.TaskDetailsPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Fills the screen from a detail reply in this order: title and pay, identity requirement,
     * level row, skills, salary rules, signup count, then the bottom button. It also sets the
     * shared fields that the click handlers and showDialog read later. It runs again when
     * onActivityResult re-queries after authentication.
     */
    @Override
    public void setTaskDetaiInfo(TaskDetailInfoBean taskDetaiInfo) {
        FWPlusLog.i(TAG, "#fun_setTaskDetaiInfo:taskDetaiInfo=" + taskDetaiInfo);
        // A null reply or a code other than 1 returns before any view is touched. A null data part
        // still replaces mData before returning.
        if (taskDetaiInfo == null || taskDetaiInfo.getCode() != 1) {
            return;
        }
        mData = taskDetaiInfo.getData();
        FWPlusLog.i(TAG, "#fun_setTaskDetaiInfo:taskDetaiInfo mData=" + mData);
        if (mData == null) {
            return;
        }

        // Type 0 shows the salary per unit through home_task_unit, type 1 a fixed percent text,
        // and type 2 the salary joined with its unit. Any other value leaves the type text
        // unchanged and keeps the type-0 label in the title.
        String payName = "【计时】";
        //判断薪资体系
        int paySalaryType = mData.getPaySalaryType();
        if (paySalaryType == 0) {
            payName = "【计时】";
            mTaskTypeTv.setText(String.format(getString(R.string.home_task_unit), mData.getSalary()));
        } else if (paySalaryType == 1) {
            payName = "【提成】";
            mTaskTypeTv.setText(getString(R.string.home_task_percent));
        } else if (paySalaryType == 2) {
            payName = "【计量】";
            mTaskTypeTv.setText(mData.getSalary() + mData.getSalaryUnit());
        }
        mTaskNameTv.setText(mData.getTaskName() + payName);
        // TimesUtils builds the date-range text from the raw begin and end strings.
        mTaskDayTv.setText(TimesUtils.getInstance().getTaskDate(mData.getBeginDate(), mData.getEndDate()));

        List<TaskDetailInfoBean.AuthInfo> authInfoList = mData.getAuthInfo();
        //权限认证处理
        if (authInfoList != null) {
            // Only sizes 1, 2 and 3 set mTaskAuID. A null or empty list skips the whole block, so
            // hasAuthority keeps its previous value, which is false on a first load.
            int len = authInfoList.size();
            if (len != 0) {
                // With two or three entries, each recognised entry marks its type as required and
                // copies its flag. Entries with an unknown authType are skipped, so a three-entry
                // list still yields the "all" kind even if one entry is unrecognised.
                if (len == 2) {
                    mTaskAuID = AUTH_REQUIRE_KIND_TWO;
                    for (int i = 0; i < len; i++) {
                        TaskDetailInfoBean.AuthInfo authInfo = authInfoList.get(i);
                        if (AUTH_STUDENT.equals(authInfo.getAuthType())) {
                            //在校大学生
                            mAuthRequireStudent = true;
                            mStudent = authInfo.getAuthFlag();
                        } else if (AUTH_SUNING.equals(authInfo.getAuthType())) {
                            //苏宁员工
                            mAuthRequireSuning = true;
                            mSuning = authInfo.getAuthFlag();
                        } else if (AUTH_SOCIETY.equals(authInfo.getAuthType())) {
                            //社会人士
                            mAuthRequireSociety = true;
                            mSociety = authInfo.getAuthFlag();
                        }
                    }
                } else if (len == 3) {
                    mTaskAuID = AUTH_REQUIRE_KIND_ALL;
                    for (int i = 0; i < len; i++) {
                        TaskDetailInfoBean.AuthInfo authInfo = authInfoList.get(i);
                        if (AUTH_STUDENT.equals(authInfo.getAuthType())) {
                            //在校大学生
                            mAuthRequireStudent = true;
                            mStudent = authInfo.getAuthFlag();
                        } else if (AUTH_SUNING.equals(authInfo.getAuthType())) {
                            //苏宁员工
                            mAuthRequireSuning = true;
                            mSuning = authInfo.getAuthFlag();
                        } else if (AUTH_SOCIETY.equals(authInfo.getAuthType())) {
                            //社会人士
                            mAuthRequireSociety = true;
                            mSociety = authInfo.getAuthFlag();
                        }
                    }
                } else if (len == 1) {
                    // With a single entry, its type also becomes mTaskAuID. That later selects the
                    // one-type texts and the matching AuthorityActivity tab.
                    TaskDetailInfoBean.AuthInfo authInfo = authInfoList.get(0);
                    if (AUTH_STUDENT.equals(authInfo.getAuthType())) {
                        //在校大学生
                        mAuthRequireStudent = true;
                        mTaskAuID = AUTH_STUDENT;
                        mStudent = authInfo.getAuthFlag();
                    } else if (AUTH_SUNING.equals(authInfo.getAuthType())) {
                        //苏宁员工
                        mAuthRequireSuning = true;
                        mSuning = authInfo.getAuthFlag();
                        mTaskAuID = AUTH_SUNING;
                    } else if (AUTH_SOCIETY.equals(authInfo.getAuthType())) {
                        //社会人士
                        mAuthRequireSociety = true;
                        mSociety = authInfo.getAuthFlag();
                        mTaskAuID = AUTH_SOCIETY;
                    }
                }
                //判断是否有权限
                hasAuthority = mSuning == 1 || mStudent == 2 || mSociety == 2;
                // When an identity passes, the requirement sentence is plain and the authenticate
                // link is hidden. Otherwise getSpannableString colours the labels and the link is
                // shown.
                if (AUTH_REQUIRE_KIND_ALL.equals(mTaskAuID)) {
                    if (hasAuthority) {
                        mBasicAuthorityTv.setText(getString(R.string.task_detail_tips_all));
                        mAuthorityTv.setVisibility(View.GONE);
                    } else {
                        mBasicAuthorityTv.setText(getSpannableString(getString(R.string.task_detail_tips_all)));
                        mAuthorityTv.setVisibility(View.VISIBLE);
                    }
                } else if (AUTH_REQUIRE_KIND_TWO.equals(mTaskAuID)) {
                    //有两项要求的
                    showAuthRequireView(mAuthRequireStudent, mAuthRequireSuning, mAuthRequireSociety);
                } else if (AUTH_STUDENT.equals(mTaskAuID)) {
                    // For a single required type, the link is hidden when that type's flag passes.
                    // It is also hidden when checkIsAuthed finds a passed identity on the cached
                    // user, even though this task's flag does not pass; in that case the label
                    // stays coloured.
                    if (mStudent == 2) {
                        mBasicAuthorityTv.setText("通过在校大学生认证");
                        mAuthorityTv.setVisibility(View.GONE);
                    } else {
                        if (!checkIsAuthed()) {
                            mAuthorityTv.setVisibility(View.VISIBLE);
                        } else {
                            mAuthorityTv.setVisibility(View.GONE);
                        }
                        mBasicAuthorityTv.setText(getSpannableString("通过在校大学生认证"));
                    }
                } else if (AUTH_SUNING.equals(mTaskAuID)) {
                    if (mSuning == 1) {
                        mBasicAuthorityTv.setText("通过苏宁员工认证");
                        mAuthorityTv.setVisibility(View.GONE);
                    } else {
                        mBasicAuthorityTv.setText(getSpannableString("通过苏宁员工认证"));
                        if (!checkIsAuthed()) {
                            mAuthorityTv.setVisibility(View.VISIBLE);
                        } else {
                            mAuthorityTv.setVisibility(View.GONE);
                        }
                    }
                } else if (AUTH_SOCIETY.equals(mTaskAuID)) {
                    if (mSociety == 2) {
                        mBasicAuthorityTv.setText(getString(R.string.task_detail_tips_society));
                        mAuthorityTv.setVisibility(View.GONE);
                    } else {
                        if (!checkIsAuthed()) {
                            mAuthorityTv.setVisibility(View.VISIBLE);
                        } else {
                            mAuthorityTv.setVisibility(View.GONE);
                        }
                        mBasicAuthorityTv.setText(getSpannableString(getString(R.string.task_detail_tips_society)));
                    }
                }
            }
        }
        //用户等级要求Tag
        TaskDetailInfoBean.levelTagInfo levelTagInfo = mData.getLevelTagInfo();
        if (levelTagInfo != null) {
            // Empty tags fall back to the "nothing" string. mIsRequireTip switches to the met text
            // only for "Y". Without levelTagInfo, the suffix keeps the unmet default set in
            // initData.
            mTaskRequire = TextUtils.isEmpty(levelTagInfo.getTaskLevelTag()) ? getString(R.string.nothing) : levelTagInfo.getTaskLevelTag();
            mLevelRequireTV.setText(mTaskRequire);
            mUserLevel = TextUtils.isEmpty(levelTagInfo.getUserLevelTag()) ? getString(R.string.nothing) : levelTagInfo.getUserLevelTag();
            mIsRequire = levelTagInfo.getHasLevelTag();
            mIsRequireTip = "Y".equals(mIsRequire) ? getString(R.string.task_detail_be_level_require) : getString(R.string.task_detail_not_level_require);
        } else {
            mTaskRequire = getString(R.string.nothing);
            mLevelRequireTV.setText(mTaskRequire);
            mUserLevel = getString(R.string.nothing);
        }
        // Joins user_level, the user's tag and the suffix into one sentence, so
        // getLevelSpannableString can colour its fixed phrases in a single pass.
        mUserlevelTV.setText(getLevelSpannableString(getString(R.string.user_level) + mUserLevel + mIsRequireTip));

        //设置任务技能
        List<TaskDetailInfoBean.TaskSkillList> taskSkillLists = mData.getTaskSkillList();
        // A null or empty list hides every skill view and leaves hasSkill at its previous value. A
        // list of three or more takes the one-skill path and uses only its first entry.
        if (taskSkillLists != null && taskSkillLists.size() > 0) {
            if (taskSkillLists.size() == 2) {
                taskSkillList = taskSkillLists.get(0);
                taskSkillListt = taskSkillLists.get(1);
                mRelSkillTwo.setVisibility(View.VISIBLE);

                mHasSkillOne = taskSkillList.getHaveFlag();
                mHasSkillTwo = taskSkillListt.getHaveFlag();
                mSkillTwoTv.setVisibility(View.VISIBLE);
                mViewOne.setVisibility(View.VISIBLE);

                // hasSkill becomes true only for the Y/Y pair. A skill flagged "Y" shows as plain
                // text. A missing skill has its name coloured and its learn link shown.
                if ("Y".equals(mHasSkillOne) && "Y".equals(mHasSkillTwo)) {
                    mLearnOneTv.setVisibility(View.GONE);
                    mLearnTwoTv.setVisibility(View.GONE);
                    mSkillOneTv.setText("具备" + taskSkillList.getSkillName());
                    mSkillTwoTv.setText("具备" + taskSkillListt.getSkillName());
                    hasSkill = true;
                } else if ("Y".equals(mHasSkillOne) && "N".equals(mHasSkillTwo)) {
                    mLearnTwoTv.setVisibility(View.VISIBLE);
                    mLearnOneTv.setVisibility(View.GONE);
                    mSkillOneTv.setText("具备" + taskSkillList.getSkillName());
                    // The span starts at 2, just after the two-character prefix 具备, and ends at
                    // name length + 2, so only the skill name is coloured. For a four-character
                    // name the span covers offsets 2 to 6.
                    Spannable spannable = SpannableStringBuilder.valueOf("具备" + taskSkillListt.getSkillName());
                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.bg_tv)), 2,
                            taskSkillListt.getSkillName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSkillTwoTv.setText(spannable);
                    hasSkill = false;
                } else if ("N".equals(mHasSkillOne) && "Y".equals(mHasSkillTwo)) {
                    mLearnTwoTv.setVisibility(View.GONE);
                    mLearnOneTv.setVisibility(View.VISIBLE);
                    mSkillTwoTv.setText("具备" + taskSkillListt.getSkillName());
                    Spannable spannable = SpannableStringBuilder.valueOf("具备" + taskSkillList.getSkillName());
                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.bg_tv)), 2,
                            taskSkillList.getSkillName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSkillOneTv.setText(spannable);
                    hasSkill = false;
                } else {
                    mLearnTwoTv.setVisibility(View.VISIBLE);
                    mLearnOneTv.setVisibility(View.VISIBLE);
                    Spannable spannable = SpannableStringBuilder.valueOf("具备" + taskSkillList.getSkillName());
                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.bg_tv)), 2,
                            taskSkillList.getSkillName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSkillOneTv.setText(spannable);

                    Spannable spannablet = SpannableStringBuilder.valueOf("具备" + taskSkillListt.getSkillName());
                    spannablet.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.bg_tv)), 2,
                            taskSkillListt.getSkillName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSkillTwoTv.setText(spannablet);
                    hasSkill = false;
                }
            } else {
                // One skill, or more than two: the second row, its divider and the second learn
                // link are hidden. hasSkill is set true only when the first flag is "Y".
                taskSkillList = taskSkillLists.get(0);
                mHasSkillOne = taskSkillList.getHaveFlag();
                mViewOne.setVisibility(View.GONE);
                mRelSkillTwo.setVisibility(View.GONE);
                mSkillTwoTv.setVisibility(View.GONE);
                mLearnTwoTv.setVisibility(View.GONE);
                if ("Y".equals(mHasSkillOne)) {
                    mLearnOneTv.setVisibility(View.GONE);
                    mSkillOneTv.setText("具备" + taskSkillList.getSkillName());
                    hasSkill = true;
                } else {
                    Spannable spannable = SpannableStringBuilder.valueOf("具备" + taskSkillList.getSkillName());
                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.bg_tv)), 2,
                            taskSkillList.getSkillName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSkillOneTv.setText(spannable);
                    mLearnOneTv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mRelSkillTwo.setVisibility(View.GONE);
            mSkillOneTv.setVisibility(View.GONE);
            mViewOne.setVisibility(View.GONE);
            mSkillTwoTv.setVisibility(View.GONE);
            mLearnTwoTv.setVisibility(View.GONE);
            mLearnOneTv.setVisibility(View.GONE);
        }

        mIntroduceTv.setText(mData.getTaskContext());

        //判断薪资体系
        if (paySalaryType == 0) {
            Spannable spannable1 = SpannableStringBuilder.valueOf("1.单个任务发放额度=计费工时 * 薪资计算标准 * 发放比例（发放比例为考核指标的各项乘积）－投诉扣罚。");
            spannable1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.task_name)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mWorkHourTv.setText(spannable1);
            mWorkHourTv.setVisibility(View.VISIBLE);

            Spannable spannable2 = SpannableStringBuilder.valueOf("2.计费工时：合格的班务标准在80%以上，如每1个小时，需要保证48分钟处于服务状态；若不满足则按照在线时长/任务时长计算出需支付的计费工时。");
            spannable2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.task_name)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mServiceTv.setText(spannable2);
            mServiceTv.setVisibility(View.VISIBLE);

            Spannable spannable3 = SpannableStringBuilder.valueOf("3.服务效率：单任务内平均每小时接待会员数不低于15人，低于15人则按照90%发放。");
            spannable3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.task_name)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mQualityTv.setText(spannable3);
            mQualityTv.setVisibility(View.VISIBLE);

            Spannable spannable4 = SpannableStringBuilder.valueOf("4.服务质量：人工质检、智能质检对所有对话100%覆盖质检，内容准确度、服务态度合格率需高于90%、平均回复时长不高于30秒，一项不合格则按照95%发放；不满意率低于1%，一项不合格则按照90%发放。");
            spannable4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.task_name)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCustomerTv.setText(spannable4);
            mCustomerTv.setVisibility(View.VISIBLE);
        } else if (paySalaryType == 1) {
            Spannable spannable1 = SpannableStringBuilder.valueOf("1.单个任务发放额度=任务周期内咨询会员量成交总额* 0.2%*发放比例－投诉扣罚。");
            spannable1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.task_name)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mWorkHourTv.setText(spannable1);
            mWorkHourTv.setVisibility(View.VISIBLE);

            Spannable spannable2 = SpannableStringBuilder.valueOf("2.有效咨询会员数：咨询该客服的会员账号数量（基于有效会话去重，剔除转接量，客服网络异常关闭量）。");
            // The heading "2.有效咨询会员数：" is ten characters long, hence the end offset of 10.
            spannable2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.task_name)), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mServiceTv.setText(spannable2);
            mServiceTv.setVisibility(View.VISIBLE);

            Spannable spannable3 = SpannableStringBuilder.valueOf("3.服务质量：人工质检、智能质检对所有对话100%覆盖质检，内容准确度、服务态度合格率需高于90%、平均回复时长不高于30秒，一项不合格则按照95%发放；不满意率低于1%，一项不合格则按照90%发放。");
            spannable3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.task_name)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mQualityTv.setText(spannable3);
            mQualityTv.setVisibility(View.VISIBLE);
            mCustomerTv.setVisibility(View.GONE);
        } else {
            Spannable spannable1 = SpannableStringBuilder.valueOf("1.单个任务发放额度=咨询会员数 * 薪资计算标准 * 发放比例－投诉扣罚。");
            spannable1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.task_name)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mWorkHourTv.setText(spannable1);
            mWorkHourTv.setVisibility(View.VISIBLE);

            Spannable spannable2 = SpannableStringBuilder.valueOf("2.有效咨询会员数：咨询该客服的会员账号数量（基于有效会话去重，剔除转接量，客服网络异常关闭量）。");
            spannable2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.task_name)), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mServiceTv.setText(spannable2);
            mServiceTv.setVisibility(View.VISIBLE);

            Spannable spannable3 = SpannableStringBuilder.valueOf("3.服务质量：人工质检、智能质检对所有对话100%覆盖质检，内容准确度、服务态度合格率需高于90%、平均回复时长不高于30秒，一项不合格则按照95%发放；不满意率低于1%，一项不合格则按照90%发放。");
            spannable3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.task_name)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mQualityTv.setText(spannable3);
            mQualityTv.setVisibility(View.VISIBLE);
            mCustomerTv.setVisibility(View.GONE);
        }

        //报名人数是否封顶
        if ("0".equals(mData.getTaskType())) {
            mTaskResultTv.setText("招募无上限/已报名：" + mData.getSignupNum() + "人");
        } else {
            mTaskResultTv.setText("已报名：" + mData.getSignupNum() + "人/还剩" + mData.getSurplusNum() + "个名额");
        }

        String taskStauts = mData.getTaskStatus();
        String signupFlag = mData.getSignupFlag();
        // Both authentication and skills must pass; the level flag is checked separately in the
        // branches below. Each branch handles one taskStatus/signupFlag pair and sets the button's
        // text, colour and background, plus mButtonStatus where the button stays active. A pair
        // that matches no branch leaves the button as it was.
        boolean hasQualify = hasAuthority && hasSkill;

        FWPlusLog.i(TAG, "#fun_setTaskDetaiInfo:taskStauts=" + taskStauts + ",signupFlag=" + signupFlag + ",hasQualify=" + hasQualify);
        // 招募中 2
        if ("2".equals(taskStauts) && "N".equals(signupFlag) && hasQualify && "Y".equals(mIsRequire)) {
            mImageAsk.setVisibility(View.GONE);
            mTaskResultMsgTv.setText("立即报名");
            mTaskResultMsgTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mTaskResultMsgL.setBackgroundResource(R.drawable.authority_bg_btn_brick_red);
            mButtonStatus = ClickButtonStatus.APPLY_TASK;
        //   招募中 无权限或者不满足能力要求
        } else if ("2".equals(taskStauts) && "N".equals(signupFlag) && (!hasQualify || "N".equals(mIsRequire))) {
            mImageAsk.setVisibility(View.VISIBLE);
            mTaskResultMsgTv.setText("不满足任务要求，无法报名");
            mTaskResultMsgTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mTaskResultMsgL.setBackgroundResource(R.drawable.task_bg_btn_brick_black);
            mButtonStatus = ClickButtonStatus.NO_SING_UP;
        //   招募中 && 已经报名 判断任务是否开始 有两种状态
        } else if ("2".equals(taskStauts) && "Y".equals(signupFlag)) {
            mImageAsk.setVisibility(View.GONE);
            // Already signed up while recruiting: GO_YUNXIN if taskHasStart finds the current time
            // inside the begin/end window, DOING_TASK otherwise.
            if (taskHasStart()) {
                mTaskResultMsgTv.setText("已报名，去赚钱");
                mButtonStatus = ClickButtonStatus.GO_YUNXIN;
            } else {
                mTaskResultMsgTv.setText("已报名，任务未开始，去查看任务");
                mButtonStatus = ClickButtonStatus.DOING_TASK;
            }
            mTaskResultMsgTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mTaskResultMsgL.setBackgroundResource(R.drawable.task_bg_btn_brick_green);
            //  招募结束 未报名
        } else if ("4".equals(taskStauts) && "N".equals(signupFlag)) {
            mImageAsk.setVisibility(View.GONE);
            mTaskResultMsgTv.setText("你来迟了，招募结束（已招满" + mData.getSignupNum() + "人）");
            mTaskResultMsgTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mTaskResultMsgL.setBackgroundResource(R.drawable.task_bg_btn_brick_black);
            //禁止点击
            mTaskResultMsgL.setClickable(false);
            mTaskResultMsgTv.setClickable(false);
            //招募结束 && 已经报名
        } else if ("4".equals(taskStauts) && "Y".equals(signupFlag)) {
            mImageAsk.setVisibility(View.GONE);
            mTaskResultMsgTv.setText("任务未开始，去查看");
            mTaskResultMsgTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mTaskResultMsgL.setBackgroundResource(R.drawable.task_bg_btn_brick_green);
            mButtonStatus = ClickButtonStatus.DOING_TASK;
            //非招募中  & 未报名
        } else if ("3".equals(taskStauts) && "N".equals(signupFlag)) {
            mImageAsk.setVisibility(View.GONE);
            mTaskResultMsgTv.setText("你来迟了，任务招募结束");
            mTaskResultMsgTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mTaskResultMsgL.setBackgroundResource(R.drawable.task_bg_btn_brick_black);
            //禁止点击
            mTaskResultMsgL.setClickable(false);
            mTaskResultMsgTv.setClickable(false);
            //非招募中 & 已报名
        } else if ("3".equals(taskStauts) && "Y".equals(signupFlag)) {
            mImageAsk.setVisibility(View.GONE);
            mTaskResultMsgTv.setText("已报名，去赚钱");
            mTaskResultMsgTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mTaskResultMsgL.setBackgroundResource(R.drawable.task_bg_btn_brick_green);
            mButtonStatus = ClickButtonStatus.GO_YUNXIN;
            // 任务已完成 未报名
        } else if ("6".equals(taskStauts) && "N".equals(signupFlag)) {
            mImageAsk.setVisibility(View.GONE);
            mTaskResultMsgTv.setText("你来迟了，任务已完成");
            mTaskResultMsgTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mTaskResultMsgL.setBackgroundResource(R.drawable.task_bg_btn_brick_black);
            //禁止点击
            mTaskResultMsgL.setClickable(false);
            mTaskResultMsgTv.setClickable(false);
            //薪资已结算 && 已报名
        } else if ("9".equals(taskStauts) && "Y".equals(signupFlag)) {
            mImageAsk.setVisibility(View.GONE);
            mTaskResultMsgTv.setText("查看薪资结算信息");
            mTaskResultMsgTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mTaskResultMsgL.setBackgroundResource(R.drawable.task_bg_btn_brick_green);
            mButtonStatus = ClickButtonStatus.SALARY_DETAIL;
            //任务已完成 && 已报名
        } else if ("6".equals(taskStauts) && "Y".equals(signupFlag)) {
            mImageAsk.setVisibility(View.GONE);
            mTaskResultMsgTv.setText("任务已结束，请耐心等待薪资结算");
            mTaskResultMsgTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mTaskResultMsgL.setBackgroundResource(R.drawable.task_bg_btn_brick_black);
            //禁止点击
            mTaskResultMsgL.setClickable(false);
            mTaskResultMsgTv.setClickable(false);
        }
    }

    /**
     * Builds the two-requirement sentence from the required types in the order student,
     * AUTH_SUNING, society. Each type uses a leading string or a middle string, depending on
     * whether text already precedes it. A type's light-show flag is set when the cached user has
     * passed that type. The authenticate link is shown only when neither hasAuthority nor
     * checkIsAuthed holds.
     */
    private void showAuthRequireView(boolean authRequireStudent, boolean authRequireSuning, boolean authRequireSociety) {
        StringBuilder builder = new StringBuilder();
        boolean isStudentNeedLightShow = false;
        boolean isSuningNeedLightShow = false;
        boolean isSocialNeedLightShow = false;
        if (authRequireStudent) {
            //在校大学生
            builder.append(getString(R.string.task_detail_tips_student));
            if (checkIsStudentAuthed()) {
                isStudentNeedLightShow = true;
            }
        }
        if (authRequireSuning) {
            //苏宁员工
            if (builder.length() > 0) {
                builder.append(getString(R.string.task_detail_tips_employee_middle));
            } else {
                builder.append(getString(R.string.task_detail_tips_employee));
            }
            if (checkIsSuningAuthed()) {
                isSuningNeedLightShow = true;
            }
        }
        // Society text is appended only when an earlier type has already written something. With
        // two recognised types this always holds, since society can then only come second.
        if (authRequireSociety) {
            //社会人士
            if (builder.length() > 0) {
                builder.append(getString(R.string.task_detail_tips_society_middle));
            }
            if (checkIsSocialAuthed()) {
                isSocialNeedLightShow = true;
            }
        }

        // Not passed for this task and no passed identity on the cached user: show the coloured
        // sentence and the link.
        if (!hasAuthority && !checkIsAuthed()) {
            mAuthorityTv.setVisibility(View.VISIBLE);
            mBasicAuthorityTv.setText(getSpannableString(builder.toString()));
        } else {
            // Otherwise, if the cached user has passed one of this task's types, the sentence is
            // shown plain. If the pass comes only from an unlisted type, the labels stay coloured
            // but the link is still hidden.
            if (isSocialNeedLightShow || isStudentNeedLightShow || isSuningNeedLightShow) {
                mBasicAuthorityTv.setText(builder);
            } else {
                mBasicAuthorityTv.setText(getSpannableString(builder.toString()));
            }
            mAuthorityTv.setVisibility(View.GONE);
        }
    }

    /**
     * Colours every match of mPattern with bg_tv and returns the spannable; a string with no match
     * comes back uncoloured. Any exception during matching is swallowed, and the spans already set
     * are kept.
     */
    public Spannable getSpannableString(String string) {
        Spannable spannable = SpannableStringBuilder.valueOf(string);
        try {
            Matcher matcher = mPattern.matcher(string);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.bg_tv)), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {

        }
        return spannable;
    }

    /**
     * Same scheme using mLevelPattern and task_time. It serves the level sentence on the screen
     * and the "您为" line in the dialog.
     */
    public Spannable getLevelSpannableString(String string) {
        Spannable spannable = SpannableStringBuilder.valueOf(string);
        try {
            Matcher matcher = mLevelPattern.matcher(string);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.task_time)), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {

        }
        return spannable;
    }

    /**
     * Handles the enrol reply triggered by mPresenter.create. A code of "0" shows the server
     * message. Any other code is read through the data part's subCode, and a null data part does
     * nothing. Several subCodes reopen the requirement dialog, "00" opens the success dialog, "14"
     * offers a jump to the task list, and the rest map to fixed toasts. Unlisted subCodes show
     * nothing.
     */
    @Override
    public void setApplyTaskInfo(ApplyTaskBean applyTaskInfo) {
        YXLog.i(TAG, "setApplyTaskInfo", "applyTaskInfo =" + applyTaskInfo);
        FWPlusLog.i(TAG, "#fun_setApplyTaskInfo:applyTaskInfo=" + applyTaskInfo);

        String code = applyTaskInfo.getCode();
        if ("0".equals(code)) {
            displayToast(applyTaskInfo.getMsg());
        } else {
            ApplyTaskBean.Data data = applyTaskInfo.getDate();
            if (data == null) {
                return;
            }
            String subCode = data.getSubCode();
            // These subCodes all open showDialog with the current hasSkill, the same dialog the
            // NO_SING_UP button opens.
            if ("06".equals(subCode)
                    || "07".equals(subCode)
                    || "10".equals(subCode)
                    || "11".equals(subCode)
                    || "12".equals(subCode)
                    || "15".equals(subCode)) {
                showDialog(hasSkill);
            } else if ("13".equals(subCode)) {
                displayToast("任务的结束日期必须大于当前的日期");
            } else if ("02".equals(subCode)) {
                displayToast("您的账户已被禁用，如有疑议，请联系平台在线客服");
            } else if ("14".equals(subCode)) {
                // The alert's button opens MainActivity with index 1 and select "left", the same
                // extras the DOING_TASK button sends. This activity is not finished here.
                displayAlertMessag("您已申领了 同时段的其他任务，不\n可申请该任务，您可以去查看已\n经申请的任务！",
                        "查看已经申请的任务", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.putExtra("index", 1);
                                intent.putExtra("select", "left");
                                startActivity(intent);
                            }
                        });
            } else if ("00".equals(subCode)) {
                // The success dialog's text and action depend on whether the task window has begun
                // at this moment.
                showSuccessDialog(taskHasStart());
            } else if ("01".equals(subCode)) {
                displayToast("不存在该用户");
            }else if ("03".equals(subCode)) {
                displayToast("不存在该任务");
            } else if ("04".equals(subCode)) {
                displayToast("该任务不在招募中");
            } else if ("05".equals(subCode)) {
                displayToast("该用户已经申请过此任务");
            } else if ("09".equals(subCode)) {
                displayToast("报名人数已达上限");
            } else if ("16".equals(subCode)) {
                displayToast("服务器插入数据库错误");
            }
        }
    }

    /**
     * Reply to bindUserChannel. A returnFlag of "Y" opens MainActivity with index 2 and finishes
     * this screen. Any other flag opens the failure dialog with the error code. A null result also
     * opens it, passing the text "result is null" as the code.
     */
    @Override
    public void setYunXinResult(YunXinResult yunXinResult) {
        YunXinResult.ResultBean result = yunXinResult.getResult();
        // This local shadows the field and is only logged.
        String mSessionId = UserService.getInstance().getSessionId();
        FWPlusLog.i(TAG,"#fun_setYunXinResult sessionId===="+mSessionId);
        if(result != null) {
            FWPlusLog.i(TAG,"#fun_setYunXinResult:YunXinResult=" + yunXinResult);
            if ("Y".equals(result.getReturnFlag())) {
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("index", 2);
                startActivity(intent);
                finish();
            } else {
                showFailureDialog(result.getErrorCode());
            }
        } else {
            showFailureDialog("result is null");
        }
    }

    /**
     * Appends "(code,message)" to the failure text when the code is non-empty, taking the message
     * from ConnectionManager. Cancel does nothing. The relogin button clears the login cookie,
     * starts LoginNewActivity, clears the chat user info, pops activities through ActivityManager
     * and deletes the cached user.
     */
    private void showFailureDialog(String errorCode) {
        StringBuilder msgBuilder = new StringBuilder();
        msgBuilder.append(getString(R.string.app_dialog_yunxin_failure_msg));
        if (!TextUtils.isEmpty(errorCode)) {
            msgBuilder.append("(").append(errorCode).append(",")
                    .append(ConnectionManager.getInstance().getErrorMsg())
                    .append(")");
        }

        //重新登录 or 取消
        displayDialog(null,msgBuilder.toString(),true, getString(R.string.app_dialog_cancel),
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        },
                getString(R.string.relogin_yx),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //清空cookie信息
                        NetworkUtils.getInstance().clearLoginCookie();
                        TaskDetailsActivity.this.startActivity(new Intent(TaskDetailsActivity.this,LoginNewActivity.class));
                        YunTaiChatConfig.getInstance(mContext).setUserInfo(null,false);
                        ActivityManager.getInstance().popAllActivity();
                        //删除缓存中用户信息
                        UserService.getInstance().deleteLocalUserInfo();
                    }
                });
    }

    /**
     * Routes taps by view id. The authenticate link picks an AuthorityActivity tab from mTaskAuID
     * and the identity flags. The learn links open SkillStudyActivity for the matching skill. The
     * bottom button acts on mButtonStatus.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_authority) {
            // Three-type, two-type and student-only tasks all use goToAuthUIOrShowDialog, which
            // weighs the student and society flags together.
            if (AUTH_REQUIRE_KIND_ALL.equals(mTaskAuID) || AUTH_STUDENT.equals(mTaskAuID)) {
                //跳转至权限认证界面
                goToAuthUIOrShowDialog();
            } else if (AUTH_REQUIRE_KIND_TWO.equals(mTaskAuID)) {
                //跳转至权限认证界面
                goToAuthUIOrShowDialog();
            } else if (AUTH_SOCIETY.equals(mTaskAuID)) {
                // Society-only: 0 or 3 opens the "right" tab, 1 shows the pending-approval alert,
                // and any other value does nothing.
                if (mSociety == 0 || mSociety == 3) {
                    Intent intent = new Intent(mContext, AuthorityActivity.class);
                    intent.putExtra("select", "right");
                    startActivityForResult(intent, authority);
                } else if (mSociety == 1) {
                    displayAlertMessag("您已申请了社会人士认\n证，正在审核。预计2个工\n作日有审批结果", "我知道了", null);
                }
            } else if (AUTH_SUNING.equals(mTaskAuID)) {
                // Suning-only opens the "middle" tab whatever mSuning holds.
                Intent intent = new Intent(mContext, AuthorityActivity.class);
                intent.putExtra("select", "middle");
                startActivityForResult(intent, authority);
            }
        } else if (v.getId() == R.id.txt_learnone) {
            // The first learn link serves whichever skill is missing first: skill one when its
            // flag is "N", skill two for the Y/N pair. The last test covers a single-skill task,
            // where mHasSkillTwo is still empty.
            if (("N".equals(mHasSkillOne) && "Y".equals(mHasSkillTwo)) ||
                    ("N".equals(mHasSkillOne) && "N".equals(mHasSkillTwo))) {
                if (taskSkillList != null) {
                    goTrainingStudy(taskSkillList.getSkillId());
                }
            } else if ("Y".equals(mHasSkillOne) && "N".equals(mHasSkillTwo)) {
                if (taskSkillListt != null) {
                    goTrainingStudy(taskSkillListt.getSkillId());
                }
            } else if ("N".equals(mHasSkillOne) && TextUtils.isEmpty(mHasSkillTwo)) {
                if (taskSkillList != null) {
                    goTrainingStudy(taskSkillList.getSkillId());
                }
            }
        } else if (v.getId() == R.id.txt_leartwo) {
            if (taskSkillListt != null) {
                goTrainingStudy(taskSkillListt.getSkillId());
            }
        } else if (v.getId() == R.id.ll_result_tip) {
            // APPLY_TASK enrols through the presenter, whose reply lands in setApplyTaskInfo.
            // NO_SING_UP reopens the requirement dialog. DOING_TASK and TASK_RECORD open
            // MainActivity's task list on the left or right and finish. GO_YUNXIN binds the
            // channel after a network check. SALARY_DETAIL opens TaskProfitDetailActivity. Any
            // other value, including the empty default, also enrols.
            FWPlusLog.i(TAG, "mButtonStatus=" + mButtonStatus);
            //底部按钮的状态
            if(ClickButtonStatus.APPLY_TASK.equals(mButtonStatus)){
                //调用报名接口
                mPresenter.create(mTaskId);
            }else if(ClickButtonStatus.NO_SING_UP.equals(mButtonStatus)){
                //不满足任务要求，弹框提示
                showDialog(hasSkill);
            }else if(ClickButtonStatus.DOING_TASK.equals(mButtonStatus)){
                //跳转至首页任务列表
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("index", 1);
                intent.putExtra("select", "left");
                startActivity(intent);
                finish();
            }else if(ClickButtonStatus.GO_YUNXIN.equals(mButtonStatus)){
                // Without a network, only a toast is shown and no bind request is made.
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    ToastUtils.showMessage("网络不可用，请检查网络");
                    return;
                }
                //直接开启云信
                mPresenter.bindUserChannel(mSessionId,mData.getChannelCode(),mData.getBeginDate(),mData.getEndDate());
            }else if(ClickButtonStatus.TASK_RECORD.equals(mButtonStatus)){
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("index", 1);
                intent.putExtra("select", "right");
                startActivity(intent);
                finish();
            } else if(ClickButtonStatus.SALARY_DETAIL.equals(mButtonStatus)){
                //查看薪资结算
                Intent intent = new Intent(mContext, TaskProfitDetailActivity.class);
                intent.putExtra("taskId",mTaskId);
                intent.putExtra("taskType",mData.getTaskType());
                startActivity(intent);
            }else{
                //其他状态
                mPresenter.create(mTaskId);
            }
        } else if(v.getId() == R.id.rl_arrow_help){
            // Opens the help screen with problemType 7, the same extra the dialog's help arrow
            // sends.
            Intent i = new Intent(this,HelperDeailActivity.class);
            i.putExtra("problemType",7);
            startActivity(i);
        }
    }

    /**
     * Chooses one AuthorityActivity tab or the pending-approval alert, checking student first,
     * then AUTH_SUNING, then society. For a student requirement, the "left" tab opens only when
     * both the student and society flags are 0 or 3. A student flag of 1 shows the alert. Any
     * other combination falls through to the later checks.
     */
    private void goToAuthUIOrShowDialog() {
        if (mAuthRequireStudent) {
            if ((mStudent == 0 || mStudent == 3) && (mSociety == 0 || mSociety == 3)) {
                Intent intent = new Intent(mContext, AuthorityActivity.class);
                intent.putExtra("select", "left");
                startActivityForResult(intent, authority);
                return;
            } else if (mStudent == 1) {
                displayAlertMessag("您已申请了在校大学生/社会人士认\n证，正在审核。预计2个工\n作日有审批结果", "我知道了", null);
                return;
            }
        }

        // The "middle" tab opens only when mSuning is 0 and society is 0 or 3. Otherwise a society
        // requirement is checked: 0 or 3 opens "right", 1 shows the alert. Example: student and
        // society required, mStudent = 0, mSociety = 1. The first student test fails on society,
        // mStudent is not 1, and the society branch shows the alert.
        if (mAuthRequireSuning && mSuning == 0 && (mSociety == 0 || mSociety == 3)) {
            Intent intent = new Intent(mContext, AuthorityActivity.class);
            intent.putExtra("select", "middle");
            startActivityForResult(intent, authority);
        } else if (mAuthRequireSociety) {
            // 去认证社会人士
            if (mSociety == 0 || mSociety == 3) {
                Intent intent = new Intent(mContext, AuthorityActivity.class);
                intent.putExtra("select", "right");
                startActivityForResult(intent, authority);
            } else if (mSociety == 1) {
                displayAlertMessag("您已申请了在校大学生/社会人士认\n证，正在审核。预计2个工\n作日有审批结果", "我知道了", null);
            }
        }
    }

    /**
     * When AuthorityActivity returns OK with data, the "fragment" extra sets the matching flag to
     * 1. The detail is then queried again so setTaskDetaiInfo redraws from server values. Results
     * with another code, or without data, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == authority) {
            if (data != null) {
                String curFragment = data.getStringExtra("fragment");
                if ("undergraduate".equals(curFragment)) {
                    mStudent = 1;
                } else if ("company".equals(curFragment)) {
                    mSociety = 1;
                } else if ("suningstaff".equals(curFragment)) {
                    // For "suningstaff" the link is hidden at once, and the requirement text is
                    // reset to its plain string, which drops the colour spans before the refreshed
                    // reply arrives.
                    mSuning = 1;
                    mAuthorityTv.setVisibility(View.GONE);
                    CharSequence text = mBasicAuthorityTv.getText();
                    if (!TextUtils.isEmpty(text)) {
                        mBasicAuthorityTv.setText(text.toString());
                    }
                }
                //刷新页面
                mPresenter.queryTaskDetailInfo(mTaskId);
            }
        }
    }

    /**
     * Builds the requirement dialog from item_task_detail_one. It has level, identity and skill
     * sections, and each is hidden when already satisfied. Every identity and learn link dismisses
     * the dialog after acting. The hasSkill parameter shadows the field and decides the skills
     * section.
     */
    private void showDialog(boolean hasSkill) {
        dialog = new Dialog(mContext, R.style.customdialog);
        dialog.setContentView(R.layout.item_task_detail_one);
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER | Gravity.CLIP_HORIZONTAL);

        RelativeLayout relAuth = (RelativeLayout) dialogWindow.findViewById(R.id.rel_auth);
        TextView txtUndergraduate = (TextView) dialogWindow.findViewById(R.id.txt_undergraduate);
        TextView txtSuning = (TextView) dialogWindow.findViewById(R.id.txt_suning);
        TextView mSocietyTV = (TextView) dialogWindow.findViewById(R.id.txt_society);
        TextView txtAuthority = (TextView) dialogWindow.findViewById(R.id.txt_authority);
        View viewZero = dialogWindow.findViewById(R.id.view_zero);
        View viewOne = dialogWindow.findViewById(R.id.view_one);

        View viewTwo = dialogWindow.findViewById(R.id.view_two);
        RelativeLayout relOne = (RelativeLayout) dialogWindow.findViewById(R.id.rel_one);
        TextView txtSkillOne = (TextView) dialogWindow.findViewById(R.id.txt_skillone);
        TextView txtLearnOne = (TextView) dialogWindow.findViewById(R.id.txt_learnone);

        View viewThree = dialogWindow.findViewById(R.id.view_three);
        RelativeLayout relTwo = (RelativeLayout) dialogWindow.findViewById(R.id.rel_two);
        TextView txtSkillTwo = (TextView) dialogWindow.findViewById(R.id.txt_skilltwo);
        TextView txtLearnTwo = (TextView) dialogWindow.findViewById(R.id.txt_learntwo);

        TextView levelRequireTV = (TextView)dialogWindow.findViewById(R.id.level_require_tv);
        TextView userLevel = (TextView)dialogWindow.findViewById(R.id.user_level_tv);
        RelativeLayout levelRL = (RelativeLayout)dialogWindow.findViewById(R.id.level_rl);

        // A met level ("Y") hides the level row and its divider. Otherwise the row shows the task
        // tag and "您为" plus the user's tag, and its help arrow opens the help screen.
        if("Y".equals(mIsRequire)){
            levelRL.setVisibility(View.GONE);
            viewZero.setVisibility(View.GONE);
        }else{
            levelRequireTV.setText(mTaskRequire);
            userLevel.setText(getLevelSpannableString("您为" + mUserLevel));
            dialogWindow.findViewById(R.id.item_rl_arrow_help).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext,HelperDeailActivity.class);
                    i.putExtra("problemType",7);
                    startActivity(i);
                }
            });
        }

        if (hasAuthority) {
            relAuth.setVisibility(View.GONE);
            viewOne.setVisibility(View.GONE);
        } else {
            // This method makes the link visible only when the cached user has no passed identity;
            // otherwise it keeps the layout's visibility.
            if (!checkIsAuthed()) {
                txtAuthority.setVisibility(View.VISIBLE);
            }
            relAuth.setVisibility(View.VISIBLE);
            viewOne.setVisibility(View.VISIBLE);
            // Each requirement kind fills one of the three label views, hides the other two and
            // wires the link. The "all" and "two" kinds go through goToAuthUIOrShowDialog. The
            // single kinds open their own tab, or show the alert for a pending flag of 1.
            if (AUTH_REQUIRE_KIND_ALL.equals(mTaskAuID)) {
                txtUndergraduate.setText(getSpannableString(getString(R.string.task_detail_tips_all)));
                txtSuning.setVisibility(View.GONE);
                mSocietyTV.setVisibility(View.GONE);
                txtAuthority.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //在校大学生，苏宁员工，社会人士三种都有
                        //跳转至权限认证界面
                        goToAuthUIOrShowDialog();
                        dialog.dismiss();
                    }
                });
            } else if (AUTH_REQUIRE_KIND_TWO.equals(mTaskAuID)) {
                // Rebuilds the same joined sentence as showAuthRequireView, but without the
                // light-show handling, so the sentence is always coloured here.
                StringBuilder builder = new StringBuilder();
                //有两项要求的
                if (mAuthRequireStudent) {
                    builder.append(getString(R.string.task_detail_tips_student));
                }
                if (mAuthRequireSuning) {
                    if (builder.length() > 0) {
                        builder.append(getString(R.string.task_detail_tips_employee_middle));
                    } else {
                        builder.append(getString(R.string.task_detail_tips_employee));
                    }
                }
                if (mAuthRequireSociety) {
                    //社会人士
                    if (builder.length() > 0) {
                        builder.append(getString(R.string.task_detail_tips_society_middle));
                    }
                }
                txtUndergraduate.setText(getSpannableString(builder.toString()));
                mSocietyTV.setVisibility(View.GONE);
                txtSuning.setVisibility(View.GONE);
                txtAuthority.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToAuthUIOrShowDialog();
                        dialog.dismiss();
                    }
                });
            } else if (AUTH_STUDENT.equals(mTaskAuID)) {
                txtUndergraduate.setText(getSpannableString(getString(R.string.task_detail_tips_student_middle)));
                txtSuning.setVisibility(View.GONE);
                mSocietyTV.setVisibility(View.GONE);
                txtAuthority.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A student flag of 1 shows the pending-approval alert with an empty
                        // handler; any other value opens the "left" tab.
                        if (mStudent == 1) {
                            displayAlertMessag("您已申请了在校大学生/社会人士认\n证，正在审核。预计2个工\n作日有审批结果", "我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        } else {
                            Intent intent = new Intent(mContext, AuthorityActivity.class);
                            intent.putExtra("select", "left");
                            startActivityForResult(intent, authority);
                        }
                        dialog.dismiss();
                    }
                });
            } else if (AUTH_SUNING.equals(mTaskAuID)) {
                txtSuning.setText(getSpannableString(getString(R.string.task_detail_tips_employee_long)));
                txtUndergraduate.setVisibility(View.GONE);
                mSocietyTV.setVisibility(View.GONE);
                txtAuthority.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转至权限认证界面
                        Intent intent = new Intent(mContext, AuthorityActivity.class);
                        intent.putExtra("select", "middle");
                        startActivityForResult(intent, authority);
                        dialog.dismiss();
                    }
                });
            } else if (AUTH_SOCIETY.equals(mTaskAuID)) {
                mSocietyTV.setText(getSpannableString(getString(R.string.task_detail_tips_society)));
                txtSuning.setVisibility(View.GONE);
                txtUndergraduate.setVisibility(View.GONE);
                txtAuthority.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same rule for society: 1 shows the alert, and any other value opens the
                        // "right" tab.
                        if (mSociety == 1) {
                            displayAlertMessag("您已申请了在校大学生/社会人士认\n证，正在审核。预计2个工\n作日有审批结果", "我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        } else {
                            Intent intent = new Intent(mContext, AuthorityActivity.class);
                            intent.putExtra("select", "right");
                            startActivityForResult(intent, authority);
                        }
                        dialog.dismiss();
                    }
                });
            }
        }

        if (hasSkill) {
            viewTwo.setVisibility(View.GONE);
            relOne.setVisibility(View.GONE);
            viewThree.setVisibility(View.GONE);
            relTwo.setVisibility(View.GONE);
        } else {
            FWPlusLog.i(TAG, "taskSkillListt=" + taskSkillListt);
            FWPlusLog.i(TAG, "taskSkillList=" + taskSkillList);
            // With a second skill, if exactly one skill is missing, the first dialog row shows it
            // and the second row is hidden. Otherwise both rows show, and each learn link opens
            // its own skill.
            if (taskSkillListt != null) {
                viewTwo.setVisibility(View.VISIBLE);
                viewThree.setVisibility(View.VISIBLE);
                relTwo.setVisibility(View.VISIBLE);

                // Y/N pair: skill two is the missing one, so it is written into the first row, and
                // that row's link opens skill two.
                if ("Y".equals(mHasSkillOne) && "N".equals(mHasSkillTwo)) {
                    viewThree.setVisibility(View.GONE);
                    relTwo.setVisibility(View.GONE);
                    Spannable spannable = SpannableStringBuilder.valueOf("具备" + taskSkillListt.getSkillName());
                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.bg_tv)), 2,
                            taskSkillListt.getSkillName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtSkillOne.setText(spannable);
                    txtLearnOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goTrainingStudy(taskSkillListt.getSkillId());
                            dialog.dismiss();
                        }
                    });
                } else if ("N".equals(mHasSkillOne) && "Y".equals(mHasSkillTwo)) {
                    // N/Y pair: skill one is missing and fills the first row with a link to
                    // itself.
                    viewThree.setVisibility(View.GONE);
                    relTwo.setVisibility(View.GONE);
                    Spannable spannable = SpannableStringBuilder.valueOf("具备" + taskSkillList.getSkillName());
                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.bg_tv)), 2,
                            taskSkillList.getSkillName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtSkillOne.setText(spannable);
                    txtLearnOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goTrainingStudy(taskSkillList.getSkillId());
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Reached for N/N and for any other flag combination; both rows show their
                    // skill names coloured.
                    viewThree.setVisibility(View.VISIBLE);
                    relTwo.setVisibility(View.VISIBLE);
                    Spannable spannable = SpannableStringBuilder.valueOf("具备" + taskSkillListt.getSkillName());
                    spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.bg_tv)), 2,
                            taskSkillListt.getSkillName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtSkillTwo.setText(spannable);

                    Spannable spannable1 = SpannableStringBuilder.valueOf("具备" + taskSkillList.getSkillName());
                    spannable1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.bg_tv)), 2,
                            taskSkillList.getSkillName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtSkillOne.setText(spannable1);
                    txtLearnOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goTrainingStudy(taskSkillList.getSkillId());
                            dialog.dismiss();
                        }
                    });
                    txtLearnTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goTrainingStudy(taskSkillListt.getSkillId());
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                // No skill entry at all hides every skill row and divider in the dialog.
                if (taskSkillList == null) {
                    viewTwo.setVisibility(View.GONE);
                    relOne.setVisibility(View.GONE);
                    viewThree.setVisibility(View.GONE);
                    relTwo.setVisibility(View.GONE);
                } else {
                    viewTwo.setVisibility(View.VISIBLE);
                    relTwo.setVisibility(View.GONE);
                    relOne.setVisibility(View.VISIBLE);
                    // With one skill flagged other than "Y", the dialog row shows its coloured
                    // name and a link to that skill.
                    if ("Y".equals(mHasSkillOne)) {
                        mLearnOneTv.setVisibility(View.GONE);
                        mSkillOneTv.setText("具备" + taskSkillList.getSkillName());
                    } else {
                        Spannable spannable = SpannableStringBuilder.valueOf("具备" + taskSkillList.getSkillName());
                        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.bg_tv)), 2,
                                taskSkillList.getSkillName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        txtSkillOne.setText(spannable);

                        txtLearnOne.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goTrainingStudy(taskSkillList.getSkillId());
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        }

        // Width and height are applied to the window after the content is built and just before
        // show, so the dialog spans the screen width.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Opened for subCode "00". The button text and action are fixed by taskHasStart when the
     * dialog is built. A started task binds the channel, with the result arriving in
     * setYunXinResult, or shows a toast when there is no network. A task not yet started opens
     * MainActivity's task list and finishes.
     */
    private void showSuccessDialog(boolean taskHasStart) {
        dialog = new Dialog(mContext, R.style.customdialog);
        dialog.setContentView(R.layout.item_task_detail_two);
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER | Gravity.CLIP_HORIZONTAL);

        LinearLayout llSuccess = (LinearLayout) dialogWindow.findViewById(R.id.ll_success);
        TextView txtSuccess = (TextView) dialogWindow.findViewById(R.id.txt_success);

        if (taskHasStart) {
            txtSuccess.setText("去做任务");
        } else {
            txtSuccess.setText("任务还未开始，去查看");
        }
        llSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //任务开始去服务界面，任务未开始，去任务界面
                if (taskHasStart) {
                    if (!NetworkUtil.isNetworkAvailable(mContext)) {
                        ToastUtils.showMessage("网络不可用，请检查网络");
                    } else {
                        mPresenter.bindUserChannel(mSessionId, mData.getChannelCode(), mData.getBeginDate(),mData.getEndDate());
                    }
                } else {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("index", 1);
                    intent.putExtra("select", "left");
                    startActivity(intent);
                    finish();
                }
                // Dismissed after both branches, including the no-network toast.
                dialog.dismiss();
            }
        });
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Opens SkillStudyActivity with the given skill id. Both the screen's learn links and the
     * dialog's learn links use it.
     */
    private void goTrainingStudy(String skillId) {
        Intent intent = new Intent(this, SkillStudyActivity.class);
        intent.putExtra("skillId", skillId);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        // Only logs. After onCreate, the detail query runs again only from onActivityResult.
        super.onResume();
        FWPlusLog.i(TAG, "_fun#onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * @return true 任务已开始, false 任务未开始
     */
    private boolean taskHasStart() {
        // Both bounds are parsed from mData with the pattern yyyy-MM-dd HH:mm:ss in the default
        // time zone. A parse failure or a missing date is caught and leaves the result false.
        String taskStartDate = mData.getBeginDate();
        String taskEndDate = mData.getEndDate();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean taskHasStart = false;
        try {
            Date beginTime = df.parse(taskStartDate);
            Date endTime = df.parse(taskEndDate);
            Date nowTime = new Date(System.currentTimeMillis());
            long start_now = nowTime.getTime() - beginTime.getTime();
            long nowtime_end = endTime.getTime() - nowTime.getTime();
            // The window is closed at the start and open at the end. If the current time is 1000
            // ms after begin and end is still ahead, start_now = 1000 and nowtime_end > 0, so the
            // result is true. At exactly the end, nowtime_end = 0 gives false.
            if (start_now >= 0 && nowtime_end > 0) {
                taskHasStart = true;
            } else {
                taskHasStart = false;
            }
        } catch (Exception e) {

        }

        return taskHasStart;
    }

    /**
     * Uses the same pass thresholds as hasAuthority, but reads the cached User from UserService
     * instead of the task reply, so it also counts identities the task does not require. No cached
     * user means false.
     */
    private boolean checkIsAuthed() {
        User user = UserService.getInstance().getUser();
        if (user != null) {
            return user.getInnerSchool() == 2 || user.getInnerSnIdentity() == 1 || user.getInnerSocial() == 2;
        }
        return false;
    }

    /**
     * Single-identity form of checkIsAuthed for the student flag. showAuthRequireView uses it to
     * decide whether the student type is shown plain.
     */
    private boolean checkIsStudentAuthed() {
        User user = UserService.getInstance().getUser();
        if (user != null) {
            return user.getInnerSchool() == 2;
        }
        return false;
    }

    /**
     * Passed when getInnerSnIdentity is 1, matching mSuning == 1 in hasAuthority.
     */
    private boolean checkIsSuningAuthed() {
        User user = UserService.getInstance().getUser();
        if (user != null) {
            return user.getInnerSnIdentity() == 1;
        }
        return false;
    }

    /**
     * Passed when getInnerSocial is 2, matching mSociety == 2 in hasAuthority.
     */
    private boolean checkIsSocialAuthed() {
        User user = UserService.getInstance().getUser();
        if (user != null) {
            return user.getInnerSocial() == 2;
        }
        return false;
    }
}
