/*
 * Starts the system camera, image picker and crop activities for chat images, and turns their
 * results into files for a callback. One shared instance creates the image folder on first use.
 * The static cameraTempFileName links the steps: selectFromCamera or selectFromSD sets it, then
 * startPhotoZoom and handlePhotoSelect both use directory plus that name. Callers must pass their
 * activity result back into handlePhotoSelect along with the request code that started the
 * activity.
 */
package com.mivaro.yunxin.fwchat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class SystemPhotoSelector {
    /**
     * Request codes that handlePhotoSelect matches to decide how to read a result, so they must
     * differ from each other and from other codes the calling screens use.
     */
    public static final int PHOTO_ZOOM = 3020;
    public static final int SELECTED_FROM_SD = 3021;
    public static final int SELECT_FROM_CAMERA = 3023;
    private static final String TAG = "SystemPhotoSelector";
    private static SystemPhotoSelector instance;
    /**
     * Ends with a slash, so file names are joined by plain concatenation, e.g. directory +
     * "temp.jpg".
     */
    public static final String directory = Environment.getExternalStorageDirectory().getPath() + "/ebuy/chat/img/";
    static int tr=200;

    /**
     * Name of the file, relative to directory, where the next camera or crop result is expected.
     * Being static, it is shared by all callers and each new selection overwrites it.
     */
    private static String cameraTempFileName;

    /**
     * Sets the default name "temp.jpg" and creates the folder if it is missing; an exception is
     * only logged and construction continues.
     */
    private SystemPhotoSelector(){
        cameraTempFileName="temp.jpg";
        File file = new File(directory);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e){
                YunTaiLog.e(TAG, "_fun#SystemPhotoSelector:" + e);
                YunTaiLog.e(TAG,e.getMessage());
            }
        }

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SystemPhotoSelector getInstance(){
        if(instance==null){
            instance=new SystemPhotoSelector();
        }
        return instance;
    }


    /**
     * With mounted external storage, probes camera access, then asks the capture activity to write
     * to directory + fileName. The name is stored only after the launch succeeds, so a failed
     * probe or launch keeps the previous name and shows the permission toast instead.
     */
    public void selectFromCamera(String fileName,YunTaiChatBaseActivity context){
        if(isSdcardExist()){
            try{
                // opening the camera checks that camera access is permitted
                Camera mCamera = Camera.open(Camera.getNumberOfCameras()-1);
                mCamera.release();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                putOutput(intent, context, new File(directory + fileName));
                context.startActivityForResult(intent, SELECT_FROM_CAMERA);
                cameraTempFileName = fileName;
            }catch(Exception e){
                Toast.makeText(context, "当您使用相机时需要系统授权相机访问权限", Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(context, "SD卡不存在", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same capture request without the camera probe, started through the fragment so the result
     * returns to it; the fragment's activity supplies the context for the Uri and the toast.
     */
    public void selectFromCamera(String fileName, Fragment fragment){
        Activity context =fragment.getActivity();
        if(isSdcardExist()){
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            putOutput(intent, context, new File(directory + fileName));
            fragment.startActivityForResult(intent, SELECT_FROM_CAMERA);
            cameraTempFileName = fileName;
        }else{
            Toast.makeText(context, "SD卡不存在", Toast.LENGTH_SHORT).show();
        }
    }


    /** The camera's output: on 7.0 and later a content Uri of the app's FileProvider, which the camera may write. */
    private static void putOutput(Intent intent, Context context, File file) {
        // On API 24 and later, handing a file Uri to another app throws FileUriExposedException
        // for apps targeting that level. So a FileProvider content Uri with read and write grants
        // is used there, and older releases get the plain file Uri.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "com.mivaro.fwplus.fileprovider", file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
    }

    /**
     * Stores a fresh time-based name first, so a later crop writes a new file instead of reusing
     * the camera name. The context must be an Activity or the cast throws ClassCastException.
     */
    public void selectFromSD(Context context){
        if(isSdcardExist()){
            cameraTempFileName = getTempJPGName(".jpg");
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            ((Activity)context).startActivityForResult(intent, SELECTED_FROM_SD);
        }else{
            Toast.makeText(context, "SD卡不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fragment form of the picker, so the result arrives in the fragment's onActivityResult.
     */
    public void selectFromSD(Fragment fragment){
        Activity context =fragment.getActivity();
        if(isSdcardExist()){
            cameraTempFileName = getTempJPGName(".jpg");
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            fragment.startActivityForResult(intent, SELECTED_FROM_SD);
        }else{
            Toast.makeText(context, "SD卡不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Crops uri with cropXY's aspect ratio and output size and writes a JPEG to directory +
     * cameraTempFileName instead of returning bitmap data. The result comes back as PHOTO_ZOOM.
     * Call it after a select method so the stored name is current; the context must be an
     * Activity.
     */
    public void startPhotoZoom(Uri uri ,Context context,CropXY cropXY ) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的Intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", cropXY.x);
        intent.putExtra("aspectY", cropXY.y);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", cropXY.outputX);
        intent.putExtra("outputY", cropXY.outputY);


        intent.putExtra("scale", true);


        // The crop output uses a plain file Uri on every API level, unlike the camera output set
        // by putOutput.
        Uri mOutPutFileUri = Uri.fromFile(new File(directory + cameraTempFileName));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);

        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection


        ((Activity) context).startActivityForResult(intent, PHOTO_ZOOM);
    }



    /**
     * The no-argument form keeps a 1:1 ratio and a 600 by 600 output. It is an inner class, so
     * each instance needs an enclosing SystemPhotoSelector.
     */
    class CropXY{
        private int x=1;
        private int y=1;
        private int outputX=600;
        private int outputY=600;

        public CropXY(){

        }

        public CropXY(int x,int y,int outputX,int outputY){
            this.x=x;
            this.y=y;
            this.outputX=outputX;
            this.outputY=outputY;
        }
    }



    public String getCameraTempFileName(){
        return cameraTempFileName;
    }

    public static boolean isSdcardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Adds a dot only when type contains none, so "jpg" and ".jpg" both give "1234.jpg" when the
     * millisecond count is 1234.
     */
    public static String getTempJPGName(String type){

        if(!type.contains(".")){
            type = "." + type;
        }

        return System.currentTimeMillis() + type;
    }

    /**
     * Only RESULT_OK is handled; other results and unknown request codes call no callback.
     */
    public void handlePhotoSelect(Activity context,int requestCode,int resultCode, Intent data,PhotoSelectCallback callback){
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FROM_CAMERA) {
                // The camera wrote to the path stored by selectFromCamera. When context is
                // non-null, scan broadcasts go out through LocalBroadcastManager, first for the
                // folder and then for the file. The callback gets the file even when context is
                // null.
                String photoFileName=directory+cameraTempFileName;
                //发送广播，通知图库更新
                if(context!=null){
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + directory)));
                }

                YunTaiLog.d(TAG,Uri.parse("file://" + directory).toString());

                if(context!=null){
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + photoFileName)));
                }

                callback.handleResult(new File(photoFileName));

            } else if (requestCode == SELECTED_FROM_SD) {
                // data must be non-null here. The callback runs only when the Uri resolves to a
                // non-empty path.
                Uri uri = data.getData();
                String realPath = getRealPathNew(context, uri);
				if (!TextUtils.isEmpty(realPath)) {
                    callback.handleResult(new File(realPath));
                }
            } else if (requestCode == PHOTO_ZOOM){
                // A crop result only shows a toast when the output file is missing and calls no
                // callback. The cropped image is at directory + getCameraTempFileName().
                File f = new File(directory+cameraTempFileName);
                if(f==null || !f.exists()){
                    Toast.makeText(context, "图片不存在", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }



    public interface PhotoSelectCallback{
        void handleResult(File result);
    }


    public String getRealPathNew(Activity context,Uri thisUri) {
        String thePath;
        if (!thisUri.toString().startsWith("content://media/")) {
            thePath = FilesUtils.getAbsoluteImagePathAPIabove19(thisUri,
                    context);
        } else {
            thePath = FilesUtils.getAbsolutePathFromNoStandardUri(thisUri);
        }
        if(TextUtils.isEmpty(thePath)){
            thePath = getAbsoluteImagePath(thisUri, context);
        }
        return thePath;
    }


    /**
     * Reads the DATA column of the first row. Returns "" when the cursor is null or has no rows;
     * getColumnIndexOrThrow throws IllegalArgumentException when the column is absent.
     */
    public static String getAbsoluteImagePath(Uri uri ,Activity activity) {
        String imagePath = "";
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor =activity. managedQuery(uri, proj, null, null, null);

        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                imagePath = cursor.getString(column_index);
            }
        }

        return imagePath;
    }


    /**
     * Writes the bitmap as a quality-100 JPEG to temp.jpg in the external storage root, replacing
     * any earlier file. Returns that path, or null when the file cannot be opened or compress
     * returns false. The bitmap is recycled afterwards, so the caller must not use it again.
     */
    public String saveBitmap2file(Bitmap bitmap){
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = 100;


        String path = Environment.getExternalStorageDirectory().getPath()
                + "/temp.jpg";


        OutputStream stream;
        try{
            stream = new FileOutputStream(path);
        }catch(Exception e){
            YunTaiLog.e(TAG, "_fun#saveBitmap2file:" + e);
            return null;
        }


        boolean b = bitmap.compress(format, quality, stream);
        bitmap.recycle();
        if(!b){
            path=null;
        }
        return path;
    }



}
