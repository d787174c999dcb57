/*
 * Shows every photo of an album full screen and lets the user pick some of them, up to a maximum
 * count, before returning the picks. The album comes from the static sAlbumTotalData, which the
 * launcher fills before starting the screen and which onDestroy clears; the picks live in
 * previewData, numbered 1..n in pick order. The pager walks the whole album while the bottom strip
 * shows only the picks. Paging refreshes the check mark and the strip focus, and tapping a strip
 * item moves the pager. Ensure returns result code 11 and back or cancel returns 10, both with
 * previewData as an extra.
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
import com.mivaro.mobile.components.utils.MediaUtils;
import com.mivaro.mobile.util.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 全图预览界面
 */

public class SNCPhotoAlbumPreviewTotalActivity extends SuningBaseActivity {

    private RelativeLayout topMenu;
    private TextView ensure;
    private ImageView imageSelect;
    private TextView numView;
    private RelativeLayout bottomMenu;
    private SNCSideViewPager photoViewPager;
    private ArrayList<SNCPhotoAlbumGridItemInfo> previewData;
    private SNCPhotoAlbumPreviewTotalAdapter photoPreviewAdapter;
    private SNCPhotoAlbumTotalPreviewSwitchAdapter bottomPreviewAdapter;
    /**
     * Filled by the launching code before start and cleared in onDestroy; after recreation it
     * comes back from saved state, where onSaveInstanceState stores it as curPhotoData.
     */
    public static ArrayList<SNCPhotoAlbumGridItemInfo> sAlbumTotalData;
    /**
     * Result code used by the ensure button; back() uses 10.
     */
    private final int BACK_TO_UPDATE = 11;// 返回并更新列表

    private boolean isTotalPic = false;
    private int position = 0;
    /**
     * Upper bound on picks, read from the picnum extra; when the extra is absent it is 0, and then
     * every pick fails the size check.
     */
    private int MAX_SELECTED_MUNBER = 0;
    /**
     * Paths from the pathlist extra; picking a photo with any of these paths is refused with a
     * toast.
     */
    private ArrayList<String> list_path = new ArrayList<String>();

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sn_c_photo_album_preview_layout);
        setSatelliteMenuVisible(false);

        init(savedInstanceState);
    }


    private void init(Bundle savedInstanceState) {
        initBundle(savedInstanceState);
        // 数据无效时已经关闭界面, 不再初始化.
        if (isFinishing()) {
            return;
        }
        // Order matters: initTopMenu creates the ensure, check and number views used below, and
        // initBottomMenu reads the pager's current item, so the pager must exist before it.
        initTopMenu();
        initPhotoViewPager();
        initBottomMenu();
        updateHeadSelect(position);
        // 刷新确认按钮的内容和状态.
        refreshEnsureContent();
        // false jumps straight to the start page without a scroll animation.
        photoViewPager.setCurrentItem(position, false);
    }


    /**
     * The saved state wins when the screen is recreated. Otherwise launch extras are read, and if
     * there is neither the screen closes. A null selection list, or a missing or empty static album, also
     * closes the screen. init then stops because isFinishing() is true.
     */
    private void initBundle(Bundle savedInstanceState) {
        Intent mIntent = getIntent();
        // In this branch sAlbumTotalData is not read from the intent, so it must already be set
        // statically.
        if (savedInstanceState == null && mIntent != null) {
            previewData = mIntent.getParcelableArrayListExtra("previewData");
            isTotalPic = mIntent.getBooleanExtra("isTotalPic", false);
            position = mIntent.getIntExtra("position", 0);
            MAX_SELECTED_MUNBER = mIntent.getIntExtra("picnum", 0);
            if (mIntent.hasExtra("pathlist")) {
                list_path = mIntent.getStringArrayListExtra("pathlist");
            }
        } else {
            if (savedInstanceState == null) {
                finish();
                return;
            }
            previewData = savedInstanceState.getParcelableArrayList("previewData");
            sAlbumTotalData = savedInstanceState.getParcelableArrayList("curPhotoData");
            isTotalPic = savedInstanceState.getBoolean("isTotalPic", false);
            position = savedInstanceState.getInt("position", 0);
            MAX_SELECTED_MUNBER = savedInstanceState.getInt("picnum", 0);
            list_path = savedInstanceState.getStringArrayList("pathlist");
        }
        if (previewData == null || sAlbumTotalData == null || sAlbumTotalData.isEmpty()) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("previewData", previewData);
        outState.putParcelableArrayList("curPhotoData", sAlbumTotalData);
        outState.putBoolean("isTotalPic", isTotalPic);
        outState.putInt("position", position);
        outState.putInt("picnum", MAX_SELECTED_MUNBER);
        outState.putSerializable("pathlist", list_path);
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
                Intent intent = new Intent();
                // With nothing picked, ensure still returns one photo: the page on screen is
                // marked selected, numbered 1 and added.
                if (previewData.isEmpty()) {
                    SNCPhotoAlbumGridItemInfo itemInfo = sAlbumTotalData.get(photoViewPager.getCurrentItem());
                    itemInfo.setSelected(true);
                    itemInfo.setNumber(1);
                    previewData.add(itemInfo);
                }
                intent.putExtra("previewData", previewData);
                setResult(BACK_TO_UPDATE, intent);
                finish();
            }
        });

        imageSelect = (ImageView) findViewById(R.id.img_select);
        numView = (TextView) findViewById(R.id.sn_c_photo_album_grid_item_number);
        imageSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toggle direction comes from the check icon's current selected state.
                int position = photoViewPager.getCurrentItem();
                processItemChecked(position, !imageSelect.isSelected());
            }
        });
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        Intent intent = new Intent();
        intent.putExtra("previewData", previewData);
        int BACK_TO_PHOTO = 10;
        // Returns the current picks, including any toggled here, under result code 10, as opposed
        // to 11 from ensure.
        setResult(BACK_TO_PHOTO, intent);
        finish();
    }

    /**
     * 刷新确认按钮的内容和状态.
     */
    private void refreshEnsureContent() {
        int size = previewData.size();
        // The pick count and the maximum go in as format arguments, for example 2 and 9;
        // background and colour are the same whether or not anything is picked.
        ensure.setText(getString(R.string.sn_c_btn_ok_num, size, MAX_SELECTED_MUNBER));
        ensure.setBackgroundResource(R.drawable.sn_c_rectangle_orange_background);
        ensure.setTextColor(getResources().getColor(R.color.white));
    }

    private void initPhotoViewPager() {
        photoViewPager = (SNCSideViewPager) findViewById(R.id.sn_c_photo_album_preview_view_pager);
        // The pager pages through the whole album, not only the picks.
        photoPreviewAdapter = new SNCPhotoAlbumPreviewTotalAdapter(this, sAlbumTotalData);
        photoViewPager.setAdapter(photoPreviewAdapter);
        photoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                processBottomPagerScroll(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The edge callbacks only show a first-photo or last-photo toast.
        photoViewPager.setOnSideListener(new SNCSideViewPager.onSideListener() {
            @Override
            public void onLeftSide() {
                // toast 首张
                SuningToaster.showMessage(SNCPhotoAlbumPreviewTotalActivity.this, R.string.sn_c_photo_first);
            }

            @Override
            public void onRightSide() {
                // toast 末张
                SuningToaster.showMessage(SNCPhotoAlbumPreviewTotalActivity.this, R.string.sn_c_photo_last);
            }
        });

        photoPreviewAdapter.setPreviewClickListener(new SNCPhotoAlbumPreviewTotalAdapter.PreviewClickListener() {
            @Override
            public void onClick(int position) {
                // A tap on the photo toggles both menus; the position is not used.
                processMenuVisible();
            }

            @Override
            public void onCheckedChanged(int position, boolean isChecked) {
            }
        });
    }

    private void processItemChecked(int position, boolean isChecked) {
        // A position past the end of the album is ignored.
        if (sAlbumTotalData == null || sAlbumTotalData.size() <= position) {
            return;
        }
        SNCPhotoAlbumGridItemInfo info = sAlbumTotalData.get(position);
        // Limits apply only when checking; unchecking always goes through. The checks run in
        // order: path already in list_path, file type not a photo, count at the maximum. The first
        // one that fails shows its toast and stops the toggle.
        if (isChecked) {
            if (!list_path.isEmpty() && list_path.contains(info.getPhotoPath())) {
                SuningToaster.showMessage(this, getResources().getString(R.string.sn_c_upload_re_pic));
                return;
            }
            String picPath = info.getPhotoPath();
            if (!"photo".equals(MediaUtils.getContentType(getFileFormat(picPath)))) {
                displayToast(R.string.sn_c_please_select_photos);
                return;
            }
            if (previewData.size() >= MAX_SELECTED_MUNBER) {
                SuningToaster.showMessage(this, MessageFormat.format(
                        getResources().getString(R.string.sn_c_evaluate_upload_maxPic), MAX_SELECTED_MUNBER));
                return;
            }
        }
        info.setSelected(isChecked);
        if (isChecked) {
            previewData.add(info);
        } else {
            previewData.remove(info);
        }
        // Renumbering keeps numbers 1..n in pick order; for example picks A=1, B=2, C=3 with B
        // unchecked become A=1, C=2.
        for (int index = 0; index < previewData.size(); index++) {
            previewData.get(index).setNumber(index + 1);
        }
        photoPreviewAdapter.notifyDataSetChanged();
        bottomPreviewAdapter.notifyDataSetChanged();
        updateHeadSelect(position);
        // The bottom adapter is rebuilt over previewData, which also re-applies the focus for the
        // page on screen.
        initBottomMenu();
        refreshEnsureContent();
    }

    /**
     * The number comes from the entry in previewData that has the same photo path, matched by path
     * rather than by object. If none matches, the album entry itself is used.
     */
    private void updateHeadSelect(int position) {
        SNCPhotoAlbumGridItemInfo info = sAlbumTotalData.get(position);
        SNCPhotoAlbumGridItemInfo showInfo = null;
        for (SNCPhotoAlbumGridItemInfo previewInfo : previewData) {
            if (info.getPhotoPath().equals(previewInfo.getPhotoPath())) {
                showInfo = previewInfo;
                break;
            }
        }

        if (showInfo == null) {
            showInfo = info;
        }
        imageSelect.setSelected(showInfo.isSelected());
        numView.setVisibility(showInfo.isSelected() ? View.VISIBLE : View.GONE);
        // A number of 0 is shown as an empty string.
        numView.setText(showInfo.getNumber() == 0 ? "" : String.valueOf(showInfo.getNumber()));
    }

    /**
     * 判断图片是否可以选择
     *
     * @return 符合返回true
     */
    public boolean canSelect(SNCPhotoAlbumGridItemInfo info) {
        // Runs the same three checks, in the same order, as processItemChecked runs before a pick,
        // but reports the outcome as a boolean; each failure still shows its toast.
        if (!list_path.isEmpty() && list_path.contains(info.getPhotoPath())) {
            SuningToaster.showMessage(this, getResources().getString(R.string.sn_c_upload_re_pic));
            return false;
        }
        String picPath = info.getPhotoPath();
        if (!"photo".equals(MediaUtils.getContentType(getFileFormat(picPath)))) {
            displayToast(R.string.sn_c_please_select_photos);
            return false;
        }
        if (previewData.size() >= MAX_SELECTED_MUNBER) {
            SuningToaster.showMessage(this, MessageFormat.format(
                    getResources().getString(R.string.sn_c_evaluate_upload_maxPic), MAX_SELECTED_MUNBER));
            return false;
        }
        return true;
    }

    /**
     * 文件格式
     */
    private static String getFileFormat(String fileUrl) {
        if (StringUtil.isBlank(fileUrl)) {
            return "";
        }
        // For example /a/b.jpg gives jpg; with no dot lastIndexOf returns -1, so the whole string
        // is returned.
        int point = fileUrl.lastIndexOf('.');
        return fileUrl.substring(point + 1);
    }

    private void initBottomMenu() {
        bottomMenu = (RelativeLayout) findViewById(R.id.sn_c_photo_album_preview_bottom_menu);

        SNCImageSwitchLayout bottomPreviewLayout = (SNCImageSwitchLayout) findViewById(R.id.sn_c_photo_album_preview_bottom_switch_layout);
        bottomPreviewLayout.setOnItemClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clicked strip view's tag must be an Integer, used as an index into
                // previewData.
                processViewPagerScroll((Integer) v.getTag());
            }
        });

        bottomPreviewAdapter = new SNCPhotoAlbumTotalPreviewSwitchAdapter(this, previewData);
        bottomPreviewLayout.setAdapter(bottomPreviewAdapter);
        // Focus is chosen by the photo path of the page on screen.
        bottomPreviewAdapter.setFocusItem(sAlbumTotalData.get(photoViewPager.getCurrentItem()).getPhotoPath());
    }

    private void processViewPagerScroll(int position) {
        SNCPhotoAlbumGridItemInfo bottomSelectInfo = previewData.get(position);
        int pos = 0;
        // With isTotalPic, the entry's total number is the pager index. Otherwise its photo number
        // is used only when its file number matches that of the album's first item; any other
        // entry lands on page 0.
        if (isTotalPic) {
            pos = bottomSelectInfo.getTotalNumber();
        } else {
            if (bottomSelectInfo.getFileNumber() == sAlbumTotalData.get(0).getFileNumber()) {
                pos = bottomSelectInfo.getPhotoNumber();
            }
        }
        photoViewPager.setCurrentItem(pos, false);
    }

    private void processBottomPagerScroll(int position) {
        // Keeps the check mark, number and strip focus in step with the page now shown.
        updateHeadSelect(position);
        bottomPreviewAdapter.setFocusItem(sAlbumTotalData.get(position).getPhotoPath());
    }

    private void processMenuVisible() {
        // The top menu's state decides the toggle; the bottom menu and the pager's check boxes
        // follow it, so all three stay in step.
        boolean isVisible = topMenu.getVisibility() == View.VISIBLE;

        topMenu.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        bottomMenu.setVisibility(isVisible ? View.GONE : View.VISIBLE);

        photoPreviewAdapter.setCheckBoxVisibile(!isVisible);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the static album list. A recreated screen gets it back from saved state, while
        // a fresh launch with it unset closes at once in initBundle.
        sAlbumTotalData = null;
    }
}
