/*
 * Bottom-anchored dialog that lets the user pick profile items to delete for the customer number
 * given at construction. UserInfoAdapter reports each selection change through selectItem, which
 * joins the values into a dash-separated string and enables the confirm button only when that
 * string is non-empty. Confirming sends the click statistic matching the exposure one, runs
 * DeleteMemberInfoTask with the customer number and joined string, shows a success or failure
 * toast and closes the dialog.
 */
package com.mivaro.fwplus.memberlogin.myebuy.setting.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.setting.Interface.SelectDeleteItem;
import com.mivaro.fwplus.memberlogin.myebuy.setting.adapter.UserInfoAdapter;
import com.mivaro.fwplus.memberlogin.myebuy.setting.task.DeleteMemberInfoTask;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;

import java.util.ArrayList;

public class DeleteUserInfoDialog extends Dialog implements View.OnClickListener, SelectDeleteItem {

    private Context mContext;
    private Button deleteBt;
    /**
     * Dash-joined selected values; null until the first selection change and empty after every row
     * is unchecked.
     */
    private String deleteStr;
    private ArrayList<String> selectList;
    private UserInfoAdapter userInfoAdapter;
    private String cusNum;

    public DeleteUserInfoDialog(@NonNull Context context,String cusNum) {
        super(context, R.style.dialog_float_up);
        mContext = context;
        this.cusNum = cusNum;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.myebuy_delete_userinfo_dialog, null);
        setContentView(view);
        init(view);
        // Gravity is changed on the existing attributes after setContentView, which anchors the
        // window to the screen bottom.
        if (getWindow() != null && getWindow().getAttributes() != null) {
            getWindow().getAttributes().gravity = Gravity.BOTTOM;
        }
        setCanceledOnTouchOutside(true);
    }

    private void init(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.rl_dialog_parent).setOnClickListener(this);
        deleteBt = (Button)view.findViewById(R.id.button_sure);
        deleteBt.setOnClickListener(this);
        // Stays disabled until selectItem sees at least one value.
        deleteBt.setEnabled(false);
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.info_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        userInfoAdapter = new UserInfoAdapter(mContext);
        userInfoAdapter.setInface(this);
        recyclerView.setAdapter(userInfoAdapter);
        StatistUtil.exposureClick("139","7","1390709");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the close icon and the outer parent layout dismiss without deleting anything.
        if (id == R.id.iv_close || id == R.id.rl_dialog_parent){
            dismiss();
        }else if (id == R.id.button_sure){
            // Guards again against an empty selection, even though the button is disabled in that
            // case.
            if (!TextUtils.isEmpty(deleteStr)){
                StatistUtil.setSPMClick("139","7","1390709");
                deleteUserInfo();
            }
        }
    }

    private void deleteUserInfo(){
        // cusNum and deleteStr are read at tap time, so the task uses the selection that was
        // current when confirm was pressed.
        DeleteMemberInfoTask deleteMemberInfoTask = new DeleteMemberInfoTask(cusNum,deleteStr);
        deleteMemberInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess()){
                    SuningToaster.showMessage(mContext,R.string.myebuy_delete_address_success);
                }else {
                    SuningToaster.showMessage(mContext,R.string.myebuy_delete_address_fail);
                }
                dismiss();
            }
        });
        deleteMemberInfoTask.execute();
    }

    @Override
    public void selectItem(ArrayList<String> list) {
        // Holds the adapter's own list object, so later adapter changes are visible here too.
        selectList = list;
        deleteStr = "";
        int size = selectList.size();
        // The dash goes only between values: ["20", "10"] becomes "20-10" and a single ["40"]
        // becomes "40".
        for (int i = 0;i < size;i++){
            if (i == size -1){
                deleteStr = deleteStr + selectList.get(i);
            }else {
                deleteStr = deleteStr + selectList.get(i) + "-";
            }
        }

        if (TextUtils.isEmpty(deleteStr)){
            deleteBt.setEnabled(false);
        }else {
            deleteBt.setEnabled(true);
        }
    }
}
