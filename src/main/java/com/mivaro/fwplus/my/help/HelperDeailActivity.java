/*
 * Shows the question and answer list for one help topic, chosen by the "problemType" extra. init
 * fills two parallel arrays of string resource ids for that type. A title and a HelpDetailAdapter
 * then show the questions as groups that expand to their answers. The header action opens
 * FeedbackActivity.
 */
package com.mivaro.fwplus.my.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.my.feedback.FeedbackActivity;

/**
 * <p>
 * 功能描述：我的相关问题详情<br>
 */
public class HelperDeailActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTitleTv;
	private ExpandableListView mList;
	/**
	 * The arrays start empty, so an unknown type still builds a valid adapter with no groups.
	 */
	private int[] mQuestions = new int[]{};
	private int[] mAnswers = new int[]{};
	private HelpDetailAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helper_deail, true);
		init();
	}

	private void init() {
		setHeaderBackgroundResource(R.color.task_header);
		setHeaderTitle(getString(R.string.help_string));
		setSatelliteMenuText(getString(R.string.feedback));
		showTitleLine(true);
		findViewById(R.id.tv_complete).setOnClickListener(this);
		// With no extra the value is 0, which falls to default. That leaves an empty title and
		// empty lists.
		int type = getIntent().getIntExtra("problemType", 0);
		String typeName = "";
		switch (type) {
			case 1:
				typeName = getString(R.string.sum);
				// The index pairs each question with its answer: mQuestions[i] goes with
				// mAnswers[i]. Both arrays must keep the same length and order when an entry is
				// added.
				mQuestions = new int[]{R.string.q1, R.string.q19, R.string.q20, R.string.q21};
				mAnswers = new int[]{R.string.a1, R.string.a19, R.string.a20, R.string.a21};
				break;
			case 2:
				typeName = getString(R.string.learn_problem);
				mQuestions = new int[]{R.string.q12, R.string.q13, R.string.q14, R.string.q16, R.string.q17};
				mAnswers = new int[]{R.string.a12, R.string.a13, R.string.a14, R.string.a16, R.string.a17};
				break;
			case 3:
				typeName = getString(R.string.task_problem);
				mQuestions = new int[]{R.string.q9, R.string.q10, R.string.q35, R.string.q36};
				mAnswers = new int[]{R.string.a9, R.string.a10, R.string.a35, R.string.a36};
				break;
			case 4:
				typeName = getString(R.string.learn_problem);
				mQuestions = new int[]{R.string.q2, R.string.q3, R.string.q4, R.string.q5, R.string.q6};
				mAnswers = new int[]{R.string.a2, R.string.a3, R.string.a4, R.string.a5, R.string.a6};
				break;
			case 5:
				typeName = getString(R.string.money_logic);
				mQuestions = new int[]{R.string.q7, R.string.q8, R.string.q37};
				mAnswers = new int[]{R.string.a7, R.string.a8, R.string.a37};
				break;
			case 6:
				typeName = getString(R.string.other_problem);
				mQuestions = new int[]{R.string.q38, R.string.q31, R.string.q32, R.string.q33, R.string.q34};
				mAnswers = new int[]{R.string.a38, R.string.a31, R.string.a32, R.string.a33, R.string.a34};
				break;
			// Type 7 shows the same title and entries as type 6. It differs only in having the
			// first group expanded below.
			case 7:
				typeName = getString(R.string.other_problem);
				mQuestions = new int[]{R.string.q38, R.string.q31, R.string.q32, R.string.q33, R.string.q34};
				mAnswers = new int[]{R.string.a38, R.string.a31, R.string.a32, R.string.a33, R.string.a34};
				break;
			default:
				break;
		}
		mTitleTv = (TextView) findViewById(R.id.tv_help_detail_title);
		mTitleTv.setText(typeName);
		mList = (ExpandableListView) findViewById(R.id.list);
		// The adapter receives the arrays chosen above, so they must be set before this line.
		mAdapter = new HelpDetailAdapter(this, mQuestions, mAnswers);
		mList.setAdapter(mAdapter);
		// type 7 opens with the first question expanded
		if (mQuestions.length > 0 && 7 == type) {
			// The length check keeps expandGroup(0) from running on an adapter with no groups.
			mList.expandGroup(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_complete:
				// Opens the feedback form from the same header action that HelpCenterActivity
				// uses.
				startActivity(new Intent(this, FeedbackActivity.class));
				break;
			default:
				break;
		}
	}

}
