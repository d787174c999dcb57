/*
 * Shows the income breakdown of one task. onResume reads the task type and id from the launching
 * intent and builds a TaskProfitDetailPresenter with this activity as its view, and showDetail
 * fills the screen from a TaskProfitDetail. The salary type code in the data picks the layout: "2"
 * shows the count panel, "0" the time panel, and "1" shows the count panel beside the commission
 * panel, with the larger total on a white background. showPublicView writes the unsatisfied-rate
 * and response-time rows into the row set that matches the type, and showQualifiedDetailTime hides
 * a problem-detail link when the pass rate is 100%. onClick opens detail screens for the current
 * task id.
 */
package com.mivaro.fwplus.my.profit.profitDetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.my.MyPageContract;
import com.mivaro.fwplus.my.profit.profitDetail.task.AskOrderDetailActivity;
import com.mivaro.fwplus.my.profit.profitDetail.task.TaskProblemDetailActivity;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.fwplus.utils.TimesUtils;

/**
 * Serves as both the contract view and the click listener. View references are bound once in init,
 * while mTaskType and mTaskID are read again from the intent on every resume.
 */
public class TaskProfitDetailActivity extends BaseActivity implements MyPageContract.TaskProfitView, View
        .OnClickListener {

    private TextView mTaskName;
    private TextView mTaskTime;
    private TextView mTaskTotal;
    private TextView mTotalIncome;
    /**
     * Commission panel, made visible only on the type "1" path.
     */
    private RelativeLayout mMeteringView;
    /**
     * Count panel, made visible for types "1" and "2"; on the type "1" path it is drawn at 0.8
     * alpha.
     */
    private RelativeLayout mMeterView;
    private LinearLayout mMeterTitle, mMeterTimeTitle;
    private View mMeterLine;
    private TextView mPayrool;
    private TextView mAsk;
    private TextView mQulified;
    private TextView mCut;
    private TextView mComplain;
    private TextView mProfit;
    /**
     * Time panel, made visible only for type "0" and hidden by the other two paths.
     */
    private RelativeLayout mCountTime;
    /**
     * Bound to tv_salaryType; in time mode it shows the salary type unit.
     */
    private TextView mTaskIncome;
    private TextView mMeterUnsatisfiedRate;
    private TextView mMeterUnsatisfiedCut;
    private TextView mMeterAverageResponseTime;
    private TextView mMeterAverageResponseCut;
    private LinearLayout mContentView;
    private TextView mOnlineDuration;
    private TextView mUnStandardOnlineDuration;
    private TextView mTimeUnsatisfiedRate;
    private TextView mTimeUnsatisfiedCut;
    private TextView mTimeAverageResponseTime;
    private TextView mTimeAverageResponseCut;
    private TextView mMetering;
    private TextView mMeteringPercent;
    private TextView mMeterPayrool;
    private TextView mMeterAsk;
    private TextView mMeterQulified;
    private TextView mMeterCut;
    private TextView mMeterComplain;
    private TextView mMeterProfit;
    private TextView mQualityTestingDeductItem;
    private TextView mMeteringUnsatisfiedRate;
    private TextView mMeteringUnsatisfiedCut;
    private TextView mMeteringAverageResponseTime;
    private TextView mMeteringAverageResponseCut;
    private TextView mUnStandardAmount;
    /**
     * Problem-detail links: 1 belongs to the count panel, 2 to the time panel and 3 to the
     * commission panel. Each is hidden at a 100% pass rate and handled in onClick.
     */
    private TextView detailOfTheProblem1;
    private TextView detailOfTheProblem2;
    private TextView detailOfTheProblem3;
    /**
     * Bound to tv_qualified_time; in time mode it shows the quality pass rate.
     */
    private TextView mComplaintDeductItem;
    /**
     * Bound to tv_complaintDeductItem; in time mode it shows the complaint deduction.
     */
    private TextView mStatementIncome;
    /**
     * Bound to tv_meter_profit_time; in time mode it shows the task income with a ￥ prefix.
     */
    private TextView mOverTimeIncome;
    private TextView mSalaryType;
    private TextView mHighPrice;

    /**
     * Defaults to 0 when the intent has no taskType extra.
     */
    private int mTaskType;
    /**
     * Null when the intent has no taskId extra; onClick forwards whatever value was read in the
     * latest onResume.
     */
    private String mTaskID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_profit_detail, true);
        // Must run after setContentView, otherwise findViewById finds none of these views.
        init();
    }

    private void init() {
        setHeaderTitle(getString(R.string.task_profit_detail));
        setSatelliteMenuVisible(true);
        setSatelliteMenuTextVisiable(false);
        mTaskName = (TextView) findViewById(R.id.tv_name);
        mTaskTime = (TextView) findViewById(R.id.tv_time);
        mTaskTotal = (TextView) findViewById(R.id.tv_price);
        mTotalIncome = (TextView) findViewById(R.id.tv_total);
        mMeteringView = (RelativeLayout) findViewById(R.id.rl_metering);
        mMeterTitle = (LinearLayout) findViewById(R.id.ll_metering_count);
        mMeterView = (RelativeLayout) findViewById(R.id.rl_meter);
        mMeterLine = findViewById(R.id.meter_line);
        mPayrool = (TextView) findViewById(R.id.tv_payroll);
        mAsk = (TextView) findViewById(R.id.tv_ask);
        mQulified = (TextView) findViewById(R.id.tv_qualified);
        mCut = (TextView) findViewById(R.id.tv_cut);
        mComplain = (TextView) findViewById(R.id.tv_complain);
        mProfit = (TextView) findViewById(R.id.tv_meter_profit);
        mMeterUnsatisfiedRate = (TextView) findViewById(R.id.meter_unsatisfied_rate_tv);
        mMeterUnsatisfiedCut = (TextView) findViewById(R.id.meter_unsatisfied_cut_tv);
        mMeterAverageResponseTime = (TextView) findViewById(R.id.meter_average_response_time_tv);
        mMeterAverageResponseCut = (TextView) findViewById(R.id.meter_average_response_cut_tv);
        mCountTime = (RelativeLayout) findViewById(R.id.rl_count_time);
        mMeterTimeTitle = (LinearLayout) findViewById(R.id.ll_metering_time);
        mTaskIncome = (TextView) findViewById(R.id.tv_salaryType);
        mOnlineDuration = (TextView) findViewById(R.id.tv_ask_time);
        mUnStandardOnlineDuration = (TextView) findViewById(R.id.tv_unStandardOnlineDuration);
        mUnStandardAmount = (TextView) findViewById(R.id.tv_unStandardAmount);
        detailOfTheProblem1 = (TextView) findViewById(R.id.qualified_detail);
        detailOfTheProblem2 = (TextView) findViewById(R.id.qualified_detail_time);
        detailOfTheProblem3 = (TextView) findViewById(R.id.metering_qualified_detail);
        mQualityTestingDeductItem = (TextView) findViewById(R.id.tv_qualityTestingDeductItem);
        mComplaintDeductItem = (TextView) findViewById(R.id.tv_qualified_time);
        mStatementIncome = (TextView) findViewById(R.id.tv_complaintDeductItem);
        mOverTimeIncome = (TextView) findViewById(R.id.tv_meter_profit_time);
        mTimeUnsatisfiedRate = (TextView) findViewById(R.id.time_unsatisfied_rate_tv);
        mTimeUnsatisfiedCut = (TextView) findViewById(R.id.time_unsatisfied_cut_tv);
        mTimeAverageResponseTime = (TextView) findViewById(R.id.time_average_response_time_tv);
        mTimeAverageResponseCut = (TextView) findViewById(R.id.time_average_response_cut_tv);
        mMetering = (TextView) findViewById(R.id.tv_metering);
        mMeteringPercent = (TextView) findViewById(R.id.tv_meter);
        mMeterPayrool = (TextView) findViewById(R.id.tv_metering_payroll);
        mMeterAsk = (TextView) findViewById(R.id.tv_metering_ask);
        mMeterQulified = (TextView) findViewById(R.id.tv_metering_qualified);
        mMeterCut = (TextView) findViewById(R.id.tv_metering_cut);
        mMeterComplain = (TextView) findViewById(R.id.tv_metering_complain);
        mMeterProfit = (TextView) findViewById(R.id.tv_metering_profit);
        mMeteringUnsatisfiedRate = (TextView) findViewById(R.id.metering_unsatisfied_rate_tv);
        mMeteringUnsatisfiedCut = (TextView) findViewById(R.id.metering_unsatisfied_cut_tv);
        mMeteringAverageResponseTime = (TextView) findViewById(R.id.metering_average_response_time_tv);
        mMeteringAverageResponseCut = (TextView) findViewById(R.id.metering_average_response_cut_tv);
        mTaskName = (TextView) findViewById(R.id.tv_name);
        mContentView = (LinearLayout) findViewById(R.id.ll_income_content);
        mHighPrice = (TextView) findViewById(R.id.tv_high_price);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the extras are read on every resume rather than once in onCreate, each return to
        // the screen builds a fresh presenter from the current intent.
        mTaskType = getIntent().getIntExtra("taskType", 0);
        mTaskID = getIntent().getStringExtra("taskId");
        // The new presenter is not stored in a field, and setPresenter keeps nothing either, so
        // this activity holds no presenter reference.
        new TaskProfitDetailPresenter(this, mTaskID, mTaskType);
    }

    /**
     * Left empty: the activity keeps no presenter reference.
     */
    @Override
    public void setPresenter(MyPageContract.TaskProfitDetailPresenter presenter) {
    }

    @Override
    public void showDetail(TaskProfitDetail detail) {
        TaskProfitDetail.DataBean data = detail.getData();
        if (data == null) {
            mContentView.setVisibility(View.GONE);
        } else {
            mContentView.setVisibility(View.VISIBLE);
            // The title is the task name followed by a label: "0" gives income_type_time, "1"
            // gives income_type_count_or_percent, and anything else, including "2" or null, gives
            // income_type_count.
            String type = "";
            if ("0".equals(data.getPaySalaryType())) {
                type = getString(R.string.income_type_time);
            } else if ("1".equals(data.getPaySalaryType())) {
                type = getString(R.string.income_type_count_or_percent);
            } else {
                type = getString(R.string.income_type_count);
            }
            // Each field is written only when its value is non-empty, so a missing value keeps
            // whatever the layout or an earlier call left in that view.
            if (!TextUtils.isEmpty(data.getTaskName())) {
                mTaskName.setText(data.getTaskName() + type);
            }
            // The date range is shown only when both ends are present.
            if (!TextUtils.isEmpty(data.getTaskStartDateTime()) && !TextUtils.isEmpty(data.getTaskEndDateTime())) {
                mTaskTime.setText(TimesUtils.getInstance().getTaskDate(data.getTaskStartDateTime(), data
                        .getTaskEndDateTime()));
            }
            // The same income string appears twice, for example "120" becomes "+ 120" in the
            // header and "￥120" in the total.
            if (!TextUtils.isEmpty(data.getTaskIncome())) {
                mTaskTotal.setText("+ " + data.getTaskIncome());
            }
            if (!TextUtils.isEmpty(data.getTaskIncome())) {
                mTotalIncome.setText("￥" + data.getTaskIncome());
            }
            // Runs before the branch. With type "1" it fills the commission panel's rows, and the
            // overload then also fills the count panel's rows through showPublicView(data, "3").
            showPublicView(data);
            // Count-only layout: just the count panel is visible, and its title row and divider,
            // which the type "1" path shows, are hidden.
            if ("2".equals(data.getPaySalaryType())) {
                mMeterView.setVisibility(View.VISIBLE);
                mCountTime.setVisibility(View.GONE);
                mMeteringView.setVisibility(View.GONE);
                mHighPrice.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(data.getSalaryTypeUnit())) {
                    mPayrool.setText(data.getSalaryTypeUnit());
                }
                mMeterTitle.setVisibility(View.GONE);

                mMeterLine.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(data.getConsultMemberCount())) {
                    mAsk.setText(data.getConsultMemberCount());
                }
                String tempStr = data.getQualityTestingPercentOfPass();
                if (!TextUtils.isEmpty(tempStr)) {
                    mQulified.setText(tempStr);
                    showQualifiedDetailTime(tempStr, detailOfTheProblem1);
                }
                // A pass rate of exactly "100%" or "100.0%" replaces the deduction with the fixed
                // qualified text. Other spellings such as "100.00%" fall through to the deduction
                // value, and when both values are empty the cell keeps its previous text.
                if (!TextUtils.isEmpty(tempStr) && ("100%".equals(tempStr) || "100.0%".equals(tempStr))) {
                    mCut.setText("无(合格)");
                } else if (!TextUtils.isEmpty(data.getQualityTestingDeductItem())) {
                    mCut.setText(data.getQualityTestingDeductItem());
                }
                tempStr = data.getComplaintDeductItem();
                if (!TextUtils.isEmpty(tempStr)) {
                    mComplain.setText(tempStr);
                }
                if (!TextUtils.isEmpty(data.getTaskIncome())) {
                    mProfit.setText("￥" + data.getTaskIncome());
                }
            } else if ("0".equals(data.getPaySalaryType())) {
                mCountTime.setVisibility(View.VISIBLE);
                mMeterView.setVisibility(View.GONE);
                mMeteringView.setVisibility(View.GONE);
                mHighPrice.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(data.getSalaryTypeUnit())) {
                    mTaskIncome.setText(data.getSalaryTypeUnit());
                }
                mMeterTimeTitle.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(data.getOnlineDuration())) {
                    // Each duration gets the hour character appended, so "8" is shown as "8时".
                    mOnlineDuration.setText(data.getOnlineDuration() + "时");
                }
                if (!TextUtils.isEmpty(data.getUnStandardOnlineDuration())) {
                    mUnStandardOnlineDuration.setText(data.getUnStandardOnlineDuration() + "时");
                }
                if (!TextUtils.isEmpty(data.getUnStandardAmount())) {
                    mUnStandardAmount.setText(data.getUnStandardAmount() + "时");
                }
                String tempStr = data.getQualityTestingPercentOfPass();
                if (!TextUtils.isEmpty(tempStr)) {
                    // In this panel the pass rate goes into mComplaintDeductItem, and the link
                    // that is checked is detailOfTheProblem2.
                    mComplaintDeductItem.setText(tempStr);
                    showQualifiedDetailTime(tempStr, detailOfTheProblem2);
                }
                if (!TextUtils.isEmpty(tempStr) && ("100%".equals(tempStr) || "100.0%".equals(tempStr))) {
                    mQualityTestingDeductItem.setText("无(合格)");
                } else if (!TextUtils.isEmpty(data.getQualityTestingDeductItem())) {
                    // The quality deduction, or the qualified text at a 100% pass rate, goes into
                    // mQualityTestingDeductItem.
                    mQualityTestingDeductItem.setText(data.getQualityTestingDeductItem());
                }
                tempStr = data.getComplaintDeductItem();
                if (!TextUtils.isEmpty(tempStr)) {
                    mStatementIncome.setText(tempStr);
                }
                if (!TextUtils.isEmpty(data.getTaskIncome())) {
                    mOverTimeIncome.setText("￥" + data.getTaskIncome());
                }
            } else if ("1".equals(data.getPaySalaryType())) {
                // Type "1" is filled by the DataBean overload, after the header and the commission
                // rows were set above.
                showDetail(data);
            }
        }
    }

    /**
     * Fills the count-or-percent layout, where the count panel (total from getSumProfit) and the
     * commission panel (total from getEndSnchatCommissionAmnt) are both visible. data must be
     * non-null. It writes the header fields again, and when it is reached from
     * showDetail(TaskProfitDetail) these are the same values.
     */
    public void showDetail(TaskProfitDetail.DataBean data) {
        // Hides the time panel, which stays hidden on this path.
        mCountTime.setVisibility(View.GONE);
        String type = "";
        if ("0".equals(data.getPaySalaryType())) {
            type = getString(R.string.income_type_time);
        } else if ("1".equals(data.getPaySalaryType())) {
            type = getString(R.string.income_type_count_or_percent);
        } else {
            type = getString(R.string.income_type_count);
        }
        if (!TextUtils.isEmpty(data.getTaskName())) {
            mTaskName.setText(data.getTaskName() + type);
        }
        if (!TextUtils.isEmpty(data.getTaskStartDateTime()) && !TextUtils.isEmpty(data.getTaskEndDateTime())) {
            mTaskTime.setText(TimesUtils.getInstance().getTaskDate(data.getTaskStartDateTime(), data
                    .getTaskEndDateTime()));
        }
        if (!TextUtils.isEmpty(data.getTaskIncome())) {
            mTaskTotal.setText("+ " + data.getTaskIncome());
        }
        if (!TextUtils.isEmpty(data.getTaskIncome())) {
            mTotalIncome.setText("￥" + data.getTaskIncome());
        }
        mMeterView.setVisibility(View.VISIBLE);
        mMeterView.setAlpha(0.8f);
        mMeteringView.setVisibility(View.VISIBLE);
        // Passing "3" forces showPublicView's fallback branch, so the count panel's unsatisfied
        // and response rows are filled. When this overload is called from
        // showDetail(TaskProfitDetail), the commission panel's rows were already filled there.
        showPublicView(data, "3");
        if (!TextUtils.isEmpty(data.getSalaryTypeUnit())) {
            mPayrool.setText(data.getSalaryTypeUnit());
        }
        mMeterTitle.setVisibility(View.VISIBLE);
        mMeterLine.setVisibility(View.VISIBLE);
        mPayrool.setVisibility(View.VISIBLE);
        // The count total is shown bare in mMetering and with a ￥ prefix in mProfit further down.
        String tempStr = data.getSumProfit();
        if (!TextUtils.isEmpty(tempStr)) {
            mMetering.setText(tempStr);
        }
        tempStr = data.getConsultMemberCount();
        if (!TextUtils.isEmpty(tempStr)) {
            mAsk.setText(tempStr);
        }
        tempStr = data.getQualityTestingPercentOfPass();
        if (!TextUtils.isEmpty(tempStr)) {
            mQulified.setText(tempStr);
            showQualifiedDetailTime(tempStr, detailOfTheProblem1);
        }
        if (!TextUtils.isEmpty(tempStr) && ("100%".equals(tempStr) || "100.0%".equals(tempStr))) {
            mCut.setText("无(合格)");
        } else if (!TextUtils.isEmpty(data.getQualityTestingDeductItem())) {
            mCut.setText(data.getQualityTestingDeductItem());
        }
        tempStr = data.getComplaintDeductItem();
        if (!TextUtils.isEmpty(tempStr)) {
            mComplain.setText(tempStr);
        }
        if (!TextUtils.isEmpty(data.getSumProfit())) {
            mProfit.setText("￥" + data.getSumProfit());
        }
        // The first row of the commission panel carries a fixed label, and the commission amount
        // is placed next to it in mMeteringPercent.
        mMeterPayrool.setText("询单收入提成");
        if (!TextUtils.isEmpty(data.getEndSnchatCommissionAmnt())) {
            mMeteringPercent.setText(data.getEndSnchatCommissionAmnt());
        }
        if (!TextUtils.isEmpty(data.getPreSumSnchatCommissionAmnt())) {
            mMeterAsk.setText("￥" + data.getPreSumSnchatCommissionAmnt());
        }
        // The pass rate is checked again for the commission panel, this time against
        // detailOfTheProblem3.
        tempStr = data.getQualityTestingPercentOfPass();
        if (!TextUtils.isEmpty(tempStr)) {
            mMeterQulified.setText(tempStr);
            showQualifiedDetailTime(tempStr, detailOfTheProblem3);
        }
        if (!TextUtils.isEmpty(tempStr) && ("100%".equals(tempStr) || "100.0%".equals(tempStr))) {
            mMeterCut.setText("无(合格)");
        } else if (!TextUtils.isEmpty(data.getQualityTestingDeductItem())) {
            mMeterCut.setText(data.getQualityTestingDeductItem());
        }
        if (!TextUtils.isEmpty(data.getComplaintDeductItem())) {
            mMeterComplain.setText(data.getComplaintDeductItem());
        }
        if (!TextUtils.isEmpty(data.getEndSnchatCommissionAmnt())) {
            mMeterProfit.setText("￥" + data.getEndSnchatCommissionAmnt());
        }
        // Highlights the larger total. Both strings are parsed as whole numbers; the smaller side
        // gets gray_f9f9f8 and the larger side white. For example, sumProfit "120" and
        // sumSnchatCommissionAmnt "150" give 120 < 150, so the count panel turns gray and the
        // commission panel white. Equal totals leave both backgrounds unchanged. Decimal text such
        // as "120.5", or a null value, makes parseInt throw NumberFormatException, which is caught
        // below.
        try {
            int countTotal = Integer.parseInt(data.getSumProfit());
            int timeTotal = Integer.parseInt(data.getSumSnchatCommissionAmnt());
            if (countTotal < timeTotal) {
                mMeterView.setBackgroundColor(getColor(R.color.gray_f9f9f8));
                mMeteringView.setBackgroundColor(getColor(R.color.white));
            } else if (countTotal > timeTotal) {
                mMeterView.setBackgroundColor(getColor(R.color.white));
                mMeteringView.setBackgroundColor(getColor(R.color.gray_f9f9f8));
            }
        } catch (NumberFormatException e) {
            // non-numeric totals leave both backgrounds unchanged
        }
    }

    /**
     * Picks the row set from the data's own salary type code.
     */
    private void showPublicView(TaskProfitDetail.DataBean data) {
        showPublicView(data, data.getPaySalaryType());
    }

    /**
     * 展示不满提成和平均响应时长
     */
    private void showPublicView(TaskProfitDetail.DataBean data, String paySalaryType) {
        // Null data logs a warning and writes nothing.
        if (null == data) {
            FWPlusLog.w("TaskProfitDetailActivity.showPublicView()", "TaskProfitDetail.DataBean is null");
            return;
        }
        // Unlike the other fields on this screen, null or empty values become "" and are still
        // written, so these four rows are cleared instead of keeping their old text.
        String unsatisRate = data.getUnsatisRate();
        unsatisRate = TextUtils.isEmpty(unsatisRate) ? "" : unsatisRate;
        String unsatisDeductItem = data.getUnsatisDeductItem();
        unsatisDeductItem = TextUtils.isEmpty(unsatisDeductItem) ? "" : unsatisDeductItem;
        String avgReplyTime = data.getAvgReplyTime();
        avgReplyTime = TextUtils.isEmpty(avgReplyTime) ? "" : avgReplyTime;
        String avgReplyDeductItem = data.getAvgReplyDeductItem();
        avgReplyDeductItem = TextUtils.isEmpty(avgReplyDeductItem) ? "" : avgReplyDeductItem;
        // "0" writes the time panel's rows and "1" the commission panel's rows; any other code,
        // including "2" and the "3" passed by the DataBean overload, writes the count panel's
        // rows.
        if ("0".equals(paySalaryType)) {
            mTimeUnsatisfiedRate.setText(unsatisRate);
            mTimeUnsatisfiedCut.setText(unsatisDeductItem);
            mTimeAverageResponseTime.setText(avgReplyTime);
            mTimeAverageResponseCut.setText(avgReplyDeductItem);
        } else if ("1".equals(paySalaryType)) {
            mMeteringUnsatisfiedRate.setText(unsatisRate);
            mMeteringUnsatisfiedCut.setText(unsatisDeductItem);
            mMeteringAverageResponseTime.setText(avgReplyTime);
            mMeteringAverageResponseCut.setText(avgReplyDeductItem);
        } else {
            mMeterUnsatisfiedRate.setText(unsatisRate);
            mMeterUnsatisfiedCut.setText(unsatisDeductItem);
            mMeterAverageResponseTime.setText(avgReplyTime);
            mMeterAverageResponseCut.setText(avgReplyDeductItem);
        }
    }

    @Override
    public void onClick(View view) {
        // Three quality-detail links open TaskProblemDetailActivity, and the ask link opens
        // AskOrderDetailActivity. Each intent carries the current task id under the key "mTaskID".
        switch (view.getId()) {
            case R.id.qualified_detail:
                startActivity(new Intent(this, TaskProblemDetailActivity.class).putExtra("mTaskID", mTaskID));
                break;
            case R.id.qualified_detail_time:
                startActivity(new Intent(this, TaskProblemDetailActivity.class).putExtra("mTaskID", mTaskID));
                break;
            case R.id.metering_ask_detail:
                startActivity(new Intent(this, AskOrderDetailActivity.class).putExtra("mTaskID", mTaskID));
                break;
            case R.id.metering_qualified_detail:
                startActivity(new Intent(this, TaskProblemDetailActivity.class).putExtra("mTaskID", mTaskID));
                break;
            default:
                break;
        }
    }

    /**
     * Hides the given problem-detail link when the pass rate is exactly "100%" or "100.0%".
     * INVISIBLE keeps the view's layout space, and the link is also made non-clickable. Any other
     * rate leaves the link as it is, since nothing here makes it visible again, and a null view is
     * ignored.
     */
    private void showQualifiedDetailTime(String tempStr, View detailOfTheProblem) {
        if ("100%".equals(tempStr) || "100.0%".equals(tempStr)) {
            if (detailOfTheProblem != null) {
                detailOfTheProblem.setVisibility(View.INVISIBLE);
                detailOfTheProblem.setClickable(false);
            }
        }
    }
}
