/*
 * Adapter showing four fixed profile rows, each with a checkbox. titles and values are parallel
 * arrays, so row i shows titles[i] and reports values[i]. Checking a row appends its value to
 * selectList and unchecking removes it, after which the same list object is handed to the
 * registered SelectDeleteItem.
 */
package com.mivaro.fwplus.memberlogin.myebuy.setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.setting.Interface.SelectDeleteItem;

import java.util.ArrayList;

public class UserInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private String[] titles;
    private String[] values;
    /**
     * Kept in the order rows were checked: checking row 1 and then row 0 gives ["20", "10"].
     */
    private ArrayList<String> selectList;

    public UserInfoAdapter(Context context) {
        mContext = context;
        titles = new String[]{"头像","昵称","性别","生日"};
        values = new String[]{"10","20","40","30"};
        selectList = new ArrayList<>();
    }

    private SelectDeleteItem selectDeleteItem;
    /**
     * Optional; when it is unset the adapter still tracks selections but notifies no one.
     */
    public void setInface(SelectDeleteItem selectDeleteItem){
        this.selectDeleteItem = selectDeleteItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.myebuy_adapter_delete_info_item,parent,false);
        return new DeleteUserHodler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DeleteUserHodler userHodler = (DeleteUserHodler)holder;
        userHodler.deleteTv.setText(titles[position]);
        // The listener is reinstalled on every bind and captures position, so each checkbox edits
        // the value of the row it is bound to.
        userHodler.deleteBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    selectList.add(values[position]);
                }else {
                    // remove(Object) drops one matching value, so a value that was never added
                    // leaves the list unchanged.
                    selectList.remove(values[position]);
                }
                if (selectDeleteItem != null){
                    selectDeleteItem.selectItem(selectList);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return titles.length;
    }

    public class DeleteUserHodler extends RecyclerView.ViewHolder{
        private TextView deleteTv;
        private CheckBox deleteBox;

        public DeleteUserHodler(View itemView) {
            super(itemView);
            deleteTv = (TextView) itemView.findViewById(R.id.delete_title);
            deleteBox = (CheckBox)itemView.findViewById(R.id.check_delete);
        }
    }
}
