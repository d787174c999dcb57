/*
 * Implements a photo picker. Once storage write permission is granted, it scans the device's JPEG
 * and PNG images on a background thread and groups them by parent folder name. It then shows them
 * in a grid with a folder drop-down above it. The select control on a grid cell toggles selection,
 * up to a cap read from the launching intent. Tapping a cell opens a full preview, and the preview
 * button opens a preview of only the selected items; results from both previews are merged back
 * into the selection. Confirm returns the selected file paths under "selected" with result code
 * GALLERY_CONFIRM.
 */
package com.mivaro.mobile.components.imageselector;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.R;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.components.utils.MediaUtils;
import com.mivaro.mobile.ebuy.snsdk.permission.PermissionCallBack;
import com.mivaro.mobile.ebuy.snsdk.permission.PermissionRequest;
import com.mivaro.mobile.ebuy.snsdk.permission.PermissionResult;
import com.mivaro.mobile.ebuy.snsdk.permission.PermissionService;
import com.mivaro.mobile.ebuy.snsdk.permission.SunnyPermissionImpl;
import com.mivaro.mobile.ebuy.snsdk.permission.policy.UIRejectPolicy;
import com.mivaro.mobile.ebuy.snsdk.permission.ui.UIConfig;
import com.mivaro.mobile.util.StringUtil;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册
 */
public class SNCPhotoAlbumActivity extends SuningBaseActivity implements SNCPhotoAlbumAdapter.IIsMaxSelect {
    /**
     * True while list index 0, the all-images list, is shown; forwarded to the full preview.
     */
    private boolean isTotalPic = true;
    /**
     * Cap applied when the launching intent has no "picnum" extra.
     */
    private static final int DEFAULTPICNUM = 5;
    private static final int REQUESTCODE_PREVIEW = 1;
    private static final int REQUESTCODE_PREVIEW_TOTAL = 2;
    /**
     * Folder drop-down entries, parallel to allPhotoAlbumResources: index 0 is the all-images
     * entry, then one entry per folder in first-seen order.
     */
    private ArrayList<SNCPhotoAlbumInfo> filePopList;
    /**
     * Index 0 holds every image, newest first; index i + 1 holds the images of the i-th folder.
     * Each item object appears both in list 0 and in its folder list, so selection state set
     * through one list shows in the other.
     */
    private ArrayList<ArrayList<SNCPhotoAlbumGridItemInfo>> allPhotoAlbumResources;
    /**
     * The list currently bound to the grid; it is one of the lists in allPhotoAlbumResources, or
     * an empty list.
     */
    private ArrayList<SNCPhotoAlbumGridItemInfo> curPhotoAlbumResources;
    /**
     * Selected item objects, kept in the order they were picked.
     */
    private ArrayList<SNCPhotoAlbumGridItemInfo> selectedPicPaths;
    private TextView title;
    private TextView ensure;
    private TextView preview;
    private SNCImageSelectorPopupWindow filePathPopupWindow;
    private SNCPhotoAlbumFilePopAdapter filePopAdapter;
    private SNCPhotoAlbumAdapter photoAlbumAdapter;
    /**
     * Static, so the value outlives a single instance; initBundleData resets it on each launch so
     * an old cap is not carried over.
     */
    static int MAX_SELECTED_MUNBER = DEFAULTPICNUM;
    /**
     * Result code sent back to the caller together with the selected paths.
     */
    private static final int GALLERY_CONFIRM = 4354;
    /**
     * A preview that finishes with BACK_TO_PHOTO + 1 (11) asks this screen to confirm immediately.
     */
    private final int BACK_TO_PHOTO = 10;
    /**
     * Paths supplied by the caller in "pathlist"; picking any of them is refused with a toast, and
     * the list is forwarded to the full preview.
     */
    private ArrayList<String> list_path = new ArrayList<>();
    private static final int REQUESTCODE_ONLY_STORAGE = 10012;
    /**
     * Created lazily by getPermissionService.
     */
    private PermissionService mPermissionService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sn_c_photo_album_layout, false);
        setSatelliteMenuVisible(false);
        // Nothing else is set up here; views, lists, adapters and the scan are only initialised
        // from the permission callback once access is granted.
        getStoreWritePermisson(REQUESTCODE_ONLY_STORAGE);
    }

    /**
     * Order matters. initList must run before the adapters are built, because they keep references
     * to filePopList and curPhotoAlbumResources. initView must run before refreshSelectedContent,
     * which styles ensure and preview. The scan starts last so its main-thread callbacks find the
     * adapters in place.
     */
    private void initData() {
        initBundleData();
        initView();
        initList();
        initPhotoFilePopWindow();
        initPhotoAlbumAdapter();
        refreshSelectedContent();
        queryPhotoAlbumData();
    }

    /**
     * 初始化查询全部图片的线程
     */
    private void queryPhotoAlbumData() {
        // The media query runs off the main thread. initAllPhoto posts the list appends with
        // runOnUiThread before this thread posts autoSelectPhotoAlbum. Both go through the same
        // main-thread queue in that order, so the appends land first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initAllPhoto();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        autoSelectPhotoAlbum();
                    }
                });
            }
        }).start();
    }

    /**
     * 查询全部图片
     */
    private void initAllPhoto() {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();
        // Newest modified first, so item 0 of any list is its most recent image and serves as its
        // cover.
        String order = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

        // Matches rows whose MIME type is image/jpeg or image/png; a null projection returns all
        // columns.
        Cursor mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE
                        + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, order);
        if (mCursor != null) {
            ArrayList<SNCPhotoAlbumGridItemInfo> allList = new ArrayList<>();
            while (mCursor.moveToNext()) {
                // The DATA column holds the file's path on disk.
                String path = mCursor.getString(mCursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                if (!TextUtils.isEmpty(path)) {
                    File fileTemp = new File(path);
                    // Rows whose file no longer exists on disk are skipped.
                    if (!fileTemp.exists()) {
                        continue;
                    }
                    SNCPhotoAlbumGridItemInfo info = new SNCPhotoAlbumGridItemInfo();
                    info.setPhotoPath(path);
                    allList.add(info);
                }
            }
            mCursor.close();
            // With no images, nothing is posted, so the lists stay empty and autoSelectPhotoAlbum
            // does nothing.
            if (!allList.isEmpty()) {
                SNCPhotoAlbumInfo SNCPhotoAlbumInfo1 = new SNCPhotoAlbumInfo();
                SNCPhotoAlbumInfo1.setImageShow(allList.get(0).getPhotoPath());
                SNCPhotoAlbumInfo1.setFolderName(getResources().getString(R.string.sn_c_photo_album_all));
                SNCPhotoAlbumInfo1.setImageNum(allList.size());
                final ArrayList<SNCPhotoAlbumInfo> popList = new ArrayList<>();
                final ArrayList<ArrayList<SNCPhotoAlbumGridItemInfo>> albumList = new ArrayList<>();
                popList.add(0, SNCPhotoAlbumInfo1);
                albumList.add(0, allList);
                int size = allList.size();
                List<String> filePaths = new ArrayList<>();
                Map<String, ArrayList<SNCPhotoAlbumGridItemInfo>> photoData = new HashMap<>();
                // Gives each item its coordinates. totalNumber is its index in the all list,
                // fileNumber is its folder's index in albumList (starting at 1), and photoNumber
                // is its index in that folder list. For example, with a in Camera, b in
                // Screenshots and c in Camera, a gets 1/0, b gets 2/0 and c gets 1/1.
                // onActivityResult uses these coordinates to find the item again.
                for (int i = 0; i < size; i++) {
                    SNCPhotoAlbumGridItemInfo info = allList.get(i);
                    // Reset first, so the first item of each folder keeps photoNumber 0.
                    info.setPhotoNumber(0);
                    info.setTotalNumber(i);
                    if (TextUtils.isEmpty(info.getPhotoPath())) {
                        continue;
                    }
                    File fileTemp = new File(info.getPhotoPath());
                    if (!fileTemp.exists()) {
                        continue;
                    }
                    // Grouping uses only the parent directory's name, so two directories with the
                    // same name under different paths form one group.
                    String parentName = fileTemp.getParentFile().getName();
                    if (!filePaths.contains(parentName)) {
                        filePaths.add(parentName);
                        // A new folder's number is the folder count after adding it, which equals
                        // its later index in albumList.
                        info.setFileNumber(filePaths.size());
                        ArrayList<SNCPhotoAlbumGridItemInfo> itemList = new ArrayList<>();
                        itemList.add(info);
                        photoData.put(parentName, itemList);
                    } else {
                        // Later items reuse the folder number stored on the folder's first item;
                        // their photoNumber is the folder list's size before they are added.
                        info.setFileNumber(photoData.get(parentName).get(0).getFileNumber());
                        info.setPhotoNumber(photoData.get(parentName).size());
                        photoData.get(parentName).add(info);
                    }
                }
                // Folders are appended in first-seen order, so the folder holding the newest image
                // comes right after the all entry.
                int fileSize = filePaths.size();
                for (int i = 0; i < fileSize; i++) {
                    String key = filePaths.get(i);
                    SNCPhotoAlbumInfo info = new SNCPhotoAlbumInfo();
                    info.setFolderName(key);
                    info.setImageShow(photoData.get(key).get(0).getPhotoPath());
                    info.setImageNum(photoData.get(key).size());
                    popList.add(info);
                    // Index i + 1 equals the current size here, so this appends in step with
                    // popList.
                    albumList.add(i + 1, photoData.get(key));
                }
                // The results are built in local lists and only copied into the shared fields on
                // the main thread, where the adapters read them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        filePopList.addAll(popList);
                        allPhotoAlbumResources.addAll(albumList);
                    }
                });
            }
        }
    }

    /**
     * 选中所有相册
     */
    private void autoSelectPhotoAlbum() {
        // Shows list 0 (all images) once the scan has added data; filePopAdapter holds the
        // filePopList reference, so notifying it picks up the appended entries.
        if (!allPhotoAlbumResources.isEmpty()) {
            filePopAdapter.notifyDataSetChanged();
            curPhotoAlbumResources = allPhotoAlbumResources.get(0);
            photoAlbumAdapter.setData(curPhotoAlbumResources);
        }
    }

    /**
     * 获取bundle数据 MAX_SELECTED_MUNBER:最大选中的图片数量，默认为5
     */
    private void initBundleData() {
        // The else branch is needed because the static cap may still hold the value from an
        // earlier launch.
        if (getIntent().hasExtra("picnum")) {
            MAX_SELECTED_MUNBER = getIntent().getIntExtra("picnum", DEFAULTPICNUM);
        } else {
            MAX_SELECTED_MUNBER = DEFAULTPICNUM;
        }
        if (getIntent().hasExtra("pathlist")) {
            list_path = getIntent().getStringArrayListExtra("pathlist");
        }
    }

    /**
     * 初始化列表
     */
    private void initList() {
        filePopList = new ArrayList<>();
        allPhotoAlbumResources = new ArrayList<>();
        curPhotoAlbumResources = new ArrayList<>();
        selectedPicPaths = new ArrayList<>();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        TextView cancel = (TextView) findViewById(R.id.sn_c_photo_album_cancel);
        title = (TextView) findViewById(R.id.sn_c_photo_album_title);

        ensure = (TextView) findViewById(R.id.sn_c_photo_album_ensure);
        cancel.setOnClickListener(lsnClick);
        ensure.setOnClickListener(rsnClick);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the drop-down flips the title arrow up; the popup's dismiss listener
                // flips it back down. setBounds is required because setCompoundDrawables draws at
                // the bounds already set on the drawable.
                Drawable drawable1 = getResources().getDrawable(
                        R.drawable.sn_c_arrow_up);
                int width1 = drawable1.getMinimumWidth();
                int height1 = drawable1.getMinimumHeight();
                drawable1.setBounds(0, 0, width1, height1);
                title.setCompoundDrawables(null, null, drawable1, null);
                showPhotoFilePopWindow();
            }
        });
        preview = (TextView) findViewById(R.id.sn_c_photo_album_preview);
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processPhotoPreview();
            }
        });
    }

    /**
     * 预览
     */
    private void processPhotoPreview() {
        // Passes only the current selection; the outcome is handled under REQUESTCODE_PREVIEW in
        // onActivityResult. The button is disabled while nothing is selected.
        Intent intent = new Intent(SNCPhotoAlbumActivity.this, SNCPhotoAlbumPreviewActivity.class);
        intent.putExtra("previewData", selectedPicPaths);
        startActivityForResult(intent, REQUESTCODE_PREVIEW);
    }

    /**
     * 初始化文件夹选择窗口
     */
    private void initPhotoFilePopWindow() {
        View view = LayoutInflater.from(getApplicationContext()).
                inflate(R.layout.sn_c_photo_album_popup_window_layout, null);
        // Tapping the popup's backdrop layout closes it.
        view.findViewById(R.id.sn_c_photo_album_file_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPhotoFilePopWindow();
            }
        });
        SNCListViewWithMaxHeight popList = (SNCListViewWithMaxHeight) view.findViewById(R.id.sn_c_photo_album_file_listview);
        // The adapter is built on the still-empty filePopList; the scan appends to that same list
        // later.
        filePopAdapter = new SNCPhotoAlbumFilePopAdapter(getApplicationContext(), filePopList);
        popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                processFileItemSelected(position);
            }
        });
        // Click and item selection (for example from key navigation) both go to the same handler.
        popList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                processFileItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        popList.setAdapter(filePopAdapter);
        // Full-screen and focusable with a transparent background, so the popup covers the grid
        // below the top bar while only its own layout is visible.
        filePathPopupWindow = new SNCImageSelectorPopupWindow
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        filePathPopupWindow.setContentView(view);
        filePathPopupWindow.setTouchable(true);
        filePathPopupWindow.setFocusable(true);
        filePathPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        filePathPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(
                        R.drawable.sn_c_arrow_down);
                int width = drawable.getMinimumWidth();
                int height = drawable.getMinimumHeight();
                drawable.setBounds(0, 0, width, height);
                title.setCompoundDrawables(null, null, drawable, null);
            }
        });
    }

    /**
     * 选中某个相册
     */
    private void processFileItemSelected(int position) {
        // Position 0 is the all-images entry, because filePopList and allPhotoAlbumResources share
        // indexes.
        isTotalPic = position == 0;
        // Yields an empty list if the scan has not filled that index yet.
        curPhotoAlbumResources = queryPhotoAlbumData(position);
        dismissPhotoFilePopWindow();
        photoAlbumAdapter.setData(curPhotoAlbumResources);
        title.setText(filePopList.get(position).getFolderName());
    }

    /**
     * popWindow显示
     */
    private void showPhotoFilePopWindow() {
        // The guard avoids showing an already visible popup a second time.
        if (!filePathPopupWindow.isShowing()) {
            filePathPopupWindow.showAsDropDown(findViewById(R.id.sn_c_photo_album_top_operation));
        }
    }

    /**
     * popWindow隐藏
     */
    private void dismissPhotoFilePopWindow() {
        if (filePathPopupWindow.isShowing()) {
            filePathPopupWindow.dismiss();
        }
    }

    /**
     * 初始化图片展示列表
     */
    private void initPhotoAlbumAdapter() {
        GridView mGdvPre = (GridView) findViewById(R.id.sn_c_gdv_pre_showpic);
        // Tapping a cell opens the full preview at that position within the current list; its
        // result is handled under REQUESTCODE_PREVIEW_TOTAL.
        mGdvPre.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(
                        SNCPhotoAlbumActivity.this, SNCPhotoAlbumPreviewTotalActivity.class);
                intent.putExtra("previewData", selectedPicPaths);
                // The current list is handed over through a static field, not the intent, so the
                // preview works on the same item objects.
                SNCPhotoAlbumPreviewTotalActivity.sAlbumTotalData = curPhotoAlbumResources;
                intent.putExtra("isTotalPic", isTotalPic);
                intent.putExtra("position", position);
                // The cap and the caller's path list are forwarded so the preview can apply the
                // same limits.
                intent.putExtra("picnum", MAX_SELECTED_MUNBER);
                intent.putExtra("pathlist", list_path);
                startActivityForResult(intent, REQUESTCODE_PREVIEW_TOTAL);
            }
        });
        photoAlbumAdapter = new SNCPhotoAlbumAdapter(this, curPhotoAlbumResources);
        // The adapter's select-control callback toggles the item, then refreshes the bottom bar's
        // count and styles.
        photoAlbumAdapter.setPreviewClickListener(new SNCPhotoAlbumAdapter.PreviewClickListener() {
            @Override
            public void onClick(int position) {
                processPhotoSelected(position);
                refreshSelectedContent();
            }
        });
        // The adapter asks isMaxSelect whether the cap has been reached.
        photoAlbumAdapter.setIsMaxSelectListener(this);
        mGdvPre.setAdapter(photoAlbumAdapter);
    }

    /**
     * 处理某张图片选中的问题
     **/
    private void processPhotoSelected(int position) {
        SNCPhotoAlbumGridItemInfo info = curPhotoAlbumResources.get(position);

        // Paths listed by the caller in "pathlist" cannot be picked again.
        if (!list_path.isEmpty() && list_path.contains(info.getPhotoPath())) {
            SuningToaster.showMessage(this, getResources().getString(R.string.sn_c_upload_re_pic));
        } else {
            String picPath = info.getPhotoPath();
            String fileFormat = getFileFormat(picPath);
            // Any extension that MediaUtils does not classify as "photo" is refused with a toast.
            if (!"photo".equals(MediaUtils.getContentType(fileFormat))) {
                displayToast(R.string.sn_c_please_select_photos);
            } else {
                // An item that is already selected is deselected. Renumbering runs before the
                // removal, so the item itself is still counted in the loop.
                if (selectedPicPaths.contains(info)) {
                    calculateSelectedNumber(info, false);
                    selectedPicPaths.remove(info);
                    photoAlbumAdapter.setSelected(position);
                    return;
                }
                // A new pick is refused once the count reaches the cap; the toast shows the cap,
                // for example 5.
                if (selectedPicPaths.size() >= MAX_SELECTED_MUNBER) {
                    SuningToaster.showMessage(this, MessageFormat.format(getResources().getString(R.string.sn_c_evaluate_upload_maxPic), MAX_SELECTED_MUNBER));
                    return;
                }
                selectedPicPaths.add(info);
                // The new item's number is the new selection size, for example 3 for the third
                // pick.
                photoAlbumAdapter.setSelected(position, true, selectedPicPaths.size());
            }
        }
    }

    /**
     * 更新选中的图片的序号
     */
    private void calculateSelectedNumber(SNCPhotoAlbumGridItemInfo info, boolean isPlus) {
        // Calls calculateNumber(isPlus) on every selected item whose number is at least the given
        // item's, including the item itself. For example, with numbers 1, 2 and 3, passing the
        // item numbered 2 touches 2 and 3 only.
        int size = selectedPicPaths.size();
        for (int i = 0; i < size; i++) {
            SNCPhotoAlbumGridItemInfo tmpInfo = selectedPicPaths.get(i);
            if (tmpInfo.getNumber() >= info.getNumber()) {
                tmpInfo.calculateNumber(isPlus);
            }
        }
    }

    /**
     * 获取文件后缀
     */
    private static String getFileFormat(String name) {
        // Blank input yields "".
        if (StringUtil.isBlank(name))
            return "";
        // With no dot, lastIndexOf returns -1 and the whole string comes back; "/a/b.jpg" gives
        // "jpg", "/a/b" gives "/a/b".
        int point = name.lastIndexOf('.');
        return name.substring(point + 1);
    }

    /**
     * 更新已经选择的图片
     */
    private void refreshSelectedContent() {
        int size = selectedPicPaths.size();
        // The label shows the count and the cap, for example 2 and 5; both views switch to their
        // muted styles at zero.
        ensure.setText(getString(R.string.sn_c_btn_ok_num, size, MAX_SELECTED_MUNBER));
        ensure.setBackgroundResource(size == 0 ?
                R.drawable.sn_c_rectangle_grey_background : R.drawable.sn_c_rectangle_orange_background);
        ensure.setTextColor(size == 0 ? getResources().getColor(R.color.sn_c_color_e0e0e0) : getResources().getColor(R.color.white));
        preview.setTextColor(size == 0 ? getResources().getColor(R.color.sn_c_color_dddddd) : getResources().getColor(R.color.sn_c_color_666666));
        // Only preview is disabled at zero; ensure stays clickable, and rsnClick handles an empty
        // selection with a toast.
        preview.setEnabled(size == 0 ? false : true);
    }

    /**
     * 查询按选中的相册或者全部的图片
     *
     * @param position 相册序号（0表示全部的图片）
     */
    private ArrayList<SNCPhotoAlbumGridItemInfo> queryPhotoAlbumData(int position) {
        // An out-of-range position returns a fresh empty list that is not stored anywhere.
        if (position < allPhotoAlbumResources.size()) {
            return allPhotoAlbumResources.get(position);
        }
        return new ArrayList<>();
    }

    private final View.OnClickListener lsnClick =
            new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Finishes without setResult, so the caller receives the activity's default
                    // canceled result.
                    finish();
                }
            };
    private final View.OnClickListener rsnClick =
            new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With nothing selected, a toast is shown and the screen stays open.
                    if (getPicPathsReturn().isEmpty()) {
                        SuningToaster.showMessage(SNCPhotoAlbumActivity.this, R.string.sn_c_photo_album_no);
                    } else {
                        Intent intentBack = new Intent();
                        // Paths are returned in selection order as a string list.
                        intentBack.putExtra("selected", getPicPathsReturn());
                        setResult(GALLERY_CONFIRM, intentBack);
                        finish();
                    }
                }
            };

    @Override
    public String getStatisticsTitle() {
        // Title used for this page's statistics.
        return getString(R.string.sn_c_statistic_title_select_pic);
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to the same service that ran the request, which then calls the callback set up
        // in getStoreWritePermisson.
        getPermissionService().handleRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no data intent are ignored for both request codes.
        if (data != null) {
            switch (requestCode) {
                case REQUESTCODE_PREVIEW:
                    // Each returned item whose path matches a selected item is deselected,
                    // renumbered and removed from the selection.
                    ArrayList<SNCPhotoAlbumGridItemInfo> resultList = data.getParcelableArrayListExtra("previewData");
                    if (resultList != null) {

                        int size = resultList.size();
                        // The returned list is only applied when it is no larger than the current
                        // selection.
                        if (size <= selectedPicPaths.size()) {
                            ArrayList<SNCPhotoAlbumGridItemInfo> list = new ArrayList<>();
                            SNCPhotoAlbumGridItemInfo item;
                            for (int i = 0; i < size; i++) {
                                item = resultList.get(i);
                                for (SNCPhotoAlbumGridItemInfo info : selectedPicPaths) {
                                    if (info.getPhotoPath().equals(item.getPhotoPath())) {
                                        info.setSelected(false);
                                        // Renumbering happens per match while the matched items
                                        // are still in the selection.
                                        calculateSelectedNumber(info, false);
                                        list.add(info);
                                    }
                                }
                            }
                            // Removal is done in a separate loop because removing from
                            // selectedPicPaths inside its for-each would throw
                            // ConcurrentModificationException.
                            for (SNCPhotoAlbumGridItemInfo info : list) {
                                selectedPicPaths.remove(info);
                            }
                            refreshSelectedContent();
                            photoAlbumAdapter.notifyDataSetChanged();
                            // Result code 11 confirms at once with whatever selection remains.
                            if (resultCode == BACK_TO_PHOTO + 1) {
                                Intent intentBack = new Intent();
                                intentBack.putExtra("selected", getPicPathsReturn());
                                setResult(GALLERY_CONFIRM, intentBack);
                                finish();
                            }
                        }
                    }
                    break;
                case REQUESTCODE_PREVIEW_TOTAL:
                    // The full preview's result replaces the selection: the current items' flags
                    // and numbers are cleared first, then the selection is rebuilt from the
                    // returned list.
                    for (int i = 0; i < selectedPicPaths.size(); i++) {
                        SNCPhotoAlbumGridItemInfo info = selectedPicPaths.get(i);
                        info.setSelected(false);
                        info.setNumber(0);
                    }
                    selectedPicPaths.clear();

                    ArrayList<SNCPhotoAlbumGridItemInfo> listExtra = data.getParcelableArrayListExtra("previewData");
                    int allPhotoSize = allPhotoAlbumResources.size();
                    SNCPhotoAlbumGridItemInfo info;
                    // Each returned item is found by its scan coordinates; for example, fileNumber
                    // 1 and photoNumber 1 resolve to allPhotoAlbumResources.get(1).get(1). The
                    // returned flag and number are copied onto that local object, which is shared
                    // with list 0. Items whose coordinates are out of range are skipped, and the
                    // new selection follows the returned order.
                    for (int i = 0; i < listExtra.size(); i++) {
                        info = listExtra.get(i);
                        if (info.getFileNumber() < allPhotoSize
                                && info.getPhotoNumber() < allPhotoAlbumResources.get(info.getFileNumber()).size()) {
                            allPhotoAlbumResources.get(info.getFileNumber()).get(info.getPhotoNumber()).setSelected(info.isSelected());
                            allPhotoAlbumResources.get(info.getFileNumber()).get(info.getPhotoNumber()).setNumber(info.getNumber());
                            selectedPicPaths.add(allPhotoAlbumResources.get(info.getFileNumber()).get(info.getPhotoNumber()));
                        }
                    }
                    refreshSelectedContent();
                    photoAlbumAdapter.notifyDataSetChanged();
                    // As in the preview branch, result code 11 confirms immediately.
                    if (resultCode == BACK_TO_PHOTO + 1) {
                        Intent intentBack = new Intent();
                        intentBack.putExtra("selected", getPicPathsReturn());
                        setResult(GALLERY_CONFIRM, intentBack);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 返回的图片路径
     */
    private ArrayList<String> getPicPathsReturn() {
        // Builds a new list on each call, mapping the selected items to their paths in selection
        // order.
        ArrayList<String> paths = new ArrayList<>();
        int size = selectedPicPaths.size();
        for (int i = 0; i < size; i++) {
            paths.add(selectedPicPaths.get(i).getPhotoPath());
        }
        return paths;
    }

    /**
     * 获取存储权限
     */
    private void getStoreWritePermisson(final int requestCode) {
        // Picks the denial tip for the request code; any other code keeps 0.
        int errorResource = 0;
        switch (requestCode) {
            case REQUESTCODE_ONLY_STORAGE:
                errorResource = R.string.sn_c_permission_error_storage;
                break;
            default:
                break;
        }
        // Requests WRITE_EXTERNAL_STORAGE, with the explanation strings for a denial supplied
        // through UIConfig.
        PermissionRequest request = new PermissionRequest(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .requestCode(requestCode)
                .withRejectPolicy(new UIRejectPolicy())
                .withUIConfig(new UIConfig()
                        .setOutsideCancelable(false)
                        .withRejectExplainTip(errorResource)
                        .withRejectExplain(R.string.sn_c_permission_storage_tip)
                        .withRejectExplainCompletely(R.string.sn_c_permission_storage_errorresult))
                .callBack(new PermissionCallBack() {
                    @Override
                    public void onPermissionResult(PermissionResult result) {
                        // Only a granted result acts; for the storage code it runs initData, which
                        // sets up the screen and starts the scan.
                        switch (result.resultCode) {
                            // 权限已授予
                            case PermissionResult.RESULT_GRANTED:
                                switch (requestCode) {
                                    case REQUESTCODE_ONLY_STORAGE:
                                        initData();
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
        // The request goes through the same service that later receives
        // onRequestPermissionsResult.
        getPermissionService().executePermissionRequest(request);
    }

    /**
     * Created on first use and then reused for every later call.
     */
    public PermissionService getPermissionService() {
        if (mPermissionService == null) {
            mPermissionService = new SunnyPermissionImpl();
        }
        return mPermissionService;
    }

    /**
     * 图片选中的数量达到最大
     */
    @Override
    public boolean isMaxSelect() {
        // True only when the count equals the cap exactly; false before initList has run.
        return selectedPicPaths != null && selectedPicPaths.size() == MAX_SELECTED_MUNBER;
    }
}
