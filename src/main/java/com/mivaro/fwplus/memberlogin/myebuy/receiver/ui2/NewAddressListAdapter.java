/*
 * Renders each SNReceiver as one address row, filling name, phone and a joined address, and marks
 * rows whose prefer flag equals the default value. VH.setListener gets the default status, the
 * CallBack set by the owning screen, the receiver and its position, so setCallBack has to run
 * before rows bind or a null callback is passed.
 */
package com.mivaro.fwplus.memberlogin.myebuy.receiver.ui2;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.base.recycler.QuickAdapter;
import com.mivaro.fwplus.memberlogin.myebuy.base.recycler.VH;
import com.mivaro.service.ebuy.service.user.model.SNReceiver;

import java.util.List;

public class NewAddressListAdapter extends QuickAdapter<SNReceiver> {

    private CallBack mCallBack;

    public NewAddressListAdapter(List<SNReceiver> datas) {
        super(datas);
    }

    @Override
    public int getLayoutRes(int tpye) {
        return R.layout.item_new_addr_list;
    }

    @Override
    public void update(VH vh, SNReceiver itemDates, int pos) {
        vh.setText(R.id.tv_ad_name, itemDates.getReceiverName());
        vh.setText(R.id.tv_ad_phone, itemDates.getReceiverPhone());
        vh.setText(R.id.tv_ad_detail, getDetailAddress(itemDates));


        // Only this exact flag string counts as default; any other value, null included, gives
        // false.
        boolean isDefaultAddr = "100000000010".equals(itemDates.getPreferFlag());
        vh.setListener(isDefaultAddr, mCallBack, itemDates, pos);
        vh.setIsShowDefault(isDefaultAddr);
    }

    private String getDetailAddress(SNReceiver receiver) {
        // Parts are joined with no separator. For these four province codes only the city is
        // written, so city C, district D, town T and content X give "CDTX"; other codes put the
        // province first, "PCDTX". A null part is appended as the text "null".
        StringBuilder stringBuffer = new StringBuilder();
        String provinceB2CCode = receiver.getAddress().getProvinceB2CCode();
        if ("010".equals(provinceB2CCode) || "020".equals(provinceB2CCode) || "030".equals(provinceB2CCode)
            || "320".equals(provinceB2CCode)) {
            stringBuffer.append(receiver.getAddress().getCityName());
        }
        else {
            stringBuffer.append(receiver.getAddress().getProvinceName());
            stringBuffer.append(receiver.getAddress().getCityName());
        }
        stringBuffer.append(receiver.getAddress().getDistrictName());
        stringBuffer.append(receiver.getAddress().getTownName());
        stringBuffer.append(receiver.getAddressContent());
        return stringBuffer.toString();
    }

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public interface CallBack {
        void onLeftClick(boolean isDefaultAddr, SNReceiver receiver);

        void onRightClick(SNReceiver receiver);
    }
}
