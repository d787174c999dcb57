/*
 * Binds a list of person size records to list rows and reports row actions to a registered
 * listener. Each row shows a name, height, weight, clothes size, shoe size, a default checkbox and
 * gender images. Rows are recycled through a ViewHolder stored as the view tag. The four
 * measurements are rendered as small HTML fragments built by getBLcolor and parsed with
 * Html.fromHtml. Each bind re-creates the delete, edit and checkbox listeners so they capture the
 * row's current position and look the record up in the list when clicked. Each action also sends a
 * statistics click code derived from that position.
 */
package com.mivaro.fwplus.memberlogin.myebuy.mysize.util;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.mysize.model.PersonSize;
import com.mivaro.mobile.commonview.CircleImageView;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.List;

public class SizeMessageAdapter extends BaseAdapter {

    private Context mContext;
    private List<PersonSize> mList;
    private DeleteSizeListener deleteSizeCakkback;

    public SizeMessageAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the backing list but does not itself notify. The list view refreshes only when
     * notifyDataSetChanged is called.
     */
    public void setmList(List<PersonSize> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so getView is never asked for a
        // position in a missing list.
        return (mList != null && mList.size() > 0) ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        final int curPos = pos;
        final ViewHolder mViewHolder;
        // A new row inflates the layout and looks up every child once. A recycled row reuses the
        // holder from its tag, so it still carries the previous record's text, images and
        // listeners until they are overwritten below.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.myebuy_person_size_item, null);

            mViewHolder.mPersonHeader = (CircleImageView) convertView.findViewById(R.id.person_size_header);
            mViewHolder.mPersonName = (TextView) convertView.findViewById(R.id.person_size_name);
            mViewHolder.mPersonSex = (ImageView) convertView.findViewById(R.id.person_size_sex);
            mViewHolder.mPersonHigh = (TextView) convertView.findViewById(R.id.person_size_high);
            mViewHolder.mPersonWeight = (TextView) convertView.findViewById(R.id.person_size_weight);
            mViewHolder.mPersonSize = (TextView) convertView.findViewById(R.id.person_size_size);
            mViewHolder.mPersonShoeSize = (TextView) convertView.findViewById(R.id.person_size_shoezize);
            mViewHolder.mCheck = (CheckBox) convertView.findViewById(R.id.person_size_check);
            mViewHolder.mDelete = (TextView) convertView.findViewById(R.id.person_size_delete);
            mViewHolder.mAlter = (TextView) convertView.findViewById(R.id.person_size_alter);
            mViewHolder.mCheckLayout = (LinearLayout) convertView.findViewById(R.id.chenk_layout);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        PersonSize mPersonSize = mList.get(pos);
        if (mPersonSize != null) {
            mViewHolder.mPersonName.setText(mPersonSize.getSaleName());
            mViewHolder.mPersonHigh.setText(Html.fromHtml(getBLcolor(mContext, mPersonSize.getHeight(), 1)));
            mViewHolder.mPersonWeight.setText(Html.fromHtml(getBLcolor(mContext, mPersonSize.getWeight(), 2)));
            mViewHolder.mPersonSize.setText(Html.fromHtml(getBLcolor(mContext, mPersonSize.getClothesSize(), 3)));
            mViewHolder.mPersonShoeSize.setText(Html.fromHtml(getBLcolor(mContext, mPersonSize.getShoeSize(), 4)));
            // The old listener is detached before setChecked so that setting the state of a
            // recycled row does not fire the previous row's listener and report a click that never
            // happened.
            mViewHolder.mCheck.setOnCheckedChangeListener(null);
            // 是否默认的尺码
            if ("100000000010".equals(mPersonSize.getPreferFlag())) {
                mViewHolder.mCheck.setChecked(true);
            } else {
                mViewHolder.mCheck.setChecked(false);
            }
            // One gender code selects the girl drawables and another selects the boy drawables.
            // Any other value, including null, falls back to the boy drawables.
            if ("124000000020".equals(mPersonSize.getGender())) {
                mViewHolder.mPersonHeader.setImageResource(R.drawable.normal_girl);
                mViewHolder.mPersonSex.setImageResource(R.drawable.girl);
            } else if ("124000000010".equals(mPersonSize.getGender())) {
                mViewHolder.mPersonHeader.setImageResource(R.drawable.normal_boy);
                mViewHolder.mPersonSex.setImageResource(R.drawable.boy);
            } else {
                mViewHolder.mPersonHeader.setImageResource(R.drawable.normal_boy);
                mViewHolder.mPersonSex.setImageResource(R.drawable.boy);
            }
        }
        // Each row owns three consecutive click codes appended to the prefix: alter is 21 + 3*pos,
        // delete is 22 + 3*pos and check is 23 + 3*pos. So row 0 sends 1302521, 1302522 and
        // 1302523, and row 1 sends 1302524, 1302525 and 1302526.
        mViewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int click = 22 + curPos * 3;
                StatisticsTools.setClickEvent("13025" + click);
                if (deleteSizeCakkback != null) {
                    deleteSizeCakkback.onDelete(mList.get(curPos).getSaleNum());
                }
            }
        });
        mViewHolder.mAlter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int click = 21 + curPos * 3;
                StatisticsTools.setClickEvent("13025" + click);
                if (deleteSizeCakkback != null) {
                    deleteSizeCakkback.onEditor(mList.get(curPos), mList.get(curPos).getSaleNum());
                }
            }
        });
        mViewHolder.mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int click = 23 + curPos * 3;
                StatisticsTools.setClickEvent("13025" + click);
                if (deleteSizeCakkback != null) {
                    // Reports the checkbox's new state with the record's sale number and name. The
                    // box is not reset here, so it keeps the user's state until the row is bound
                    // again from the record's prefer flag.
                    deleteSizeCakkback.onQuery(mList.get(curPos).getSaleNum(), mViewHolder.mCheck.isChecked(), mList.get(curPos).getSaleName());
                }
            }
        });
        return convertView;
    }

    /**
     * Builds an HTML fragment with a grey label followed by the value in a darker colour. The what
     * argument picks the label: 1 for height, 2 for weight, 3 for clothes size and anything else
     * for shoe size. For what 2 and value 60, the first span holds the weight label string and the
     * second holds 60.
     */
    private static String getBLcolor(final Context context, final String num, final int what) {
        final StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        sb.append("<span>");
        sb.append("<font color=\"#999999\">");
        if (what == 1) {
            sb.append(context.getString(R.string.myebuy_person_high_two));
        } else if (what == 2) {
            sb.append(context.getString(R.string.myebuy_person_weight_two));
        } else if (what == 3) {
            sb.append(context.getString(R.string.myebuy_person_size_two));
        } else {
            sb.append(context.getString(R.string.myebuy_person_shoe_size_two));
        }
        sb.append("</span>");
        sb.append("<span>");
        sb.append("<font color=\"#222222\">");
        sb.append(num);
        sb.append("</span>");
        sb.append("</html>");
        return sb.toString();
    }


    private class ViewHolder {
        private CircleImageView mPersonHeader;
        private TextView mPersonName;
        private ImageView mPersonSex;
        private TextView mPersonHigh;
        private TextView mPersonWeight;
        private TextView mPersonSize;
        private TextView mPersonShoeSize;
        private CheckBox mCheck;
        private TextView mDelete;
        private TextView mAlter;
        private LinearLayout mCheckLayout;
    }

    /**
     * Callbacks for the three row actions. Each one receives values read from the list at click
     * time, not at bind time.
     */
    public interface DeleteSizeListener {
        void onDelete(String mSaleNum);

        void onQuery(String mSaleNum, boolean checkFlag, String saleName);

        void onEditor(PersonSize personSize, String mSaleNum);
    }

    public void setDeleteListener(DeleteSizeListener callback) {
        this.deleteSizeCakkback = callback;
    }

}
