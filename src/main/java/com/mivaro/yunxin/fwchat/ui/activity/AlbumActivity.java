/*
 * Lets the user pick photos from the device albums in a grid and hands the choice back to the
 * calling screen. The selection lives in the shared list Bimp.tempSelectBitmap: the grid adapter
 * reads it, item taps add or remove entries, and the done button and cancel paths act on it. When
 * the "from" extra is "modifyHeader", only one photo may be picked and it goes on to
 * ClipPictureActivity for cropping; otherwise up to five photos may be picked. Choosing a folder
 * runs ImageFileActivity for a result, and onActivityResult then reloads the grid from the chosen
 * bucket.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.fwplus.custome.view.activity.adapter.AlbumGridViewAdapter;
import com.mivaro.yunxin.fwchat.ui.view.header.HeaderBuilder;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.fwplus.custome.imagepicker.AlbumHelper;
import com.mivaro.fwplus.custome.imagepicker.Bimp;
import com.mivaro.fwplus.custome.imagepicker.ImageBucket;
import com.mivaro.fwplus.custome.imagepicker.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图界面
 */
public class AlbumActivity extends YunTaiChatBaseActivity {
    private String TAG = "AlbumActivity";

    // 照片网格，完成按钮
    private GridView gridView;
    private Button okButton;

    /**
     * A single Intent is reused for every child launch and for setResult, so extras put on it
     * earlier stay on it.
     */
    private Intent intent;
    /**
     * Request codes: 12 for the folder picker (ImageFileActivity) and 13 for the cropper
     * (ClipPictureActivity); onActivityResult branches on them.
     */
    private int pickerImageFile = 12;
    private int clipImageFile = 13;

    private YunTaiChatBaseActivity mActivity;
    private Context mContext;
    /**
     * The "modifyHeader" value switches to single-pick-and-crop mode; any other value, null
     * included, gives normal multi-select.
     */
    private String from;

    private AlbumGridViewAdapter gridImageAdapter;
    private ArrayList<ImageItem> dataList;
    /**
     * These are static so the static setters can change them without this instance;
     * onActivityResult reads them after the folder picker returns RESULT_OK.
     */
    private static List<ImageBucket> contentList;
    /**
     * -1 means no folder has been chosen, and onActivityResult then leaves the grid unchanged.
     */
    private static int selectListPos = -1;
    private static String folderName = "";
    private TextView mTitleView;
    private static Bitmap bitmap;
    /**
     * Mirrored into Bimp through setIsSendOribinal; onCreate resets it to false, so every new
     * picker starts in thumbnail mode.
     */
    private boolean isRiginal = false; // 是否发送原图

    /**
     * @return the contentList
     */
    public static List<ImageBucket> getContentList() {
        return contentList;
    }

    /**
     * @param contentList the contentList to set
     */
    public static void setContentList(List<ImageBucket> contentList) {
        AlbumActivity.contentList = contentList;
    }

    /**
     * @param selectListPos the selectListPos to set
     */
    public static void setSelectListPos(int selectListPos) {
        AlbumActivity.selectListPos = selectListPos;
    }

    /**
     * @param folderName the folderName to set
     */
    public static void setFolderName(String folderName) {
        AlbumActivity.folderName = folderName;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_plugin_camera_album, true);

        mActivity = this;
        mContext = this;

        // 照片来源
        Intent mIntent = getIntent();
        from = mIntent.getStringExtra("from");

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures);
        Bimp.setIsSendOribinal(isRiginal);
        init();
        initListener();
        isShowOkBt();
    }

    // 取消--》相册
    private void cancelSelectPhoto() {
        // Drops the adapter cache and empties the whole shared selection before finishing, so the
        // next picker starts with nothing selected.
        gridImageAdapter.clearcache();
        Bimp.tempSelectBitmap.clear();
        if (!"modifyHeader".equals(from)) {
            finish();
        } else {
            finish();

        }
    }

    private void init() {

        AlbumHelper helper = AlbumHelper.getHelper();
        helper.init(this);
        // contentList holds the buckets that onActivityResult later indexes by selectListPos.
        contentList = helper.getImagesBucketList(false);
        YunTaiLog.d(TAG, contentList.toString());
        // The grid starts with the list from getAllImageList; choosing a folder later replaces
        // this list's contents in place.
        dataList = helper.getAllImageList();

        ImageView back = (ImageView) findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new BackListener());

        TextView photo = (TextView) findViewById(R.id.txt_msg_count);
        photo.setText("照片");
        photo.setVisibility(View.VISIBLE);
        photo.setOnClickListener(new BackListener());

        setHeaderTitle(getString(R.string.all_album_title));

        RelativeLayout bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
        Button mPhotoRiginalBtn = (Button) findViewById(R.id.btn_photo_riginal);
        mPhotoRiginalBtn.setOnClickListener(photoClick);
        TextView mTextView1 = (TextView) findViewById(R.id.textView1);

        intent = new Intent();

        gridView = (GridView) findViewById(R.id.myGrid);
        // The adapter receives the shared selection list, so it sees the same entries the tap
        // handler adds and removes.
        gridImageAdapter = new AlbumGridViewAdapter(this, dataList, Bimp.tempSelectBitmap);
        gridView.setAdapter(gridImageAdapter);
        gridImageAdapter.notifyDataSetChanged();
        TextView tv = (TextView) findViewById(R.id.myText);
        gridView.setEmptyView(tv);
        gridView.setOnScrollListener(onScrollListener);
        okButton = (Button) findViewById(R.id.ok_button);

        // A selection may already exist from an earlier visit, so the label shows its count right
        // away, e.g. the finish text followed by "(2)".
        if (Bimp.tempSelectBitmap.size() > 0) {
            String okStr = getResources().getString(R.string.finish) + "(" + Bimp.tempSelectBitmap.size() + ")";
            okButton.setText(okStr);
        } else {
            okButton.setText(getResources().getString(R.string.finish));
        }
        // 从修改头像进入时，隐藏底部栏和原图按钮
        if ("modifyHeader".equals(from)) {
            bottom_layout.setVisibility(View.GONE);
            mPhotoRiginalBtn.setVisibility(View.GONE);
            mTextView1.setVisibility(View.GONE);
        } else {
            bottom_layout.setVisibility(View.VISIBLE);
            mPhotoRiginalBtn.setVisibility(View.VISIBLE);
            mTextView1.setVisibility(View.VISIBLE);
        }
        okButton.setOnClickListener(new AlbumSendListener());

    }

    @Override
    protected void onCreateHeader(final HeaderBuilder header) {
        super.onCreateHeader(header);
        header.addTextAction("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelSelectPhoto();
            }
        });
        header.setMsgCountVisibility(true);
    }

    // 确定可见Item的结束位置
    private int getEndPos(int startPos) {
        // Takes the last visible position and clamps it to the last index of dataList, e.g. 30
        // items and a reported 31 gives 29. It returns startPos if the grid is not set up yet, and
        // -1 when dataList is empty.
        int endPos = startPos;
        if (gridView != null) {
            endPos = gridView.getLastVisiblePosition();
            if (endPos >= dataList.size()) {
                endPos = dataList.size() - 1;
            }
        }
        return endPos;
    }

    private View.OnClickListener photoClick = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // Each tap flips between original and thumbnail sending, and the button background
            // follows the new state.
            isRiginal = !isRiginal;
            Bimp.setIsSendOribinal(isRiginal);
            YunTaiLog.w(TAG, "--isSendOribinal = " + Bimp.isSendOribinal());
            Button b = (Button) v;
            if (isRiginal) {
                b.setBackgroundResource(R.drawable.photo_original);
            } else {
                b.setBackgroundResource(R.drawable.photo_thumbnail);
            }
        }
    };

    private void initListener() {

        gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
            @SuppressLint("ShowToast")
            @Override
            public void onItemClick(final ToggleButton toggleButton, final int position, final boolean isChecked,
                    final Button chooseBt) {
                // At the five-photo limit every tap unchecks the cell. Tapping one of the five
                // chosen photos deselects it (5 becomes 4); tapping any other photo leaves the
                // selection as it is and shows the limit toast.
                if (Bimp.tempSelectBitmap.size() >= 5) {
                    toggleButton.setChecked(false);
                    chooseBt.setVisibility(View.GONE);
                    if (!removeOneData(dataList.get(position))) {
                        Toast.makeText(mContext, getResources().getString(R.string.only_choose_num), Toast.LENGTH_SHORT)
                                .show();
                    }

                } else {
                    // 选中相片数量小于5
                    if (isChecked) {
                        chooseBt.setVisibility(View.VISIBLE);
                        // 从修改头像进入时只保留一张并进入裁剪
                        if ("modifyHeader".equals(from)) {
                            // Clearing before adding keeps exactly one photo in avatar mode, and
                            // the cropper starts as soon as it is checked.
                            Bimp.tempSelectBitmap.clear();
                            Bimp.tempSelectBitmap.add(dataList.get(position));
                            gridImageAdapter.notifyDataSetChanged();
                            intent.setPackage("com.mivaro.yunxin.fwchat");
                            intent.setClass(AlbumActivity.this, ClipPictureActivity.class);
                            intent.putExtra("from", "album");
                            startActivityForResult(intent, clipImageFile);
                        } else {
                            Bimp.tempSelectBitmap.add(dataList.get(position));
                        }

                    } else {
                        // Unchecking removes the photo from the shared list, and isShowOkBt below
                        // updates the count.
                        Bimp.tempSelectBitmap.remove(dataList.get(position));
                        chooseBt.setVisibility(View.GONE);
                        toggleButton.setChecked(false);
                    }
                    isShowOkBt();
                }
            }
        });
    }

    /**
     * 取消已选中的该张图片，若未选中则返回false
     */
    private boolean removeOneData(final ImageItem imageItem) {
        // A null item or one not in the selection returns false; the caller uses that false to
        // show the limit toast.
        if (imageItem != null && Bimp.tempSelectBitmap.contains(imageItem)) {
            Bimp.tempSelectBitmap.remove(imageItem);
            isShowOkBt();
            return true;
        } else {

            return false;
        }
    }

    public void isShowOkBt() {
        if (okButton != null) {
            // The button is enabled only while something is selected; with 3 photos the label
            // reads the finish text plus "(3)", except in avatar mode, where no count is shown.
            if (Bimp.tempSelectBitmap.size() > 0) {
                String okStr = getResources().getString(R.string.finish) + "(" + Bimp.tempSelectBitmap.size() + ")";
                // 从修改头像进入时不显示数量
                if ("modifyHeader".equals(from)) {
                    okButton.setText(getResources().getString(R.string.finish));
                } else {
                    okButton.setText(okStr);

                }
                okButton.setEnabled(true);
            } else {
                okButton.setText(getResources().getString(R.string.finish));
                okButton.setEnabled(false);
            }
        }
    }

    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            switch (scrollState) {
                // When scrolling stops, showAlbumPhoto gets the first visible position and the
                // clamped end from getEndPos; while the grid is dragged or flung, lockView is
                // called instead.
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    gridImageAdapter.showAlbumPhoto(gridView.getFirstVisiblePosition(), getEndPos(gridView
                            .getFirstVisiblePosition()));
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    gridImageAdapter.lockView();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    gridImageAdapter.lockView();
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                final int totalItemCount) {
        }
    };

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back clears the adapter cache and finishes but keeps the shared selection. The method
        // returns false for every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gridImageAdapter.clearcache();
            YunTaiLog.i(TAG, "AlbumActivity onKeyDown");
            finish();
        }
        return false;
    }

    private class CancelListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            cancelSelectPhoto();
        }
    }

    private class BackListener implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            gridImageAdapter.clearcache();
            intent.setPackage("com.mivaro.yunxin.fwchat");
            intent.setClass(AlbumActivity.this, ImageFileActivity.class);
            intent.putExtra("from", from);
            startActivityForResult(intent, pickerImageFile);
        }
    }

    private class AlbumSendListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            // Avatar mode goes on to cropping; otherwise RESULT_OK is returned with no photo data
            // in the intent, because the chosen photos stay in Bimp.tempSelectBitmap.
            gridImageAdapter.clearcache();
            // 从修改头像进入时进入裁剪，否则返回所选图片
            if ("modifyHeader".equals(from)) {
                intent.setPackage("com.mivaro.yunxin.fwchat");
                intent.setClass(AlbumActivity.this, ClipPictureActivity.class);
                intent.putExtra("from", "album");

                startActivityForResult(intent, clipImageFile);
            } else {
                intent.setPackage("com.mivaro.yunxin.fwchat");
                intent.setClass(AlbumActivity.this, PointChatActivity.class);
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }

    @Override
    public void onRestart() {
        // Re-syncs the done button with Bimp.tempSelectBitmap, which can change while this
        // activity is stopped.
        isShowOkBt();
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == pickerImageFile) {
                YunTaiLog.e("AlbumActivity", "selectListPos:" + selectListPos);
                // The bounds check skips the reload when no folder was set (-1) or the index is
                // past the bucket list.
                if (selectListPos >= 0 && selectListPos < contentList.size() && (dataList != null)) {
                    dataList.clear();
                    dataList.addAll(contentList.get(selectListPos).imageList);
                    gridImageAdapter.notifyDataSetChanged();
                }
                if (!TextUtils.isEmpty(folderName)) {
                    setHeaderTitle(folderName);
                }

            } else if (requestCode == clipImageFile) {
                // A crop result of true forwards the cropped bytes and the flag to this activity's
                // caller; otherwise the single avatar selection is dropped so the user can pick
                // again.
                boolean isClip = data.getBooleanExtra("isClip", false);
                byte[] bis = data.getByteArrayExtra("bitmap");
                if (isClip) {
                    intent.putExtra("isClip", true);
                    intent.putExtra("bitmap", bis);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Bimp.tempSelectBitmap.clear();
                    gridImageAdapter.notifyDataSetChanged();
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancel from either the folder list or the cropper ends the whole picker and
            // discards the selection.
            cancelSelectPhoto();
        }
    }
}
