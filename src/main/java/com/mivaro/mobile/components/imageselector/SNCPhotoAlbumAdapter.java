/*
 * Binds a list of SNCPhotoAlbumGridItemInfo entries to grid cells. Each cell loads its photo as a
 * 500 by 500 thumbnail and shows the entry's selection state. Selected cells show their order
 * number and hide the cover. Unselected cells show the cover only when the IIsMaxSelect callback
 * reports the limit reached. The adapter reads and writes the caller's list directly, so the
 * setSelected methods change the same entries the caller holds. Taps on a cell's checkbox are
 * passed by position to the PreviewClickListener.
 */
package com.mivaro.mobile.components.imageselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.components.R;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;

import java.util.List;

/**
 * 类描述：相册适配器
 */
public class SNCPhotoAlbumAdapter extends BaseAdapter {
    /**
     * Asked each time an unselected cell is bound; returning true shows the cover view over that
     * cell.
     */
    interface IIsMaxSelect {
        boolean isMaxSelect();
    }

    /**
     * Caches the four child views of one inflated cell and is stored as the view tag, so a
     * recycled cell can skip findViewById.
     */
    class ViewHolder {
        private ImageView imgPic;
        private ImageView imgSelect;
        private TextView number;
        private View vCover;
    }

    private IIsMaxSelect iIsMaxSelect;
    private PreviewClickListener clickListener;

    private Context context;
    /**
     * Held by reference with no copy, so the setSelected methods write into the caller's own
     * objects.
     */
    private List<SNCPhotoAlbumGridItemInfo> resources; // 列表数据

    public SNCPhotoAlbumAdapter(Context application, List<SNCPhotoAlbumGridItemInfo> resources) {
        this.context = application;
        this.resources = resources;
    }

    /**
     * Takes effect only for cells bound after it is set; cells already on screen keep their cover
     * state until they are rebound.
     */
    void setIsMaxSelectListener(IIsMaxSelect isMaxSelectListener) {
        this.iIsMaxSelect = isMaxSelectListener;
    }

    @Override
    public int getCount() {
        return resources.size();
    }

    @Override
    public Object getItem(int position) {
        return resources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sn_c_photo_album_selected_grid_item, parent, false);
            holder.imgPic = (ImageView) convertView.findViewById(R.id.iv_image); // 获取图片控件
            holder.vCover = convertView.findViewById(R.id.view_cover); // 获取是否显示覆盖物
            holder.imgSelect = (ImageView) convertView.findViewById(R.id.img_select); // 多选状态框
            holder.number = (TextView) convertView.findViewById(R.id.sn_c_photo_album_grid_item_number); // 文字多选
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SNCPhotoAlbumGridItemInfo info = resources.get(position);
        Meteor.with(context) //
                .loadImage(info.getPhotoPath(), LoadOptions //
                        .with(holder.imgPic, 500, 500, R.drawable.sn_c_default_small));
        if (info.isSelected()) {
            holder.vCover.setVisibility(View.GONE);
            holder.imgSelect.setImageResource(R.drawable.sn_c_icon_checkbox_normal);
            holder.number.setVisibility(View.VISIBLE);

        } else {
            // With no listener set, the cover always stays hidden on unselected cells.
            holder.vCover.setVisibility(iIsMaxSelect != null && iIsMaxSelect.isMaxSelect() ? View.VISIBLE : View.GONE);
            holder.imgSelect.setImageResource(R.drawable.sn_c_checkbox_pic_normal);
            holder.number.setVisibility(View.GONE);
        }
        // A number of 0 means the photo has no order and shows empty text; for example, a number
        // of 3 shows "3".
        holder.number.setText(info.getNumber() == 0 ? "" : String.valueOf(info.getNumber()));
        // A new listener is attached on every bind, so a recycled cell reports its current
        // position and not the one it was first built for.
        holder.imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * 设置数据
     *
     * @param resources
     */
    public void setData(List<SNCPhotoAlbumGridItemInfo> resources) {
        this.resources = resources;
        notifyDataSetChanged();
    }

    /**
     * 功能描述：设置选中状态
     *
     * @param position   位置
     * @param isSelected 是否选中
     * @param number     编号
     */
    public void setSelected(int position, boolean isSelected, int number) {
        // Only the upper bound is checked, and a position past the end is silently ignored.
        if (position < resources.size()) {
            resources.get(position).setSelected(isSelected);
            resources.get(position).setNumber(number);
            notifyDataSetChanged();
        }
    }

    /**
     * 功能描述：设置不选中状态
     *
     * @param position 位置
     */
    public void setSelected(int position) {
        if (position < resources.size()) {
            resources.get(position).setSelected(false);
            // Only the selected flag is cleared and the number is left as it was; the grid is told
            // its data is invalid rather than merely changed.
            notifyDataSetInvalidated();
        }
    }

    /**
     * 功能描述：预览图片点击回调
     */
    public void setPreviewClickListener(PreviewClickListener listener) {
        clickListener = listener;
    }

    public interface PreviewClickListener {
        void onClick(int position);
    }
}
