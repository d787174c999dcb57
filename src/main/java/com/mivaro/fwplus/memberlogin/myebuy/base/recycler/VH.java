/*
 * A ViewHolder that caches child views by id, so repeated lookups during binding skip
 * findViewById. It also has helpers to set text, load an image through Meteor and show or hide the
 * default label. setListener wires up an address row. A long press opens AddrLongClickDialog with
 * the given callback, and the edit icon starts AddressAddrEditActivity with the receiver. For the
 * first 20 positions, both the exposure and the edit click are reported to StatistUtil.
 */
package com.mivaro.fwplus.memberlogin.myebuy.base.recycler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.ui2.NewAddressListAdapter;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.ui2.edit.AddressAddrEditActivity;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.ui2.view.AddrLongClickDialog;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.service.ebuy.service.user.model.SNReceiver;

public class VH extends RecyclerView.ViewHolder {
    private View mItemView;
    private SparseArray<View> sparseArray;

    public VH(View itemView) {
        super(itemView);
        mItemView = itemView;
        sparseArray = new SparseArray<>();
    }

    public static VH get(ViewGroup parent, @LayoutRes int layoutRes) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new VH(inflate);
    }

    /**
     * The cast is unchecked, so a wrong V type fails with ClassCastException at the caller's
     * assignment. A null lookup is cached too, so an id that is absent is searched again on every
     * call.
     */
    public <V extends View> V getView(int viewId) {
        View view = sparseArray.get(viewId);
        if (view == null) {
            view = mItemView.findViewById(viewId);
            sparseArray.put(viewId, view);
        }
        return (V) view;
    }

    public void setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    public void setImage(int viewId, String url) {
        ImageView imageView = getView(viewId);
        // The URL is passed to Meteor as given, and Meteor loads it into the view.
        Meteor.with(imageView.getContext()).loadImage(url, imageView);
    }


    public void setListener(final boolean isDefaultAddr, final NewAddressListAdapter.CallBack mCallBack, final SNReceiver itemDates, final int pos) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Context context = itemView.getContext();
                if (context != null) {
                    AddrLongClickDialog dialog = new AddrLongClickDialog(context, isDefaultAddr, itemDates, pos);
                    dialog.setCallBack(mCallBack);
                    dialog.show();
                }
                // Returning true consumes the long press, so it is not followed by a normal click.
                return true;
            }
        });

        getView(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                if (context != null) {
                    Intent intent = new Intent(v.getContext(), AddressAddrEditActivity.class);
                    // Edit state 1 and the receiver object tell the edit screen which address to
                    // open.
                    intent.putExtra("edit_state", 1);
                    intent.putExtra("editing_receiver", itemDates);
                    context.startActivity(intent);

                    // The element code is 13904009 plus 4 per position. For example, pos 0 gives
                    // 13904009 and pos 2 gives 13904017, and positions 20 and above send nothing.
                    if (pos < 20) {
                        int beforeClick = 13904009;
                        StatistUtil.setSPMClick("139", "4", "" + (beforeClick + pos * 4));
                    }
                }
            }
        });

        // The exposure is sent each time setListener runs and uses the same code as that
        // position's edit click.
        if (pos < 20) {
            int beforeClick = 13904009;
            StatistUtil.exposureClick("139", "4", "" + (beforeClick + pos * 4));
        }
    }

    public void setIsShowDefault(boolean isDefault) {
        View view = getView(R.id.tv_default);
        // GONE also removes the label's space from the layout, not just its drawing.
        view.setVisibility(isDefault ? View.VISIBLE : View.GONE);
    }
}
