/*
 * Binds ProductEntity items to list rows, inflating a layout only for new rows and caching a
 * ViewHolder in each view's tag. Each row shows optional top and bottom tips and an image loaded
 * through YXImageLoader. It then shows either the product body or a fallback text, used when the
 * name is empty or the URL does not end in .html. A rating, a price style that depends on whether
 * a price exists, and an optional hot label follow. Each visible part is set or hidden on both
 * branches, so a recycled row does not keep an earlier item's state.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.utils.image.YXImageLoader;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.model.ProductEntity;
import com.mivaro.yunxin.fwchat.ui.view.YTRatingBar;
import com.mivaro.yunxin.fwchat.utils.StringUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.List;

public class CommodityProjectionAdapter extends BaseAdapter {

    private static final String TAG = "CommodityProjectionAdapter";
    /**
     * May be null; getCount and getItem treat null as empty, while getView reads it without a
     * check and relies on the list view asking only for positions below getCount.
     */
    List<ProductEntity> itemsList;
    ProductEntity item;
    private Context ctx;
    private YunTaiChatBaseActivity mActivity;

    /**
     * The activity supplies resources and is the target passed to the image loader's with; ctx is
     * used only to inflate rows.
     */
    public CommodityProjectionAdapter(YunTaiChatBaseActivity activity, Context ctx, List<ProductEntity> itemsList) {
        mActivity = activity;
        this.ctx = ctx;
        this.itemsList = itemsList;
    }

    @Override
    public int getCount() {
        return itemsList == null ? 0 : itemsList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemsList == null ? null : itemsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductEntity item = itemsList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the root layout parameters declared in the item
            // layout are not applied.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.yt_commodity_projection_item_layout, null);
            viewHolder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            viewHolder.tv_nogoods = (TextView) convertView.findViewById(R.id.tv_nogoods);
            viewHolder.imgCommodityImg = (ImageView) convertView.findViewById(R.id.commodity_img);
            viewHolder.tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
            viewHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            viewHolder.tvCommodityName = (TextView) convertView.findViewById(R.id.commodity_name);
            viewHolder.tvCommodityHot = (TextView) convertView.findViewById(R.id.commodity_hot);
            viewHolder.tvCommodityQualityStar = (TextView) convertView.findViewById(R.id.commodity_qualityStar);
            viewHolder.tvCommodityPrice = (TextView) convertView.findViewById(R.id.commodity_price);
            viewHolder.ratingBar = (YTRatingBar) convertView.findViewById(R.id.ratingBar);
            viewHolder.llHot = (LinearLayout) convertView.findViewById(R.id.ll_hot);
            viewHolder.viewHot = convertView.findViewById(R.id.view_notice_h);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        //置顶提示语显示
        if (!TextUtils.isEmpty(item.getTopTip())) {
            viewHolder.tv_tip.setText(item.getTopTip());
            viewHolder.tv_tip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_tip.setVisibility(View.GONE);
        }

        //底部提示语显示
        if (!TextUtils.isEmpty(item.getBottomTip())) {
            viewHolder.tv_desc.setVisibility(View.VISIBLE);
            viewHolder.tv_desc.setText(item.getBottomTip());
        } else {
            viewHolder.tv_desc.setVisibility(View.GONE);
        }
        // Fallback case: an empty name, or a URL such as "x/item.jsp", hides the product body and
        // shows the URL after StringUtils.CheckIllegalUrl. getgUrl must be non-null whenever the
        // name is non-empty, since endsWith is called on it.
        if (TextUtils.isEmpty(item.getGName()) || !item.getgUrl().endsWith(".html")) {
            viewHolder.ll_content.setVisibility(View.GONE);
            viewHolder.tv_nogoods.setVisibility(View.VISIBLE);
            String str = StringUtils.CheckIllegalUrl(item.getgUrl());
            SpannableStringBuilder ssb = new SpannableStringBuilder(str);
            // One exact URL value is shown as the plain String; any other is set as a
            // SpannableStringBuilder built from the same checked text.
            if (item.getgUrl().equals("http://******")) {
                viewHolder.tv_nogoods.setText(str);
            } else {
                viewHolder.tv_nogoods.setText(ssb);
            }
        } else {
            viewHolder.ll_content.setVisibility(View.VISIBLE);
            viewHolder.tv_nogoods.setVisibility(View.GONE);
        }
        // Runs for every row, including fallback rows whose body is hidden, so the recycled image
        // view always receives the current item's request.
        YXImageLoader.getInstance().loadImage(item.getImageUrl()).with(mActivity)
                .defaultRes(R.drawable.default_background_small).into(viewHolder.imgCommodityImg);
        viewHolder.tvCommodityName.setText(item.getGName());
        try {
            // A non-numeric or null score is caught and logged, and the rating bar then keeps the
            // star value it last showed on this recycled row.
            viewHolder.ratingBar.setStar(Float.parseFloat(item.getQualityStar()));
        } catch (Exception ex) {
            YunTaiLog.i(TAG, " ex=" + ex);
        }
        viewHolder.ratingBar.setClickable(false);
        // The raw score string is shown with its suffix even when parsing above failed.
        viewHolder.tvCommodityQualityStar.setText(item.getQualityStar() + "分");
        //条目价格处理
        if (!TextUtils.isEmpty(item.getPrice())) {
            viewHolder.tvCommodityName.setTextColor(mActivity.getResources().getColor(R.color.color_333333));
            viewHolder.tvCommodityPrice.setText("¥" + item.getPrice());
            viewHolder.tvCommodityPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            viewHolder.tvCommodityPrice.setTextColor(mActivity.getResources().getColor(R.color.red_ff9900));
        } else {
            viewHolder.tvCommodityName.setTextColor(mActivity.getResources().getColor(R.color.silver));
            viewHolder.tvCommodityPrice.setText("暂不销售");
            viewHolder.tvCommodityPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            viewHolder.tvCommodityPrice.setTextColor(mActivity.getResources().getColor(R.color.public_text_color));
        }
        // The hot label and its divider view are shown or hidden together.
        if (TextUtils.isEmpty(item.getHot())) {
            viewHolder.llHot.setVisibility(View.GONE);
            viewHolder.viewHot.setVisibility(View.GONE);
        } else {
            viewHolder.llHot.setVisibility(View.VISIBLE);
            viewHolder.viewHot.setVisibility(View.VISIBLE);
            viewHolder.tvCommodityHot.setText(item.getHot());
        }
        return convertView;
    }

    /**
     * Stored in each row's tag, so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        private LinearLayout ll_content;
        private TextView tv_nogoods;
        private ImageView imgCommodityImg;
        private TextView tvCommodityName;
        private TextView tvCommodityHot;
        private LinearLayout llHot;
        private View viewHot;
        private TextView tvCommodityQualityStar;
        private TextView tvCommodityPrice;
        private YTRatingBar ratingBar;
        private TextView tv_tip;
        private TextView tv_desc;
    }
}
