/*
 * Shows a swipeable full-screen viewer for a list of image URLs or local paths passed in the
 * launching intent, opening at a given index. onCreate builds one inflated page per entry and
 * hands the pages to the pager adapter. A single tap on a photo closes the viewer, and a long
 * press on a loaded photo opens a bottom menu for saving it. Saving runs ImageSaveRunnable on a
 * new thread, which posts a result code to mHandler on the main thread. The isSaving flag is
 * shared between these steps and stops the menu from opening again while a save is running.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.utils.image.YXImageUtils;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.config.Paths;
import com.mivaro.yunxin.fwchat.ui.adapter.ImagePagerAdapter;
import com.mivaro.yunxin.fwchat.ui.view.zoom.PhotoView;
import com.mivaro.yunxin.fwchat.ui.view.zoom.PhotoViewAttacher;
import com.mivaro.yunxin.fwchat.ui.view.zoom.ViewPagerFixed;
import com.mivaro.yunxin.fwchat.utils.PopupWindowUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.io.File;
import java.util.ArrayList;

public class ImagePagerActivity extends YunTaiChatBaseActivity {

    private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * Intent extra keys read in onCreate: an int start index (0 when absent) and an ArrayList of
     * image URL or path strings.
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    private ViewPagerFixed mPager;
    private static final String TAG="ImagePagerActivity";
    /**
     * Set true on the main thread just before a save thread starts, and cleared by mHandler when a
     * result message arrives; while it is true, long presses open no menu.
     */
    private boolean isSaving;
    private static final int MSG_SAVE_IMAGE_FAILED = 1;
    private static final int MSG_SAVE_IMAGE_SUCCESS = 2;
    /**
     * The Handler is bound to the looper of the thread that constructs the activity, so toasts and
     * isSaving updates run there; the background save only sends what codes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(MSG_SAVE_IMAGE_SUCCESS == msg.what) {//保存图片
                isSaving = false;
                // Once the activity is finishing, the flag is still cleared but no toast is shown.
                if (mActivity != null && !mActivity.isFinishing())
                    Toast.makeText(mContext, "图片保存在:路径" + Paths.savePicDirectory(), Toast.LENGTH_SHORT).show();
            } else if(MSG_SAVE_IMAGE_FAILED == msg.what){
                isSaving = false;
                if (mActivity != null && !mActivity.isFinishing())
                    Toast.makeText(mContext, "图片保存失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private Context mContext;
    private YunTaiChatBaseActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YunTaiLog.i(TAG, "_fun#onCreate");
        setContentView(R.layout.yt_image_detail_pager);
        mContext = this;
        mActivity = this;
       int pagerPosition = this.getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        YunTaiLog.i(TAG, "pagerPosition = " + pagerPosition);
        ArrayList<String> urls = this.getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        mPager = (ViewPagerFixed) findViewById(R.id.pager);
        // A null or missing URL list gives an empty list and so a pager with no pages.
        ArrayList<View> viewList = initImageViewList(urls);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(this, viewList);
        mPager.setAdapter(mAdapter);
        // The start index is applied after the adapter is attached so that it selects one of the
        // built pages.
        mPager.setCurrentItem(pagerPosition);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds pages in URL order, so page i shows urls.get(i) and the intent index maps straight to
     * a page. Each page is inflated from yt_image_detail and its PhotoView is tagged with its URL.
     * A long-press listener and a tap listener are then attached.
     */
    private ArrayList<View> initImageViewList(ArrayList<String> urls) {
        YunTaiLog.i(TAG, "urls=" + urls);
        ArrayList<View> viewList = new ArrayList<View>();
        int len = 0;
        if (urls == null) {
            len = 0;
        } else {
            len = urls.size();
        }
        for (int i = 0; i < len; i++) {
            View layout = LayoutInflater.from(this).inflate(R.layout.yt_image_detail, null);
            final PhotoView imageView = (PhotoView) layout.findViewById(R.id.image);
            final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.loading);
            // The URL is stored on the view as its tag, and the long-press listener reads it back
            // from the view it receives rather than from the list.
            YXImageUtils.putImageUrlToTag(imageView, urls.get(i));
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The save menu is offered only once this page's ProgressBar is GONE.
                    if (progressBar.getVisibility() == View.GONE) {
                        ImageView iv = (ImageView) v;
                        String url = (String) YXImageUtils.getViewTag(iv);
                        savePicPopWindow(url, imageView);
                    }
                    // Returns true even when no menu is shown, so the long press is always
                    // consumed.
                    return true;
                }
            });

            // A single tap anywhere on the photo finishes the activity, closing the viewer.
            imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View arg0, float arg1, float arg2) {
                    if (this != null) {
                        ImagePagerActivity.this.finish();
                    }
                }
            });

            viewList.add(layout);
        }
        return viewList;
    }

    public void onSaveInstanceState(Bundle outState) {
        // The current page is stored under STATE_POSITION.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
        YunTaiLog.i(TAG, "_fun#onSaveInstanceState: currentItem = " + mPager.getCurrentItem());
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        YunTaiLog.i(TAG, "onKeyDown keyCode----"+keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds and shows the save menu at the bottom centre of the screen. Nothing is shown while
     * isSaving is true.
     */
    private void savePicPopWindow(final String imageUrl, final ImageView photoView) {
        final String strUrl = imageUrl;
        YunTaiLog.i(TAG, "_fun#savePicPopWindow:isSaving = " + isSaving + " ,imageUrl=" + imageUrl);
        if (!isSaving) {
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.yt_popup_pic_menu, null);
            final PopupWindow menuWindow = PopupWindowUtil.initPopup(view);
            menuWindow.showAtLocation((View) view.findViewById(R.id.llPopup), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            TextView tvSavePic = (TextView) view.findViewById(R.id.tvSavePic);
            TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
            tvSavePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YunTaiLog.i(TAG, "_fun#savePicPopWindow:onClick = " + v);
                    // The file name comes from the URL, so the same image saved twice maps to the
                    // same file.
                    String picName = YXImageUtils.getPicNameByUrl(strUrl);
                    File file = new File(Paths.savePicDirectory(), picName);
                    // If that file already exists, the menu just closes, with no toast and no
                    // rewrite.
                    if (file.exists()) {
                        menuWindow.dismiss();
                    } else {
                        isSaving = true;
                        // The save thread is handed the activity as its Context, which it uses for
                        // the media-scan broadcast, and the PhotoView, whose current bitmap it may
                        // write.
                        new Thread(new ImageSaveRunnable(mActivity, strUrl, Paths.savePicDirectory(),
                                picName, photoView)).start();
                        menuWindow.dismiss();
                    }
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuWindow.dismiss();
                }
            });
        }
    }

    /**
     * Runs off the main thread and does the file work there, reporting back only through mHandler
     * with MSG_SAVE_IMAGE_SUCCESS or MSG_SAVE_IMAGE_FAILED.
     */
    private class ImageSaveRunnable implements Runnable {
        private Context context;
        private String imageUrl;
        private String saveDirectory;
        private String saveName;
        private ImageView savePhotoView;

        public ImageSaveRunnable(Context context, String strUrlPath, String saveDirectory, String picName, ImageView photoView) {
            this.context = context;
            this.imageUrl = strUrlPath;
            this.saveDirectory = saveDirectory;
            this.saveName = picName;
            this.savePhotoView = photoView;
        }

        @Override
        public void run() {
            YunTaiLog.i(TAG, "_fun#ImageSaveRunnable:saveDirectory = " + saveDirectory
                    + " ,imageUrl=" + imageUrl + ",saveName = " + saveName);
            // If the URL, directory or name is empty, failure is reported without touching the
            // file system.
            if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(saveDirectory)|| TextUtils.isEmpty(saveName)) {
                mHandler.sendEmptyMessage(MSG_SAVE_IMAGE_FAILED);
                return;
            }

            if (savePhotoView == null) {
                YunTaiLog.i(TAG, "_fun#ImageSaveRunnable:savePhotoView is null ");
                return;
            }

            // Joins directory and name with a slash; for example, directory "/sdcard/pics" and
            // name "a.jpg" give "/sdcard/pics/a.jpg".
            String saveImagePath = saveDirectory + "/" + saveName;
            YunTaiLog.i(TAG, "_fun#ImageSaveRunnable:saveImagePath = " + saveImagePath);
            // Only URLs starting with "http:" or "https:" are saved from the bitmap already shown
            // in the PhotoView. Anything else is treated as a local path and copied
            // file to file.
            if (imageUrl.startsWith("http:") || imageUrl.startsWith("https:")) {
                Bitmap saveBitmap = null;
                try {
                    // If the view has no drawable, the call throws NullPointerException, and a
                    // drawable that is not a BitmapDrawable throws ClassCastException. Either is
                    // caught and leaves saveBitmap null, so nothing is written.
                    saveBitmap = ((BitmapDrawable) savePhotoView.getDrawable()).getBitmap();
                } catch (Exception e) {
                    YunTaiLog.e(TAG,"fun#ImageSaveRunnable :" +  e);
                }
                if (saveBitmap != null) {
                    YXImageUtils.saveBitmap(saveBitmap, saveDirectory, saveName);
                }
            } else {
                YXImageUtils.copyPicByPath(imageUrl, saveImagePath);
            }
            // Success is judged only by the target file existing afterwards, not by any result
            // from the save or copy helpers.
            File file = new File(saveImagePath);
            if (file.exists()) {
                if (context != null) {
                    // Asks the media scanner to index the new file through a file Uri so that it
                    // can show up in media listings.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(new File(saveImagePath));
                    mediaScanIntent.setData(contentUri);
                    context.sendBroadcast(mediaScanIntent);
                }
                mHandler.sendEmptyMessage(MSG_SAVE_IMAGE_SUCCESS);
            } else {
                mHandler.sendEmptyMessage(MSG_SAVE_IMAGE_FAILED);
            }
        }
    }

    @Override
    public void onDestroy() {
        YunTaiLog.i(TAG, "_fun#onDestroy");
        super.onDestroy();
    }
}
