package com.mivaro.fwplus.custome.banner.listener;

/** A tap on banner page position (0-based, among the real pages). */
public interface OnItemClickListener {
    void onItemClick(int position);
}
