/*
 * Shows a grid of the device's pictures and lets the user build a selection in the shared
 * Bimp.tempSelectBitmap list, capped by the "imageNum" intent extra. Pictures come from
 * AlbumHelper, and the folder list sits in static fields so ImageFileActivity can write back the
 * chosen folder's position and name before returning RESULT_OK; onActivityResult then refills the
 * grid with that folder. Scroll state drives the adapter: loading is locked while touching or
 * flinging and resumes for the visible range once idle. When the "from" extra is "modifyHeader", a
 * pick replaces the selection and the bottom bar is hidden.
 */
package com.mivaro.fwplus.custome.view.activity;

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
import android.widget.ToggleButton;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.custome.imagepicker.AlbumHelper;
import com.mivaro.fwplus.custome.imagepicker.Bimp;
import com.mivaro.fwplus.custome.imagepicker.ImageBucket;
import com.mivaro.fwplus.custome.imagepicker.ImageItem;
import com.mivaro.fwplus.custome.view.activity.adapter.AlbumGridViewAdapter;
import com.mivaro.fwplus.utils.FWPlusLog;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity {

    private String TAG = AlbumActivity.class.getSimpleName();

    /**
     * Static so that ImageFileActivity reads the same folders through getContentList and can index
     * them by grid position.
     */
    private static List<ImageBucket> contentList;// 存放相册列表信息
    private ArrayList<ImageItem> dataList;
    private GridView gridView;
    /**
     * -1 means no folder was chosen, and onActivityResult only swaps the grid when this is a valid
     * index into contentList.
     */
    private static int selectListPos = -1;
    /**
     * An empty name leaves the header title unchanged after a folder is picked.
     */
    private static String folderName = "";
    private String from;// 跳转来源
    private static Bitmap bitmap;
    private Intent intent;
    private AlbumGridViewAdapter gridImageAdapter;// 绑定图片数据适配器
    private Button okButton;// 确定按钮

    /**
     * Request code for starting ImageFileActivity, matched again in onActivityResult.
     */
    private int pickerImageFile = 12;
    private int clipImageFile = 13;

    /**
     * Flipped by photoClick and mirrored into Bimp, which holds the value the rest of the picker
     * reads.
     */
    private boolean isRiginal = false;//是否需要发送原图

    private BaseActivity mActivity;
    private Context mContext;

    /**
     * Upper bound on the shared selection; it defaults to 1 when the extra is absent.
     */
    private int mSelectedImageNum;

    public static List<ImageBucket> getContentList() {
        return contentList;
    }

    public static void setContentList(List<ImageBucket> contentList) {
        AlbumActivity.contentList = contentList;
    }

    public static void setSelectListPos(int selectListPos) {
        AlbumActivity.selectListPos = selectListPos;
    }

    public static void setFolderName(String folderName) {
        AlbumActivity.folderName = folderName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_album,true);

        mActivity = this;
        mContext = AlbumActivity.this;
        from = getIntent().getStringExtra("from");
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures);
        // Bimp keeps the flag across screens, so each new album screen starts again from "not
        // original".
        Bimp.setIsSendOribinal(isRiginal);
        // init must run first: initListener uses gridImageAdapter and isShowOkBt uses okButton,
        // and both are created there.
        init();
        initListener();
        isShowOkBt();
    }

    /**
     * 取消选择的照片
     */
    private void cancelSelectPhoto() {

        // 清理缓存照片
        gridImageAdapter.clearcache();

        // 清理选中的图片
        Bimp.tempSelectBitmap.clear();

        if (!"modifyHeader".equals(from)) {
            finish();
        }else {
            finish();
        }
    }

    // 初始化，给对象赋值
    private void init() {

        mSelectedImageNum = getIntent().getIntExtra("imageNum", 1);

        AlbumHelper mAlbumHelper = AlbumHelper.getHelper();
        mAlbumHelper.init(mContext);
        // Stored in the static field rather than a local so the folder screen reaches the same
        // list.
        contentList = mAlbumHelper.getImagesBucketList(false);
        FWPlusLog.d(TAG, contentList.toString());
        dataList = mAlbumHelper.getAllImageList();
        // The helper keeps its pictures from earlier openings, so each is marked picked only while
        // the selection holds it.
        for (ImageItem image : dataList) {
            image.setSelected(Bimp.tempSelectBitmap.contains(image));
        }

        ImageView mBackIv = (ImageView) findViewById(R.id.iv_back);
        mBackIv.setVisibility(View.VISIBLE);
        // The back icon and the photo label both open the folder chooser instead of leaving the
        // screen.
        mBackIv.setOnClickListener(new BackListener());

        TextView mPhotoTv = (TextView) findViewById(R.id.tx_photo);
        mPhotoTv.setVisibility(View.VISIBLE);
        mPhotoTv.setOnClickListener(new BackListener());
        setHeaderTitle("所有照片");

        ImageView mActionIconIv = (ImageView) findViewById(R.id.iv_action_icon);
        mActionIconIv.setVisibility(View.GONE);

        TextView mCompleteTv = (TextView) findViewById(R.id.tv_complete);
        mCompleteTv.setVisibility(View.GONE);

        TextView mcalcelBtn = (TextView) findViewById(R.id.tx_title_calcel);
        mcalcelBtn.setVisibility(View.VISIBLE);
        mcalcelBtn.setOnClickListener(new CancelListener());

        RelativeLayout bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);

        Button mPhotoRiginalBtn = (Button) findViewById(R.id.btn_photo_riginal);
        mPhotoRiginalBtn.setOnClickListener(photoClick);

        TextView mTextView1 = (TextView) findViewById(R.id.textView1);

        intent = new Intent();

        gridView = (GridView) findViewById(R.id.myGrid);
        // The adapter gets the same list objects this activity changes later, so
        // notifyDataSetChanged is enough to redraw after they change.
        gridImageAdapter = new AlbumGridViewAdapter(mContext, dataList, Bimp.tempSelectBitmap);
        gridView.setAdapter(gridImageAdapter);
        TextView tv = (TextView) findViewById(R.id.myText);
        gridView.setEmptyView(tv);
        gridView.setOnScrollListener(onScrollListener);
        okButton = (Button) findViewById(R.id.ok_button);

        // With three pictures already picked from an earlier visit, the button reads the finish
        // text followed by "(3)".
        if (Bimp.tempSelectBitmap.size() > 0) {
            String okStr = getResources().getString(R.string.finish) + "(" + Bimp.tempSelectBitmap.size() + ")";
            okButton.setText(okStr);
        } else {
            okButton.setText(getResources().getString(R.string.finish));
        }

        // In "modifyHeader" mode there is nothing to send, so the finish bar and the original-size
        // toggle are hidden.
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

    /**
     * 获取结束位置
     */
    private int getEndPos(int startPos) {
        // Falls back to startPos when there is no grid; otherwise the last visible position is
        // clamped, so with 40 items and a last visible position of 42 it returns 39.
        int endPos = startPos;
        if (gridView != null) {
            endPos = gridView.getLastVisiblePosition();
            if (endPos >= dataList.size()) {
                endPos = dataList.size() - 1;
            }
        }
        return endPos;
    }

    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Once scrolling stops, the adapter is told which positions are on screen so
                    // it loads only those.
                    gridImageAdapter.showAlbumPhoto(gridView.getFirstVisiblePosition(),
                            getEndPos(gridView.getFirstVisiblePosition()));
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    // While the finger drags, and below during a fling, the adapter is locked so
                    // it does not load pictures that are scrolling past.
                    gridImageAdapter.lockView();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    gridImageAdapter.lockView();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    private void initListener() {

        gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {

            @SuppressLint("ShowToast")
            @Override
            public void onItemClick(final ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt) {

                // At the limit, any tap is undone; if the tapped picture was already picked it is
                // removed instead, otherwise a toast names the limit. With a limit of 1 and one
                // picture picked, tapping it deselects it and tapping any other picture shows the
                // toast.
                if (Bimp.tempSelectBitmap.size() >= mSelectedImageNum) {
                    toggleButton.setChecked(false);
                    chooseBt.setVisibility(View.GONE);
                    if (!removeOneData(dataList.get(position))) {
                        mActivity.displayToast("最多只能选择" + mSelectedImageNum + "张");
                    }

                    return;
                }

                ImageItem imageItem = dataList.get(position);
                // The flag is set first because addCheckedImages rebuilds the selection from these
                // flags.
                imageItem.setSelected(isChecked);
                if (isChecked) {
                    chooseBt.setVisibility(View.VISIBLE);
                    if ("modifyHeader".equals(from)) {
                        // Single-pick mode: the new picture replaces the whole selection and the
                        // grid is redrawn so other cells show the change.
                        Bimp.tempSelectBitmap.clear();
                        Bimp.tempSelectBitmap.add(imageItem);
                        gridImageAdapter.notifyDataSetChanged();
                    } else {
                        addCheckedImages();
                    }
                } else {
                    // Unchecking takes the picture out of the shared list directly, with no
                    // rebuild.
                    Bimp.tempSelectBitmap.remove(dataList.get(position));
                    chooseBt.setVisibility(View.GONE);
                    toggleButton.setChecked(false);
                }
                // Keeps the finish button's count and enabled state in step with the shared list
                // after every tap.
                isShowOkBt();
            }
        });
    }

    /**
     * Rebuilds the part of the selection that lies in dataList from the isSelected flags of its
     * items, so that part follows grid order rather than tap order; picks of other folders stay.
     */
    private void addCheckedImages() {
        // Removing this folder's pictures first stops duplicates on the re-add. With dataList [A,
        // B, C] and taps on C then A, the selection ends as [A, C].
        Bimp.tempSelectBitmap.removeAll(dataList);
        if (dataList != null && !dataList.isEmpty()) {
            for (ImageItem image : dataList) {
                if (image.isSelected()) {
                    Bimp.tempSelectBitmap.add(image);
                }
            }
        }
    }

    /**
     * 移除图片
     */
    private boolean removeOneData(ImageItem data) {

        // Returns true only when the picture was in the selection; the tap handler shows the limit
        // toast when this is false.
        if (Bimp.tempSelectBitmap.contains(data)) {
            Bimp.tempSelectBitmap.remove(data);
            data.setSelected(false);
            isShowOkBt();
            return true;
        }
        return false;
    }

    /**
     * The button is disabled while nothing is picked, and the null check covers calls made before
     * init has found the button.
     */
    public void isShowOkBt() {
        if (okButton != null) {
            if (Bimp.tempSelectBitmap.size() > 0) {
                String okStr = getResources().getString(R.string.finish) + "(" + Bimp.tempSelectBitmap.size() + ")";
                okButton.setText(okStr);
                okButton.setEnabled(true);
            } else {
                okButton.setText(getResources().getString(R.string.finish));
                okButton.setEnabled(false);
            }
        }
    }

    // 监听返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key drops the adapter's cached pictures but leaves the shared selection as it
        // is, unlike the cancel button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 清理缓存照片
            gridImageAdapter.clearcache();
            finish();
        }
        return false;
    }

    // 刷新完成按钮
    @Override
    public void onRestart() {
        // Refreshes the count when the screen comes back, because ImageFileActivity's cancel paths
        // clear the shared selection.
        isShowOkBt();
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private View.OnClickListener photoClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Each tap flips the flag, and the button background shows whether original or
            // thumbnail size is chosen.
            isRiginal = !isRiginal;
            Bimp.setIsSendOribinal(isRiginal);
            FWPlusLog.w(TAG, "--isSendOribinal = " + Bimp.isSendOribinal());

            Button mBtn = (Button) view;
            if (isRiginal) {
                mBtn.setBackgroundResource(R.drawable.photo_original);
            } else {
                mBtn.setBackgroundResource(R.drawable.photo_thumbnail);
            }
        }
    };

    private class CancelListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            cancelSelectPhoto();
        }

    }

    private class BackListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            gridImageAdapter.clearcache();
            // The member intent is reused here, so the "from" extra also stays on it when it is
            // later returned by AlbumSendListener.
            intent.setClassName("com.mivaro.fwplus", "com.mivaro.fwplus.custome.view.activity.ImageFileActivity");
            // 传递跳转来源
            intent.putExtra("from", from);
            startActivityForResult(intent, pickerImageFile);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (resultCode == RESULT_OK) {
            if (requestCode == pickerImageFile) {
                FWPlusLog.e("AlbumActivity", "selectListPos:" + selectListPos);
                // The position is static and ImageFileActivity resets it to -1 when cancelled, so
                // it is range-checked before use.
                if (selectListPos >= 0 && selectListPos < contentList.size() && dataList != null) {
                    // The list is refilled in place, not replaced, because the adapter holds this
                    // same list object.
                    dataList.clear();
                    dataList.addAll(contentList.get(selectListPos).imageList);
                    gridImageAdapter.notifyDataSetChanged();
                }
                if (!TextUtils.isEmpty(folderName)) {
                    setHeaderTitle(folderName);
                }
            } else if (requestCode == clipImageFile) {
                // When the clip result is not marked as clipped, the selection is dropped and the
                // grid redrawn.
                boolean isClip = result.getBooleanExtra("isClip", false);
                result.getByteArrayExtra("bitmap");
                if (!isClip) {
                    Bimp.tempSelectBitmap.clear();
                    gridImageAdapter.notifyDataSetChanged();
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // ImageFileActivity's back key and cancel finish without setting a result, so they
            // arrive here and close this screen too, clearing the selection.
            cancelSelectPhoto();
        }
    }

    private class AlbumSendListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The chosen pictures stay in Bimp.tempSelectBitmap; the result intent carries no
            // picture data.
            gridImageAdapter.clearcache();
            intent.setClassName("com.mivaro.fwplus", "com.mivaro.fwplus.my.view.AuthorityActivity");
            // 设置结果，并进行传送
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
