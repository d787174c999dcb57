/*
 * Lists the albums as a grid so the user can switch the folder shown by AlbumActivity. A tap
 * writes the folder's position and bucket name into AlbumActivity's static fields and finishes
 * with RESULT_OK, and AlbumActivity reads them in onActivityResult. The back key and the cancel
 * label reset those fields, clear the shared selection and finish without a result, so
 * AlbumActivity gets RESULT_CANCELED and closes as well.
 */
package com.mivaro.fwplus.custome.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.custome.imagepicker.Bimp;
import com.mivaro.fwplus.custome.view.activity.adapter.FolderAdapter;

public class ImageFileActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_image_file,true);

        GridView gridView = (GridView) findViewById(R.id.fileGridView);

        ImageView backBtn = (ImageView) findViewById(R.id.iv_back);
        backBtn.setVisibility(View.GONE);
        setHeaderTitle("选择相册");

        ImageView mActionIconIv = (ImageView) findViewById(R.id.iv_action_icon);
        mActionIconIv.setVisibility(View.GONE);

        TextView mCompleteTv = (TextView) findViewById(R.id.tv_complete);
        mCompleteTv.setVisibility(View.GONE);

        TextView mcalcelBtn = (TextView) findViewById(R.id.tx_title_calcel);
        mcalcelBtn.setVisibility(View.VISIBLE);
        mcalcelBtn.setOnClickListener(new CancelListener());

        // The tapped position is used as an index into AlbumActivity.getContentList, so the
        // adapter's items are expected in that list's order.
        FolderAdapter folderAdapter = new FolderAdapter(this);
        gridView.setAdapter(folderAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position and name must be stored before finish, since AlbumActivity reads
                // them as soon as it receives the result.
                AlbumActivity.setSelectListPos(position);
                AlbumActivity.setFolderName(AlbumActivity.getContentList().get(position).bucketName);
                Intent intent = new Intent();
                intent.putExtra("from", "imgFile");
                intent.setClassName("com.mivaro.fwplus", "com.mivaro.fwplus.custome.view.activity.AlbumActivity");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    // 监听返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Resetting to -1 and an empty name makes AlbumActivity skip the grid swap and the
            // title change.
            AlbumActivity.setSelectListPos(-1);
            AlbumActivity.setFolderName("");
            Bimp.tempSelectBitmap.clear();
            new Intent();
            finish();
        }
        // Returns true for every key, so the default key handling never runs on this screen.
        return true;
    }

    private class CancelListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Does the same reset as the back key.
            AlbumActivity.setSelectListPos(-1);
            AlbumActivity.setFolderName("");
            Bimp.tempSelectBitmap.clear();
            new Intent();
            finish();
        }

    }
}
