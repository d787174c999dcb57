/*
 * Shows address suggestions as a drop-down list beneath an input and highlights the typed keyword
 * inside each suggestion name. The constructor sets up the window and builds the list from the
 * given tips. notify replaces the list, and setPoiKey changes the keyword used the next time rows
 * are bound. Tapping a row sends the tip's name followed by its address to the PopupClickListener
 * and then dismisses the popup.
 */
package com.mivaro.fwplus.memberlogin.myebuy.receiver.ui2.edit;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.mivaro.fwplus.R;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PoiSearchPopup extends PopupWindow {
    private Context context;
    private PopupClickListener mListener;
    private LayoutInflater mInflater;
    private PopupAdapter mAdapter;
    /**
     * Keyword to highlight in suggestion names; it is read each time a row is bound, not when the
     * popup is built.
     */
    private String mPoiKey;

    public PoiSearchPopup(Context context, List<Tip> data, String poiKey) {
        super(context);
        mPoiKey = poiKey;
        this.context = context;
        setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setOutsideTouchable(true);
        setTouchable(true);
        // The popup stays non-focusable and allows the input method, so the text field underneath
        // keeps focus and the keyboard stays up while suggestions change.
        setFocusable(false);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        // A background drawable is set because, on older Android versions, outside touches only
        // dismiss a popup that has one.
        setBackgroundDrawable(new BitmapDrawable());
        // 装载窗体布局文件
        mInflater = LayoutInflater.from(context);
        initView(data);
    }

    public void setPoiKey(String poiKey) {
        // Does not redraw visible rows; call notify afterwards for the new keyword to show.
        mPoiKey = poiKey;
    }

    private void initView(List<Tip> data) {
        mAdapter = new PopupAdapter(data);
        View view = mInflater.inflate(R.layout.layout_address_addres_list, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_cart2_invoice);
        listView.setAdapter(mAdapter);
        setContentView(view);
    }

    public void setListener(PopupClickListener listener) {
        mListener = listener;
    }

    public interface PopupClickListener {
        public void onItemClick(String address);
    }

    public void notify(List<Tip> data) {
        // Replaces the backing list and redraws the rows in the window already on screen, without
        // building a new one.
        mAdapter.notify(data);
    }

    private class PopupAdapter extends BaseAdapter {
        private List<Tip> mData;

        public PopupAdapter(List<Tip> date) {
            mData = date;
        }

        public void notify(List<Tip> date) {
            mData = date;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Tip getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Tip tip = getItem(position);
            // Rows are recycled while the list scrolls, so a view is inflated only when none is
            // handed in.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_address_invoice_title_new, null);
            }
            TextView poiName = (TextView) convertView.findViewById(R.id.poi_name);
            TextView poiDetail = (TextView) convertView.findViewById(R.id.poi_detail);
            poiName.setText(matcherSearchTitle(tip.getName(), mPoiKey));
            poiDetail.setText(tip.getAddress());
            // The click listener is reset on every bind so that a recycled row always refers to
            // the tip it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Name and address are joined with no separator; for example, name
                        // "Central Park" and address "Main St 1" give "Central ParkMain St 1".
                        mListener.onItemClick(tip.getName() + tip.getAddress());
                    }
                    dismiss();
                }
            });

            return convertView;
        }
    }

    public SpannableString matcherSearchTitle(String poiTitle, String poiKey) {
        SpannableString spannableString = new SpannableString(poiTitle);
        // When the keyword is empty or does not occur in the title, the plain title is returned
        // without running a pattern match.
        if (!TextUtils.isEmpty(poiKey) && poiTitle.contains(poiKey)) {
            try {
                // 关键字按字面匹配
                Pattern pattern = Pattern.compile(Pattern.quote(poiKey));
                Matcher matcher = pattern.matcher(spannableString);

                // Every non-overlapping occurrence is colored; for example, the title "Central
                // Park Central Gate" with key "Central" gets spans at 0–7 and 13–20.
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ff5500)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                // On failure, the string is returned with whatever spans were set before the
                // error.
                SuningLog.e(e.getMessage());
            }
        }

        return spannableString;
    }
}
