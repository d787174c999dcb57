/*
 * Lets the user create a new delivery address, or edit or delete an existing one, with the mode
 * taken from the page-state intent extra (0 add, 1 edit). onCreate wires the views, fills them
 * from the passed receiver in edit mode, and then snapshots the field values so a later save can
 * tell whether anything changed. Saving validates the inputs, builds a name/value parameter list,
 * sorts it by name, appends an MD5 signature and runs the insert or update task; deleting runs the
 * delete task after a confirm dialog. onNetResult tells the three tasks apart by their ids, and
 * the contacts picker, behind a permission check, can fill the name and phone fields.
 */
package com.mivaro.fwplus.memberlogin.myebuy.receiver.ui.manager;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.ActivityCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.mivaro.service.ebuy.service.location.model.SNAddress;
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
 * 收货地址编辑，新增界面
 *
 */
public class ReceiveAddrEditActivity extends SuningBaseActivity {

    /**
     * 页面状态，0为新增地址，1为编辑地址，默认状态为0
     */
    private int pageState = 0;
    /**
     * 用于编辑状态下检测当数据是否被修改的标记，
     */
    private ContentValues mState;

    /**
     * Text action added to the header in onCreateHeader; initComponent and dealData restyle it,
     * add mode hides it, and mButtonListener deletes only when the page is in edit mode.
     */
    private TextView mHeadDelButton;
    /**
     * Intent extra key read in onCreate; a value other than 0 or 1 leaves the page in neither
     * mode, so the mode-specific branches, including save, do nothing.
     */
    public final static String KEY_PAGE_STATE = "edit_state";

    /**
     * 用户名输入框
     */
    private EditText mNameEditText;

    /**
     * 详细地址输入框
     */
    private EditText mAddressEditText;

    /**
     * 邮政编码输入框
     */
    private EditText mPostalCode;

    /**
     * 电话号码输入框
     */
    private EditText mTelEditText;
    /**
     * Default-address toggle; its checked state picks one of two preferFlag values in commit and
     * is part of the change snapshot.
     */
    private CheckBox mSetDefaultAdress;
    /**
     * 保存省，市，区的代码
     */
    private String mProvinceCode;
    /**
     * These codes come from the area dialog or from the edited receiver; commit cuts the district
     * code to two characters when it is longer than five.
     */
    private String mCityCode;
    private String mDistrictCode;
    private String mStreetCode;
    /**
     * 保存省，市，区的名称
     */
    private String mProvinceName;
    /**
     * The names are only concatenated, for the region text shown in mSelectDetailAddressTextView
     * and for the log line after a create.
     */
    private String mCityName;
    private String mDistrictName;
    private String mStreetName;

    /**
     * 是否是第一次获取焦点
     */
    private boolean isClearPhoneNum = true;
    //供显示使用
    private StringBuffer mAddressDetail;
    /**
     * Shows the selected region; its formatted text, not the codes, is what hasChange compares.
     */
    private TextView mSelectDetailAddressTextView;

    // 联系人变量
    private static final int REQ_SELECT_PHONE = 1010;
    /**
     * Task ids are matched in onNetResult; REQ_SELECT_PHONE shares the value 1010 but is only
     * compared against activity request codes, so the two never collide.
     */
    private static final int TASK_ID_CREATE = 1010;// 用于创建联系人
    private static final int TASK_ID_DELETE = 1011;// 用于删除联系人
    private static final int TASK_ID_UPDATE = 1012;// 编辑/修改联系人
    /**
     * Server address number of the receiver being edited; it stays null in add mode, where addrNum
     * is sent as an empty string instead.
     */
    private String addressId;
    private LinearLayout mCheckLayout;

    /**
     * The three tasks are built once in the constructor and reused, so each save sets new params
     * on the same task object.
     */
    private InsertReceiverTask mInsertTask;
    private DeleteReceiverTask mDeleteTask;
    //Update
    private UpdateReceiverTask mUpdateTask;

    /**
     * Request code handed to SNPermissionHelper; onActivityResult restarts the permission check
     * whenever this code comes back, whatever the result code.
     */
    private static final int PERMISSION_REQUESTCODE_CONTACTS = 1023;

    /**
     * Picks the statistics page title from pageState and returns null for any other state;
     * onCreate calls it only after pageState has been read.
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
     * Ids are set here because onNetResult routes results by task.getId(), not by task instance.
     */
    public ReceiveAddrEditActivity() {
        mInsertTask = new InsertReceiverTask();
        mInsertTask.setId(TASK_ID_CREATE);
        mUpdateTask = new UpdateReceiverTask();
        mUpdateTask.setId(TASK_ID_UPDATE);

        mDeleteTask = new DeleteReceiverTask();
        mDeleteTask.setId(TASK_ID_DELETE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myebuy_activity_edit_address, true);
        setSatelliteMenuVisible(false);
        // pageState must be read before initComponent and dealData, which both branch on it.
        pageState = getIntent().getIntExtra(KEY_PAGE_STATE, 0);

        // initComponent uses mHeadDelButton, so onCreateHeader must already have created it;
        // initComponent also creates mAddressDetail, which dealData appends to.
        initComponent();
        mCheckLayout.setVisibility(View.VISIBLE);
        dealData();

        // The listener is attached after dealData, so ticking the box for a default receiver there
        // logs no click event.
        mSetDefaultAdress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (pageState == 0) {
                    StatisticsTools.setClickEvent("1210908");
                } else if (pageState == 1) {
                    StatisticsTools.setClickEvent("1190708");
                }
            }
        });

        // The snapshot is taken only after dealData has filled the fields, so in edit mode it
        // holds the loaded receiver; taken earlier, every edit would look like a change.
        saveState();
        gotoLogin();

        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.myebuy_layer4_myebuy_address_edit));
    }

    // 获取点击事件
    private View.OnClickListener mTextForAddressListener = new View.OnClickListener() {
        // In edit mode the dialog opens only when mAddress is set; in add mode a null mAddress
        // opens it with no preset. A non-null address first goes through correctAddress, and the
        // dialog starts from the corrected address, or from the original when the callback gives
        // null.
        @Override
        public void onClick(View v) {
            //判断pageState
            if (pageState == 1) {
                StatisticsTools.setClickEvent("1210905");
                if (mAddress != null) {
                    // 再定位一次
                    getLocationService().correctAddress(mAddress, new LocationService.QueryAddressCallback() {
                        @Override
                        public void onQueryResult(SNAddress address) {
                            if (address != null) {
                                chooseArea(address);
                            } else {
                                chooseArea(mAddress);
                            }
                        }
                    });
                }
            } else if (pageState == 0) {
                StatisticsTools.setClickEvent("1190705");
                if (mAddress != null) {
                    // 再定位一次
                    getLocationService().correctAddress(mAddress, new LocationService.QueryAddressCallback() {
                        @Override
                        public void onQueryResult(SNAddress address) {
                            if (address != null) {
                                chooseArea(address);
                            } else {
                                chooseArea(mAddress);
                            }
                        }
                    });
                } else {
                    chooseArea(null);
                }
            }
        }
    };
    /**
     * 保存地址对象
     */
    private SNAddress mAddress;

    /**
     * 选择地区对话框
     */
    private void chooseArea(SNAddress address) {
        // Builds the region picker preset to the given address, which may be null; the selection
        // callback overwrites both the display names and the codes that commit sends.
        SelectAreaDialog.Builder builder = new SelectAreaDialog.Builder();
        builder.setAddress(address);
        builder.setAreaType(3);

        // 选择省市区后的监听器
        builder.setOnAreaSelectedListener(new SelectAreaDialog.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(SNAddress addr) {
                mProvinceName = addr.getProvinceName();
                mCityName = addr.getCityName();
                mDistrictName = addr.getDistrictName();
                mStreetName = addr.getTownName();

                //设置详细地址的显示
                mAddressDetail.setLength(0);
                // The shared buffer is cleared first so repeated selections do not pile up;
                // province A, city B, district C and town D give "ABCD", which is inserted into
                // the format string.
                String addressDetail = mAddressDetail.append(mProvinceName).append(mCityName).append(mDistrictName)
                        .append(mStreetName).toString();
                mSelectDetailAddressTextView.setText(String.format(getString(R.string.myebuy_act_address_district_in),
                        addressDetail));
                //保存到提交数据源
                mProvinceCode = addr.getProvinceB2CCode();
                mCityCode = addr.getCityPDCode();
                mDistrictCode = addr.getDistrictPDCode();
                mStreetCode = addr.getTownPDCode();
                // Only add mode keeps the new selection in mAddress, so in edit mode reopening the
                // picker starts again from the receiver's original address.
                if (pageState == 0)
                    mAddress = addr;

            }

        });
        // Keeps the dialog from being shown once finish has been called, since this runs from a
        // dialog callback or a correctAddress callback.
        if (!isFinishing()) {
            builder.show(getFragmentManager());
        }
    }

    private View.OnClickListener mButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The header action is matched by reference before the id checks, and it deletes only
            // in edit mode.
            if (v.equals(mHeadDelButton)) {
                if (pageState == 1) {
                    showDeleteDialog();
                }
            } else {
                int id = v.getId();
                // Save logs a mode-specific event and hands off to commit, which checks the
                // network and validates the fields itself.
                if (id == R.id.address_manager_save) {// 保存
                    if (pageState == 0) {
                        StatisticsTools.setClickEvent("1210909");
                    } else if (pageState == 1) {
                        StatisticsTools.setClickEvent("1190709");
                    }
                    commit();
                } else if (id == R.id.check_layout) {// 设置默认地址
                    if (pageState == 0) {
                        StatisticsTools.setClickEvent("1210908");
                    } else if (pageState == 1) {
                        StatisticsTools.setClickEvent("1190708");
                    }
                    // Flipping the checkbox here also fires the OnCheckedChangeListener set in
                    // onCreate.
                    if (mSetDefaultAdress.isChecked()) {
                        mSetDefaultAdress.setChecked(false);
                    } else {
                        mSetDefaultAdress.setChecked(true);
                    }
                } else if (id == R.id.iv_userhead) {//从手机通讯录获取联系人
                    if (pageState == 0) {
                        StatisticsTools.setClickEvent("1210902");
                    } else if (pageState == 1) {
                        StatisticsTools.setClickEvent("1190702");
                    }
                    // The contacts icon goes through the permission helper instead of opening the
                    // picker directly.
                    getPermisson();
                }
            }
        }
    };

    //弹框提示是否删除地址
    private void showDeleteDialog() {

        View.OnClickListener posListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The network is checked when the user confirms, and the delete task uses the
                // addressId that dealData loaded.
                if (isNetworkAvailable()) {
                    StatistUtil.setSPMClick("139", "4", "1390403");
                    mDeleteTask.setAddrNo(addressId);
                    executeNetTask(mDeleteTask);
                } else {
                    displayToast(R.string.myebuy_network_withoutnet);
                }
            }
        };

        // Cancel does nothing itself.
        View.OnClickListener negListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        };

        EbuyDialogUtils.displayEbuyDialog(this, null,
                getString(R.string.myebuy_shoppingcart_delete_address_or_not), false,
                getString(R.string.myebuy_pub_cancel), negListener, getString(R.string.myebuy_pub_confirm), posListener);
    }

    /**
     * 焦点的监听器
     */
    private View.OnFocusChangeListener mFocusChange = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus is handled, and each field logs an event id that depends on the
            // mode.
            if (hasFocus) {
                int id = v.getId();
                if (id == R.id.receiver_name) {
                    if (pageState == 0) {
                        StatisticsTools.setClickEvent("1210903");
                    } else if (pageState == 1) {
                        StatisticsTools.setClickEvent("1190703");
                    }
                } else if (id == R.id.receiver_phonenumber) {
                    if (pageState == 0) {
                        StatisticsTools.setClickEvent("1210904");
                    } else if (pageState == 1) {
                        StatisticsTools.setClickEvent("1190704");
                    }

                    // The phone field is cleared the first time it gains focus, in both modes, so
                    // an edited receiver's loaded number is wiped and must be typed or picked
                    // again; after that, isClearPhoneNum stays false for the life of the activity.
                    if (isClearPhoneNum) {
                        mTelEditText.setText("");
                        isClearPhoneNum = false;
                    }
                } else if (id == R.id.address_edittext_id) {
                    if (pageState == 0) {
                        StatisticsTools.setClickEvent("1210906");
                    } else if (pageState == 1) {
                        StatisticsTools.setClickEvent("1190706");
                    }
                } else if (id == R.id.address_postal_code) {
                    if (pageState == 0) {
                        StatisticsTools.setClickEvent("1210907");
                    } else if (pageState == 1) {
                        StatisticsTools.setClickEvent("1190707");
                    }
                }
            }
        }
    };

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // Results arriving after finish are ignored, as are a null task or result.
        if (task == null || result == null | this.isFinishing()) {
            return;
        }
        int taskID = task.getId();
        int msgCode = 0;
        String errMsg = "";
        // Cases match the ids given to the tasks in the constructor.
        switch (taskID) {
            case TASK_ID_CREATE:// 创建联系人
                if (result.isSuccess()) {
// 请求成功，返回结果并关闭当前页面
                    Intent newIntent = new Intent();
                    // finish does not end the method, so the logging and receiver update below
                    // still run after the result is set.
                    setResult(RESULT_OK, newIntent);
                    displayToast(R.string.myebuy_add_address_success);
                    this.finish();
                    String addressDetail = mAddressDetail.append(mProvinceName).append(mCityName).append(mDistrictName)
                            .append(mStreetName).append(mAddressEditText.getText().toString().trim()).toString();
                    SuningLog.i(TAG, "create new address " + addressDetail);

                    String districtCode = mDistrictCode;
                    // This is the same shortening that commit uses: a code longer than five
                    // characters keeps characters 3 and 4, so "1234567" becomes "45".
                    if (mDistrictCode != null && mDistrictCode.length() > 5) {
                        districtCode = mDistrictCode.substring(3, 5);
                    }

                    getUserService().updateReceiver(mCityCode, districtCode, mNameEditText.getText().toString().trim(),
                            mAddressEditText.getText().toString().trim());
                } else {
// 请求失败，提示
                    msgCode = result.getErrorCode();
                    // One error code sends the user to login; any other shows the server's
                    // message.
                    if (msgCode == 4353) {
                        gotoLogin();
                    } else {
                        errMsg = result.getErrorMessage();
                        displayToast(errMsg);
                    }
                }
                break;

            // Delete
            case TASK_ID_DELETE:
                if (result.isSuccess()) {
                    Intent intentDelete = new Intent();
                    setResult(RESULT_OK, intentDelete);
                    displayToast(R.string.myebuy_delete_address_success);
                    this.finish();
                    // Deletion passes addressId to the user service after finishing.
                    getUserService().updateReceiver(addressId);
                } else {
                    msgCode = result.getErrorCode();
                    if (msgCode == 4353) {
                        gotoLogin();
                    } else {
                        errMsg = result.getErrorMessage();
                        displayToast(errMsg);
                    }
                }
                break;
            case TASK_ID_UPDATE:
                if (result.isSuccess()) {
                    // Update sets RESULT_OK with no intent, unlike create and delete, and notifies
                    // the user service only when addressId is not empty.
                    setResult(RESULT_OK);
                    displayToast(R.string.myebuy_modify_address_success);
                    this.finish();
                    if (!TextUtils.isEmpty(addressId)) {
                        getUserService().updateReceiver(addressId);
                    }
                } else {
                    msgCode = result.getErrorCode();
                    if (msgCode == 4353) {
                        gotoLogin();
                    } else {
                        errMsg = result.getErrorMessage();
                        displayToast(errMsg);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreateHeader(HeaderBuilder header) {
        super.onCreateHeader(header);
        // Adds an empty text action; initComponent gives it its label and style later.
        mHeadDelButton = header.addTextAction("", mButtonListener);
    }

    private void initComponent() {
        // Created here because both chooseArea and dealData clear and append to this buffer.
        mAddressDetail = new StringBuffer();
        //创建header
        mHeadDelButton.setText(R.string.myebuy_flight_passenger_list_string_delete);
        // The click listener is set again on the returned view, although addTextAction already
        // received the same listener.
        mHeadDelButton.setOnClickListener(mButtonListener);

        LinearLayout mAddressDetailLayout = (LinearLayout) findViewById(R.id.edit_deliver_address_detail_layout);
        RelativeLayout mStoreAddressLayout = (RelativeLayout) findViewById(R.id.edit_store_address_detail_layout);
        // The delivery-address layout is shown and the store-address layout hidden, whatever the
        // mode.
        mAddressDetailLayout.setVisibility(View.VISIBLE);
        mStoreAddressLayout.setVisibility(View.GONE);
        //手动设置标题栏“删除”
        mHeadDelButton.setVisibility(View.VISIBLE);
        mHeadDelButton.setBackgroundDrawable(null);
        mHeadDelButton.setTextColor(getResources().getColor(R.color.pub_color_fifteen));
        mHeadDelButton.setText(R.string.myebuy_shoppingcart_product_delete);
        mHeadDelButton.setTextSize(16);

        mNameEditText = (EditText) findViewById(R.id.receiver_name);
        // The name passes through ReceiveInputFilter and is capped at 20 characters;
        // verifyHasContent checks the same 1 to 20 range.
        mNameEditText.setFilters(new InputFilter[]{new ReceiveInputFilter(), new InputFilter.LengthFilter(20)});
        DelImgView mImgDel = (DelImgView) findViewById(R.id.img_delete);
        mImgDel.setOperEditText(mNameEditText);
        mTelEditText = (EditText) findViewById(R.id.receiver_phonenumber);
        mAddressEditText = (EditText) findViewById(R.id.address_edittext_id);
        mPostalCode = (EditText) findViewById(R.id.address_postal_code);

        Button mBtnAddressManagerSave = (Button) findViewById(R.id.address_manager_save);
        mBtnAddressManagerSave.setOnClickListener(mButtonListener);
        mSelectDetailAddressTextView = (TextView) findViewById(R.id.selectDetailAddressTextView);
        mSelectDetailAddressTextView.setOnClickListener(mTextForAddressListener);

        mSelectDetailAddressTextView.setText(getResources().getString(R.string.myebuy_select_address_code));

        mSetDefaultAdress = (CheckBox) findViewById(R.id.check_default);
        ImageView mIvUserSelect = (ImageView) findViewById(R.id.iv_userhead);

        // The check layout and the contacts icon share mButtonListener, which tells them apart by
        // view id.
        mCheckLayout = (LinearLayout) findViewById(R.id.check_layout);
        mCheckLayout.setOnClickListener(mButtonListener);
        mIvUserSelect.setOnClickListener(mButtonListener);
        mNameEditText.setOnFocusChangeListener(mFocusChange);
        mTelEditText.setOnFocusChangeListener(mFocusChange);
        mAddressEditText.setOnFocusChangeListener(mFocusChange);
        mPostalCode.setOnFocusChangeListener(mFocusChange);
    }

    /**
     * 将页面初始数据保存到ContentValues中，用于判断用户是否修改了页面内容
     */
    private void saveState() {
        // Values are stored under the field names as keys and compared as strings in hasChange,
        // with the checkbox stored as "1" or "0".
        mState = new ContentValues();
        mState.put("mNameEditText", mNameEditText.getText().toString());
        mState.put("mTelEditText", mTelEditText.getText().toString());
        mState.put("mSelectDetailAddressTextView", mSelectDetailAddressTextView.getText().toString());
        mState.put("mAddressEditText", mAddressEditText.getText().toString());
        mState.put("mPostalCode", mPostalCode.getText().toString());
        mState.put("mSetDefaultAdress", mSetDefaultAdress.isChecked() ? "1" : "0");
    }

    /**
     * 判断姓名、电话号码、所在地区、详细地址、邮政编码和默认地址设置是否发生改变
     */
    private boolean hasChange() {
        // Returns true if no snapshot exists or any of the six values differs. For example, only
        // ticking the default box turns "0" into "1", so commit sends an update.
        if (mState == null || !mNameEditText.getText().toString().equals(mState.get("mNameEditText"))
                || !mTelEditText.getText().toString().equals(mState.get("mTelEditText"))
                || !mSelectDetailAddressTextView.getText().toString().equals(mState.get("mSelectDetailAddressTextView"))
                || !mAddressEditText.getText().toString().equals(mState.get("mAddressEditText"))
                || !mPostalCode.getText().toString().equals(mState.get("mPostalCode"))
                || !(mSetDefaultAdress.isChecked() ? "1" : "0").equals(mState.get("mSetDefaultAdress"))) {
            return true;
        } else {
            return false;
        }

    }

    /*
     * 根据状态判断是增加联系人还是修改联系人
     */
    private void dealData() {
        // Add mode only sets the title and hides the delete action. Edit mode reads the receiver
        // parcelable; if it is missing, the fields stay empty and addressId stays null.
        if (pageState == 0) {// 增加联系人
            setHeaderTitle(R.string.myebuy_new_address);
            mHeadDelButton.setVisibility(View.GONE);
        } else if (pageState == 1) {// 修改联系人
            StatistUtil.exposureClick("139", "4", "1390403");
            setHeaderTitle(R.string.myebuy_edit_address);
            SNReceiver receiver = getIntent().getParcelableExtra("editing_receiver");
            if (receiver != null) {
                mNameEditText.setText(receiver.getReceiverName());
                mTelEditText.setText(receiver.getReceiverPhone());
                mAddressEditText.setText(receiver.getAddressContent());
                mAddress = receiver.getAddress();
                addressId = receiver.getAddressNo();
                mProvinceCode = receiver.getAddress().getProvinceB2CCode();
                mCityCode = receiver.getAddress().getCityPDCode();
                mDistrictCode = receiver.getAddress().getDistrictPDCode();
                mStreetCode = receiver.getAddress().getTownPDCode();
                // The box is only ever ticked here, never cleared, and the flag string it is
                // matched against is the same one commit sends for a ticked box.
                boolean preferFlag = "100000000010".equals(receiver.getPreferFlag());
                // 判断是否为默认地址
                if (preferFlag) {
                    mSetDefaultAdress.setChecked(true);
                }

                //初始化地址详细地址的内容
                mAddressDetail.setLength(0);

                mProvinceName = receiver.getAddress().getProvinceName();
                mCityName = receiver.getAddress().getCityName();
                mDistrictName = receiver.getAddress().getDistrictName();
                mStreetName = receiver.getAddress().getTownName();

                mAddressDetail.append(mProvinceName);
                mAddressDetail.append(mCityName);
                mAddressDetail.append(mDistrictName);
                mAddressDetail.append(mStreetName);
                mSelectDetailAddressTextView.setText(String.format(getString(R.string.myebuy_act_address_district_in),
                        mAddressDetail.toString()));
                //手动设置标题栏“删除”
                mHeadDelButton.setVisibility(View.VISIBLE);
                mHeadDelButton.setBackgroundDrawable(null);
                mHeadDelButton.setTextColor(getResources().getColor(R.color.pub_color_fifteen));
                mHeadDelButton.setText(R.string.myebuy_shoppingcart_product_delete);
                mHeadDelButton.setTextSize(16);

                // An empty postal code leaves the field as it is.
                String postalCode = receiver.getPostalCode();
                if (!TextUtils.isEmpty(postalCode)) {
                    mPostalCode.setText(postalCode);
                }
            }
        }
    }

    /**
     * 判断输入的地址中的项目是否填写完整
     */
    private boolean verifyHasContent() {
        // Checks run in order and stop at the first failure with a toast: name present and 1 to 20
        // characters, phone present, phone format, trimmed detail address present, then a province
        // code. Only the last branch sets true.
        boolean isValid = false;
        if (TextUtils.isEmpty(mNameEditText.getText().toString())) {
            displayToast(R.string.myebuy_shoppingcart_name_empty_prompt);
        } else if (mNameEditText.getText().toString().length() >= 1 && mNameEditText.getText().toString().length() <= 20) {

            if (TextUtils.isEmpty(mTelEditText.getText().toString())) {
                BPSUtils.failLocal(getClass().getName(), R.string.myebuy_bps_address_addandedit, R.string.myebuy_bps_errcode_phone_addandedit2, R.string.myebuy_bps_errmes_phone_addandedit2);
                displayToast(R.string.myebuy_tel_is_null_message);
            } else {
                // In edit mode an unchanged phone number skips StringUtil.isPhone, so a stored
                // number that the check would reject still saves; once changed, the number must
                // pass.
                if (pageState == 1) {
                    // 编辑状态下号码未修改时不校验格式
                    if (!mTelEditText.getText().toString().equals(mState.get("mTelEditText"))
                            && !StringUtil.isPhone(mTelEditText.getText().toString())) {
                        BPSUtils.failLocal(getClass().getName(), R.string.myebuy_bps_address_addandedit, R.string.myebuy_bps_errcode_phone_edit_error2, R.string.myebuy_bps_errmes_phone_edit_error2);
                        displayToast(R.string.myebuy_shoppingcart_phonenum_format_wrong_prompt);
                        return isValid;
                    }
                } else if (pageState == 0 && !StringUtil.isPhone(mTelEditText.getText().toString())) {
                    BPSUtils.failLocal(getClass().getName(), R.string.myebuy_bps_address_addandedit, R.string.myebuy_bps_errcode_phone_edit_error2, R.string.myebuy_bps_errmes_phone_edit_error2);
                    displayToast(R.string.myebuy_shoppingcart_phonenum_format_wrong_prompt);
                    return isValid;
                }
                // 需要对detailAddr进行判空
                if (TextUtils.isEmpty(mAddressEditText.getText().toString().trim())) {
                    BPSUtils.failLocal(getClass().getName(), R.string.myebuy_bps_address_addandedit, R.string.myebuy_bps_errcode_address_void2, R.string.myebuy_act_address_manager_address_detail_hint2);
                    displayToast(getResources().getString(R.string.myebuy_address_is_null_message));
                } else if (TextUtils.isEmpty(mProvinceCode)) {
                    // 判断mProvinceCode
                    displayToast(R.string.myebuy_shoppingcart_choose_ssqx_prompt);
                } else {
                    isValid = true;
                }
            }
        } else {
            // Reached when the name is longer than 20 characters.
            BPSUtils.failLocal(getClass().getName(), R.string.myebuy_bps_address_addandedit, R.string.myebuy_bps_errcode_person_get_range2, R.string.myebuy_bps_errmes_person_get_range);
            displayToast(R.string.myebuy_shoppingcart_name_empty_prompt);
        }
        return isValid;

    }

    /**
     * 提交保存的地址
     */
    private void commit() {
        // The network is checked before validation, so an offline save shows only the no-network
        // toast.
        if (isNetworkAvailable()) {
            boolean isVerfied = false;
            if (verifyHasContent()) {
                isVerfied = true;
            }

            if (isVerfied) {
                //判断是新建地址还是编辑地址
                if (pageState == 1) {
                    // An edit with nothing changed closes with RESULT_CANCELED and sends no
                    // request.
                    if (!hasChange()) {
                        setResult(Activity.RESULT_CANCELED);
                        this.finish();
                    } else {
                        List<NameValuePair> params = new ArrayList<>();
                        params.add(new BasicNameValuePair("addrNum", addressId)); // 判断是否新建地址
                        params.add(new BasicNameValuePair("cntctPointType", "143000000030"));
                        params.add(new BasicNameValuePair("type", ""));
                        params.add(new BasicNameValuePair("state", mProvinceCode));
                        params.add(new BasicNameValuePair("city", mCityCode));
                        // town is sent only for district codes of length 2 or longer than 5; an
                        // empty code or any other length omits the parameter.
                        if (!TextUtils.isEmpty(mDistrictCode)){
                            if (mDistrictCode.length() > 5) {
                                params.add(new BasicNameValuePair("town", mDistrictCode.substring(3, 5)));
                            }  else if (mDistrictCode.length() == 2) {
                            params.add(new BasicNameValuePair("town", mDistrictCode));
                            }

                        }
                        params.add(new BasicNameValuePair("street", mStreetCode));
                        params.add(new BasicNameValuePair("address", mAddressEditText.getText().toString().trim()));
                        params.add(new BasicNameValuePair("postcde", mPostalCode.getText().toString().trim()));
                        params.add(new BasicNameValuePair("cntctPointName", mNameEditText.getText().toString().trim()));
                        params.add(new BasicNameValuePair("mobileNumMain", mTelEditText.getText().toString().trim()));
                        // Unticked sends the first flag and ticked the second; dealData reads the
                        // ticked value back to tick the box.
                        String preferFlag = "100000000020";

                        if (mSetDefaultAdress.isChecked()) {
                            preferFlag = "100000000010";
                        }
                        params.add(new BasicNameValuePair("preferFlag", preferFlag));

                        // Sorting by name makes the signature input independent of insertion
                        // order. With these keys the order is addrNum, address, city,
                        // cntctPointName, cntctPointType, mobileNumMain, postcde, preferFlag,
                        // state, street, town, type, because String.compareTo places uppercase N
                        // before lowercase e.
                        Collections.sort(params, new Comparator<NameValuePair>() {
                            @Override
                            public int compare(NameValuePair lhs, NameValuePair rhs) {
                                return lhs.getName().compareTo(rhs.getName());
                            }
                        });
                        // Each pair adds its name and then its value with no separators, so the
                        // string begins with addrNum, then the address number, then address and
                        // its text.
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < params.size(); i++) {
                            sb.append(params.get(i).getName()).append(params.get(i).getValue());
                        }
                        // A fixed suffix is appended before hashing, and sign is added only
                        // afterwards, so it is not part of its own input.
                        String enParams = SNEncryptionUtil.getMD5Str(sb.toString() + "SIGN_SECRET_PLACEHOLDER");

                        params.add(new BasicNameValuePair("sign", enParams));
                        mUpdateTask.setParams(params);
                        // The result comes back to onNetResult under TASK_ID_UPDATE.
                        executeNetTask(mUpdateTask);
                    }
                } else if (pageState == 0) {
                    // The add branch builds the same keys as the update branch, differing only in
                    // the empty addrNum, and runs the insert task.
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("addrNum", "")); // 判断是否新建地址
                    params.add(new BasicNameValuePair("cntctPointType", "143000000030"));
                    params.add(new BasicNameValuePair("type", ""));
                    params.add(new BasicNameValuePair("state", mProvinceCode));
                    params.add(new BasicNameValuePair("city", mCityCode));
                    if (!TextUtils.isEmpty(mDistrictCode)){
                        if (mDistrictCode.length() > 5) {
                            params.add(new BasicNameValuePair("town", mDistrictCode.substring(3, 5)));
                        }  else if (mDistrictCode.length() == 2) {
                            params.add(new BasicNameValuePair("town", mDistrictCode));
                        }

                    }
                    params.add(new BasicNameValuePair("street", mStreetCode));
                    params.add(new BasicNameValuePair("address", mAddressEditText.getText().toString().trim()));
                    params.add(new BasicNameValuePair("postcde", mPostalCode.getText().toString().trim()));
                    params.add(new BasicNameValuePair("cntctPointName", mNameEditText.getText().toString().trim()));
                    params.add(new BasicNameValuePair("mobileNumMain", mTelEditText.getText().toString().trim()));
                    String preferFlag = "100000000020"; //含义：否

                    if (mSetDefaultAdress.isChecked()) {
                        preferFlag = "100000000010"; //含义：是
                    }
                    params.add(new BasicNameValuePair("preferFlag", preferFlag));

                    /**
                     * 根据参数名进行排序
                     */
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
                    String enParams = SNEncryptionUtil.getMD5Str(sb.toString() + "SIGN_SECRET_PLACEHOLDER");

                    params.add(new BasicNameValuePair("sign", enParams));
                    mInsertTask.setParams(params);
                    executeNetTask(mInsertTask);
                }
            }
        } else {
            displayToast(R.string.myebuy_network_withoutnet);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The permission request code is checked before resultCode, so the check restarts even
        // when that result is cancelled.
        if (requestCode == PERMISSION_REQUESTCODE_CONTACTS) {
            getPermisson();
        } else if (resultCode == Activity.RESULT_OK) {
            Uri uri;
            switch (requestCode) {
                case REQ_SELECT_PHONE:
                    if (data != null) {
                        try {
                            ContentResolver contentResolver = getContentResolver();
                            uri = data.getData();
                            // managedQuery leaves this cursor to the activity, while the phone
                            // cursor below is closed here.
                            Cursor cursor = managedQuery(uri, null, null, null, null);
                            if (null != cursor && cursor.moveToFirst()) {
                                String username = cursor.getString(cursor
                                        .getColumnIndex(Contacts.DISPLAY_NAME));
                                String contactId = cursor
                                        .getString(cursor.getColumnIndex(android.provider.ContactsContract.Contacts._ID));
                                // Phone rows are looked up by the picked contact's _ID, and only
                                // the first row is used.
                                Cursor phone = contentResolver
                                        .query(Phone.CONTENT_URI,
                                                null, "contact_id = ?", new String[]{contactId}, null);
                                if (!TextUtils.isEmpty(username)) {
                                    mNameEditText.setText(username);
                                }
                                if (null != phone && phone.getCount() > 0) {
                                    phone.moveToFirst();
                                    String usernumber = phone
                                            .getString(phone
                                                    .getColumnIndex(Phone.NUMBER));
                                    // The number is reduced by filterPurePhoneNumber and kept only
                                    // if StringUtil.isPhone accepts it; otherwise the phone field
                                    // is emptied.
                                    usernumber = StringUtil.filterPurePhoneNumber(usernumber);
                                    if (StringUtil.isPhone(usernumber)) {
                                        mTelEditText.setText(usernumber);
                                    } else {
                                        mTelEditText.setText("");
                                    }
                                }
                                if (phone != null) {
                                    phone.close();
                                }
                            } else {
                                // A null or empty contact cursor shows the same toast as a refused
                                // permission.
                                displayToast(getString(R.string.myebuy_permission_contacts_ungranted));
                            }
                        } catch (SecurityException e) {
                            displayToast(getString(R.string.myebuy_permission_contacts_ungranted));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected boolean onBackKeyPressed() {
        // Logs a mode-specific event, sets RESULT_CANCELED and finishes, then returns whatever the
        // base implementation returns.
        if (pageState == 0) {// 增加返回键点击统计
            StatisticsTools.setClickEvent("1210901");
        } else if (pageState == 1) {
            StatisticsTools.setClickEvent("1210801");
        }
        setResult(Activity.RESULT_CANCELED);
        finish();
        return super.onBackKeyPressed();
    }

    /**
     * @Title: checkSelfPermission
     * @Description:校验权限
     */
    private void checkSelfPermission() {
        // Requests the permission only when it is not granted and the platform is M or later;
        // below M, or when granted, it opens the picker directly.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)!= PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestContactsPermission();
        } else {
            startContactsBooks();
        }

    }

    /**
     * @Title: requestContactsPermission
     * @Description: 请求权限
     */
    private void requestContactsPermission() {
        // Permission has not been granted and must be requested.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
            // Requests with code 1 only when no rationale is due; otherwise it shows the
            // not-granted toast and requests nothing.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                    1);
        } else {
            displayToast(getString(R.string.myebuy_permission_contacts_ungranted));
        }

    }

    private void startContactsBooks() {
        // Picks a contact; the result comes back to onActivityResult under REQ_SELECT_PHONE.
        startActivityForResult(new Intent("android.intent.action.PICK",
                        ContactsContract.Contacts.CONTENT_URI),
                REQ_SELECT_PHONE);
    }

    /**
     * 开始检查通讯录权限，全部授权后打开通讯录
     */
    private void getPermisson() {
        // Checks READ_CONTACTS through SNPermissionHelper; any exception from starting the check
        // is only logged.
        SNPermissionHelper snPermissionHelper = new SNPermissionHelper(this);
        try {
            snPermissionHelper.startCheckPermission(new String[]{Manifest.permission.READ_CONTACTS},
                    10, PERMISSION_REQUESTCODE_CONTACTS, new SNPermissionCallBack() {

                        @Override
                        public void onPermissionResult(List<PermissionResultModel> resultModels) {
                            // Opens the picker only when every returned result is granted; a null
                            // or empty list does nothing.
                            if (resultModels != null && !resultModels.isEmpty()) {
                                int size = resultModels.size();
                                for (int i = 0; i < size; i++) {
                                    if (!resultModels.get(i).isGrant()) {
                                        return;
                                    }
                                }
                                startContactsBooks();
                            }
                        }

                        @Override
                        public void onDialogAgreeResult(boolean agreed) {

                        }
                    });
        } catch (Exception e) {
            SuningLog.e(e.getMessage());
        }
    }

}
