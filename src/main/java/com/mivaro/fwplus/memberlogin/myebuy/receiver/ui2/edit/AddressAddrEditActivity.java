/*
 * Lets the user create a new receiver address, or edit or delete an existing one, with the mode
 * taken from the intent's page-state extra. onCreate builds the views, fills them from the
 * receiver passed in (edit) or from a location-matched area (new), and then snapshots the form so
 * later edits can be detected. Area picks from the location match and from the area dialogs go
 * through updateAddress, which fills the shared name and code fields that commit later signs and
 * sends with the insert or update task. Typing in the detail field queries map input tips for the
 * current city and shows them in a popup. Results of the network tasks, the contact picker and
 * voice input come back through onNetResult and onActivityResult.
 */
package com.mivaro.fwplus.memberlogin.myebuy.receiver.ui2.edit;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.util.EbuyDialogUtils;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.DeleteReceiverTask;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.InsertReceiverTask;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.UpdateReceiverTask;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.utils.ReceiveInputFilter;
import com.mivaro.fwplus.memberlogin.myebuy.utils.BPSUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.view.header.HeaderBuilder;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.permission.PermissionResultModel;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.permission.SNPermissionHelper;
import com.mivaro.mobile.util.StringUtil;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.location.localization.EBuyLocation;
import com.mivaro.service.ebuy.service.location.model.City;
import com.mivaro.service.ebuy.service.location.model.District;
import com.mivaro.service.ebuy.service.location.model.Province;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.service.ebuy.service.location.model.Town;
import com.mivaro.service.ebuy.service.location.view.SelectAreaDialog;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.user.model.SNReceiver;
import com.mivaro.fwplus.utils.SNEncryptionUtil;
import com.mivaro.service.ebuy.view.DelImgView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能：新增/修改收货地址
 */

public class AddressAddrEditActivity extends SuningBaseActivity implements View.OnLayoutChangeListener {

    /**
     * Intent extra read by dealData. ACTION_TYPE_ADD and ACTION_TYPE_UPDATE are the two values the
     * rest of the class branches on; any other value makes dealData, commit and getStatisticsTitle
     * take neither branch.
     */
    public static final String KEY_PAGE_STATE = "edit_state";

    public static final int ACTION_TYPE_ADD = 0;    //Add new Address

    public static final int ACTION_TYPE_UPDATE = 1;  //Update Old Address

    /**
     * When this request code returns to onActivityResult, the audio permission flow runs again
     * whatever the result code is.
     */
    private static final int REQUEST_CODE_AUDIO_STORAGE = 10016;
    /**
     * Extra keys read in dealData. A modType equal to ADDRESS_MOD_LOCATION makes
     * getLocationAddress match the device location, and it also stops the fallback area dialog
     * from opening.
     */
    private static final String ADDRESS_MOD_TYPE = "modType";
    private static final String ADDRESS_IS_DEF = "isDefual";
    private static final String ADDRESS_MOD_LOCATION = "location";

    /**
     * Request codes and task ids are separate spaces: startActivityForResult uses request codes
     * and onNetResult switches on task ids. REQ_SELECT_PHONE and TASK_ID_CREATE can therefore both
     * be 1010 without being confused.
     */
    private static final int  REQ_SELECT_PHONE = 1010;
    private static final int  TASK_ID_CREATE = 1010;
    private static final int  TASK_ID_DELETE = 1011;
    private static final int  TASK_ID_UPDATE = 1012;

    /**
     * Request code for VoiceUtilActivity. On RESULT_OK its "voice_result_string" extra is appended
     * to the detail address.
     */
    public static final int VOICE_REQUEST = 32769;//语音识别
    // 要加载的地址
    private SNAddress mAddress;

    /**
     * Created on first use by getPermissionManager and kept for later audio permission requests.
     */
    private AddressPermissionManagerNew mPermissionManager;

    // 删除地址的头按钮
    private TextView mHeadDelButton;

    /**
     * Address number of the receiver being edited, taken from the intent in dealData. It is sent
     * as addrNum on update, given to the delete task, and passed to updateReceiver after a
     * successful delete or update. It stays null in new mode.
     */
    private String addressId;

    private EditText mAddressEditText;

    private EditText mNameEditText;  //接收者姓名

    /**
     * Reused buffer that joins the four area names. dealData and updateAddress clear it with
     * setLength(0) before appending.
     */
    private StringBuffer mAddressDetail;

    /**
     * Area names and codes, written by dealData and updateAddress and read by commit and
     * onNetResult. Both writers store the province B2C code and the city, district and town PD
     * codes, so commit sends the same kinds of code whichever path filled them.
     */
    private String mProvinceName;
    private String mCityName;
    private String mDistrictName;
    private String mStreetName;

    private String mProvinceCode;
    private String mCityCode;
    private String mDistrictCode;
    private String mStreetCode;

    private CheckBox mSetDefaultAdress; //设为默认收货地址

    private TextView mSelectDetailAddressTextView; //所在地区选项

    private Button mBtnAddressManagerSave; //保存

    private EditText mTelEditText;  //手机号码

    private String mPoiKey;  //自动匹配的关键字

    private int pageState = 0;//0保存，1更新

    private static final int PERMISSION_REQUESTCODE_CONTACTS = 1023;

    /**
     * One quarter of the screen height, set in initComponent. onLayoutChange treats a growth of
     * the root view larger than this as its cue to close the tip popup.
     */
    private int keyHeight = 0;

    /**
     * Snapshot taken by saveState: the four field texts as strings and the checkbox as "1" or "0".
     * hasChange compares against it, and verifyHasContent compares the phone text against it.
     */
    private ContentValues mState; //保存状态

    /**
     * Built on the first non-empty tip result and then reused. Later results refresh its list
     * through notify.
     */
    private PoiSearchPopup mPopupWindow;

    /**
     * The receiver row is hidden while the tip popup shows. It is made visible again on each path
     * that dismisses the popup or picks an item from it.
     */
    private RelativeLayout rlPeopleReceiver;

    private ScrollView scrollRootView;

    private RelativeLayout mCheckLayout;

    private String modType;

    private ImageView addressSpeakIcon;

    /**
     * Stays true until the phone field first gains focus. That first focus empties the field once,
     * so in edit mode the stored number has to be typed or picked again.
     */
    private boolean isClearPhoneNum = true;

    /**
     * 判断此次输入，是否由选择输入导致.
     * 若是由选择导致，则不进行弹窗
     */
    private boolean mFlag = true;

    /**
     * Drives the tip popup from the detail field. Every change with real text starts one
     * asynchronous tip query, limited to the current city, and the replies arrive in
     * inputtipsListener.
     */
    private TextWatcher mAddressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence current, int start, int lengthBefore, int lengthAfter) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // With no chosen area (mAddress null) there is no city to limit the query. The method
            // returns without querying and without dismissing an open popup.
            String city = getCity();
            if (TextUtils.isEmpty(city)) {
                return;
            }
            String key = editable.toString();
            // Whitespace-only text counts as empty. In that case the popup is closed and the
            // receiver row shown again.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.replace(" ", ""))) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    rlPeopleReceiver.setVisibility(View.VISIBLE);
                }
            } else {
                // mFlag is false only right after a popup item wrote into the field. That one
                // change is skipped so picking a tip does not query again, and the flag is
                // re-armed for the next typed change.
                if (!mFlag) {
                    mFlag = true;
                    return;
                }
                // The trimmed text is kept in mPoiKey so showPop can pass it to the popup with the
                // tips.
                mPoiKey = editable.toString().trim();
                InputtipsQuery inputquery = new InputtipsQuery(mPoiKey, city);
                inputquery.setCityLimit(true);
                Inputtips inputTips = new Inputtips(AddressAddrEditActivity.this, inputquery);
                inputTips.setInputtipsListener(inputtipsListener);
                inputTips.requestInputtipsAsyn();
            }
        }
    };

    private String getCity() {
        return mAddress != null ? mAddress.getCityName() : null;
    }

    /**
     * Handles a tip reply using only the current field text and the returned list; rCode is not
     * read.
     */
    Inputtips.InputtipsListener inputtipsListener = new Inputtips.InputtipsListener() {
        @Override
        public void onGetInputtips(List<Tip> poilist, int rCode) {
            if (!isFinishing()) {
                // The field may have been emptied after the request was sent. A late reply then
                // closes the popup instead of showing stale tips.
                if (TextUtils.isEmpty(mAddressEditText.getText())) {
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                } else {
                    if (poilist == null || poilist.isEmpty()) {
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                    } else {
                        // Hides the receiver row so the dropdown does not sit over it, then shows
                        // or refreshes the popup.
                        rlPeopleReceiver.setVisibility(View.GONE);
                        showPop(poilist);
                    }
                }

            }
        }
    };

    /**
     * Opens the area dialog. In both modes an existing mAddress is first passed to correctAddress,
     * and the dialog opens on the corrected address, or on mAddress itself when the callback
     * returns null.
     */
    private View.OnClickListener mTextForAddressListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StatistUtil.setSPMClick("139", "4", "13904091");
            if (pageState == 1) {
                if (mAddress != null) {
                    // 修正地址
                    getLocationService().correctAddress(mAddress, new LocationService.QueryAddressCallback() {
                        @Override
                        public void onQueryResult(SNAddress correctedAddress) {
                            if (correctedAddress != null) {
                                chooseArea(correctedAddress);
                            } else {
                                chooseArea(mAddress);
                            }
                        }
                    });
                }

            } else if (pageState == 0) {
                if (mAddress != null) {
                    // 修正地址
                    getLocationService().correctAddress(mAddress, new LocationService.QueryAddressCallback() {
                        @Override
                        public void onQueryResult(SNAddress correctedAddress) {
                            if (correctedAddress != null) {
                                chooseArea(correctedAddress);
                            } else {
                                chooseArea(mAddress);
                            }
                        }
                    });
                } else {
                    // New mode with no matched area yet: the dialog opens with no starting
                    // address.
                    chooseArea(null);
                }
            }
        }
    };

    /**
     * Shared click handler for the header delete action, the save button, the default-address row
     * and the contact icon. The header action is matched by object identity and the other views by
     * layout id.
     */
    private View.OnClickListener mButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(mHeadDelButton)) {
                if (pageState == 1) {
                    // Deletion only runs in edit mode; dealData also hides this action in new
                    // mode.
                    showDeleteDialog();
                }
            } else {
                int id = v.getId();
                if (id == R.id.address_manager_save) {
                    StatistUtil.setSPMClick("139", "4", "13904104");
                    commit();
                } else if (id == R.id.check_layout) {
                    // A tap anywhere on the row flips the checkbox.
                    StatistUtil.setSPMClick("139", "4", "13904103");
                    if (mSetDefaultAdress.isChecked()) {
                        mSetDefaultAdress.setChecked(false);
                    }else{
                        mSetDefaultAdress.setChecked(true);
                    }
                } else if (id == R.id.iv_userhead) {
                    // The contact icon goes through the runtime permission check before the
                    // contact picker opens.
                    getPermisson();
                }
            }
        }
    };

    /**
     * Only reacts when a field gains focus: it logs a statistics click for that field, and for the
     * phone field it also clears the text the first time.
     */
    private View.OnFocusChangeListener mFocusChange = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus){
                int id = v.getId();
                if (id == R.id.receiver_name) {
                    StatistUtil.setSPMClick("139", "4", "13904089");
                } else if (id == R.id.receiver_phonenumber) {
                    if (isClearPhoneNum) {
                        mTelEditText.setText("");
                        isClearPhoneNum = false;
                    }
                    StatistUtil.setSPMClick("139", "4", "13904090");
                } else if (id == R.id.address_edittext_id) {
                    StatistUtil.setSPMClick("139", "4", "13904092");
                }
            }
        }
    };

    /**
     * The three tasks are made once with fixed ids so onNetResult can tell their results apart by
     * getId(). commit and the delete dialog set fresh parameters on the same instances before each
     * run.
     */
    private InsertReceiverTask mInsertTask = new InsertReceiverTask();

    private UpdateReceiverTask mUpdateTask;

    private DeleteReceiverTask mDeleteTask;

    public AddressAddrEditActivity() {
        mInsertTask.setId(TASK_ID_CREATE);
        mUpdateTask = new UpdateReceiverTask();
        mUpdateTask.setId(TASK_ID_UPDATE);
        mDeleteTask = new DeleteReceiverTask();
        mDeleteTask.setId(TASK_ID_DELETE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_address_edit_address, true);
        setSatelliteMenuVisible(false);
        // Without an intent there is nothing to load, so the activity closes without building the
        // form.
        if (getIntent() == null) {
            finish();
        } else {
            // Order matters here. initComponent finds the views, and dealData fills them and may
            // start location matching. saveState then records the filled values, so in edit mode
            // hasChange reports only what the user changed afterwards.
            initComponent();
            dealData();
            saveState();
            gotoLogin();
            getPageStatisticsData().setPageName(getStatisticsTitle());
            getPageStatisticsData().setLayer1("10009");
            getPageStatisticsData().setLayer3("null/null");
            getPageStatisticsData().setLayer4(getString(R.string.myebuy_layer4_myebuy_address_edit2));
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // Ignores results that have no task or result, or that arrive while the activity is
        // finishing.
        if (task == null || result == null | isFinishing()) {
            return;
        }

        int taskID = task.getId();
        switch (taskID) {
            case TASK_ID_CREATE:
                // On a successful create, RESULT_OK is set and the page is closed. The new area
                // and receiver details are then passed to getUserService().updateReceiver.
                if (result.isSuccess()) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    displayToast(R.string.myebuy_add_address_success);
                    finish();
                    String address = mAddressDetail.append(mProvinceName).append(mCityName).append(mDistrictName).append(mStreetName).append(mAddressEditText.getText().toString().trim()).toString();
                    SuningLog.i(TAG, "create new address " + address);
                    // A district code longer than five characters is cut to the characters at
                    // index 3 and 4, so "1234567" becomes "45". Codes of five characters or fewer,
                    // and null, are passed unchanged.
                    String lastAddressID = mDistrictCode;
                    if (mDistrictCode != null && mDistrictCode.length() > 5) {
                        lastAddressID = mDistrictCode.substring(3, 5);
                    }
                    getUserService().updateReceiver(mCityCode, lastAddressID, mNameEditText.getText().toString().trim(), mAddressEditText.getText().toString().trim());
                } else {
                    int msgCode = result.getErrorCode();
                    // 4353 is the one error code that sends the user to login; every other failure
                    // shows the server's message as a toast.
                    if (msgCode == 4353) {
                        gotoLogin();
                    } else {
                        String errMsg = result.getErrorMessage();
                        displayToast(errMsg);
                    }
                }
                break;
            case TASK_ID_DELETE:
                if (result.isSuccess()) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    displayToast(R.string.myebuy_delete_address_success);
                    finish();
                    // After a successful delete, updateReceiver is given the deleted address
                    // number.
                    getUserService().updateReceiver(addressId);
                } else {
                    int msgCode = result.getErrorCode();
                    if (msgCode == 4353) {
                        gotoLogin();
                    } else {
                        String errMsg = result.getErrorMessage();
                        displayToast(errMsg);
                    }
                }
                break;
            case TASK_ID_UPDATE:
                if (result.isSuccess()) {
                    displayToast(R.string.myebuy_modify_address_success);
                    finish();
                    // The service update only runs when an address number is known.
                    if (!TextUtils.isEmpty(addressId)) {
                        getUserService().updateReceiver(addressId);
                    }
                } else {
                    int msgCode = result.getErrorCode();
                    if (msgCode == 4353) {
                        gotoLogin();
                    } else {
                        String errMsg = result.getErrorMessage();
                        displayToast(errMsg);
                    }
                }
                break;
        }

    }

    /**
     * Opens the area dialog at the given starting address with area type 3. A selection is applied
     * with updateAddress and then becomes mAddress. The dialog is not shown once the activity is
     * finishing, because the callback that calls this can arrive late.
     */
    private void chooseArea(SNAddress address) {
        SelectAreaDialog.Builder builder = new SelectAreaDialog.Builder();
        builder.setAddress(address);
        builder.setDisplayTitle("收货地址");
        builder.setAreaType(3);
        builder.setOnAreaSelectedListener(new SelectAreaDialog.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(SNAddress addr) {
                AddressAddrEditActivity.this.updateAddress(addr);
                mAddress = addr;
            }
        });
        if (!isFinishing()) {
            builder.show(getFragmentManager());
        }
    }

    /**
     * Needs a network connection, then verifyHasContent must pass. In edit mode with nothing
     * changed, the page closes with RESULT_CANCELED and no request is sent. Otherwise it builds
     * the parameter list, signs it and runs the update or insert task, whose result arrives in
     * onNetResult.
     */
    private void commit() {
        if (isNetworkAvailable()) {
            boolean isVerfied = false;
            if (verifyHasContent()) {
                isVerfied = true;
            }
            if (isVerfied) {
                if (pageState == 1) {
                    if (!hasChange()) {
                        setResult(RESULT_CANCELED);
                        finish();
                    } else {
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("addrNum", addressId));
                        // The contact-point type and an empty type are sent with fixed values on
                        // both the update and the insert path.
                        params.add(new BasicNameValuePair("cntctPointType", "143000000030"));
                        params.add(new BasicNameValuePair("type", ""));
                        params.add(new BasicNameValuePair("state", mProvinceCode));
                        params.add(new BasicNameValuePair("city", mCityCode));
                        // Town parameter: a code longer than five characters sends the characters
                        // at index 3 and 4, so "0251234" sends "12". A code of exactly two
                        // characters is sent as is. Codes of one, three, four or five characters,
                        // and empty codes, send no town parameter at all.
                        if (!TextUtils.isEmpty(mDistrictCode)) {
                            //防止mDistrictCode为小于5位
                            if (mDistrictCode.length() > 5) {
                                params.add(new BasicNameValuePair("town", mDistrictCode.substring(3, 5)));
                            } else if (mDistrictCode.length() == 2) {
                                params.add(new BasicNameValuePair("town", mDistrictCode));
                            }
                        }
                        params.add(new BasicNameValuePair("street", mStreetCode));
                        params.add(new BasicNameValuePair("address", mAddressEditText.getText().toString().trim()));
                        params.add(new BasicNameValuePair("cntctPointName", mNameEditText.getText().toString().trim()));
                        params.add(new BasicNameValuePair("mobileNumMain", mTelEditText.getText().toString().trim()));
                        // The checked box sends the same flag value that dealData reads as
                        // preferred; an unchecked box sends the other value.
                        String preferFlag = "100000000020";
                        if (mSetDefaultAdress.isChecked()) {
                            preferFlag = "100000000010";
                        }

                        params.add(new BasicNameValuePair("preferFlag", preferFlag));

                        // Signing: the pairs are sorted by name with String.compareTo, which is
                        // case-sensitive and orders by code point. Each name and value is then
                        // appended with no separators, a fixed suffix is added, and the result is
                        // hashed with MD5. For example city "025" and state "11" contribute
                        // "city025" and later "state11". A null value such as an unset street code
                        // adds the text "null". "sign" is added after hashing, so it is not part
                        // of the signed string.
                        Collections.sort(params, new Comparator<NameValuePair>() {
                            @Override
                            public int compare(NameValuePair lhs, NameValuePair rhs) {
                                return lhs.getName().compareTo(rhs.getName());
                            }
                        });
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < params.size(); i++) {
                            sb.append(params.get(i).getName()).append(params.get(i).getValue());
                        }
                        String enParams = SNEncryptionUtil.getMD5Str(sb.toString() + "YOUR_SIGN_SECRET");
                        params.add(new BasicNameValuePair("sign", enParams));

                        mUpdateTask.setParams(params);
                        executeNetTask(mUpdateTask);
                    }
                } else if (pageState == 0) {
                    // Same parameters and signing as the update path, except addrNum is empty and
                    // no hasChange check is made. Every valid press of save sends a new insert.
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("addrNum", ""));
                    params.add(new BasicNameValuePair("cntctPointType", "143000000030"));
                    params.add(new BasicNameValuePair("type", ""));
                    params.add(new BasicNameValuePair("state", mProvinceCode));
                    params.add(new BasicNameValuePair("city", mCityCode));
                    // 区
                    if (!TextUtils.isEmpty(mDistrictCode)) {
                        if (mDistrictCode.length() > 5) {
                            params.add(new BasicNameValuePair("town", mDistrictCode.substring(3, 5)));
                        } else if (mDistrictCode.length() == 2) {
                            params.add(new BasicNameValuePair("town", mDistrictCode));
                        }
                    }

                    params.add(new BasicNameValuePair("street", mStreetCode));
                    params.add(new BasicNameValuePair("address", mAddressEditText.getText().toString().trim()));
                    params.add(new BasicNameValuePair("cntctPointName", mNameEditText.getText().toString().trim()));
                    params.add(new BasicNameValuePair("mobileNumMain", mTelEditText.getText().toString().trim()));
                    String preferFlag = "100000000020";
                    if (mSetDefaultAdress.isChecked()) {
                        preferFlag = "100000000010";
                    }
                    params.add(new BasicNameValuePair("preferFlag", preferFlag));

                    // 验签：参数按名称排序后拼接并加签
                    Collections.sort(params, new Comparator<NameValuePair>() {
                        @Override
                        public int compare(NameValuePair lhs, NameValuePair rhs) {
                            return lhs.getName().compareTo(rhs.getName());
                        }
                    });
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < params.size(); i++) {
                        sb.append(params.get(i).getName()).append(params.get(i).getValue());
                    }
                    String enParams = SNEncryptionUtil.getMD5Str(sb.toString() + "YOUR_SIGN_SECRET");
                    params.add(new BasicNameValuePair("sign", enParams));

                    mInsertTask.setParams(params);
                    executeNetTask(mInsertTask);
                }
            }
        } else {
            displayToast(R.string.myebuy_network_withoutnet);
        }
    }



    /**
     * Asks for confirmation before deleting. The positive action checks the network again at tap
     * time and runs the delete task with the current address number. The negative listener does
     * nothing.
     */
    private void showDeleteDialog() {
        View.OnClickListener posListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    StatistUtil.setSPMClick("139", "4", "1390403");
                    mDeleteTask.setAddrNo(addressId);
                    executeNetTask(mDeleteTask);
                } else {
                    displayToast(R.string.myebuy_network_withoutnet);
                }
            }
        };

        View.OnClickListener negListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        EbuyDialogUtils.displayEbuyDialog(this, null, getString(R.string.myebuy_shoppingcart_delete_address_or_not2), false, getString(R.string.myebuy_pub_cancel), negListener, getString(R.string.myebuy_pub_confirm),
                posListener);
    }

    /**
     * Gives the title used as the page-statistics name in onCreate. It returns null when pageState
     * is neither 0 nor 1.
     */
    @Override
    public String getStatisticsTitle() {
        String statisticTitle = null;
        if (pageState == 0) {
            statisticTitle = getString(R.string.myebuy_shoppingcart_new_address_title);
        } else if (pageState == 1) {
            statisticTitle = getString(R.string.myebuy_shoppingcart_edit_address_title);
        }
        return statisticTitle;
    }

    /**
     * Uses mHeadDelButton, which is only assigned in onCreateHeader, so the header must be built
     * before this runs. The delete action's text is set twice, and the second label is the one
     * that remains.
     */
    private void initComponent() {
        // For example, a screen 2000 pixels high gives a keyHeight of 500.
        keyHeight = getDeviceInfoService().getScreenHeight(this) / 4;
        mAddressDetail = new StringBuffer();
        mHeadDelButton.setText(R.string.myebuy_flight_passenger_list_string_delete);
        mHeadDelButton.setOnClickListener(mButtonListener);
        LinearLayout mAddressDetailLayout = (LinearLayout) findViewById(R.id.edit_deliver_address_detail_layout);
        mAddressDetailLayout.setVisibility(View.VISIBLE);
        mHeadDelButton.setVisibility(View.VISIBLE);
        mHeadDelButton.setBackgroundDrawable(null);
        mHeadDelButton.setTextColor(getResources().getColor(R.color.pub_color_fifteen));
        mHeadDelButton.setText(R.string.myebuy_shoppingcart_product_delete);
        mHeadDelButton.setTextSize(16);
        rlPeopleReceiver = (RelativeLayout)findViewById(R.id.rl_people_receiver);
        mNameEditText = (EditText) findViewById(R.id.receiver_name);
        // Names are limited to 20 characters by the filter, and verifyHasContent checks the same 1
        // to 20 range.
        mNameEditText.setFilters(new InputFilter[]{new ReceiveInputFilter(), new InputFilter.LengthFilter(20)});
        DelImgView mImgDel = (DelImgView) findViewById(R.id.img_delete);
        mImgDel.setOperEditText(mNameEditText);
        mTelEditText = (EditText) findViewById(R.id.receiver_phonenumber);
        mAddressEditText = (EditText) findViewById(R.id.address_edittext_id);
        mBtnAddressManagerSave = (Button) findViewById(R.id.address_manager_save);
        mBtnAddressManagerSave.setOnClickListener(mButtonListener);
        mSelectDetailAddressTextView = (TextView) findViewById(R.id.selectDetailAddressTextView);
        mSelectDetailAddressTextView.setOnClickListener(mTextForAddressListener);
        mSelectDetailAddressTextView.setText(getResources().getString(R.string.myebuy_select_question));
        mSelectDetailAddressTextView.setTextColor(getResources().getColor(R.color.Silver));
        mSetDefaultAdress = (CheckBox) findViewById(R.id.check_default);
        TextView mIvUserSelect = (TextView) findViewById(R.id.iv_userhead);
        scrollRootView = (ScrollView)findViewById(R.id.root_layout);
        mCheckLayout = (RelativeLayout) findViewById(R.id.check_layout);
        addressSpeakIcon = (ImageView) findViewById(R.id.address_speak_icon);
        mCheckLayout.setOnClickListener(mButtonListener);
        mIvUserSelect.setOnClickListener(mButtonListener);
        mNameEditText.setOnFocusChangeListener(mFocusChange);
        mTelEditText.setOnFocusChangeListener(mFocusChange);
        mAddressEditText.setOnFocusChangeListener(mFocusChange);
        // The watcher is attached before dealData runs. In edit mode, dealData's setText on this
        // field therefore fires it, but mAddress is only assigned on the line after, so getCity
        // returns null and no tip query starts.
        mAddressEditText.addTextChangedListener(mAddressTextWatcher);
        addressSpeakIcon.setVisibility(View.VISIBLE);
        addressSpeakIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139", "4", "13904093");
                getAudioPermission();
            }
        });

        mCheckLayout.setVisibility(View.VISIBLE);

        // Logs an exposure event for each of the six tracked elements once, when the form is
        // built.
        StatistUtil.exposureClick("139", "4", "13904089");
        StatistUtil.exposureClick("139", "4", "13904090");
        StatistUtil.exposureClick("139", "4", "13904091");
        StatistUtil.exposureClick("139", "4", "13904092");
        StatistUtil.exposureClick("139", "4", "13904093");
        StatistUtil.exposureClick("139", "4", "13904103");

    }

    /**
     * The callback only runs when the permission is granted; it then opens the voice input screen.
     */
    private void getAudioPermission() {
        getPermissionManager().getAudioStoragePermission(REQUEST_CODE_AUDIO_STORAGE, new AddressPermissionManagerNew.OnSuccessPermissionCallback() {
            @Override
            public void onGranted() {
                startVoiceActivity();
            }
        });

    }

    /**
     * In edit mode two statistics id pairs are passed for the voice screen's record and close
     * actions; in new mode no extras are added.
     */
    private void startVoiceActivity() {
        Intent intent = new Intent();
        intent.setClass(this, VoiceUtilActivity.class);
        if (pageState == 1) {
            String[] startRecord = {"14", "772014013"};
            intent.putExtra("start_record_spm_click", startRecord);
            String[] dialogClose = {"14", "772014014"};
            intent.putExtra("close_dialog_spm_click", dialogClose);
        }
        startActivityForResult(intent, VOICE_REQUEST);
    }

    private AddressPermissionManagerNew getPermissionManager() {
        if (mPermissionManager == null) {
            mPermissionManager = new AddressPermissionManagerNew(this);
        }
        return mPermissionManager;
    }

    /**
     * Adds the delete action with an empty label. initComponent and dealData later set its text,
     * style and visibility.
     */
    @Override
    protected void onCreateHeader(HeaderBuilder header) {
        super.onCreateHeader(header);
        mHeadDelButton = header.addTextAction("", mButtonListener);
    }

    /**
     * Must run after dealData so the snapshot holds the loaded receiver rather than empty fields.
     */
    private void saveState() {
        mState = new ContentValues();
        mState.put("mNameEditText", mNameEditText.getText().toString());
        mState.put("mTelEditText", mTelEditText.getText().toString());
        mState.put("mSelectDetailAddressTextView", mSelectDetailAddressTextView.getText().toString());
        mState.put("mAddressEditText", mAddressEditText.getText().toString());
        mState.put("mSetDefaultAdress", mSetDefaultAdress.isChecked() ? "1" : "0");
    }

    /**
     * Returns true when there is no snapshot or any of the five values differs. The area is
     * compared by its displayed text, so a different area whose joined names read the same counts
     * as unchanged.
     */
    private boolean hasChange() {
        return mState == null || !mNameEditText.getText().toString().equals(mState.get("mNameEditText")) || !mTelEditText.getText().toString().equals(mState.get("mTelEditText"))
                || !mSelectDetailAddressTextView.getText().toString().equals(mState.get("mSelectDetailAddressTextView")) || !mAddressEditText.getText().toString().equals(mState.get("mAddressEditText"))
                || !(mSetDefaultAdress.isChecked() ? "1" : "0").equals(mState.get("mSetDefaultAdress"));
    }

    private void dealData() {
        pageState = getIntent().getIntExtra(KEY_PAGE_STATE, 0);
        // The default-address extra sets the checkbox first. In edit mode a preferred receiver can
        // also check it, but nothing here unchecks it.
        boolean isDefual = getIntent().getBooleanExtra(ADDRESS_IS_DEF, false);
        mSetDefaultAdress.setChecked(isDefual);
        if (pageState == 0) {
            modType = getIntent().getStringExtra(ADDRESS_MOD_TYPE);
            setHeaderTitle(R.string.myebuy_new_address);
            mHeadDelButton.setVisibility(View.GONE);

            // 将系统定位地址转换成联想出的地址进行展示
            getLocationAddress();
        } else if (pageState == 1) {
            StatistUtil.exposureClick("139", "4", "1390403");
            setHeaderTitle(R.string.myebuy_edit_address);
            // Without the "editing_receiver" extra, every field and code stays empty. Saving then
            // stops in verifyHasContent, at the latest on the missing province code.
            SNReceiver editingReceiver = getIntent().getParcelableExtra("editing_receiver");
            if (editingReceiver != null) {
                mNameEditText.setText(editingReceiver.getReceiverName());
                mTelEditText.setText(editingReceiver.getReceiverPhone());
                mAddressEditText.setText(editingReceiver.getAddressContent());
                mAddress = editingReceiver.getAddress();
                addressId = editingReceiver.getAddressNo();
                mProvinceCode = editingReceiver.getAddress().getProvinceB2CCode();
                mCityCode = editingReceiver.getAddress().getCityPDCode();
                mDistrictCode = editingReceiver.getAddress().getDistrictPDCode();
                mStreetCode = editingReceiver.getAddress().getTownPDCode();
                // Compared against the flag value that commit sends for a checked box.
                boolean preferFlag = "100000000010".equals(editingReceiver.getPreferFlag());
                if (preferFlag) {
                    mSetDefaultAdress.setChecked(true);
                }
                // The edit path fills names and codes directly instead of calling updateAddress,
                // but it reads the same getters, so commit sees the same kinds of code.
                mAddressDetail.setLength(0);
                mProvinceName = editingReceiver.getAddress().getProvinceName();
                mCityName = editingReceiver.getAddress().getCityName();
                mDistrictName = editingReceiver.getAddress().getDistrictName();
                mStreetName = editingReceiver.getAddress().getTownName();
                mAddressDetail.append(mProvinceName);
                mAddressDetail.append(mCityName);
                mAddressDetail.append(mDistrictName);
                mAddressDetail.append(mStreetName);
                mSelectDetailAddressTextView.setText(mAddressDetail.toString());
                mSelectDetailAddressTextView.setTextColor(getResources().getColor(R.color.color_666666));
                mHeadDelButton.setVisibility(View.VISIBLE);
                mHeadDelButton.setBackgroundDrawable(null);
                mHeadDelButton.setTextColor(getResources().getColor(R.color.pub_color_fifteen));
                mHeadDelButton.setText(R.string.myebuy_shoppingcart_product_delete);
                mHeadDelButton.setTextSize(16);
            }
        }
    }

    /**
     * Starts an asynchronous match that turns a location into a full area for new mode. Location
     * mode matches the device's current location; otherwise the service's stored address is used,
     * and only when its getDistrictlesCode is non-empty. When neither source is available, the
     * callback never runs.
     */
    private void getLocationAddress() {
        LocationService service = getLocationService();
        AddressMatchManager addressMatchManager = new AddressMatchManager();
        addressMatchManager.setOnMatchCallback(new AddressMatchManager.OnMatchCallback() {
            @Override
            public void onMatchSuccess(SNAddress snAddress, Town mTown) {
                // A null address is ignored. When a town is found the full area is applied. When
                // no town is found outside location mode, the user is asked to finish the choice
                // in the area dialog.
                if (snAddress != null) {
                    mAddress = snAddress;
                    if (mTown != null) {
                        onSelectAddressResult(snAddress, mTown);
                    } else {
                        if (!ADDRESS_MOD_LOCATION.equals(modType)) {
                            showNewAddressDialog();
                        }
                    }
                }
            }
        });
        if (ADDRESS_MOD_LOCATION.equals(modType)) {
            EBuyLocation location = service.getLocation();
            if (location != null) {
                addressMatchManager.matchNewComponentWithLocation(service, location);
            }
        } else {
            SNAddress snAddress = service.getAddress();
            if (snAddress != null && !TextUtils.isEmpty(snAddress.getDistrictlesCode())) {
                addressMatchManager.getNewTownByDistrictCode(service, snAddress);
            }
        }
    }

    /**
     * Rebuilds mAddress down to district level only, leaving out the town, so the dialog opens
     * with the district chosen and the town still to pick. Each level is stamped with the current
     * time. The selection is stored in mAddress and then applied with updateAddress.
     */
    private void showNewAddressDialog() {
        SelectAreaDialog.Builder builder = new SelectAreaDialog.Builder();
        if (mAddress != null) {
            Province province = new Province(mAddress.getProvinceName(),mAddress.getProvinceB2CCode(),mAddress.getProvincePDCode(),mAddress.getProvinceMDMCode(), System.currentTimeMillis());
            City city = new City(province,mAddress.getCityName(),mAddress.getCityB2CCode(),mAddress.getCityPDCode(),mAddress.getCityMDMCode(),System.currentTimeMillis());
            District district = new District(city,mAddress.getDistrictName(),mAddress.getDistrictB2CCode(),mAddress.getDistrictPDCode(),mAddress.getDistrictMDMCode(),System.currentTimeMillis());
            SNAddress snAddress = new SNAddress(district);
            builder.setAddress(snAddress);
        }
        builder.setAreaType(3);

        SelectAreaDialog.OnAreaSelectedListener areaSelectedListener = new SelectAreaDialog.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(SNAddress snAddress) {
                mAddress = snAddress;
                updateAddress(mAddress);
            }
        };
        builder.setOnAreaSelectedListener(areaSelectedListener);
        builder.show(getFragmentManager());
    }

    /**
     * Builds a full province, city, district and town chain from the matched address and town,
     * each level stamped with the current time. This becomes mAddress, and updateAddress then sets
     * all names and codes from it.
     */
    private void onSelectAddressResult(SNAddress snAddress, Town mTown) {
        mStreetName = mTown.getName();
        mDistrictCode = snAddress.getDistrictPDCode();
        Province province = new Province(snAddress.getProvinceName(), snAddress.getProvinceB2CCode(), snAddress.getProvincePDCode(), snAddress.getProvinceMDMCode(), System.currentTimeMillis());
        City city = new City(province, snAddress.getCityName(), snAddress.getCityB2CCode(), snAddress.getCityPDCode(), snAddress.getCityMDMCode(), System.currentTimeMillis());
        District district = new District(city, snAddress.getDistrictName(), snAddress.getDistrictB2CCode(), snAddress.getDistrictPDCode(), snAddress.getDistrictMDMCode(), System.currentTimeMillis());
        Town town = new Town(district, mTown.getName(), mTown.getB2cCode(), mTown.getPdCode(), mTown.getMdmCode(), System.currentTimeMillis());
        mAddress = new SNAddress(town);
        updateAddress(mAddress);
    }

    /**
     * A null address changes nothing. The display text is the four names joined with no
     * separators, so "A", "B", "C" and "D" show as "ABCD".
     */
    private void updateAddress(SNAddress addr) {
        // 地址级联
        if (addr != null) {
            mProvinceName = addr.getProvinceName();
            mCityName = addr.getCityName();
            mDistrictName = addr.getDistrictName();
            mStreetName = addr.getTownName();
            mAddressDetail.setLength(0);
            String addressDetail = mAddressDetail.append(mProvinceName).append(mCityName).append(mDistrictName).append(mStreetName).toString();
            mSelectDetailAddressTextView.setText(addressDetail);
            mSelectDetailAddressTextView.setTextColor(getResources().getColor(R.color.color_666666));
            mProvinceCode = addr.getProvinceB2CCode();
            mCityCode = addr.getCityPDCode();
            mDistrictCode = addr.getDistrictPDCode();
            mStreetCode = addr.getTownPDCode();
        }
    }

    /**
     * Checks run in this order: name, phone present, phone format, detail address, chosen area.
     * The first failure shows a toast, some also report through BPSUtils, and false is returned.
     */
    private boolean verifyHasContent() {
        boolean isHasContentValidity = false;
        if (TextUtils.isEmpty(mNameEditText.getText().toString())) {
            displayToast(R.string.myebuy_bps_errmes_person_get_range2);
        } else if (mNameEditText.getText().toString().length() < 1 || mNameEditText.getText().toString().length() > 20) {
            BPSUtils.failLocal(this.getClass().getName(), R.string.myebuy_bps_address_addandedit, R.string.myebuy_bps_errcode_person_get_range2, R.string.myebuy_bps_errmes_person_get_range);
            displayToast(R.string.myebuy_bps_errmes_person_get_range3);
        } else if (TextUtils.isEmpty(mTelEditText.getText().toString())) {
            BPSUtils.failLocal(this.getClass().getName(), R.string.myebuy_bps_address_addandedit, R.string.myebuy_bps_errcode_phone_addandedit2, R.string.myebuy_bps_errmes_phone_addandedit2);
            displayToast(R.string.myebuy_tel_is_null_message);
        } else {
            // In edit mode the phone format is only checked when the text differs from the
            // snapshot, so an unchanged stored number is not re-validated. In new mode it is
            // always checked.
            if (pageState == 1) {
                if (!mTelEditText.getText().toString().equals(mState.get("mTelEditText"))) {// 说明电话有改动，需要验证
                    if (!StringUtil.isPhone(mTelEditText.getText().toString())) {
                        BPSUtils.failLocal(this.getClass().getName(), R.string.myebuy_bps_address_addandedit, R.string.myebuy_bps_errcode_phone_edit_error2, R.string.myebuy_bps_errmes_phone_edit_error2);
                        displayToast(R.string.myebuy_shoppingcart_phonenum_format_wrong_prompt);
                        return isHasContentValidity;
                    }
                }
            } else if (pageState == 0) {
                if (!StringUtil.isPhone(mTelEditText.getText().toString())) {
                    BPSUtils.failLocal(this.getClass().getName(), R.string.myebuy_bps_address_addandedit, R.string.myebuy_bps_errcode_phone_edit_error2, R.string.myebuy_bps_errmes_phone_edit_error2);
                    displayToast(R.string.myebuy_shoppingcart_phonenum_format_wrong_prompt);
                    return isHasContentValidity;
                }
            }
            // A whitespace-only detail address is rejected. The province code is empty until an
            // area has been applied, so it stands for "no area chosen".
            if (TextUtils.isEmpty(mAddressEditText.getText().toString().trim())) {
                BPSUtils.failLocal(this.getClass().getName(), R.string.myebuy_bps_address_addandedit, R.string.myebuy_bps_errcode_address_void2, R.string.myebuy_act_address_manager_address_detail_hint2);
                displayToast(getResources().getString(R.string.myebuy_address_is_null_message));
            } else if (TextUtils.isEmpty(mProvinceCode)) {
                displayToast(R.string.myebuy_shoppingcart_choose_ssqx_prompt);
            } else {
                isHasContentValidity = true;
            }
        }
        return isHasContentValidity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both permission request codes start their permission flow again whenever they return,
        // whatever the result code.
        if (requestCode==PERMISSION_REQUESTCODE_CONTACTS) {
            getPermisson();
        } else if (requestCode == REQUEST_CODE_AUDIO_STORAGE) {
            getAudioPermission();
        }else {
            // The contact picker and voice results are only used when the returned activity
            // reports RESULT_OK.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case REQ_SELECT_PHONE: {
                        if (data != null) {
                            try {
                                ContentResolver reContentResolverol = getContentResolver();
                                Uri contactData = data.getData();
                                // managedQuery ties this cursor to the activity's lifecycle. The
                                // second cursor comes from a plain query, so it is closed by hand
                                // below.
                                Cursor cursor = managedQuery(contactData, null, null, null, null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                                    // Looks up the phone numbers of the picked contact by its
                                    // contact id. Only the first number is used.
                                    Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{String.valueOf(contactId)}, null);
                                    if (!TextUtils.isEmpty(username)) {
                                        this.mNameEditText.setText(username);
                                    }
                                    if (phone != null && phone.getCount() > 0) {
                                        phone.moveToFirst();
                                        String usernumber = phone
                                                .getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                        // The number is reduced to its phone digits and kept only
                                        // if it passes StringUtil.isPhone; otherwise the phone
                                        // field is cleared.
                                        usernumber = StringUtil.filterPurePhoneNumber(usernumber);
                                        if (StringUtil.isPhone(usernumber)) {
                                            this.mTelEditText.setText(usernumber);
                                        } else {
                                            this.mTelEditText.setText("");
                                        }
                                    }
                                    if (phone != null) {
                                        phone.close();
                                    }
                                } else {
                                    displayToast(getString(R.string.myebuy_permission_contacts_ungranted));
                                }
                            } catch (SecurityException e) {
                                displayToast(getString(R.string.myebuy_permission_contacts_ungranted));
                            }
                        }
                        break;
                    }
                    case VOICE_REQUEST:
                        String voiceResultString = data.getStringExtra("voice_result_string");
                        if (!TextUtils.isEmpty(voiceResultString)) {
                            // The recognized text is appended to what is already in the field, not
                            // put in its place, and the cursor is then moved to the end.
                            String text = mAddressEditText.getText().toString() + voiceResultString;
                            mAddressEditText.setText(text);
                            mAddressEditText.requestFocus();
                            try {
                                mAddressEditText.setSelection(text.length());
                            } catch (IndexOutOfBoundsException e) {
                                SuningLog.e("", e);
                            }
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected boolean onBackKeyPressed() {
        // Logs a back-click statistics event for the current mode, then closes with
        // RESULT_CANCELED before handing on to the base class.
        if (pageState == 0) {
            /**
             * 新增收货地址页面 --返回
             */
            StatisticsTools.setClickEvent("1210901");
        } else if (pageState == 1) {
            /**
             * 收货地址列表-->地址详情页面 --返回
             */
            StatisticsTools.setClickEvent("1210801");
        }
        setResult(RESULT_CANCELED);
        finish();

        return super.onBackKeyPressed();
    }

    private void checkSelfPermission() {
        int checkResult = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS);
        if (checkResult != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestContactsPermission();
        } else {
            startContactsBooks();
        }
    }

    /**
     * 请求Contacts Permission
     */
    private void requestContactsPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_CONTACTS)) {
            displayToast(getString(R.string.myebuy_permission_contacts_ungranted));
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    1);
        }

    }

    /**
     * 打开通讯录选择联系人
     */
    private void startContactsBooks() {
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI), REQ_SELECT_PHONE);
    }



    /**
     * 展示popup window
     */
    private void showPop(List<Tip> tipList) {
        // The popup and its item listener are made on the first call. Later calls only pass the
        // new key and list to the same popup.
        if (mPopupWindow==null) {
            mPopupWindow = new PoiSearchPopup(this, tipList, mPoiKey);
            mPopupWindow.setListener(new PoiSearchPopup.PopupClickListener() {
                @Override
                public void onItemClick(String name) {
                    // Clearing mFlag before setText makes the watcher skip the change caused by
                    // this pick, so the chosen tip does not start a new query.
                    mFlag = false;
                    mAddressEditText.setText(name);
                    mAddressEditText.setSelection(mAddressEditText.length());
                    rlPeopleReceiver.setVisibility(View.VISIBLE);
                }
            });
        } else {
            mPopupWindow.setPoiKey(mPoiKey);
            mPopupWindow.notify(tipList);
        }

        // Showing is posted to the decor view's queue rather than done at once, and it is skipped
        // if the activity has started finishing by the time it runs.
        if (!mPopupWindow.isShowing()) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        mPopupWindow.showAsDropDown(mAddressEditText);
                    }
                }

            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 为了避免多次添加
        scrollRootView.removeOnLayoutChangeListener(this);
        scrollRootView.addOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero bottoms happen before the first layout and are skipped. With keyHeight 500, a
        // bottom going from 1200 to 1800 grows by 600 and closes the popup; a growth of 300 does
        // not.
        if (oldBottom != 0
                && bottom != 0) {
            if (bottom - oldBottom > keyHeight) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                rlPeopleReceiver.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取联系人权限
     */
    private void getPermisson(){
            // Checks the contacts permission through SNPermissionHelper with request code 1023,
            // and any exception it throws is only logged. The picker opens only when the result
            // list is non-empty and every entry is granted; a single denial returns without
            // opening it.
            SNPermissionHelper permissionHelper = new SNPermissionHelper(this);
            try {
                permissionHelper.startCheckPermission(new String[]{Manifest.permission.READ_CONTACTS}, 10, PERMISSION_REQUESTCODE_CONTACTS,
                        new SNPermissionCallBack() {
                            @Override
                            public void onDialogAgreeResult(boolean isOK) {
                            }

                            @Override
                            public void onPermissionResult(List<PermissionResultModel> permissionResultModelList) {
                                if (permissionResultModelList != null && !permissionResultModelList.isEmpty()) {
                                    int size = permissionResultModelList.size();
                                    for (int i = 0; i < size; i++) {
                                        if (!permissionResultModelList.get(i).isGrant()) {
                                            return;
                                        }
                                    }
                                    startContactsBooks();
                                }
                            }
                        });
            } catch (Exception e) {
                SuningLog.e(e.getMessage());
            }
    }
}
