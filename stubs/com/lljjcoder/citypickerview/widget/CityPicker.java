// Stand-in for CityPickerView's CityPicker (com.lljjcoder.citypickerview, not served): a bottom popup
// with province / city / district wheels over a small built-in table of regions and their codes;
// "确定" hands back name and code of each level.
package com.lljjcoder.citypickerview.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {

    /** province, code; then per city: "city:code" followed by its "district:code" entries, cities split by ';'. */
    private static final String[][] REGIONS = {
            {"北京市", "110000", "北京市:110100=东城区:110101,西城区:110102,朝阳区:110105,丰台区:110106,海淀区:110108"},
            {"上海市", "310000", "上海市:310100=黄浦区:310101,徐汇区:310104,长宁区:310105,静安区:310106,浦东新区:310115"},
            {"江苏省", "320000", "南京市:320100=玄武区:320102,秦淮区:320104,建邺区:320105,鼓楼区:320106,浦口区:320111,栖霞区:320113,雨花台区:320114,江宁区:320115;"
                    + "无锡市:320200=锡山区:320205,惠山区:320206,滨湖区:320211,梁溪区:320213,新吴区:320214;"
                    + "苏州市:320500=虎丘区:320505,吴中区:320506,相城区:320507,姑苏区:320508,吴江区:320509"},
            {"浙江省", "330000", "杭州市:330100=上城区:330102,拱墅区:330105,西湖区:330106,滨江区:330108;"
                    + "宁波市:330200=海曙区:330203,江北区:330205,鄞州区:330212"},
            {"安徽省", "340000", "合肥市:340100=瑶海区:340102,庐阳区:340103,蜀山区:340104,包河区:340111"},
            {"广东省", "440000", "广州市:440100=荔湾区:440103,越秀区:440104,海珠区:440105,天河区:440106;"
                    + "深圳市:440300=罗湖区:440303,福田区:440304,南山区:440305,宝安区:440306"},
    };

    private final Context mContext;
    private final Builder mBuilder;
    private final List<Region> mProvinces = new ArrayList<>();
    private PopupWindow mPopup;
    private NumberPicker mProvincePicker, mCityPicker, mDistrictPicker;
    private OnCityItemClickListener mListener;

    private static class Region {
        final String name;
        final String code;
        final List<Region> children = new ArrayList<>();

        Region(String name, String code) {
            this.name = name;
            this.code = code;
        }
    }

    private CityPicker(Builder builder) {
        mBuilder = builder;
        mContext = builder.mContext;
        for (String[] p : REGIONS) {
            Region province = new Region(p[0], p[1]);
            for (String cityPart : p[2].split(";")) {
                String[] cityAndDistricts = cityPart.split("=");
                String[] c = cityAndDistricts[0].split(":");
                Region city = new Region(c[0], c[1]);
                for (String d : cityAndDistricts[1].split(",")) {
                    String[] nd = d.split(":");
                    city.children.add(new Region(nd[0], nd[1]));
                }
                province.children.add(city);
            }
            mProvinces.add(province);
        }
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    public boolean isShow() {
        return mPopup != null && mPopup.isShowing();
    }

    public void show() {
        if (isShow()) {
            return;
        }
        if (mPopup == null) {
            mPopup = new PopupWindow(createContent(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mPopup.setBackgroundDrawable(new ColorDrawable(mBuilder.backgroundPop));
        }
        View anchor = mContext instanceof Activity ? ((Activity) mContext).getWindow().getDecorView() : null;
        if (anchor != null) {
            mPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    public void hide() {
        if (isShow()) {
            mPopup.dismiss();
        }
    }

    private View createContent() {
        FrameLayout outside = new FrameLayout(mContext);
        outside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        LinearLayout panel = new LinearLayout(mContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);

        LinearLayout bar = new LinearLayout(mContext);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor(mBuilder.titleBackgroundColor));
        TextView cancel = barText("取消", mBuilder.cancelTextColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        TextView title = barText(mBuilder.title, "#333333");
        title.setGravity(Gravity.CENTER);
        TextView sure = barText("确定", mBuilder.confirmTextColor);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (mListener != null) {
                    mListener.onSelected(getSelected());
                }
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        panel.addView(bar);

        LinearLayout wheels = new LinearLayout(mContext);
        mProvincePicker = wheel(wheels, mBuilder.provinceCyclic);
        mCityPicker = wheel(wheels, mBuilder.cityCyclic);
        if (!mBuilder.onlyShowProvinceAndCity) {
            mDistrictPicker = wheel(wheels, mBuilder.districtCyclic);
        }
        panel.addView(wheels);

        setValues(mProvincePicker, mProvinces, indexOf(mProvinces, mBuilder.province));
        Region province = mProvinces.get(mProvincePicker.getValue());
        setValues(mCityPicker, province.children, indexOf(province.children, mBuilder.city));
        updateDistricts(indexOf(province.children.get(mCityPicker.getValue()).children, mBuilder.district));
        mProvincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setValues(mCityPicker, mProvinces.get(newVal).children, 0);
                updateDistricts(0);
            }
        });
        mCityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDistricts(0);
            }
        });

        outside.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return outside;
    }

    private void updateDistricts(int index) {
        if (mDistrictPicker != null) {
            setValues(mDistrictPicker, currentCity().children, index);
        }
    }

    private Region currentCity() {
        return mProvinces.get(mProvincePicker.getValue()).children.get(mCityPicker.getValue());
    }

    /** province, province code, city, city code[, district, district code] */
    public String[] getSelected() {
        Region province = mProvinces.get(mProvincePicker.getValue());
        Region city = currentCity();
        if (mDistrictPicker == null) {
            return new String[]{province.name, province.code, city.name, city.code};
        }
        Region district = city.children.get(mDistrictPicker.getValue());
        return new String[]{province.name, province.code, city.name, city.code, district.name, district.code};
    }

    private TextView barText(String text, String color) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor(color));
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /**
     * The wheels are plain NumberPickers, and the Builder's textSize, textColor, visibleItems and
     * padding are stored but never applied, unlike the library, which styles its wheel views with
     * them.
     */
    private NumberPicker wheel(LinearLayout parent, boolean cyclic) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setWrapSelectorWheel(cyclic);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static void setValues(NumberPicker picker, List<Region> regions, int index) {
        String[] names = new String[regions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = regions.get(i).name;
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(index);
    }

    /** First region whose name starts with the given name ("南京" finds "南京市"), else 0. */
    private static int indexOf(List<Region> regions, String name) {
        if (name != null && name.length() > 0) {
            for (int i = 0; i < regions.size(); i++) {
                if (regions.get(i).name.startsWith(name)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    public static class Builder {
        private final Context mContext;
        private int textSize = 18;
        private int textColor = Color.BLACK;
        private String title = "选择地区";
        private String titleBackgroundColor = "#E9E9E9";
        private String confirmTextColor = "#0000FF";
        private String cancelTextColor = "#000000";
        private String province = "";
        private String city = "";
        private String district = "";
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private int visibleItems = 5;
        private int padding = 5;
        private boolean onlyShowProvinceAndCity;
        private int backgroundPop = 0xa0000000;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            this.titleBackgroundColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            this.confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            this.cancelTextColor = color;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            this.visibleItems = count;
            return this;
        }

        public Builder itemPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean only) {
            this.onlyShowProvinceAndCity = only;
            return this;
        }

        public Builder backgroundPop(int color) {
            this.backgroundPop = color;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
