/*
 * A ViewHolder that only wraps the given item view and adds no behaviour.
 */
package com.mivaro.fwplus.memberlogin.myebuy.base.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NullHolder extends RecyclerView.ViewHolder {

    public NullHolder(View itemView) {
        super(itemView);
    }
}
