/*
 * Reads images from the device's shared media: one method lists image folders from the media
 * store, and the other decodes a single image file into a Bitmap. They share no state.
 */
package com.mivaro.mobile.ucwv.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class WebViewBitmapUtils {
	public static Cursor queryImageFolderList(Activity activity){
		
		ContentResolver cr = activity.getContentResolver();
	
		// The selection text closes the WHERE clause and appends GROUP BY bucket_display_name, so
		// each row is one folder with a count of its images, ordered by date_modified descending;
		// the caller must close the cursor.
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {
						MediaStore.Images.Media._ID,
						MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
						"count(" + MediaStore.Images.Media._ID + ") as count"},"0==0) GROUP BY (bucket_display_name",null,"date_modified DESC");
		return cur;
	}
	
	public static Bitmap getBitmapFromSd(String filePath) {
		FileInputStream fs = null;
		Bitmap image = null;
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inDither=false;                     //Disable Dithering mode
		option.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
		option.inTempStorage=new byte[12 * 1024];  //Allocate some temporal memory for decoding
		option.inInputShareable = true;

		File file = new File(filePath);
		try {
			fs = new FileInputStream(file);
			// Decodes through the file descriptor with the options above; a missing file or read
			// error is logged and returns null, and the stream is closed in finally.
			image = BitmapFactory.decodeFileDescriptor(fs.getFD(),null,option);
		} catch (FileNotFoundException e) {
			SuningLog.e("getBitmapFromSd"  , e );
		} catch (IOException e) {
			SuningLog.e("getBitmapFromSd"  , e );
		} finally {
			try {
				if(fs != null){
					fs.close();
				}
			} catch (IOException e) {
				SuningLog.e("getBitmapFromSd"  , e );
			}
		}
		return image;
	}
}
