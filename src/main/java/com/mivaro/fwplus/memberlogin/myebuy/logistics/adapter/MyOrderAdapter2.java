/*
 * Adapter for a horizontal-style list of order packages, each row showing a status icon and text,
 * the latest logistics message and time, and a product picture. The caller hands in a list that
 * the adapter keeps by reference, and setPkgListsAndRefreshIsSame later overwrites that same list
 * in place. With three or more packages the item count is reported as Integer.MAX_VALUE and every
 * adapter position is folded back onto the list with a modulo, so the rows repeat without end. A
 * click listener must be registered before view holders are created, because each holder wires its
 * click handler only once, in its constructor.
 */
package com.mivaro.fwplus.memberlogin.myebuy.logistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.MyOrederBannerList;
import com.mivaro.fwplus.memberlogin.myebuy.utils.MyebuySettingUtil;
import com.mivaro.mobile.commonview.shape.RoundImageView;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.util.List;

/**
 * 订单包裹轮播列表的适配器
 */

public class MyOrderAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MyOrederBannerList.PkgListBean> pkgLists;
    private OnPkgItemClickListener onPkgItemClickListener;

    /**
     * Stores the listener only while none is set, so once a listener is held, later calls,
     * including ones passing null, are ignored.
     */
    public void OnPkgItemClickListener(OnPkgItemClickListener onPkgItemClickListener) {
        if (this.onPkgItemClickListener == null) {
            this.onPkgItemClickListener = onPkgItemClickListener;
        }
    }

    public OnPkgItemClickListener getOnPkgItemClickListener() {
        return this.onPkgItemClickListener;
    }

    public interface OnPkgItemClickListener {
        void onClick(int position);
    }

    public MyOrderAdapter2(List<MyOrederBannerList.PkgListBean> pkgLists) {
        this.pkgLists = pkgLists;
    }

    /**
     * Returns true without touching anything when the same list object is passed. Otherwise it
     * clears the held list, copies the new entries into it and refreshes the whole adapter,
     * returning false. The held list must be non-null and must accept clear and addAll.
     */
    public boolean setPkgListsAndRefreshIsSame(List<MyOrederBannerList.PkgListBean> pkgList) {
        if (pkgLists == pkgList) {
            return true;
        } else {
            pkgLists.clear();
            pkgLists.addAll(pkgList);
            notifyDataSetChanged();
            return false;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the inflater does not apply the root's layout_* attributes from the
        // layout file.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myebuy_item_order_banner2, null);
        return new MyOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // An empty or null list binds nothing, leaving the recycled row as it was.
        if (pkgLists == null || pkgLists.size() == 0) return;
        MyOrderViewHolder holder1 = (MyOrderViewHolder) holder;
        // Folds the possibly huge adapter position back into the list, e.g. with 4 packages
        // position 10 binds index 10 % 4 = 2.
        holder1.bindView(position % pkgLists.size());
    }


    @Override
    public int getItemCount() {
        // Fewer than 3 packages are shown once each; from 3 upward the count becomes
        // Integer.MAX_VALUE so scrolling wraps round through the same packages.
        return pkgLists.size() < 3 ? pkgLists.size() : Integer.MAX_VALUE;
    }

    class MyOrderViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private TextView myebuy_order_date, tv_myebuy_ob_statue, tv_myebuy_ob_content;
        private RoundImageView myebuy_order_iv_pic;
        private ImageView iv_myebuy_ob_s;

        public MyOrderViewHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            this.myebuy_order_date = (TextView) itemView.findViewById(R.id.myebuy_order_date);
            this.tv_myebuy_ob_statue = (TextView) itemView.findViewById(R.id.tv_myebuy_ob_statue);
            this.tv_myebuy_ob_content = (TextView) itemView.findViewById(R.id.tv_myebuy_ob_content);
            this.myebuy_order_iv_pic = (RoundImageView) itemView.findViewById(R.id.myebuy_order_iv_pic);
            // Border width and corner radius are given in dp and converted to pixels: a 1dp border
            // and a 6dp radius.
            this.myebuy_order_iv_pic.setBorderColor("#eeeeee");
            this.myebuy_order_iv_pic.setBorderWith(DimenUtils.dip2px(context, 1));
            this.myebuy_order_iv_pic.setRoundRadius(DimenUtils.dip2px(context, 6));
            this.iv_myebuy_ob_s = (ImageView) itemView.findViewById(R.id.iv_myebuy_ob_s);
            // The handler is attached only if a listener was already set when this holder was
            // built; holders created earlier stay without a click handler. The reported position
            // uses the same modulo as binding, so the listener gets a real list index.
            if (onPkgItemClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPkgItemClickListener.onClick(getPosition() % pkgLists.size());
                    }
                });
            }
        }

        public void bindView(int pos) {
            // Text comes from the package's logistics info, while the picture comes only from the
            // first entry of its item list, so that list must hold at least one entry.
            MyOrederBannerList.PkgListBean pkgListBean = pkgLists.get(pos);
            final MyOrederBannerList.PkgListBean.LogisticInfoBean logisticInfo = pkgListBean.getLogisticInfo();
            String pkgStatusCode = pkgLists.get(pos).getPkgStatusCode();
            String status = pkgLists.get(pos).getPkgStatusContent();
            int icon = 0;
            // Maps the package status code string to a drawable; codes "1", "7" and "8" share the
            // same drawable.
            switch (pkgStatusCode) {
                case "1":
                    icon = R.drawable.logistic_ylj;
                    break;
                case "2":
                    icon = R.drawable.logistic_ysz;

                    break;
                case "3":
                    icon = R.drawable.logistic_psz;
                    break;
                case "4":
                    icon = R.drawable.logistic_qs;
                    break;
                case "5":
                    icon = R.drawable.logistic_ygq;
                    break;
                case "6":
                    icon = R.drawable.logistic_yjs;
                    break;
                case "7":
                    icon = R.drawable.logistic_ylj;
                    break;
                case "8":
                    icon = R.drawable.logistic_ylj;
                    break;
                case "9":
                    icon = R.drawable.logistic_yfh;
                    break;
                case "10":
                    icon = R.drawable.logistic_ck;
                    break;

            }

            this.tv_myebuy_ob_statue.setText(status);
            // For a code outside "1" to "10" icon stays 0 and the image view is left untouched,
            // keeping whatever it showed before.
            if (icon != 0) {
                this.iv_myebuy_ob_s.setImageResource(icon);
            }
            this.tv_myebuy_ob_content.setText(logisticInfo.getContent());
            this.myebuy_order_date.setText(logisticInfo.getTime());
            String productImgUrl = pkgListBean.getItemList().get(0).getProductImgUrl();
            // An empty image URL is rebuilt from the item's vendor code and part number; a
            // non-empty one gets a leading "//" unless it already starts with it.
            if (TextUtils.isEmpty(productImgUrl)) {
                productImgUrl = getUrl(pkgListBean.getItemList().get(0).getVendorCode(), pkgListBean.getItemList().get(0).getPartNumber());
            } else if (!productImgUrl.startsWith("//")) {
                productImgUrl = "//" + productImgUrl;

            }
            Meteor.with(context).loadImage(productImgUrl, myebuy_order_iv_pic);
        }

        /**
         * Builds an image URL of size 200, or 400 when the high-quality setting is on; the
         * vendor-aware builder is used only when a vendor code is present.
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
}
