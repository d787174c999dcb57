/*
 * Collects helpers around image loading and image files. The two loadImage overloads show a
 * placeholder and store a URL key in a view tag under KEY_TAG_IMAGE_URL. They then request a
 * bitmap through YXImageLoader, whose callback drops the result if the view has since been tagged
 * for another URL. The remaining methods are standalone utilities: existence check, byte copy, PNG
 * save, Drawable-to-Bitmap conversion and a file name built from a URL.
 */
package com.mivaro.fwplus.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.fwplus.utils.FWPlusLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YXImageUtils {
    /**
     * Equals 0xFF000000 (-16777216 as an int); View.setTag(int, Object) accepts it because its top
     * byte is not 0 or 1, and every tag helper below reads and writes this key.
     */
    public static final int KEY_TAG_IMAGE_URL = 0xFF<<24;
    private static final String TAG = "YXImageUtils";
    /**
     * @param mContext      Context
     * @param view          view
     * @param imageUrl      图片url
     * @param errorResouce  默认图片
     * @param imageHight    图片最大像素高
     * @param imageWidth    图片最大像素宽
     */
    public static void loadImage(final Context mContext, final View view, String imageUrl,
                                 int errorResouce, final String urlTag, int imageHight, int imageWidth) {
        // The view must be an ImageView, since it is cast without a check; errorResouce is shown
        // at once, and because loadFail does nothing, it also stays as the error image.
        if (null == view) {
            return;
        }
        ((ImageView)view).setImageResource(errorResouce);
        // The tag holds urlTag rather than imageUrl, so the freshness check compares the keys that
        // callers pass.
        putImageUrlToTag(view, urlTag);
        // This signature puts height before width while targetHW() takes width first, so the order
        // is swapped here.
        YXImageLoader.getInstance().loadImage(imageUrl).defaultRes(errorResouce)
                .targetHW(imageWidth, imageHight).with(mContext).into(new ImageLoaderCallback() {
            @Override
            public void loadSuccess(Bitmap bitmap) {
                if (null == view) {
                    return;
                }
                // Example: a recycled row starts image A with tag "A" and is rebound to B with tag
                // "B"; when A finishes, "B" differs from "A", so A's bitmap is dropped.
                if (!isImageUrlChanged(view, urlTag)) {
                    putImageUrlToTag(view, urlTag);
                    ((ImageView)view).setImageBitmap(bitmap);
                }
            }

            @Override
            public void loadFail() {

            }
        });
    }


    /**
     * Follows the same flow as the overload above, without a target size, so the width and height
     * stay 0.
     */
    public static void loadImage(final Context mContext, final View view, String imageUrl, int errorResouce, final String urlTag) {
        if (null == view) {
            return;
        }
        ((ImageView)view).setImageResource(errorResouce);
        putImageUrlToTag(view, urlTag);
        YXImageLoader.getInstance().loadImage(imageUrl).defaultRes(errorResouce).
                with(mContext).into(new ImageLoaderCallback() {
            @Override
            public void loadSuccess(Bitmap bitmap) {
                if (null == view) {
                    return;
                }
                if (!isImageUrlChanged(view, urlTag)) {
                    putImageUrlToTag(view, urlTag);
                    ((ImageView)view).setImageBitmap(bitmap);
                }
            }

            @Override
            public void loadFail() {

            }
        });
    }



    public static void putImageUrlToTag(View imageView, String imageUrl) {
        imageView.setTag(KEY_TAG_IMAGE_URL, imageUrl);
    }

    /**
     * A null view gives "", while a view without the tag gives null.
     */
    public static Object getViewTag(View imageView) {
        if (null != imageView) {
            return imageView.getTag(KEY_TAG_IMAGE_URL);
        } else {
            return "";
        }
    }

    /**
     * 判断ImageViewTag是否为空
     *
     * @param imageView
     * @return
     */
    public static boolean isTagNull(View imageView) {
        // A null view gives false, so this is not simply the inverse of a non-null getViewTag()
        // result.
        if (imageView != null && imageView.getTag(KEY_TAG_IMAGE_URL) == null){
            return true;
        }
        return false;
    }

    /**
     * 判断ImageView Tag对应的url和当前加载图片的url是否相同
     */
    public static boolean isImageUrlChanged(View imageView, String currImageUrl) {
        // Gives true only for a String tag that differs from currImageUrl; a null view or a
        // missing or non-String tag counts as unchanged, so the bitmap is applied.
        if (imageView != null) {
            Object viwTag = imageView.getTag(KEY_TAG_IMAGE_URL);
            if (viwTag != null && viwTag instanceof String){
                return !viwTag.equals(currImageUrl);
            }
        }
        return false;
    }

    /**
     * 判断当前文件是否存在
     * @param filePath 文件路径
     * @return boolean
     */
    public static boolean fileIsExists(String filePath) {
        // A null path makes the File constructor throw, which is caught and logged, so the result
        // is false; a directory counts as existing.
        try {
            File f = new File(filePath);
            if (f.exists()) {
                return true;
            }

        } catch (Exception e) {
            FWPlusLog.e(TAG,"_fun#fileIsExists:" + e);
        }

        return false;

    }

    /**
     * 字节数组copy
     * @param sourcePath
     * @param targetPath
     */
    public static void copyPicByPath(String sourcePath, String targetPath) {
        // A null or empty path on either side skips the copy silently, and failures are logged
        // rather than thrown.
        if (!TextUtils.isEmpty(sourcePath) && !TextUtils.isEmpty(targetPath)){
            File ff = new File(sourcePath);
            File ft = new File(targetPath);
            FileInputStream fis = null;
            FileOutputStream fos = null;
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            int len = 0;
            // Copies in chunks of 5120 bytes and writes only the first len bytes of each read;
            // read returns -1 at the end of the stream.
            byte[] bs = new byte[5*1024];
            try {
                fis = new FileInputStream(ff);
                bis = new BufferedInputStream(fis);
                // Opening the target creates or truncates it, so an error after this point leaves
                // a partial or empty file.
                fos = new FileOutputStream(ft);
                bos = new BufferedOutputStream(fos);
                while((len=bis.read(bs))!=-1){
                    bos.write(bs, 0, len);
                }
                bos.flush();
                bis.close();
                bos.close();
                fos.close();
                fis.close();

            } catch (Exception e) {
                FWPlusLog.e(TAG,"_fun#copyPicByPath:" + e);
            } finally{
                try {
                    if (bis != null){
                        bis.close();
                }
                if (bos != null){
                        bos.close();
                }
                if (fos != null){
                        fos.close();
                }
                if (fis != null){
                    fis.close();
                }
            } catch (IOException e) {
                    FWPlusLog.e(TAG,"_fun#copyPicByPath:" + e);

            }
        }
        }
    }


    /**
     * 保存图片
     */
    public static void saveBitmap(Bitmap bitmap, String picDir, String picName) {
        long beginTime = System.currentTimeMillis();
        FileOutputStream ostream = null;
        try {
            // picDir must already exist. The file is opened before compress runs, so a null
            // bitmap, which is caught and logged, leaves it empty.
            File f = new File(picDir, picName);
            ostream = new FileOutputStream(f);
            // PNG is lossless, so compress ignores the quality value 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            ostream.flush();
            ostream.close();
            long endSaveTime = System.currentTimeMillis();
            FWPlusLog.d("Bitmap", "save---time---" + (endSaveTime - beginTime));
        } catch (Exception e) {
            FWPlusLog.e(TAG,"_fun#saveBitmap:" + e);
        } finally {
            if (ostream != null) {
                try {
                    ostream.close();
                } catch (IOException e) {
                    FWPlusLog.e(TAG,"_fun#saveBitmap:" + e);
                }
            }

        }
    }

    /**
     * 将Drawable的数据转为Bitmap
     * @param drawable
     * @return bitmap
     */
    public static Bitmap convertDrawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable == null) {
            return null;
        }

        // Drawables with no intrinsic size report -1, which createBitmap rejects; that exception
        // is caught, and the method returns null.
        try {
            // 取 drawable 的长宽
            int dw = drawable.getIntrinsicWidth();
            // Any opacity other than PixelFormat.OPAQUE gets ARGB_8888 to keep alpha; only opaque
            // drawables get the smaller RGB_565.
            int dh = drawable.getIntrinsicHeight();

            // 取 drawable 的颜色格式
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565;
            // 建立对应 bitmap
            bitmap = Bitmap.createBitmap(dw, dh, config);
            // 建立对应 bitmap 的画布
            Canvas canvas = new Canvas(bitmap);
            // draw() paints within the drawable's bounds, so they are set to the bitmap size; this
            // replaces whatever bounds the caller had set on the drawable.
            drawable.setBounds(0, 0, dw, dh);
            // 把 drawable 内容画到画布中
            drawable.draw(canvas);
        } catch (Exception e) {
            FWPlusLog.e(TAG,"_fun#convertDrawableToBitmap:" + e);
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * 根据图片url获取名字，以及后缀(png,jap,gif等)
     * @param url
     * @return
     */
    public static String getPicNameByUrl(String url) {
        if(TextUtils.isEmpty(url)){
             return "";
        }
        String fileName = "";
        String suffixes = "jpeg|jpg|png|gif";
        String suffix = null;
        String picName = null;
        try{
            String tmpName = url.substring(url.lastIndexOf('/') + 1);
            // The character class allows word characters, '^' and '-' but not '.', so a match is
            // one name part plus a listed suffix.
            Pattern pat = Pattern.compile("[\\w^-]+[\\.](" + suffixes + ")");// 正则判断
            Matcher mc = pat.matcher(tmpName);// 条件匹配
            // Only the last match is kept, and tmpName still holds the query, so "a.png?x=c.gif"
            // yields fileName "c.gif" while the suffix comes from "a.png", giving "c.png".
            while (mc.find()) {
                fileName = mc.group();// 截取带后缀的文件名
            }
            // The suffix is the text after the last '.' in the last path segment, with any query or
            // fragment removed. It is empty when that segment has no '.'.
            String lastSegment = url.replaceFirst("[?#].*$", "");
            lastSegment = lastSegment.substring(lastSegment.lastIndexOf('/') + 1);
            suffix = lastSegment.contains(".") ? lastSegment.substring(lastSegment.lastIndexOf('.') + 1) : "";
            // split keeps the text before the first '.', and "" splits to [""], so no regex match
            // leaves picName empty.
            picName = (fileName.split("\\."))[0];
            // In that case the name falls back to the current time in milliseconds. "b.webp" then
            // yields that number plus ".webp", and a segment without a '.' yields the number and a
            // lone '.'.
            if(TextUtils.isEmpty(picName)){
                picName = System.currentTimeMillis() + "";
            }
        }catch (Exception e){
            FWPlusLog.e(TAG,"_fun#getPicNameByUrl:" + e);
        }

        return (picName + "." + suffix);

    }


}
