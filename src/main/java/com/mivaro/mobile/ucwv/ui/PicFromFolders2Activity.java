/*
 * Shows the images of one media folder in a grid, lets the user toggle up to a maximum number of
 * them, and then either returns the selection or uploads it. onCreate reads the intent extras and
 * fills the path list from MediaStore before initView builds the adapter. The adapter shares both
 * the path list and the selected set with this activity, so taps here change what the grid draws
 * after notifyDataSetChanged. initView dereferences txtConfirm, which only onCreateHeader assigns,
 * so the header must already be built. The back arrow returns the selection as RESULT_OK, while
 * the confirm action uploads it and returns result code 1 with the string the upload reports.
 */
package com.mivaro.mobile.ucwv.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.components.view.header.HeaderBuilder;
import com.mivaro.mobile.ucwv.R;
import com.mivaro.mobile.ucwv.utils.UploadUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PicFromFolders2Activity extends SuningBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Set by getImagePaths to the parent directory of the last listed image when browsing the
     * camera default.
     */
    private String mCameraFolder;// camera文件夹路径
    /**
     * Filled once during onCreate, newest image first; the adapter holds this same list.
     */
    private List<String> mImagePaths;// data中的所有图片路径
    /**
     * Same instance handed to the adapter, possibly prefilled from the "selectedPicPaths" extra;
     * being a set, a path is never counted twice.
     */
    private HashSet<String> mSelectedPicPaths;// 已选中图片文件路径
    private TextView txtConfirm;
    private SelectPictureAdapter mAdapter;
    private String serverUrl;
    /**
     * Cap on the selection: 5 unless the "pic_max_num_can_choose" extra overrides it.
     */
    private int maxSelected = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucwv_publish_pic_grid, true);
        setSatelliteMenuVisible(false);
        setHeaderBackVisible(true);
        // getData must run before initView because the adapter is built from the list and the set
        // that getData fills.
        getData();
        initView();
    }

    private void initView() {
        txtConfirm.setText(R.string.pub_confirm);
        setHeaderBackClickListener(lsnClick);
        refreshTitleText();
        GridView mGdvPre = (GridView) findViewById(R.id.gdv_pre_showpic);
        mGdvPre.setOnItemClickListener(this);
        mAdapter = new SelectPictureAdapter(this, mImagePaths, mSelectedPicPaths);
        mGdvPre.setAdapter(mAdapter);
    }


    /**
     * Back arrow: returns the current selection set as RESULT_OK without uploading, even when it
     * is empty.
     */
    private View.OnClickListener lsnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intentBack = new Intent();
            intentBack.putExtra("selected", mSelectedPicPaths);
            setResult(RESULT_OK, intentBack);
            finish();
        }
    };

    @Override
    protected void onCreateHeader(HeaderBuilder header) {
        super.onCreateHeader(header);
        // Starts with empty text; initView sets the label, and refreshTitleText toggles whether it
        // is enabled.
        txtConfirm = header.addTextAction("", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showLoadingView();
                UploadUtils upload = new UploadUtils();
                // The Handler is created on the thread running this click, so replies are handled
                // there; the loading view is hidden before the switch, whatever message arrives.
                upload.uploadImage(serverUrl, mSelectedPicPaths, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        hideLoadingView();
                        switch (msg.what) {
                            // 上传失败
                            case UploadUtils.UPLOAD_FAIL:
                                // A failure without a message object shows nothing and leaves the
                                // selection and the screen as they were.
                                if (msg.obj != null) {
                                    String errMsg = (String) msg.obj;
                                    SuningToaster.showMessage(PicFromFolders2Activity.this, errMsg);
                                }
                                break;
                            // 上传成功
                            case UploadUtils.UPLOAD_SUCCESS:
                                String picUrl = (String) msg.obj;
                                Intent data = new Intent();
                                data.putExtra("picsUrlOnServer", picUrl);
                                // Result code 1 differs from the RESULT_OK (-1) used by the back
                                // arrow, so the caller can tell an upload from a plain return.
                                setResult(1, data);
                                mSelectedPicPaths.clear();
                                refreshTitleText();
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });

    }

    // 获取数据
    private void getData() {
        serverUrl = getIntent().getStringExtra("serverUrl");
        // A missing extra keeps the default of 5.
        maxSelected = getIntent().getIntExtra("pic_max_num_can_choose", 5);
        // The extra must be a HashSet or absent; any other serialized type makes this cast throw.
        mSelectedPicPaths = (HashSet<String>) getIntent().getSerializableExtra("selectedPicPaths");
        if (mSelectedPicPaths == null) {
            mSelectedPicPaths = new HashSet<>();
        }
        // Bucket display name to list; null selects the camera default in queryImagesByFolder.
        String mTargetFolder = getIntent().getStringExtra("Buket");
        if (mImagePaths == null) {
            mImagePaths = new ArrayList<>();
        }
        getImagePaths(mTargetFolder);
    }

    private void refreshTitleText() {
        // Example: 2 selected with maxSelected 5 enables the action and titles the page with 2/5;
        // 0 selected disables the action.
        int selectedPicNum = mSelectedPicPaths.size();
        if (selectedPicNum < 1) {
            txtConfirm.setEnabled(false);
            txtConfirm.setTextColor(getResources().getColor(R.color.ucwv_pub_color_eighteen));
        } else {
            txtConfirm.setEnabled(true);
            txtConfirm.setTextColor(getResources().getColor(R.color.pub_color_fifteen));
        }

        String text = "选择图片（" + selectedPicNum + "/" + maxSelected + "）";
        setHeaderTitle(text);
    }

    // 获取图片文件路径
    private void getImagePaths(String folderName) {
        // Rows come newest first, ordered by modification date.
        Cursor mCursor = queryImagesByFolder(folderName);
        if (mCursor != null && mCursor.moveToFirst()) {
            String lastPath = null;
            for (int i = 0; i < mCursor.getCount(); i++) {
                mCursor.moveToPosition(i);
                // 获取图片的路径
                String path = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                mImagePaths.add(path);
                // Keeps the path up to its last slash, e.g. /sdcard/DCIM/Camera/a.jpg gives
                // /sdcard/DCIM/Camera; after the loop it holds the folder of the oldest image.
                lastPath = path.substring(0, path.lastIndexOf("/"));
            }
            mCursor.close();
            if (folderName == null || "Camera".equals(mCameraFolder)) {
                if (lastPath != null) {
                    mCameraFolder = lastPath;
                }
            }

        }
    }

    private Cursor queryImagesByFolder(String folderName) {
        ContentResolver mContentResolver = getContentResolver();
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        // With no folder name, any file path containing Camera matches; with a name, the bucket
        // display name must match exactly.
        String selection = folderName == null ? MediaStore.Images.Media.DATA + " LIKE ?" : MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
        String[] selectionArgs = folderName == null ? new String[]{"%Camera%"}// 获取照相机的图片文件路径
                : new String[]{folderName};
        String[] projection = new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = mContentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
        // Camera fallback: if the Camera query returns no cursor or zero rows, the same query is
        // repeated for paths containing DCIM; a named folder never falls back.
        if (folderName == null && (cursor == null || cursor.getCount() == 0)) {
            selectionArgs = new String[]{"%DCIM%"};// 照相机没有图片，就选择这个相册
            cursor = mContentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        return cursor;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String picPath = (String) mAdapter.getItem(position);
        // Tapping a selected image always deselects it, even when the cap has been reached.
        if (mSelectedPicPaths.contains(picPath)) {
            mSelectedPicPaths.remove(picPath);
        } else {
            // Example: with maxSelected 5 and 5 chosen, tapping a new image only shows the limit
            // toast, and the set stays at 5.
            if (mSelectedPicPaths.size() >= maxSelected) {
                SuningToaster.showMessage(this, "最多选择" + maxSelected + "张图片");
            } else {
                mSelectedPicPaths.add(picPath);
            }
        }
        // Redraws the grid from the shared set, then refreshes the count in the title and the
        // confirm state.
        mAdapter.notifyDataSetChanged();
        refreshTitleText();
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }
}
