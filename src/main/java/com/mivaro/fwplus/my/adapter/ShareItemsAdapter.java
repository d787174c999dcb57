/*
 * Supplies a fixed list of five share targets to an AdapterView, pairing each label in iconName
 * with the icon resource at the same index in icon. Row views are reused through a Hodler kept as
 * the view's tag.
 */
package com.mivaro.fwplus.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;

public class ShareItemsAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Must match icon in length and order, since getView reads both at one position while getCount
     * counts icon only.
     */
    private String[] iconName=new String[]{"微信好友","朋友圈","QQ好友","新浪微博","复制链接"};
    private int[] icon=new int[]{R.mipmap.icon_weixin,R.mipmap.icon_pyq,R.mipmap.icon_qq,R.mipmap.icon_sina,R.mipmap.icon_lianjie};

    public ShareItemsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return icon==null?0:icon.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the icon's drawable resource id, boxed.
        return icon==null?0:icon[position];
    }

    @Override
    public long getItemId(int position) {
        return icon==null?0:position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      Hodler hodler;

      // A row is inflated only when no recycled view is offered. Its two child views are cached in
      // a Hodler, so rebinding skips findViewById.
      if(convertView==null){
          hodler=new Hodler();
          convertView= (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_my_share,null);
          hodler.item_im= (ImageView) convertView.findViewById(R.id.item_im);
          hodler.item_name= (TextView) convertView.findViewById(R.id.item_name);
          convertView.setTag(hodler);

      }else{
          hodler= (Hodler) convertView.getTag();
      }

        hodler.item_im.setImageResource(icon[position]);
        hodler.item_name.setText(iconName[position]);
        return convertView;
    }


    public class Hodler{
        ImageView item_im;
        TextView item_name;
    }
}
