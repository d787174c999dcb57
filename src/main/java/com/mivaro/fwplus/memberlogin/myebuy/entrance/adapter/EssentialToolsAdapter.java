/*
 * Grid adapter for tool entries. Each cell shows an icon, a name, an optional corner tag and an
 * optional description line. notify supplies the list, getCount limits how many cells appear, and
 * getView recycles cells through a ViewHolder. Each item's exposure is logged once, using a flag
 * stored on the item. A tap logs a click and navigates only when BPSUtils.canJump allows it. The
 * isDoud flag makes corner tags shake while cells are bound, until the last index is reached.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.base.model.TagItem;
import com.mivaro.fwplus.memberlogin.myebuy.utils.BPSUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 必备工具
 */
public class EssentialToolsAdapter extends BaseAdapter {
    /**
     * May be null; getContext then falls back to the module's Application for inflation.
     */
    private final Context mCtx;
    private List<TagItem> mData;
    private String serviceDesc;
    /**
     * While true, each corner tag that is shown gets the shake animation when bound. getView sets
     * it back to false.
     */
    private boolean isDoud = false;
    /**
     * Element name whose cell shows serviceDesc instead of the item's own description. It must be
     * non-null, because setData calls key.equals.
     */
    private String key;

    public EssentialToolsAdapter(Context activity, String key) {

        this.key = key;
        this.mCtx = activity;
        this.mData = new ArrayList<>();
    }

    private Context getContext() {
        if (null != mCtx) {
            return mCtx;
        } else {
            return ModuleMember.getInstance().getApplication();
        }
    }

    public void setIsDoud(boolean isDoud) {

        this.isDoud = isDoud;
    }


    /**
     * serviceDesc is always stored, but the list is replaced and a redraw requested only for
     * non-null data. The caller's list is kept by reference.
     */
    public void notify(List<TagItem> data, String serviceDesc) {
        this.serviceDesc = serviceDesc;
        if (null != data) {
            mData = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Shows only 8 or 4 cells, or none. For example, 10 items give 8, 6 give 4 and 3 give 0,
        // so items past the limit are never bound.
        if (mData != null) {
            if (mData.size() >= 8) {

                return 8;
            } else if (mData.size() >= 4) {
                return 4;
            } else {

                return 0;
            }

        } else {

            return 0;
        }
    }

    @Override
    public TagItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.myebuy_fragment_floors_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TagItem info = getItem(position);
        String speFlag = info.getProductSpecialFlag();
        // The tag shows only when its length is 2 or 3: "ab" shows, while "a" or "abcd" hides it.
        if (!TextUtils.isEmpty(speFlag) && speFlag.length() > 1 && speFlag.length() < 4) {
            holder.txtJiaoB.setText(speFlag);
            holder.txtJiaoB.setVisibility(View.VISIBLE);
            if (isDoud) {
                setAnmina(holder.txtJiaoB);
            }
        } else {
            // Clearing the animation stops a recycled cell from still shaking after its tag is
            // hidden.
            holder.txtJiaoB.clearAnimation();
            holder.txtJiaoB.setVisibility(View.GONE);
        }
        // isDoud is reset when the bound position equals the last index of mData.
        if (position == mData.size() - 1) {
            if (isDoud) {
                isDoud = false;
            }
        }
        setData(holder, info);
        return convertView;
    }

    /**
     * 数据绑定
     *
     * @param holder
     * @param item
     */
    public void setData(ViewHolder holder, final TagItem item) {

        itemExposure(item);
        holder.txtName.setText(item.getElementName());
        // The full icon URL is the CMS image prefix followed by the item's relative picture path.
        Meteor.with(mCtx).loadImage(ImageUrlBuilder.getCMSImgPrefixURI() + item.getPicUrl(), holder.imgIcon);
        holder.rl_floor_item.setContentDescription(item.getElementName());
        holder.rl_floor_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click is logged only when the item has a tracking point. Navigation is tried
                // either way.
                if (!TextUtils.isEmpty(item.getTrickPoint())) {
                    StatistUtil.setSPMClick("139", "5", item.getTrickPoint());
                }

                floorUrlJump(mCtx, item);
            }
        });
        // Hidden by default, then one of three cases applies.
        holder.txtSpecial.setVisibility(View.INVISIBLE);
        //以下两种文字均为服务描述
        if (key.equals(item.getElementName()) && !TextUtils.isEmpty(serviceDesc)) {
            holder.txtSpecial.setVisibility(View.VISIBLE);
            holder.txtSpecial.setText(serviceDesc);
        } else if (!TextUtils.isEmpty(item.getElementDesc()) && !TextUtils.isEmpty(item.getElementDesc().trim())) {

            holder.txtSpecial.setVisibility(View.VISIBLE);
            holder.txtSpecial.setText(item.getElementDesc());
        } else {
            holder.txtSpecial.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Caches the view lookups for one cell; it is stored as the cell's tag and read back when the
     * cell is reused.
     */
    class ViewHolder {
        private RelativeLayout rl_floor_item;
        private ImageView imgIcon;
        private TextView txtName;
        private TextView txtSpecial;
        private TextView txtJiaoB;

        public ViewHolder(View convertView) {
            rl_floor_item = (RelativeLayout) convertView.findViewById(R.id.rl_floor_item);
            imgIcon = (ImageView) convertView.findViewById(R.id.img_floor_icon);
            txtName = (TextView) convertView.findViewById(R.id.txt_floor_name);
            txtSpecial = (TextView) convertView.findViewById(R.id.txt_special);
            txtJiaoB = (TextView) convertView.findViewById(R.id.txt_floor_jiaob);
        }
    }

    /**
     * 副标题抖动动画效果
     */
    private void setAnmina(TextView textView) {
        // Tilts the text from 0 to -5 degrees around the middle of its left edge.
        RotateAnimation shake = new RotateAnimation(
                0,  // fromDegrees
                -5, // toDegrees, negative values rotate counterclockwise
                Animation.RELATIVE_TO_SELF,
                0, // pivotXValue
                Animation.RELATIVE_TO_SELF,
                0.5f // pivotYValue
        );

        shake.setInterpolator(new LinearInterpolator()); // smooth
        shake.setDuration(300); // duration
        // One repeat means two 300 ms runs, about 600 ms in all. With fill-after off, the text
        // returns to its normal angle at the end.
        shake.setRepeatCount(1); // repeat once
        shake.setFillAfter(false);
        textView.setAnimation(shake); // view applying the animation
        textView.startAnimation(shake); // start applying the animation

    }


    private void floorUrlJump(Context ctx, TagItem item) {
        // Passes the link, the name, the block key "app_con" and this adapter; navigation happens
        // only when canJump returns true.
        if(BPSUtils.canJump(item.getLinkUrl(),item.getElementName(),"app_con",this)){
            ModuleMember.homeBtnForward(ctx, item.getLinkUrl());
        }
    }


    /**
     * 曝光打点
     */
    private void itemExposure(TagItem item) {
        // The flag is cleared before logging, so rebinding the same TagItem object does not log it
        // again.
        if (item != null && item.isNoExposured()) {
            item.setNoExposured(false);
            StatistUtil.exposureClick("139", "5", item.getTrickPoint());
        }
    }
}
