/*
 * Shows a grid of 24 built-in avatar drawables for ModifyHeaderImgActivity and marks the chosen
 * ones. setCheckStatus turns the current avatar name into a list of flags that runs parallel to
 * the icon array. getView draws each cell from those flags, giving a marked cell a check mark and
 * an orange background. Tapping an unmarked cell rewrites the flags so only that position is true,
 * passes its drawable id and position to the activity's setHeaderImg, and redraws the grid.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.ui.activity.ModifyHeaderImgActivity;

import java.util.ArrayList;
import java.util.List;

public class DefaultHeaderAdapter extends BaseAdapter {

    /**
     * The order fixes each avatar's position: index i holds the head drawable numbered i+1 with
     * two digits, and setCheckStatus relies on that when matching names.
     */
    private int[] icon = { R.drawable.yt_head01, R.drawable.yt_head02, R.drawable.yt_head03, R.drawable.yt_head04,
        R.drawable.yt_head05, R.drawable.yt_head06, R.drawable.yt_head07, R.drawable.yt_head08, R.drawable.yt_head09,
        R.drawable.yt_head10, R.drawable.yt_head11, R.drawable.yt_head12, R.drawable.yt_head13, R.drawable.yt_head14,
        R.drawable.yt_head15, R.drawable.yt_head16, R.drawable.yt_head17, R.drawable.yt_head18, R.drawable.yt_head19,
        R.drawable.yt_head20, R.drawable.yt_head21, R.drawable.yt_head22, R.drawable.yt_head23, R.drawable.yt_head24, };
    /**
     * Parallel to icon, one flag per position. Empty means no avatar is marked.
     */
    private List<Boolean> mImage_bs = new ArrayList<>();
    private ModifyHeaderImgActivity mContext;

    public DefaultHeaderAdapter(ModifyHeaderImgActivity context) {
        mContext = context;
    }

    /**
     * Rebuilds the flags by substring match on the avatar name. The number is zero-padded below
     * 10, so i = 0 looks for "head01" and i = 9 looks for "head10". An empty or null name leaves
     * the list empty, so no cell is marked. Otherwise the list gets one entry per icon, which
     * getView's get(position) needs.
     */
    public void setCheckStatus(String defaultHeader) {
        mImage_bs.clear();
        if (!TextUtils.isEmpty(defaultHeader)) {
            for (int i = 0; i < icon.length; i++) {
                if (i < 9 && defaultHeader.contains("head0" + String.valueOf(i + 1))) {
                    mImage_bs.add(true);
                } else if (i > 8 && defaultHeader.contains("head" + String.valueOf(i + 1))) {
                    mImage_bs.add(true);
                } else {
                    mImage_bs.add(false);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return icon == null ? 0 : icon.length;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the boxed drawable resource id at the position.
        return icon == null ? 0 : icon[arg0];
    }

    @Override
    public long getItemId(int arg0) {
        return icon == null ? 0 : arg0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Cells are recycled, so the check mark and the background are set on every call, not only
        // when a cell is inflated.
        Hodler hodler;
        if (view == null) {
            hodler = new Hodler();
            view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.yt_default_header_item, null);
            hodler.item_im = (ImageView) view.findViewById(R.id.item_im);
            hodler.item_check = (ImageView) view.findViewById(R.id.item_check);
            view.setTag(hodler);
        } else {
            hodler = (Hodler) view.getTag();
        }

        hodler.item_im.setImageResource(icon[position]);
        // An empty flag list means nothing is marked. A non-empty list has an entry per icon, so
        // get(position) is in range.
        if (mImage_bs.size() > 0 && mImage_bs.get(position)) {
            hodler.item_check.setVisibility(View.VISIBLE);
            hodler.item_im.setBackgroundResource(R.drawable.btn_bg_orange_transparent);
        } else {
            hodler.item_check.setVisibility(View.GONE);
            hodler.item_im.setBackgroundResource(R.drawable.btn_bg_white);
        }

        // The listener is replaced on each bind so it captures this cell's current position.
        hodler.item_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping the avatar already marked does nothing. Any other tap (also with none
                // marked) rebuilds the flags so exactly one position is true, then reports the
                // drawable id and position to the activity.
                boolean selected = mImage_bs.size() != 0 && mImage_bs.get(position);
                if (!selected) {
                    mImage_bs.clear();
                    for (int i = 0; i < icon.length; i++) {
                        if (i == position) {
                            mImage_bs.add(true);
                        } else {
                            mImage_bs.add(false);
                        }
                    }
                    // The activity is told first. notifyDataSetChanged then makes every visible
                    // cell re-read the new flags, which clears the old mark.
                    mContext.setHeaderImg(icon[position], position);
                    notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    public class Hodler {
        ImageView item_im;
        ImageView item_check;
    }
}
