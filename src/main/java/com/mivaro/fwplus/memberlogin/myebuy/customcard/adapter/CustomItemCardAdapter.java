/*
 * Renders a list of custom card items in which each item's type string picks one of five templet
 * layouts and its matching holder. getItemViewType turns the type into a view type code,
 * onCreateViewHolder inflates the layout for that code, and onBindViewHolder passes the item at
 * that position to the holder's bindData. Items of any other type get a NullHolder with the null
 * item layout and are not bound.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.base.holder.NullHolder;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.hodler.CustomTypeAHolder;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.hodler.CustomTypeBHolder;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.hodler.CustomTypeCHolder;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.hodler.CustomTypeDHolder;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.hodler.CustomTypeFHolder;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.model.CustomCardModel;

import java.util.List;

public class CustomItemCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes for templets A, B, C, D and F. Code 4 is not used, and getItemViewType
     * returns -1 for a type it does not recognise.
     */
    private final int TYPE_HOLDER_TYPEA = 0;
    private final int TYPE_HOLDER_TYPEB = 1;
    private final int TYPE_HOLDER_TYPEC = 2;
    private final int TYPE_HOLDER_TYPED = 3;
    private final int TYPE_HOLDER_TYPEF = 5;
    /**
     * Items are shown in list order. A null list gives zero rows, so the other methods are never
     * asked to index it.
     */
    private List<CustomCardModel.CustomCardItemBean> cardList;
    private Context mContext;

    public CustomItemCardAdapter(Context context, List<CustomCardModel.CustomCardItemBean> list) {
        this.mContext = context;
        this.cardList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case TYPE_HOLDER_TYPEA:
                viewHolder = new CustomTypeAHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout
                        .myebuy_item_custom_typea, parent, false));
                break;
            case TYPE_HOLDER_TYPEB:
                viewHolder = new CustomTypeBHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout
                        .myebuy_item_custom_typeb, parent, false));
                break;
            case TYPE_HOLDER_TYPEC:
                viewHolder = new CustomTypeCHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout
                        .myebuy_item_custom_typec, parent, false));
                break;
            case TYPE_HOLDER_TYPED:
                viewHolder = new CustomTypeDHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout
                        .myebuy_item_custom_typed, parent, false));
                break;
            case TYPE_HOLDER_TYPEF:
                viewHolder = new CustomTypeFHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout
                        .myebuy_item_custom_typef, parent, false));
                break;
            // Reached for -1, the code getItemViewType returns for a type that matches no templet,
            // including a null type.
            default:
                viewHolder = new NullHolder(LayoutInflater.from(mContext).inflate(R.layout
                        .myebuy_adapter_item_null, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is fetched before the holder check, so a NullHolder row still reads its item
        // but binds nothing.
        CustomCardModel.CustomCardItemBean cardItemBean = cardList.get(position);
        if (holder instanceof CustomTypeAHolder) {
            ((CustomTypeAHolder) holder).bindData(cardItemBean);
        } else if (holder instanceof CustomTypeBHolder) {
            ((CustomTypeBHolder) holder).bindData(cardItemBean);
        } else if (holder instanceof CustomTypeCHolder) {
            ((CustomTypeCHolder) holder).bindData(cardItemBean);
        } else if (holder instanceof CustomTypeDHolder) {
            ((CustomTypeDHolder) holder).bindData(cardItemBean);
        } else if (holder instanceof CustomTypeFHolder) {
            ((CustomTypeFHolder) holder).bindData(cardItemBean);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return cardList != null ? cardList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Matching is exact and case-sensitive. Because equals is called on the literal, a null
        // type falls through to -1 instead of throwing.
        String type = cardList.get(position).getType();
        if ("templetA".equals(type)) {
            return TYPE_HOLDER_TYPEA;
        } else if ("templetB".equals(type)) {
            return TYPE_HOLDER_TYPEB;
        } else if ("templetC".equals(type)) {
            return TYPE_HOLDER_TYPEC;
        } else if ("templetD".equals(type)) {
            return TYPE_HOLDER_TYPED;
        } else if ("templetF".equals(type)) {
            return TYPE_HOLDER_TYPEF;
        }
        return -1;
    }
}
