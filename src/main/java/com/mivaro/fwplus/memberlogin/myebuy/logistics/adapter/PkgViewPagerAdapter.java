/*
 * Pager adapter that shows one page per package in a parcel-detail screen. Each page has a header
 * with status, first product name, carrier line, total quantity badge and product picture, plus a
 * nested RecyclerView. That list starts with one or two header rows (an optional risk tip, then
 * the receiver address) followed by the package's logistics entries drawn as a timeline.
 * notifyDataSetChanged and getItemPosition cooperate through mChildCount to make the ViewPager
 * rebuild its pages on refresh. Head clicks and long-press copying of the tracking number are
 * wired while each page is built, so a head listener must be set before pages are instantiated.
 */
package com.mivaro.fwplus.memberlogin.myebuy.logistics.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.MyOrederBannerDetailList;
import com.mivaro.fwplus.memberlogin.myebuy.logistics.holder.HeadAddrHolder;
import com.mivaro.fwplus.memberlogin.myebuy.logistics.holder.HeadTipHolder;
import com.mivaro.fwplus.memberlogin.myebuy.utils.MyebuySettingUtil;
import com.mivaro.mobile.commonview.shape.RoundImageView;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.util.List;

public class PkgViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<MyOrederBannerDetailList.PkgListBean> pkgdetails;
    private int pkgNum;
    /**
     * Number of upcoming getItemPosition calls that should still report POSITION_NONE after a
     * refresh.
     */
    private int mChildCount = 0;

    public PkgViewPagerAdapter(Context context, List<MyOrederBannerDetailList.PkgListBean> pkgdetails, int pkgNum) {
        this.context = context;
        this.pkgdetails = pkgdetails;
        this.pkgNum = pkgNum;
    }

    public interface OnHeadClickListener {
        void onClick(int position);
    }

    private OnHeadClickListener mOnHeadClickListener;

    public void setmOnHeadClickListener(OnHeadClickListener mOnHeadClickListener) {

        this.mOnHeadClickListener = mOnHeadClickListener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Records the page count before notifying, so each existing page can be reported as
        // changed once.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // After a refresh with 3 pages, the next 3 calls return POSITION_NONE, which makes the
        // ViewPager destroy and re-create those pages. Later calls fall back to the default
        // answer, which leaves pages in place.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return pkgdetails.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // The page is bound before it is added to the container, and destroyItem removes the same
        // view object.
        View view = LayoutInflater.from(context).inflate(R.layout.myebuy_vp_pkgdetail_item_page, null);
        bindView(view, position);
        container.addView(view);
        return view;
    }

    /**
     * Fills one page from the package at position; the package's item list must hold at least one
     * entry because the header uses its first item.
     */
    private void bindView(View view, final int position) {
        TextView tv_pkgdetail_title = (TextView) view.findViewById(R.id.tv_pkgdetail_title);

        final TextView tv_pkgdetail_content = (TextView) view.findViewById(R.id.tv_pkgdetail_content);
        final TextView tv_pkgdetail_order = (TextView) view.findViewById(R.id.tv_pkgdetail_order);
        final TextView myebuy_tv_allnum = (TextView) view.findViewById(R.id.myebuy_tv_allnum);
        RecyclerView recycle_pkgdetail = (RecyclerView) view.findViewById(R.id.recycle_pkgdetail);
        RelativeLayout relay_head = (RelativeLayout) view.findViewById(R.id.relay_head);
        final RoundImageView iv_pkglist = (RoundImageView) view.findViewById(R.id.iv_pkglist);
        iv_pkglist.setRoundRadius(DimenUtils.dip2px(context, 6));
        final MyOrederBannerDetailList.PkgListBean pkgListBean = pkgdetails.get(position);
        MyOrederBannerDetailList.PkgListBean.ItemListBean itemListBean = pkgListBean.getItemList().get(0);
        tv_pkgdetail_title.setText(pkgListBean.getPkgStatus());
        String expCompName = pkgListBean.getExpCompName();
        tv_pkgdetail_content.setText(itemListBean.getProductName());
        String expNo = pkgListBean.getExpNo();
        String sendTime = pkgListBean.getSendTime();

        //如果快递单号为null或者空 显示快递公司名称,如果发货时间存在显示"xxx: 日期时间"
        if (TextUtils.isEmpty(expNo)) {
            if (TextUtils.isEmpty(sendTime)) {
                tv_pkgdetail_order.setText(expCompName);
            } else {
                tv_pkgdetail_order.setText(expCompName + ": " + sendTime);
            }
        } else {
            tv_pkgdetail_order.setText(expCompName + ": " + expNo);
            // Long-pressing the carrier line records two click statistics, copies the tracking
            // number to the clipboard and shows a toast; returning true consumes the press.
            tv_pkgdetail_order.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    StatisticsTools.setClickEvent("775004004");
                    StatisticsTools.setSPMClick("775", "004", "775004004", null, null);
                    copyText(pkgListBean.getExpNo());
                    SuningToaster.showMessage(context, R.string.myebuy_pkg_detail_copy_success);
                    return true;
                }
            });
        }

        // Adds up item quantities; empty or non-numeric values are skipped by the catch, e.g. "2",
        // "abc", "3" gives 5.
        int sum = 0;
        if (pkgListBean.getItemList().size() > 0) {
            for (int i = 0; i < pkgListBean.getItemList().size(); i++) {

                String qty = pkgListBean.getItemList().get(i).getQty();
                try {
                    if (!TextUtils.isEmpty(qty))
                        sum += Integer.valueOf(qty);
                } catch (Exception e) {
                }

            }

        }
        // The badge shows only when the total exceeds 1. Above 100 the text shrinks to size 9, and
        // the shown number is capped at 9999, so a total of 20000 renders small as 9999.
        if (sum > 1) {
            myebuy_tv_allnum.setVisibility(View.VISIBLE);
            if (sum > 100) {
                myebuy_tv_allnum.setTextSize(9);
            }
            if (sum > 9999) {
                sum = 9999;
            }
            myebuy_tv_allnum.setText(myebuy_tv_allnum.getContext().getResources().getString(R.string
                    .myebuy_pkg_detail_goodsnum_start) + sum + myebuy_tv_allnum.getContext().getResources().getString(R
                    .string.myebuy_pkg_detail_goodsnum_end));
        } else {
            myebuy_tv_allnum.setVisibility(View.GONE);
        }
        // The listener is captured when the page is built, so one set afterwards reaches only
        // pages instantiated later.
        if (mOnHeadClickListener != null) {
            relay_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnHeadClickListener.onClick(position);
                }
            });
        }
        recycle_pkgdetail.setLayoutManager(new LinearLayoutManager(context));
        // Each page gets its own inner adapter bound to this page's package index.
        recycle_pkgdetail.setAdapter(new InnerRecycleAdapter(position));
        String imgUrl = pkgListBean.getItemList().get(0).getProductImgUrl();
        // Same URL rule as the row adapter, but here the item's vendor id is passed as the vendor
        // code.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = getUrl(itemListBean.getVendorId(), itemListBean.getPartNumber());
        } else if (!imgUrl.startsWith("//")) {
            imgUrl = "//" + imgUrl;
        }
        Meteor.with(context).loadImage(imgUrl, iv_pkglist);
    }

    private void copyText(String copyText) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies only when the clipboard service is available; the clip is created with a null
        // label.
        if (clipboardManager != null)
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, copyText));
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }


    /**
     * Lists header rows and then logistics entries for one package. headNum counts the header rows
     * so list positions can be shifted back to entry indexes.
     */
    class InnerRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<MyOrederBannerDetailList.PkgListBean.LogisticListBean> logisticListBeans;
        private int position;
        private final String riskTip;
        private final String receiverAddr;
        /**
         * Starts at 1 for the always-present address row and becomes 2 when a risk tip exists.
         */
        private int headNum = 1;


        public InnerRecycleAdapter(int position) {
            this.position = position;
            MyOrederBannerDetailList.PkgListBean pkgListBean = pkgdetails.get(position);
            riskTip = pkgListBean.getRiskTip();
            receiverAddr = pkgListBean.getReceiverAddr();
            if (!TextUtils.isEmpty(riskTip)) {
                headNum++;
            }
            // The logistics list must be non-null, since both counting and binding read it without
            // a check.
            logisticListBeans = pkgdetails.get(position).getLogisticList();

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (isHeadTip(viewType)) {
                View inflate = LayoutInflater.from(context).inflate(R.layout.myebuy_item_logists_headtip, null);
                viewHolder = new HeadTipHolder(inflate);

            } else if (isHeadAddr(viewType)) {
                View inflate = LayoutInflater.from(context).inflate(R.layout.myebuy_item_logists_headaddr, null);
                viewHolder = new HeadAddrHolder(inflate);
            } else {
                View inflate = LayoutInflater.from(context).inflate(R.layout.myebuy_item_order_detail_recycle, null);
                viewHolder = new InnerViewHolder(inflate);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // This position parameter is the row in the inner list, not the page index held in the
            // field of the same name.
            if (holder instanceof HeadTipHolder) {
                HeadTipHolder headTipHolder = (HeadTipHolder) holder;
                headTipHolder.bind(riskTip);
            } else if (holder instanceof HeadAddrHolder) {
                HeadAddrHolder headAddrHolder = (HeadAddrHolder) holder;
                headAddrHolder.bind(receiverAddr);

            } else {
                InnerViewHolder holder1 = (InnerViewHolder) holder;
                // Turns the row into an entry index, e.g. with a risk tip (headNum 2) row 4 binds
                // entry 2 of the logistics list.
                holder1.bind(logisticListBeans.get(position - headNum), position - headNum, logisticListBeans.size());
            }
        }

        @Override
        public int getItemCount() {
            return logisticListBeans.size() + headNum;
        }

        @Override
        public int getItemViewType(int position) {
            // Each row gets its own view type equal to its position, which lets onCreateViewHolder
            // choose the header layouts by position. A holder is therefore reused only for the
            // same row.
            return position;
        }

        private boolean isHeadAddr(int position) {
            // The address row sits at 0 when there is no risk tip and at 1 when the tip takes row
            // 0.
            return (TextUtils.isEmpty(riskTip) && position == 0) || (!TextUtils.isEmpty(riskTip) && position == 1);
        }

        private boolean isHeadTip(int position) {
            return !TextUtils.isEmpty(riskTip) && position == 0;
        }

    }

    /**
     * One timeline row with text, a dot and connector lines above and below the dot.
     */
    class InnerViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_orderfdetail_ads, tv_orderdetail_hour, tv_orderdetail_day;
        private ImageView flag_itemorderdetail_middle;
        private View line_up, line_bottom;
        private RelativeLayout root;

        public InnerViewHolder(View itemView) {
            super(itemView);
            this.tv_orderfdetail_ads = (TextView) itemView.findViewById(R.id.tv_orderdetail_ads);
            this.tv_orderdetail_hour = (TextView) itemView.findViewById(R.id.tv_orderdetail_hour);
            this.tv_orderdetail_day = (TextView) itemView.findViewById(R.id.tv_orderdetail_day);
            this.flag_itemorderdetail_middle = (ImageView) itemView.findViewById(R.id.flag_itemorderdetail_middle);
            this.line_up = itemView.findViewById(R.id.line_up);
            this.line_bottom = itemView.findViewById(R.id.line_bottom);
            this.root = (RelativeLayout) itemView;
        }

        /**
         * position is the entry index within the logistics list, and listSize is that list's
         * length. Colors, dot image and line visibility are set on every call so a rebound holder
         * never keeps an earlier state.
         */
        public void bind(MyOrederBannerDetailList.PkgListBean.LogisticListBean logisticListBean, int position, int
                listSize) {
            this.tv_orderfdetail_ads.setText(logisticListBean.getContent());
            this.tv_orderdetail_hour.setText(logisticListBean.getDate());
            this.tv_orderdetail_day.setText(logisticListBean.getTime());
            // The first entry is drawn orange with an orange dot; all later entries use grey.
            if (position == 0) {
                int orangeColor = context.getResources().getColor(R.color.color_ff6600);
                this.tv_orderfdetail_ads.setTextColor(orangeColor);
                this.tv_orderdetail_hour.setTextColor(orangeColor);
                this.tv_orderdetail_day.setTextColor(orangeColor);
                this.flag_itemorderdetail_middle.setImageResource(R.drawable.myebuy_order_orange_circle);
                // A single entry hides both lines. Otherwise the first entry hides only its upper
                // line, so the timeline starts at its dot.
                if (listSize != 1) {
                    createFirstPoint();
                } else {
                    line_up.setVisibility(View.INVISIBLE);
                    line_bottom.setVisibility(View.INVISIBLE);
                }
            } else {
                int greyColor = context.getResources().getColor(R.color.myebuy_tv_neworder);
                this.tv_orderfdetail_ads.setTextColor(greyColor);
                this.tv_orderdetail_hour.setTextColor(greyColor);
                this.tv_orderdetail_day.setTextColor(greyColor);
                this.flag_itemorderdetail_middle.setImageResource(R.drawable.myebuy_order_grey_circle);
                // For 3 entries: entry 0 hides the upper line, entry 1 shows both lines and entry
                // 2 hides the lower line, closing the timeline.
                if (listSize > 1 && position == listSize - 1) {
                    createLastPoint();
                } else {
                    createNormalPoint();
                }
            }
        }

        private void createNormalPoint() {
            line_up.setVisibility(View.VISIBLE);
            line_bottom.setVisibility(View.VISIBLE);
        }

        private void createLastPoint() {
            line_up.setVisibility(View.VISIBLE);
            line_bottom.setVisibility(View.INVISIBLE);

        }

        private void createFirstPoint() {
            line_up.setVisibility(View.INVISIBLE);
            line_bottom.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns a size-200 image URL, or size 400 when the high-quality setting is on. The
     * vendor-aware builder is used only when vendorCode is non-empty.
     */
    private String getUrl(String vendorCode, String partNumber) {
        String imgUrl;
        if (TextUtils.isEmpty(vendorCode)) {
            imgUrl = ImageUrlBuilder.buildImgURI(partNumber, 1, 200);
            if (MyebuySettingUtil.isGetHighQuality()) {
                imgUrl = ImageUrlBuilder.buildImgURI(partNumber, 1, 400);
            }
        } else {
            imgUrl = ImageUrlBuilder.buildImgMoreURI(partNumber, vendorCode, 1, 200);
            if (MyebuySettingUtil.isGetHighQuality()) {
                imgUrl = ImageUrlBuilder.buildImgMoreURI(partNumber, vendorCode, 1, 400);
            }
        }
        return imgUrl;
    }

}
