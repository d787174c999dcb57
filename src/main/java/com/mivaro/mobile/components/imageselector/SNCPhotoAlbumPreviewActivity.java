/*
 * Shows the picked photos full screen in a swipeable pager with a strip of thumbnails below, and
 * lets the user unpick the current photo. previewData comes from the launching intent or from
 * saved state and is shared by reference with both adapters. Removing an entry therefore changes
 * what each adapter shows once it is refreshed. Unpicked photos are collected in cancelPreviewData
 * and returned as the "previewData" extra, with result code 10 on back or cancel and 11 on the
 * ensure button. Unpicking the last photo ends the activity as a back.
 */
package com.mivaro.mobile.components.imageselector;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.R;
import com.mivaro.mobile.components.toast.SuningToaster;

import java.util.ArrayList;

/**
 * 预览界面
 */
public class SNCPhotoAlbumPreviewActivity extends SuningBaseActivity {
    
    private SNCSideViewPager photoViewPager;
    private SNCPhotoAlbumPreviewAdapter photoPreviewAdapter;
    
    private ArrayList<SNCPhotoAlbumGridItemInfo> previewData;
    private ArrayList<SNCPhotoAlbumGridItemInfo> cancelPreviewData;
    
    private RelativeLayout topMenu;
    private RelativeLayout bottomMenu;
    
    private SNCPhotoAlbumPreviewSwitchAdapter bottomPreviewAdapter;
    private SNCImageSwitchLayout bottomPreviewLayout;
    private TextView ensure;
    private ImageView imageSelect;
    private TextView numView;
    
    /**
     * Result codes for the caller: 10 when leaving without confirming, 11 when confirming.
     */
    private final int BACK_TO_PHOTO = 10;
    private final int BACK_TO_UPDATE = 11;

    @Override
    public String getStatisticsTitle() {
        return null;
    }
    
    //放弃照片回退时
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Even on back, the unpicked photos are returned so the caller can update its own selection.
     */
    private void back() {
        Intent intent = new Intent();
        intent.putExtra("previewData", cancelPreviewData);
        setResult(BACK_TO_PHOTO, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sn_c_photo_album_preview_layout);
        setSatelliteMenuVisible(false);
        init(savedInstanceState);
    }
    
    /**
     * initBundle may call finish when there is nothing to show. Returning here keeps the view
     * setup from reading a null or empty previewData.
     */
    private void init(Bundle savedInstanceState) {
        initBundle(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        initTopMenu();
        initPhotoViewPager();
        initBottomMenu();
        refreshEnsureContent();
    }
    
    private void initBundle(Bundle savedInstanceState) {
        Intent mIntent = getIntent();
        // After the activity is recreated, both lists come from saved state, so earlier unpicks
        // are kept. A fresh start begins with no unpicked photos.
        if (savedInstanceState != null) {
            previewData = savedInstanceState.getParcelableArrayList("previewData");
            cancelPreviewData = savedInstanceState.getParcelableArrayList("cancelPreviewData");
        } else if (mIntent != null) {
            previewData = mIntent.getParcelableArrayListExtra("previewData");
            cancelPreviewData = new ArrayList<>();
        } else {
            finish();
            return;
        }
        
        // Also covers an intent that lacks the extra, which yields null.
        if (previewData == null || previewData.isEmpty()) {
            finish();
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both lists are saved under the same keys initBundle reads on recreation.
        outState.putParcelableArrayList("previewData", previewData);
        outState.putParcelableArrayList("cancelPreviewData", cancelPreviewData);
    }
    
    private void initTopMenu() {
        findViewById(R.id.sn_c_photo_album_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        topMenu = (RelativeLayout) findViewById(R.id.sn_c_photo_album_preview_top_menu);
        
        ensure = (TextView) findViewById(R.id.sn_c_photo_album_ensure);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming returns the unpicked photos, not the remaining ones, under result
                // code 11.
                int size = previewData.size();
                if (size == 0) {
                    SuningToaster.showMessage(SNCPhotoAlbumPreviewActivity.this,R.string.sn_c_photo_album_no);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("previewData", cancelPreviewData);
                    setResult(BACK_TO_UPDATE, intent);
                    finish();
                }
            }
        });
        
        imageSelect = (ImageView) findViewById(R.id.img_select);
        numView = (TextView) findViewById(R.id.sn_c_photo_album_grid_item_number);
        imageSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = photoViewPager.getCurrentItem();
                // The selected state of this view follows the current photo through
                // updateHeadSelect. Only unpicking is handled here, so tapping an unselected mark
                // does nothing.
                final boolean isChecked = imageSelect.isSelected();
                // 取消勾选当前图片
                if (isChecked) {
                    processItemChecked(position, false);
                }
            }
        });
    }

    /**
     * 刷新确认标签
     */
    private void refreshEnsureContent() {
        int size = previewData.size();
        // Formats the current count together with SNCPhotoAlbumActivity.MAX_SELECTED_MUNBER, for
        // example 3 against the maximum.
        ensure.setText(getString(R.string.sn_c_btn_ok_num, size, SNCPhotoAlbumActivity.MAX_SELECTED_MUNBER));
        // The button background and text colour are grey when no photos remain and orange with
        // white text otherwise.
        ensure.setBackgroundResource(size == 0 ? R.drawable.sn_c_rectangle_grey_background : R.drawable.sn_c_rectangle_orange_background);
        ensure.setTextColor(size == 0 ? getResources().getColor(R.color.sn_c_color_e0e0e0) : getResources().getColor(R.color.white));
    }

    private void initPhotoViewPager() {
        photoViewPager = (SNCSideViewPager) findViewById(R.id.sn_c_photo_album_preview_view_pager);
        photoPreviewAdapter = new SNCPhotoAlbumPreviewAdapter(this, previewData);
        photoViewPager.setAdapter(photoPreviewAdapter);
        
        // The offscreen limit equals the number of photos, so every page stays built once it has
        // been created.
        photoViewPager.setOffscreenPageLimit(previewData.size());
        photoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            
            @Override
            public void onPageSelected(int position) {
                // Keeps the thumbnail strip's focus and the header mark on the page the user
                // swiped to.
                processBottomPagerScroll(position);
                updateHeadSelect(position);
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        
        photoPreviewAdapter.setPreviewClickListener(new SNCPhotoAlbumPreviewAdapter.PreviewClickListener() {
            @Override
            public void onCheckedChanged(int position, boolean isChecked) {
            }
            
            @Override
            public void onClick(int position) {
                // A tap on the photo toggles both menus together.
                processMenuVisible();
            }
        });
    }
    
    /**
     * 处理图片选中状态变化，取消选中时移出预览列表并刷新界面
     *
     * @param position  位置
     * @param isChecked 是否选中
     */
    private void processItemChecked(int position, boolean isChecked){
        // The entry is read before removal so it can be recorded as unpicked.
        SNCPhotoAlbumGridItemInfo info = previewData.get(position);
        if (!isChecked) {
            previewData.remove(position);
            //如果是取消选择过的图片，则不再放入cancelPreviewedData中，避免重复添加
            if(cancelPreviewData.contains(info)) {
                return;
            }
            cancelPreviewData.add(info);
        }

        if (previewData.size() == 0) {
            back();
        } else {
            // The remaining photos are renumbered from 1 in list order; unpicking the second of 1,
            // 2, 3 leaves 1, 2.
            for (int index = 0; index < previewData.size(); index++) {
                previewData.get(index).setNumber(index + 1);
            }
            // The pager and the strip both reread the shortened list. The strip adapter is set
            // again so its items are rebuilt, then both views return to the first photo.
            photoPreviewAdapter.notifyDataSetChanged();
            photoViewPager.setCurrentItem(0);
            bottomPreviewAdapter.removeAllFocusItem();
            bottomPreviewLayout.setAdapter(bottomPreviewAdapter);
            bottomPreviewAdapter.setFocusItem(0);
            updateHeadSelect(0);
            refreshEnsureContent();
        }
    }
    
    private void initBottomMenu() {
        bottomMenu = (RelativeLayout) findViewById(R.id.sn_c_photo_album_preview_bottom_menu);
        bottomPreviewLayout = (SNCImageSwitchLayout) findViewById(R.id.sn_c_photo_album_preview_bottom_switch_layout);
        bottomPreviewLayout.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked item's tag is read as its position, so every strip item must carry
                // an Integer tag.
                int position = (Integer) v.getTag();
                processViewPagerScroll(position);
            }
        });
        bottomPreviewAdapter = new SNCPhotoAlbumPreviewSwitchAdapter(this, previewData);
        bottomPreviewLayout.setAdapter(bottomPreviewAdapter);
        // Focuses the first thumbnail to match the pager's initial page.
        bottomPreviewAdapter.setFocusItem(0);
        updateHeadSelect(0);
    }
    
    /**
     * 控制viewpager滚动
     *
     * @param position
     */
    private void processViewPagerScroll(int position) {
        // Thumbnail taps move the pager. When the page actually changes, onPageSelected then sets
        // the same focus again.
        photoViewPager.setCurrentItem(position);
        bottomPreviewAdapter.setFocusItem(position);
    }
    
    private void processBottomPagerScroll(int position) {
        bottomPreviewAdapter.setFocusItem(position);
    }

    /**
     * 刷新头部选中状态
     *
     * @param position
     */
    private void updateHeadSelect(int position) {
        // The number is visible only for a selected photo, and a number of 0 shows as empty text.
        SNCPhotoAlbumGridItemInfo info = previewData.get(position);
        imageSelect.setSelected(info.isSelected());
        numView.setVisibility(info.isSelected() ? View.VISIBLE : View.GONE);
        numView.setText(info.getNumber() == 0 ? "" : String.valueOf(info.getNumber()));
    }
    
    /**
     * 功能描述：显示/隐藏菜单
     */
    private void processMenuVisible() {
        // The top menu's visibility decides both menus, and the bottom menu always follows it.
        boolean isVisible = topMenu.getVisibility() == View.VISIBLE;
        topMenu.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        bottomMenu.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }
}
