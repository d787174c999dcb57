/*
 * Shows a piece of text as a QR code with a logo on top, in a dialog that is sized to the display
 * when the window manager and display are available. Each constructor inflates the same layout and
 * runs init, which sets the content view, makes the root layout dismiss the dialog on tap and
 * keeps the image view. setData draws the code, and it must run after construction because it uses
 * the context and image view that init stores.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.membercode.utils.QRCodeUtil;

public class ShipCodeDialog extends Dialog {

    /**
     * Stored by init so that setData can reach resources when it decodes the logo.
     */
    private Context mContext;

    private ImageView codeBig;


    public ShipCodeDialog(@NonNull Context context) {
        super(context);
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.activity_ship_code_dialog,null);
        init(context,viewDialog);
    }

    public ShipCodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.activity_ship_code_dialog,null);
        init(context,viewDialog);
    }

    protected ShipCodeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.activity_ship_code_dialog,null);
        init(context,viewDialog);
    }

    private void init(Context context,View mView){
        WindowManager manager = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE));
        if (manager != null && manager.getDefaultDisplay() != null) {
            Display display = manager.getDefaultDisplay();
            // The display size in pixels becomes the content view's size, so the dialog content
            // spans the whole display.
            int width = display.getWidth();
            int height = display.getHeight();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width,height);
            setContentView(mView,layoutParams);
        } else {
            // If no display information is available, the view keeps the size set in its layout
            // file.
            setContentView(mView);
        }

        mContext = context;

        // Any tap on this layout closes the dialog.
        RelativeLayout mLayout = (RelativeLayout) mView.findViewById(R.id.member_dialog_code_big_rl);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        codeBig = (ImageView) mView.findViewById(R.id.member_dialog_code_big_image);


    }

    /**
     * The argument is encoded as QR text and is not loaded as an image. A null or empty value
     * falls back to a fixed text, so a code is always drawn. The logo bitmap is decoded again on
     * every call.
     */
    public void setData(String imageURL){
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.membercode_logo);
        if(!TextUtils.isEmpty(imageURL)){
            codeBig.setImageBitmap(QRCodeUtil.addLogo(generateQRCode(imageURL),bitmap));
        }else{
            codeBig.setImageBitmap(QRCodeUtil.addLogo(generateQRCode("苏宁支付"),bitmap));
        }

    }

    /**
     * Always asks for a 300 by 300 code, whatever the display size. Any text is accepted, not only
     * order ids.
     */
    private Bitmap generateQRCode(String orderId) {
        return QRCodeUtil.Create2DCode(orderId,300,300);
    }
}
