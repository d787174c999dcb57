/*
 * Edits one person's size profile and saves it to the server. When the caller passes an existing
 * profile, the form is prefilled from it. The gender radio group picks which clothing size table
 * the picker dialog shows, and it clears any size already chosen. Picker callbacks keep a bare
 * size code in strSize and strShoeSize and show the full label on screen. The OK button checks
 * each field in turn and starts AddOrAlterSizeMessageTask. onNetResult then either hands RESULT_OK
 * back to the caller or opens SizeMessageActivity, and closes this screen.
 */
package com.mivaro.fwplus.memberlogin.myebuy.mysize.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.mysize.model.PersonSize;
import com.mivaro.fwplus.memberlogin.myebuy.mysize.task.AddOrAlterSizeMessageTask;
import com.mivaro.fwplus.memberlogin.myebuy.mysize.util.BabyCustomDialog;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.view.DelImgView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * * 完善尺码信息
 */
public class EditorSizeMessageActivity extends SuningBaseActivity implements View.OnClickListener {
	private EditText mName;
	private EditText mHigh;
	private EditText mWight;
	private TextView mShoeSize;
	private TextView mSize;
	/**
	 * Holds the bare clothing size code sent to the server, such as "M", while mSize shows the
	 * label with its cm range; it is cleared whenever the gender radio changes, so a code picked
	 * from the other table is never submitted.
	 */
	private String strSize;
	private String strShoeSize;
	/**
	 * Gender code sent with the save; it starts as the value the first radio button sets, is
	 * switched by the radio listener, and decides which size list the picker offers.
	 */
	private String mGender = "124000000010";
	/**
	 * Read from the launching intent, 0 when absent; the list screen passes 1 for edit, 2 for add
	 * and 3 for the empty-state recommend entry, and any of these makes the save return a result
	 * instead of opening the list screen.
	 */
	private int tag;
	private String mSaleNum;
	/**
	 * Map size code to cm-range suffix; they are only used to rebuild the display label when an
	 * existing profile is loaded.
	 */
	private Map<String, String> manSize = new HashMap<String, String>();
	private Map<String, String> femalSize = new HashMap<String, String>();
	private static final int ADDORALTER_TASKID = 200;

	@Override
	public String getStatisticsTitle() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myebuy_editor_babymessage_activity, true);
		setHeaderTitle(R.string.myebuy_editor_babymessage);
		initView();
		getPageStatisticsData().setPageName(getPagerStatistics());
		getPageStatisticsData().setLayer1("10009");
		getPageStatisticsData().setLayer3("null/null");
		getPageStatisticsData().setLayer4(getString(R.string.myebuy_size_editor_message));
	}

	private void initView() {
		// Must run before the prefill below, because the label lookups there read manSize and
		// femalSize.
		setSize();
		RadioGroup mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
		RadioButton mButtonOne = (RadioButton) findViewById(R.id.radio_button);
		RadioButton mButtonTwo = (RadioButton) findViewById(R.id.radio_button_two);
		mName = (EditText) findViewById(R.id.editor_babymessage_babyname);
		DelImgView mDelete = (DelImgView) findViewById(R.id.img_delete);
		mHigh = (EditText) findViewById(R.id.editor_babymessage_high);
		mWight = (EditText) findViewById(R.id.editor_babymessage_wight);
		mSize = (TextView) findViewById(R.id.tv_size);
		mShoeSize = (TextView) findViewById(R.id.tv_shoe_size);
		TextView mOk = (TextView) findViewById(R.id.editor_message_ok);
		mName.setOnClickListener(this);
		mHigh.setOnClickListener(this);
		mWight.setOnClickListener(this);
		mOk.setOnClickListener(this);
		mSize.setOnClickListener(this);
		mShoeSize.setOnClickListener(this);
		// The listener is registered before the prefill calls setChecked, so that programmatic
		// check fires it too, clearing strSize and resetting the label; this is why the prefill
		// sets the size text and strSize after setChecked.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				if(checkedId == R.id.radio_button){
					StatisticsTools.setClickEvent("1302513");
					mGender = "124000000010";
					strSize = "";
					mSize.setText(getResources().getString(R.string.myebuy_person_click_check));
				}else if(checkedId == R.id.radio_button_two){
					StatisticsTools.setClickEvent("1302514");
					mGender = "124000000020";
					strSize = "";
					mSize.setText(getResources().getString(R.string.myebuy_person_click_check));
					
				}
			}
		});
		Intent intent = getIntent();
		// Present only when the list screen opens this for editing; otherwise the form starts
		// empty with the default gender.
		PersonSize mPersonSize = intent.getParcelableExtra("mPersonSize");
		String salenum = intent.getStringExtra("saleNum");
		tag = intent.getIntExtra("tag", 0);
		// Only the edit path keeps the sale number, so the save targets that existing profile; the
		// add paths send an empty sale number.
		if (tag == 1) {
			mSaleNum = salenum;
		} else {
			mSaleNum = "";
		}
		if (mPersonSize != null) {
			if ("124000000020".equals(mPersonSize.getGender())) {
				// 女
				mButtonTwo.setChecked(true);
				// Rebuilds the same text the picker produces, for example code "M" with the second
				// table gives "M(163-167cm)".
				mSize.setText(mPersonSize.getClothesSize()+femalSize.get(mPersonSize.getClothesSize()));
			} else {
				// 男
				mButtonOne.setChecked(true);
				mSize.setText(mPersonSize.getClothesSize()+manSize.get(mPersonSize.getClothesSize()));
			}
			mName.setText(mPersonSize.getSaleName());
			mHigh.setText(mPersonSize.getHeight());
			mWight.setText(mPersonSize.getWeight());
			// Restores the codes after the checked-change listener has cleared strSize.
			strSize = mPersonSize.getClothesSize();
			strShoeSize = mPersonSize.getShoeSize();
			mShoeSize.setText(mPersonSize.getShoeSize());
		}
		mDelete.setOperEditText(mName);
	}

	/**
	 * These suffixes must match the strings in getBoySizeList and getGirlSizeList exactly, because
	 * the picker's confirm callback maps labels back to codes by exact string comparison.
	 */
	private void setSize(){
		manSize.put("S", "(163-167cm)");
		manSize.put("M", "(168-172cm)");
		manSize.put("L", "(173-177cm)");
		manSize.put("XL", "(177-182cm)");
		manSize.put("XXL", "(182-187cm)");
		manSize.put("XXXL", "(187-190cm)");
		
		femalSize.put("XS", "(153-157cm)");
		femalSize.put("S", "(158-162cm)");
		femalSize.put("M", "(163-167cm)");
		femalSize.put("L", "(168-172cm)");
		femalSize.put("XL", "(173-177cm)");
		femalSize.put("XXL", "(177-180cm)");
	}
	@Override
	public void onNetResult(SuningJsonTask task, SuningNetResult result) {
		if (task != null) {
			switch (task.getId()) {
			case ADDORALTER_TASKID:// 添加或编辑
				if (result != null && result.isSuccess()) {
					displayToast(getString(R.string.myebuy_size_message_save_success));
					// Each launch tag from the list screen gets RESULT_OK, and the list screen
					// reloads its data on that result; a launch with no tag opens the list screen
					// directly instead.
					if (tag == 1 || tag == 2 || tag == 3) {
						setResult(RESULT_OK);
					} else {
						Intent intent = new Intent(this, SizeMessageActivity.class);
						startActivity(intent);
					}
					finish();
				} else {
					displayToast(getString(R.string.myebuy_ass_acc_query_result_code_decription_other));
				}
				break;

			default:
				break;
			}
		}
	}
	/**
	 * Labels are code plus cm range; onConfirm strips them back to the code, so any change here
	 * needs the matching branch there.
	 */
	private List<String> getBoySizeList() {
		List<String> list = new ArrayList<String>();
		list.add("S" + "(163-167cm)");
		list.add("M" + "(168-172cm)");
		list.add("L" + "(173-177cm)");
		list.add("XL" + "(177-182cm)");
		list.add("XXL" + "(182-187cm)");
		list.add("XXXL" + "(187-190cm)");
		return list;
	}

	private List<String> getGirlSizeList() {
		List<String> list = new ArrayList<String>();
		list.add("XS" + "(153-157cm)");
		list.add("S" + "(158-162cm)");
		list.add("M" + "(163-167cm)");
		list.add("L" + "(168-172cm)");
		list.add("XL" + "(173-177cm)");
		list.add("XXL" + "(177-180cm)");
		return list;
	}
	/**
	 * Shoe sizes 34 through 48 inclusive; the chosen string is stored and sent unchanged.
	 */
	private List<String> getShoeSizeList() {
		List<String> list = new ArrayList<String>();
		list.add("34");
		list.add("35");
		list.add("36");
		list.add("37");
		list.add("38");
		list.add("39");
		list.add("40");
		list.add("41");
		list.add("42");
		list.add("43");
		list.add("44");
		list.add("45");
		list.add("46");
		list.add("47");
		list.add("48");
		return list;
	}
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.tv_size) {
			StatisticsTools.setClickEvent("1302518");
			BabyCustomDialog dialog;
			// The size list follows the current gender code, so the female table is offered only
			// after the second radio button is chosen.
			if ("124000000020".equals(mGender)) {
				dialog = new BabyCustomDialog(this, getGirlSizeList());
			} else {
				dialog = new BabyCustomDialog(this, getBoySizeList());
			}
			dialog.setOnConfirmListener(new BabyCustomDialog.OnConfirmListener() {
				@Override
				public void onConfirm(String text) {
					// Turns the label back into its code, for example "XL(177-182cm)" or
					// "XL(173-177cm)" both become "XL"; a text matching no branch is kept whole.
					strSize = text;
					if ("XS(153-157cm)".equals(strSize)) {
						strSize = "XS";
					} else if ("S(163-167cm)".equals(strSize) || "S(158-162cm)".equals(strSize)) {
						strSize = "S";
					} else if ("M(168-172cm)".equals(strSize) || "M(163-167cm)".equals(strSize)) {
						strSize = "M";
					} else if ("L(173-177cm)".equals(strSize) || "L(168-172cm)".equals(strSize)) {
						strSize = "L";
					} else if ("XL(177-182cm)".equals(strSize) || "XL(173-177cm)".equals(strSize)) {
						strSize = "XL";
					} else if ("XXL(182-187cm)".equals(strSize) || "XXL(177-180cm)".equals(strSize)) {
						strSize = "XXL";
					} else if ("XXXL(187-190cm)".equals(strSize)) {
						strSize = "XXXL";
					}
					// The screen keeps the full label while strSize holds only the code.
					mSize.setText(text);
				}
			});
		} else if (i == R.id.tv_shoe_size) {
			StatisticsTools.setClickEvent("1302519");
			BabyCustomDialog dialog = new BabyCustomDialog(this, getShoeSizeList());
			dialog.setOnConfirmListener(new BabyCustomDialog.OnConfirmListener() {
				@Override
				public void onConfirm(String text) {
					strShoeSize = text;
					mShoeSize.setText(text);
				}
			});
		} else if (i == R.id.editor_message_ok) {
			StatisticsTools.setClickEvent("1302520");
			// Checks run in order: name, height, weight, clothing size, shoe size; the first
			// failure shows its toast and stops, and the task is sent only when every check
			// passes.
			String nickName = mName.getText().toString();
			if (TextUtils.isEmpty(nickName)) {
				displayToast(getString(R.string.myebuy_act_myebuy_input_name));
			} else {
				// Rejects names made only of digits, such as "2023"; the empty name was already
				// rejected above.
				Pattern patternPureNumber = Pattern.compile("[0-9]*");
				Matcher mPureNumber = patternPureNumber.matcher(nickName);
				if (mPureNumber.matches()) {
					displayToast(getString(R.string.myebuy_act_myebuy_input_name));
				} else {
					// Allows only letters, digits, underscore, hyphen and the CJK range given, so
					// "Tom-1" passes and "Tom!" fails.
					Pattern pattern = Pattern.compile("^[\\w\\-\\u4e00-\\u9fa5]+$");
					Matcher m = pattern.matcher(nickName);
					if (!m.matches()) {// 说明用户名中存在非法字符
						displayToast(getString(R.string.myebuy_act_myebuy_input_name));
					} else {
						String high = mHigh.getText().toString();
						if (TextUtils.isEmpty(high)) {
							displayToast(getString(R.string.myebuy_act_myebuy_input_high));
						} else {
							// Heights above 300 are rejected, for example "301" shows the height
							// toast.
							int sg = Integer.parseInt(high);
							if(sg > 300){
								displayToast(getString(R.string.myebuy_act_myebuy_high_not_300));
							}else {
								String wight = mWight.getText().toString();
								if (TextUtils.isEmpty(wight)) {
									displayToast(getString(R.string.myebuy_act_myebuy_input_weight));
								} else {
									// Weights above 500 are rejected in the same way.
									int tz = Integer.parseInt(wight);
									if(tz > 500){
										displayToast(getString(R.string.myebuy_act_myebuy_weight_not_500));
									}else{
										if (TextUtils.isEmpty(strSize)) {
											displayToast(getString(R.string.myebuy_act_myebuy_xz_size));
										} else {
											if (TextUtils.isEmpty(strShoeSize)) {
												displayToast(getString(R.string.myebuy_act_myebuy_xz_shoesize));
											} else {
												// The third argument is left empty here;
												// SizeMessageActivity uses that slot for its check
												// flag. The reply is routed by ADDORALTER_TASKID in
												// onNetResult.
												AddOrAlterSizeMessageTask task = new AddOrAlterSizeMessageTask(getUserService().getCustNum(), mSaleNum, "", nickName, high, wight, strSize, strShoeSize, mGender);
												StatsUtils.setPageName(task, "com.mivaro.fwplus.memberlogin.myebuy.mysize.ui.EditorSizeMessageActivity");
												task.setId(ADDORALTER_TASKID);
												executeNetTask(task);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} else if (i == R.id.editor_babymessage_babyname) {
			// Clicks on the input fields only record a statistics event.
			StatisticsTools.setClickEvent("1302515");

		} else if (i == R.id.editor_babymessage_high) {
			StatisticsTools.setClickEvent("1302516");

		} else if (i == R.id.editor_babymessage_wight) {
			StatisticsTools.setClickEvent("1302517");

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	
}
