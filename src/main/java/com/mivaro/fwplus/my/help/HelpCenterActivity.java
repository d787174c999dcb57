/*
 * Shows the help center and maps each of six topic rows to a problem type from 1 to 6. That type
 * goes to HelperDeailActivity in the "problemType" extra, while the header action opens
 * FeedbackActivity.
 */
package com.mivaro.fwplus.my.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.my.feedback.FeedbackActivity;

public class HelpCenterActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center, true);
		init();
	}

	private void init() {
		setHeaderTitle(getString(R.string.help_string));
		setSatelliteMenuText(getString(R.string.feedback));
		showTitleLine(true);
		findViewById(R.id.tv_complete).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The numbers 1 to 6 must match the cases in HelperDeailActivity.init. A type with no case
		// there opens an empty detail list.
		int type = 0;
		switch (v.getId()) {
			case R.id.rl_sum:
				type = 1;
				toDetail(type);
				break;
			case R.id.rl_learn:
				type = 2;
				toDetail(type);
				break;
			case R.id.rl_task:
				type = 3;
				toDetail(type);
				break;
			case R.id.rl_salary:
				type = 4;
				toDetail(type);
				break;
			case R.id.rl_money_logic:
				type = 5;
				toDetail(type);
				break;
			case R.id.rl_other:
				type = 6;
				toDetail(type);
				break;
			case R.id.tv_complete:
				startActivity(new Intent(this, FeedbackActivity.class));
				break;
			default:
				break;
		}
	}

	/**
	 * The type is read back under the key "problemType", so both sides must spell it the same way.
	 */
	private void toDetail(int type) {
		Intent i = new Intent(this, HelperDeailActivity.class);
		i.putExtra("problemType", type);
		startActivity(i);
	}
}
