/*
 * A bottom-anchored dialog offering camera, gallery, video-record and cancel buttons. All four
 * buttons report to one listener supplied by the caller, and setMode chooses between the photo
 * buttons and the record button.
 */
package com.mivaro.mobile.ucwv.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.R;

public class SelectPictureDialog extends Dialog {
    private View mLine;
    private Button mBtnCamera;
    private Button mBtnGallery;
    private Button mBtnRecord;
    private View.OnClickListener mBtnClickListener;
    private Context mContext;

    public SelectPictureDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.dialog_float_up);
        mContext = context;
        // This listener receives every button click, including cancel, and tells them apart by
        // view id. The dialog does not dismiss itself on these clicks.
        mBtnClickListener = listener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        SuningLog.e("dialog oncreate=====");
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.ucwv_dialog_select_picture, null, false);
        // The button fields are assigned only here, when Dialog first creates its content on show
        // or create.
        mBtnCamera = (Button) contentView.findViewById(R.id.btn_picture_selectfrom_camera);
        mBtnCamera.setOnClickListener(mBtnClickListener);
        mBtnGallery = (Button) contentView.findViewById(R.id.btn_picture_selectfrom_storage);
        mBtnGallery.setOnClickListener(mBtnClickListener);
        mBtnRecord = (Button) contentView.findViewById(R.id.btn_picture_video_record);
        mBtnRecord.setOnClickListener(mBtnClickListener);
        mLine = contentView.findViewById(R.id.view_segment_line);
        contentView.findViewById(R.id.btn_picture_select_cancel).setOnClickListener(mBtnClickListener);
        setContentView(contentView);
        Window dialogWindow = getWindow();
        if (dialogWindow != null && dialogWindow.getAttributes() != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The dialog is anchored at the bottom of the screen, with its height wrapping the
            // content.
            lp.gravity = Gravity.BOTTOM;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * Call this only after the dialog has been created, because the button and divider fields are
     * null before onCreate. Record mode shows only the record button and hides the divider.
     * Otherwise the camera and gallery buttons show with the divider between them.
     */
    public void setMode(boolean isRecord) {
        if (isRecord) {
            mBtnRecord.setVisibility(View.VISIBLE);
            mBtnCamera.setVisibility(View.GONE);
            mBtnGallery.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
        } else {
            mBtnRecord.setVisibility(View.GONE);
            mBtnCamera.setVisibility(View.VISIBLE);
            mBtnGallery.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
        }

    }
}
