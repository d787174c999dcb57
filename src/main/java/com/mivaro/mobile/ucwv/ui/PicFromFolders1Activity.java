/*
 * Lets the user pick images folder by folder and upload them to a server URL supplied by the
 * caller. onCreate reads serverUrl and a clamped maximum count, then builds a folder list from a
 * media cursor, with the "Camera" folder moved to the front. Tapping a folder opens
 * PicFromFolders2Activity with the current selection. Its result either replaces the selected path
 * set or, with result code 1, is passed straight back to this screen's caller. The header confirm
 * action uploads the selected paths, and on success returns the server picture URL as
 * "picsUrlOnServer". initWidget dereferences txtConfirm, which only onCreateHeader assigns, so the
 * header must exist before it runs.
 */
package com.mivaro.mobile.ucwv.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.components.view.header.HeaderBuilder;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.mobile.ucwv.R;
import com.mivaro.mobile.ucwv.utils.UploadUtils;
import com.mivaro.mobile.ucwv.utils.WebViewBitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class PicFromFolders1Activity extends SuningBaseActivity implements
        AdapterView.OnItemClickListener {
    /**
     * 接收传来的最大可选图片数从key
     */
    public static final String KEY_MAX_NUM_CAN_CHOOSE = "pic_max_num_can_choose";
    /**
     * 异步请求文件夹列表请求码
     */
    private static final int REQCODE_FROM_FOLDER = 0x1101;
    /**
     * 没接收到默认最大可选图片数传过来的值
     */
    private static final int DEF_MAX_NUM = 5;

    /**
     * One map per folder, with keys "imageShow" (a picture path used as thumbnail), "folderName"
     * and "imageNum"; filled once by getFolder and read directly by the adapter.
     */
    private List<HashMap<String, String>> mList;
    /**
     * Always within 1 to DEF_MAX_NUM after onCreate clamps it.
     */
    private int maxNum;
    /**
     * May be null if the caller sent no "serverUrl"; it is forwarded to the folder screen and used
     * for the upload.
     */
    private String serverUrl;
    private TextView txtConfirm;
    /**
     * Selected file paths without duplicates; the whole set is replaced by the one returned from
     * the folder screen.
     */
    private HashSet<String> selectPicPaths = new HashSet<String>(DEF_MAX_NUM);
    private View.OnClickListener lsnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // With nothing selected the click does nothing; refreshTitleText also disables the
            // action in that case.
            if (selectPicPaths != null && selectPicPaths.size() > 0) {
                showLoadingView();
                UploadUtils upload = new UploadUtils();
                // The Handler is created inside the click callback, so it is bound to the UI
                // thread's looper and handleMessage may touch views.
                upload.uploadImage(serverUrl, selectPicPaths, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Hidden before checking the code, so the loading view is removed for
                        // success, failure and unknown results alike.
                        hideLoadingView();
                        switch (msg.what) {
                            // UPLOAD_SUCCESS is the success code, and msg.obj holds the uploaded picture
                            // URL. The selection is cleared before this screen returns RESULT_OK
                            // with "picsUrlOnServer".
                            case UploadUtils.UPLOAD_SUCCESS:
                                String picUrl = (String) msg.obj;
                                Intent data = new Intent();
                                data.putExtra("picsUrlOnServer",
                                        picUrl);
                                PicFromFolders1Activity.this.setResult(RESULT_OK, data);
                                selectPicPaths.clear();
                                refreshTitleText();
                                PicFromFolders1Activity.this.finish();
                                break;
                            // UPLOAD_FAIL is the failure code. A toast is shown only when an error text
                            // is provided, and the screen stays open so the user can retry.
                            case UploadUtils.UPLOAD_FAIL:
                                if (msg.obj != null) {
                                    String errMsg = (String) msg.obj;
                                    SuningToaster.showMessage(PicFromFolders1Activity.this, errMsg);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucwv_publish_folderlist, true);
        setHeaderBackVisible(true);
        setSatelliteMenuVisible(false);
        // The maximum is clamped into range, e.g. 0 or 8 becomes 5, while 3 is kept.
        serverUrl = getIntent().getStringExtra("serverUrl");
        maxNum = getIntent().getIntExtra(KEY_MAX_NUM_CAN_CHOOSE, DEF_MAX_NUM);
        if (maxNum < 1 || maxNum > DEF_MAX_NUM) {
            maxNum = DEF_MAX_NUM;
        }
        initWidget();
    }

    private void initWidget() {
        // txtConfirm must already be set by onCreateHeader here, or this line throws.
        txtConfirm.setText(R.string.ucwv_pub_confirm);
        refreshTitleText();
        // 构造图片文件夹列表界面
        ListView mLvFolder = (ListView) findViewById(R.id.lv_folder);
        mLvFolder.setOnItemClickListener(this);
        // getFolder runs before setAdapter, so the adapter's first getCount sees the filled list.
        getFolder();
        mLvFolder.setAdapter(new ImageFolderAdapter());
    }

    @Override
    protected void onCreateHeader(HeaderBuilder header) {
        super.onCreateHeader(header);
        // Added with empty text and lsnClick; the label and enabled state are set later by
        // initWidget and refreshTitleText.
        txtConfirm=header.addTextAction("", lsnClick);
    }

    /**
     * Disables and greys the confirm action below one picture, and shows the count in the title,
     * e.g. 2 of 5 gives "选择图片（2/5）".
     */
    private void refreshTitleText() {
        int selectedPicNum = selectPicPaths.size();
        if (selectedPicNum < 1) {
            txtConfirm.setEnabled(false);
            txtConfirm.setTextColor(getResources().getColor(
                    R.color.ucwv_pub_color_eighteen));

        } else {
            txtConfirm.setEnabled(true);
            txtConfirm.setTextColor(getResources().getColor(
                    R.color.pub_color_fifteen));
        }
        String text = "选择图片（" + selectedPicNum + "/" + maxNum + "）";
        setHeaderTitle(text);
    }



    private void getFolder() {

        mList = new ArrayList<HashMap<String, String>>();
        Cursor fcursor = WebViewBitmapUtils.queryImageFolderList(this);
        // A null cursor shows a toast and leaves mList empty, so the list shows no rows.
        if (fcursor == null) {
            displayToast("未找到图片，请确认是否已安装SD卡");
        } else if (fcursor.moveToFirst()) {
            for (int i = 0; i < fcursor.getCount(); i++) {
                // Each row is visited by absolute position, so the moveToFirst above only guards
                // against an empty cursor.
                fcursor.moveToPosition(i);
                String imageShow = fcursor.getString(fcursor
                        .getColumnIndexOrThrow("_data"));
                String folderName = fcursor.getString(fcursor
                        .getColumnIndexOrThrow("bucket_display_name"));
                // The per-folder image count is read as a String and shown unchanged in the row.
                String count = fcursor.getString(fcursor
                        .getColumnIndexOrThrow("count"));
                HashMap<String, String> folder = new HashMap<String, String>();
                folder.put("imageShow", imageShow);
                folder.put("folderName", folderName);
                folder.put("imageNum", count);
                // A "Camera" row found after the first position is inserted at the front, e.g. A,
                // Camera, B becomes Camera, A, B; at position 0 it is appended, which is already
                // the front.
                if ("Camera".equals(folderName) && i != 0) {
                    mList.add(0, folder);
                } else {
                    mList.add(folder);
                }
            }
        }
    }

    class ImageFolderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is made each call but replaced by the tagged one when a row is
            // recycled.
            ItemViewHolder holder = new ItemViewHolder();
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater
                        .from(PicFromFolders1Activity.this);
                convertView = inflater.inflate(
                        R.layout.ucwv_publish_folder_list_item, null);
                holder.mIvImg = (ImageView) convertView
                        .findViewById(R.id.iv_image);
                holder.mTvFolderName = (TextView) convertView
                        .findViewById(R.id.tv_folder_name);
                holder.mTvImgNum = (TextView) convertView
                        .findViewById(R.id.tv_image_num);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
                // A recycled row is reset to the placeholder so the previous folder's thumbnail
                // does not linger while the new one loads.
                holder.mIvImg.setImageResource(R.drawable.ucwv_default_small);
            }

            holder.mTvFolderName.setText(mList.get(position).get("folderName"));
            holder.mTvImgNum.setText(mList.get(position).get("imageNum"));


            // Loads the folder's thumbnail at 100×100, with the placeholder shown until it
            // arrives.
            Meteor.with(PicFromFolders1Activity.this).loadImage(
                    mList.get(position).get("imageShow"),
                    LoadOptions.with(holder.mIvImg, 100, 100,
                            R.drawable.ucwv_default_small));
            return convertView;
        }

        class ItemViewHolder {
            ImageView mIvImg;
            TextView mTvFolderName, mTvImgNum;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // The folder screen gets the folder name under "Buket", plus the limit and the current
        // selection so earlier picks stay counted.
        Intent intent = new Intent(this, PicFromFolders2Activity.class);
        intent.putExtra("serverUrl", serverUrl);
        intent.putExtra("Buket", mList.get(position).get("folderName"));
        intent.putExtra(KEY_MAX_NUM_CAN_CHOOSE, maxNum);
        intent.putExtra("selectedPicPaths", selectPicPaths);
        startActivityForResult(intent, REQCODE_FROM_FOLDER);

    }

    @Override
    public String getStatisticsTitle() {
        // Screen statistics are off: no title, and paging statistics disabled.
        return null;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }
    /**
     * 响应startActivityForResult请求
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQCODE_FROM_FOLDER) {
            if (resultCode == RESULT_OK) {
                // RESULT_OK swaps in the folder screen's "selected" set and updates the title
                // count.
                selectPicPaths = (HashSet<String>) data.getSerializableExtra("selected");
                refreshTitleText();
            } else if (resultCode == 1) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }


}
