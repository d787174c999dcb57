/*
 * Callback that reports which list position was clicked.
 */
package com.mivaro.fwplus.training.study;

public interface OnRecyclerViewClickListener {
    void onClickListener(int position);
}
