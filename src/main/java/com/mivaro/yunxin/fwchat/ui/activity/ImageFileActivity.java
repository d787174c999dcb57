/*
 * Shows the image folders in a grid and reports the chosen folder to AlbumActivity through that
 * class's static state. Tapping a folder stores its grid position and bucket name on
 * AlbumActivity, sets RESULT_OK with "from" set to "imgFile", and finishes. The header's cancel
 * action and the back key reset that state to -1 and "" and clear Bimp.tempSelectBitmap before
 * finishing. The grid position indexes AlbumActivity.getContentList() directly, so the folder
 * adapter and that list must keep the same order.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.ui.adapter.FolderAdapter;
import com.mivaro.yunxin.fwchat.ui.view.header.HeaderBuilder;
import com.mivaro.fwplus.custome.imagepicker.Bimp;

public class ImageFileActivity extends YunTaiChatBaseActivity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_plugin_camera_image_file, true);
        GridView gridView = (GridView) findViewById(R.id.fileGridView);

        setHeaderTitle(getString(R.string.photo));
        FolderAdapter folderAdapter = new FolderAdapter(this);
        gridView.setAdapter(folderAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping the third folder stores position 2 and the bucketName of
                // content list item 2.
                AlbumActivity.setSelectListPos(position);
                AlbumActivity.setFolderName(AlbumActivity.getContentList().get(position).bucketName);

                Intent intent = new Intent();
                intent.setPackage("com.mivaro.yunxin.fwchat");
                intent.putExtra("from", "imgFile");
                intent.setClass(ImageFileActivity.this, AlbumActivity.class);
                ImageFileActivity.this.setResult(RESULT_OK, intent);
                ImageFileActivity.this.finish();
            }
        });

    }

    /**
     * Applies the same reset and RESULT_CANCELED result as the header's cancel action.
     */
    private class CancelListener implements View.OnClickListener {
        public void onClick(View v) {
            AlbumActivity.setSelectListPos(-1);
            AlbumActivity.setFolderName("");
            Bimp.tempSelectBitmap.clear();
            Intent intent = new Intent();
            intent.setPackage("com.mivaro.yunxin.fwchat");
            intent.setClass(ImageFileActivity.this, PointChatActivity.class);
            ImageFileActivity.this.setResult(RESULT_CANCELED, intent);
            ImageFileActivity.this.finish();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Clears the stored folder choice and selected bitmaps, then reports RESULT_CANCELED when
        // opened with from "modifyHeader" and RESULT_OK otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlbumActivity.setSelectListPos(-1);
            AlbumActivity.setFolderName("");
            Bimp.tempSelectBitmap.clear();
            Intent intent = new Intent();
            intent.setPackage("com.mivaro.yunxin.fwchat");
            intent.setClass(this, PointChatActivity.class);
            String from = getIntent().getStringExtra("from");
            if ("modifyHeader".equals(from)) {
                setResult(RESULT_CANCELED, intent);
            } else {
                setResult(RESULT_OK, intent);
            }
            ImageFileActivity.this.finish();

        }
        // The key event is always reported as handled, so the default back behaviour does not run
        // in addition to this finish.
        return true;
    }

    @Override
    protected void onCreateHeader(HeaderBuilder header) {
        super.onCreateHeader(header);
        header.addTextAction("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumActivity.setSelectListPos(-1);
                AlbumActivity.setFolderName("");
                Bimp.tempSelectBitmap.clear();
                Intent intent = new Intent();
                intent.setPackage("com.mivaro.yunxin.fwchat");
                intent.setClass(ImageFileActivity.this, PointChatActivity.class);
                ImageFileActivity.this.setResult(RESULT_CANCELED, intent);
                ImageFileActivity.this.finish();
            }
        });
        header.setMsgCountVisibility(false);
        header.setBackActionVisibility(View.GONE);
    }
}
