/*
 * Static helpers for the app's files. They delete files and trees, collect files by suffix, format
 * byte counts and percent-encode chars above 255. They also pick and create storage folders,
 * append text, recreate files, unzip archives and compute MD5 hex of strings and files. Each
 * folder getter uses a folder on external storage while it is mounted, otherwise one under the
 * app's private data path, and creates it if needed. searchFilesBySuffix gathers results in the
 * shared static listFile, which each top-level call replaces with a new list. Many methods log or
 * swallow errors and report failure as false, null or an empty string.
 */
package com.mivaro.mobile.vfast.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
	private static final String TAG = "FileUtil";
	/**
	 * Type ids accepted by getStoragePathByType; any other value gets the icon folder.
	 */
	public static final int ICON_FILE = 1;
	public static final int SCREENSHOT_FILE = 2;
	public static final int APK_FILE = 3;
	public static final int Top_Gallery_Pic = 4;

	/**
	 * Result list of the recursive search; being public, it also exposes the results of the latest
	 * search.
	 */
	public static List<File> listFile = new ArrayList<File>();

	/**
	 * 删除文件夹
	 * 
	 * @param file
	 *            文件夹
	 * @return boolean true：删除成功 false：删除失败
	 */
	public static boolean deleteFile(File file) {
		boolean bol = false;
		if (file != null && file.exists()) {
			// File.delete removes a directory only when it is empty, so a non-empty folder gives
			// false; deleteDirOrFile handles whole trees.
			bol = file.delete();
		}
		return bol;
	}

	/**
	 * 安全删除文件夹
	 * 
	 * @param file
	 *            文件夹
	 * @return boolean true：删除成功 false：删除失败
	 */
	public static boolean deleteFileSafely(File file) {
		boolean bol = false;
		if (file != null && file.exists()) {
			// Renames to the same path with the current millisecond count appended, then deletes
			// that renamed path. The rename result is not checked: if it fails, to does not exist
			// and false is returned while the file stays.
			File to = new File(file.getAbsolutePath()
					+ System.currentTimeMillis());
			file.renameTo(to);
			bol = to.delete();
		}
		return bol;
	}

	/**
	 * 获得指定文件夹下面，指定后缀的文件列表（包括子目录文件夹）
	 * 
	 * @param pathString
	 *            文件夹路径
	 * @param SuffixString
	 *            指定文件的后缀
	 * @return List<File> 文件夹列表
	 */
	public static List<File> searchFilesBySuffix(String pathString,
			String SuffixString) {
		return searchFilesBySuffix(pathString, SuffixString, true);
	}

	private static List<File> searchFilesBySuffix(String pathString,
			String SuffixString, boolean initialize) {
		try {
			// Only the public overload passes true, so a fresh list is started once and the
			// recursive calls append to it.
			if (initialize) {
				listFile = new ArrayList<File>();
			}
			File dir = new File(pathString);
			File[] files = dir.listFiles();

			// listFiles gives null for a missing, non-directory or unreadable path; the current
			// list comes back unchanged, empty for a top-level call.
			if (files == null)
				return listFile;

			for (File file : files) {
				if (file.isDirectory()) {

					// The return value is ignored because the nested call adds its matches to
					// listFile directly.
					searchFilesBySuffix(file.getAbsolutePath(), SuffixString,
							false);

				} else if (file.isFile() && file.canRead()) {

					// A null or empty suffix collects every readable file.
					if (SuffixString == null || SuffixString.equals("")) {
						listFile.add(file);
					} else {
						// Only the file name is lower-cased, so the suffix must be lower case:
						// .png matches A.PNG, but .PNG matches nothing.
						if (file.getName().toLowerCase()
								.endsWith(SuffixString)) {
							listFile.add(file);
						}
					}
				}
			}

		} catch (Exception e) {
			SuningLog.e(TAG, e);
			// An exception inside a nested directory is caught at that level and the parent keeps
			// scanning; only a top-level failure returns null.
			return null;
		}
		return listFile;
	}

	/**
	 * 根据字节数，格式化显示文件大小
	 * 
	 * @param len
	 *            字节数
	 * @return String 文件的格式化大小（KB，MB，GB）
	 */
	public static String formatFileSize(int len) {
		String ret = null;
		int sub_string;
		if (len >= 1073741824) {
			// Finds the decimal point in the quotient's text, pads with 000 and keeps two digits
			// after the point by truncation. For example, 1536 gives 1.5000, cut to 1.50KB, and
			// 1500 gives 1.4648438, cut to 1.46KB.
			sub_string = String.valueOf(len / (float) 1073741824).indexOf(".");
			ret = ((float) len / (float) 1073741824 + "000").substring(0,
					sub_string + 3)
					+ "GB";
		} else if (len >= 1048576) {
			sub_string = String.valueOf(len / (float) 1048576).indexOf(".");
			ret = ((float) len / (float) 1048576 + "000").substring(0,
					sub_string + 3)
					+ "MB";
		} else if (len >= 1024) {
			sub_string = String.valueOf(len / (float) 1024).indexOf(".");
			ret = ((float) len / (float) 1024 + "000").substring(0,
					sub_string + 3)
					+ "KB";
		} else if (len < 1024) {
			// This branch also takes zero and negative counts, e.g. -5 gives -5B; the four
			// branches cover every int, so null is never returned.
			ret = Integer.toString(len) + "B";
		}
		return ret;
	}

	/**
	 * 从路径中获取文件名
	 * 
	 * @param apkDownloadPath
	 *            文件路径
	 * @return String 文件名
	 */
	@SuppressWarnings("unused")
	private static String getApkFileName(String apkDownloadPath) {
		// Returns everything after the last slash, or the whole string when there is none
		// (lastIndexOf gives -1, plus 1 is 0).
		String filename = apkDownloadPath.substring(apkDownloadPath
				.lastIndexOf('/') + 1);
		return filename;
	}

	/**
	 * 目的是把不可识别的字符转化为utf8格式
	 * 
	 * @param s
	 *            字符串
	 * @return String utf-8字符串
	 */
	public static String toUtf8String(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Chars 0 to 255 are appended unchanged. Every other char becomes the percent-encoded
			// UTF-8 bytes of that one char, e.g. € (U+20AC) becomes %E2%82%AC.
			if (c >= 0 && c <= 255) {
				sb.append(c);
			} else {
				byte[] b;
				try {
					b = Character.toString(c).getBytes("utf-8");
				} catch (Exception ex) {
					b = new byte[0];
				}
				for (int j = 0; j < b.length; j++) {
					int k = b[j];
					// Java bytes are signed, so adding 256 turns -30 back into 226 (E2). Chars
					// above 255 encode only to bytes of at least 0x80, so each one prints as two
					// hex digits.
					if (k < 0)
						k += 256;
					sb.append("%" + Integer.toHexString(k).toUpperCase());
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 判断外挂的SD卡是否挂载
	 * 
	 * @return boolean 是否挂载
	 */
	public static boolean isExistSDcard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 在系统中删除指定文件夹（包括子文件夹）
	 * 
	 * @param dirOrFile
	 *            所要删除的文件夹
	 */
	public static void deleteDirOrFile(File dirOrFile) {
		// Depth-first: children go before their folder, because File.delete fails on a non-empty
		// directory; failed deletes are ignored.
		if (dirOrFile.isDirectory()) {
			File[] files = dirOrFile.listFiles();
			if (files != null) {
				for (File subFile : files) {
					deleteDirOrFile(subFile);
				}
			}
		}
		dirOrFile.delete();
	}

	/**
	 * 根据不同的类型（ICON_FILE，SCREENSHOT_FILE，APK_FILE，Top_Gallery_Pic），返回存放的路径
	 * 
	 * @param ctx
	 *            上下文对象
	 * @param typeID
	 *            要存放的文件的类型（ICON_FILE，SCREENSHOT_FILE，APK_FILE，
	 *            Top_Gallery_Pic）
	 * @return String 要存放文件的路径
	 */
	public static String getStoragePathByType(Context ctx, int typeID) {
		String tempPath = null;
		switch (typeID) {
		case ICON_FILE:
			tempPath = getSoftwareLOGOPath(ctx);
			break;
		case SCREENSHOT_FILE:
			tempPath = getScreenShotPath(ctx);
			break;
		case APK_FILE:
			tempPath = getSoftwareFilePath(ctx);
			break;
		case Top_Gallery_Pic:
			tempPath = getTop_Gallery_PicPath(ctx);
			break;
		default:
			tempPath = getSoftwareLOGOPath(ctx);
			break;
		}
		return tempPath;
	}

	/**
	 * 获取保存系统安装包的文件夹，若无则创建
	 * 
	 * @param ctx
	 *            上下文对象
	 * @return String 存放系统安装包的文件夹
	 */
	public static String getSoftwareFilePath(Context ctx) {
		String pathString;
		// Storage is chosen on every call, so the same type can resolve to a different folder if
		// the mount state changes between calls.
		if (isExistSDcard()) {
			pathString = getSDcardSoftWarePath();
		} else {
			pathString = getDataSoftWarePath(ctx);
		}
		File temp = new File(pathString);
		if (!temp.exists()) {
			// The mkdirs result is not checked, so the path is returned even when the folder could
			// not be created.
			temp.mkdirs();
		}
		return pathString;
	}

	/**
	 * 获取保障图片的保存路径，若无则创建
	 * 
	 * @param ctx
	 *            上下文对象
	 * @return String 图片路径
	 */
	public static String getGuaranteePicFilePath(Context ctx) {
		String pathString;
		if (isExistSDcard()) {
			pathString = getSDcardGuaranteePicPath();
		} else {
			pathString = getDataGuaranteePicPath(ctx);
		}
		File temp = new File(pathString);
		if (!temp.exists()) {
			temp.mkdirs();
		}
		return pathString;
	}

	/**
	 * 获取sdcard下保障图片的保存路径
	 * @return String 图片路径
	 */
	private static String getSDcardGuaranteePicPath() {
		return Environment.getExternalStorageDirectory()+ "/suning.ebuy/guaranteePic/";
	}

	/**
	 * 获取data路径下面的保障图片的保存路径
	 * @param ctx
	 *            上下文对象
	 * @return String 图片路径
	 */
	private static String getDataGuaranteePicPath(Context ctx) {
		// Private path built from the package name under /data/data, ending with a slash like
		// every folder getter here.
		return "/data/data/" + ctx.getPackageName() + "/cache/pic/";
	}
	
	/**
	 * 获取存放logo的文件夹，若无则创建
	 * 
	 * @param ctx
	 *            上下文对象
	 * @return String 存放logo的文件夹
	 */
	public static String getSoftwareLOGOPath(Context ctx) {
		String pathString;
		if (isExistSDcard()) {
			pathString = getSDcardSoftWarIconPath();
		} else {
			pathString = getDataSoftWareIconPath(ctx);
		}
		File temp = new File(pathString);
		if (!temp.exists()) {
			temp.mkdirs();
		}
		return pathString;
	}

	/**
	 * 获取存放截屏的文件夹，若无则创建
	 * 
	 * @param ctx
	 *            上下文对象
	 * @return String 存放截屏的文件夹
	 */
	public static String getScreenShotPath(Context ctx) {
		String pathString;
		if (isExistSDcard()) {
			pathString = getSDcardScreenShotPath();
		} else {
			pathString = getDataScreenShotPath(ctx);
		}
		File temp = new File(pathString);
		if (!temp.exists()) {
			temp.mkdirs();
		}
		return pathString;
	}

	/**
	 * 获取存放推介列表的文件夹，若无则创建
	 * 
	 * @param ctx
	 *            上下文对象
	 * @return String 存放推介列表的文件夹
	 */
	public static String getTop_Gallery_PicPath(Context ctx) {
		String pathString;
		if (isExistSDcard()) {
			pathString = getSDcardTop_Gallery_PicPath();
		} else {
			pathString = getDataTop_Gallery_PicPath(ctx);
		}
		File temp = new File(pathString);
		if (!temp.exists()) {
			temp.mkdirs();
		}
		return pathString;
	}
	
	/**
	 * 获取本地文件缓存路径（包括缓存路径和文件名）
	 * 
	 * @return String 本地文件缓存路径与文件名
	 */
	public static String getLocalFileCachePath() {
		// Null when external storage is not mounted; otherwise the cache folder plus the name
		// localFileCache, which relies on that folder path ending with a slash.
		String pathString = getCacheDir();
		if (pathString != null) {

			pathString += "localFileCache";
		}
		return pathString;
	}

	/**
	 * 获取本地缓存路径
	 * 
	 * @return String 本地缓存路径
	 */
	public static String getCacheDir() {
		String pathString = null;
		// No private-storage fallback here, unlike the other getters: the result stays null unless
		// external storage is mounted.
		if (isExistSDcard()) {
			pathString = getSDcardCacheDir();
			File temp = new File(pathString);
			if (!temp.exists()) {
				temp.mkdirs();
			}
		}
		return pathString;
	}

	/**
	 * 获取图片名称 采用md5摘要
	 * 
	 * @param picWebPath
	 *            图片的网络路径
	 * @return 图片名
	 */
	public static String getPicName(String picWebPath) {
		// Null maps to an empty name; any other path becomes its 32-character lower-case MD5 hex,
		// so the same URL always gives the same file name.
		return (picWebPath == null) ? "" : toMD5(picWebPath);
	}

	/**
	 * 获取sdcard缓存路径
	 * 
	 * @return String sdcard缓存路径
	 */
	private static String getSDcardCacheDir() {
		return Environment.getExternalStorageDirectory() + "/suning.ebuy/.cache/";
	}
	
	/**
	 * 图片文件名
	 */
	private static String toMD5(String str) {
		try {
			// 输入为等待生成摘要的信息
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the digest of a non-ASCII path
			// depends on that charset.
			mdInst.update(str.getBytes());
			byte[] md = mdInst.digest();
			return toHex(md);
		} catch (NoSuchAlgorithmException ex) {
			SuningLog.e(TAG, ex);
			return "";
		}
	}

	private static String toHex(byte buffer[]) {
		StringBuffer sb = new StringBuffer(buffer.length * 2);
		for (int i = 0; i < buffer.length; i++) {
			// Splits each byte into high and low nibble: 0xAB masked with 240 is 0xA0, shifted
			// right by 4 is 10, giving a; 0xAB masked with 15 is 11, giving b. Masking before the
			// shift keeps negative bytes from sign-extending.
			sb.append(Character.forDigit((buffer[i] & 240) >> 4, 16));
			sb.append(Character.forDigit(buffer[i] & 15, 16));
		}
		return sb.toString();
	}

	/**
	 * 获取sdcard system install package file path.
	 * 
	 * @return String 系统安装包路径
	 */
	private static String getSDcardSoftWarePath() {
		return Environment.getExternalStorageDirectory()  + "/suning.ebuy/apk/";
	}

	/**
	 * 获取本地缓存文件路径.
	 * 
	 * @return String 存放安装包的路径
	 */
	public static String getDataSoftWarePath(Context context) {
		return "/data/data/" + context.getPackageName() + "/cache/apk/";
	}

	/**
	 * 获取sdcard system logo package file path.
	 * 
	 * @return String 存放系统logo的路径
	 */
	private static String getSDcardSoftWarIconPath() {
		return Environment.getExternalStorageDirectory()
				+ "/suning.ebuy/icon_wv/";
	}

	/**
	 * 获取本地缓存文件路径.
	 * 
	 * @return String 存放系统logo的路径
	 */
	private static String getDataSoftWareIconPath(Context ctx) {
		return "/data/data/" + ctx.getPackageName() + "/cache/icon_wv/";
	}

	/**
	 * 获取sdcard screenshot file path.
	 * 
	 * @return String 存放截屏的路径
	 */
	private static String getSDcardScreenShotPath() {
		return Environment.getExternalStorageDirectory()
				+ "/suning.ebuy/screenshot/";
	}

	/**
	 * 获取本地缓存文件路径.
	 * 
	 * @return String 存放截屏图片的路径
	 */
	private static String getDataScreenShotPath(Context ctx) {
		return "/data/data/" + ctx.getPackageName() + "/cache/screenshot/";
	}

	/**
	 * 获取sdcard 推介图片存放路径.
	 * 
	 * @return String 存放推介的路径
	 */
	private static String getSDcardTop_Gallery_PicPath() {
		return Environment.getExternalStorageDirectory()
				+ "/suning.ebuy/topGalleryPic/";
	}

	/**
	 * 获取本地缓存文件路径.
	 * 
	 * @return String 推介存放路径
	 */
	private static String getDataTop_Gallery_PicPath(Context ctx) {
		return "/data/data/" + ctx.getPackageName() + "/cache/topGalleryPic/";
	}

	/**
	 * 获取存放本地缓存的路径
	 * 
	 * @param ctx
	 *            上下文对象
	 * @return String 存放本地缓存的路径
	 */
	public static String getLocalDataPath(Context ctx) {
		return "/data/data/" + ctx.getPackageName();
	}

	/**
	 * 将字符串写到file文件中
	 * 
	 * @param filePath
	 *            文件路径
	 * @param content
	 *            要写的字符串
	 */
	public static void writeStringToFile(String content, String filePath) {
		createExDir();
		BufferedWriter fw = null;
		File file = new File(filePath); // 文件路径(路径+文件名)

		try {

			// FileWriter opens in append mode, so each call adds a line instead of replacing the
			// file. createExDir makes only the exception folder, so the parent of filePath must
			// already exist. IOExceptions are dropped silently.
			fw = new BufferedWriter(new FileWriter(file, true));
			// true = append file
			fw.write(content);
			fw.newLine();
		} catch (IOException e) {
		} finally {
			if (fw != null)
				try {
					fw.close();
				} catch (IOException e) {
				}
		}
	}

	/**
	 * 将字符串作为一行追加到文件中
	 * 
	 * @param filePath
	 *            文件路径
	 * @param content
	 *            要写的字符串
	 */
	public static void writeStringToOneFile(String content, String filePath) {
		createExDir();
		File file = new File(filePath); // 文件路径(路径+文件名)
		BufferedWriter fw = null;
		try {
			// Same steps as writeStringToFile: appends content plus a line break and drops any
			// IOException.
			fw = new BufferedWriter(new FileWriter(file, true));
			// true = append file
			fw.write(content);
			fw.newLine();
		} catch (IOException e) {
		} finally {
			if (fw != null)
				try {
					fw.close();
				} catch (IOException e) {
				}
		}
	}

	/**
	 * 创建文件，存在则删除后重新创建
	 * 
	 * @param fileName
	 *            文件名
	 * @return File 文件对象
	 * @throws IOException 创建或删除失败
	 */
	public static File createFile(String fileName) throws IOException {
		File file = new File(fileName);
		SuningLog.e("---file name---"+fileName);
		// A missing file is simply created; createNewFile throws IOException if its parent folder
		// does not exist.
		if (!checkFileExist(file)) {
			if (file.createNewFile()) {
				return file;
			} else {
				throw new IOException("create file fail.");
			}
		} else {
			// An existing directory is not deleted. isDirectory short-circuits, createNewFile then
			// returns false for the taken path, and the result is IOException create file fail.
			if (file.isDirectory() || file.delete()) {
				if (file.createNewFile()) {
					return file;
				} else {
					throw new IOException("create file fail.");
				}
			} else {
				throw new IOException("delete file fail.");
			}
		}
	}

	/**
	 * 检测文件是否存在
	 * 
	 * @param file
	 *            文件对象
	 * @return boolean true：存在 false：不存在
	 */
	public static boolean checkFileExist(File file) {
		boolean isExist = false;

		if (file != null && file.exists()) {
			isExist = true;
		}

		return isExist;
	}

	/**
	 * 创建exception目录
	 */
	public static void createExDir() {
		// Creates the exception folder only while external storage is mounted; otherwise nothing
		// is created.
		if (isExistSDcard()) {
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/suning.ebuy/exception");
			if (!temp.exists()) {
				temp.mkdirs();
			}
		}
	}
	
	 /** 
     * <p>Title: unzip</p>
     * <p>Description: zip解压</p>
     * @param srcFile ： [String 类型 (所要解压的zip路径)]
     * @param dirName : [String 类型 (解压出的文件路径)]
     * @return 是否成功
     */
    public static boolean unZipFolder(String srcFile, String dirName ) {
    	long start_time = System.currentTimeMillis();
        // An empty source or target returns false before anything on disk is touched.
        if(TextUtils.isEmpty(srcFile) || TextUtils.isEmpty(dirName))
        	return false;
        
        boolean result = false;
        FileInputStream fis = null;  
        ZipInputStream zis = null;  
        FileOutputStream fos = null; 
        try {
            
            //创建一个目录对象  
            File file = new File(dirName);  
                    
            //如果目录不存在  
            if(!file.exists()){  
                file.mkdirs();  
            }  
            // 解压目标目录的规范路径，用于拦截目录之外的条目
            String canonicalDir = file.getCanonicalPath() + File.separator;
            
            //然后通过一个文件输入流来读取一个zip文件  
            fis = new FileInputStream(srcFile);  
            //创建一个zip输入流  
            zis = new ZipInputStream(fis);  
            ZipEntry ze = null;  
            
            //读取这个zip里面的每一个文件或者文件夹  
            while((ze = zis.getNextEntry()) != null){
                
                //得到每个文件夹或者文件的名字  
                String szName = ze.getName();  
                //判断是否为一个文件夹  
                if(ze.isDirectory()){  
                   
                    //去掉最后一个字符/  
                    szName = szName.substring(0, szName.length() - 1);  
                    //创建这个文件夹  
                    file = new File(dirName + File.separator + szName);  
                    // Canonical paths resolve .. and links, so an entry whose target falls outside
                    // dirName is skipped. Adding the separator on both sides keeps a sibling such
                    // as /out2 from passing as a prefix of /out.
                    if(!(file.getCanonicalPath() + File.separator).startsWith(canonicalDir))
                        continue;
                    file.mkdirs();  
                } else {  
                    
                    //在当前目录下创建这个文件  
                    file = new File(dirName + File.separator + szName);  
                    // File entries get the same containment test; their canonical path must start
                    // with the target folder plus a separator.
                    if(!file.getCanonicalPath().startsWith(canonicalDir))
                        continue;
                    // Creates the parent folders, since an archive may list a file before or
                    // without its folder entry.
                    file.getParentFile().mkdirs();
                    file.createNewFile();  
                    //创建一个文件输出流来输出文件  
                    fos = new FileOutputStream(file);  
                    //设置一个缓冲区  
                    byte[] buf = new byte[1024];  
                    int ch = -1;  
                    // Copies in 1 KB chunks; zis.read returns -1 at the end of the current entry,
                    // not of the whole archive.
                    while((ch = zis.read(buf)) != -1) {  
                        fos.write(buf, 0, ch);  
                        fos.flush();
                    } 
                    // Closed after each entry; the finally block closes the last stream again,
                    // which is harmless.
                    fos.close();
                } 
            }
            // Reached only after every entry was read. An IOException leaves result false, though
            // files extracted before it remain on disk.
            result = true;
            
        } catch (FileNotFoundException e) {
        	SuningLog.e("UNZIP FILE FAIL", e);
        } catch (IOException e) {
        	SuningLog.e("UNZIP FILE FAIL", e);
        } finally {
        	try {
        		if(fis != null)
        			fis.close();
        		if(zis != null)
        			zis.close();
        		if(fos != null)
					fos.close();
        	} catch (IOException e) {
        		SuningLog.e("UNZIP FILE FAIL", e);
        	}
        }
        long time = System.currentTimeMillis() - start_time;
        SuningLog.i("total unzip time:", (time / 1000f) +"s by"+srcFile);
        return result;
    }
    
    public static String getFileMD5(File file) {
    	long start_time = System.currentTimeMillis();
    	String value = null;
    	// A directory or a missing path skips hashing and returns null.
    	if (file.isFile()) {
			MessageDigest md5 = null;
			byte[] buffer = new byte[1024];
			int len;
			try {
				md5 = MessageDigest.getInstance("MD5");
				FileInputStream in = new FileInputStream(file);
				// Streams the file in 1 KB chunks so large files are never held in memory whole.
				while ((len = in.read(buffer, 0, buffer.length)) != -1) {
					md5.update(buffer, 0, len);
				}
				in.close();
				
			} catch (Exception e) {
				SuningLog.e("GET FILE MD5 FAIL", e);
				// Any open, read or digest error gives null.
				return value;
			}
			// bytesToHexString pads each byte to two digits, giving a 32-character lower-case
			// string.
			value = bytesToHexString(md5.digest());
			long time = System.currentTimeMillis() - start_time;
	        SuningLog.i("total get md5 time:", (time / 1000f) +"s by"+file.getAbsolutePath());
		}
    	return value;
    }
    
    public static String bytesToHexString(byte[] src){   
        StringBuilder stringBuilder = new StringBuilder("");  
        // Null or empty input returns null, not an empty string.
        if (src == null || src.length <= 0) {   
            return null;   
        }   
        for (int i = 0; i < src.length; i++) {   
            // Masking with 0xFF turns a negative byte such as -1 into 255 (ff). Values below 16,
            // such as 0x0A, give one digit and get a leading 0, giving 0a.
            int v = src[i] & 0xFF;   
            String hv = Integer.toHexString(v);   
            if (hv.length() < 2) {   
                stringBuilder.append(0);   
            }   
            stringBuilder.append(hv);   
        }   
        return stringBuilder.toString();   
    }  
}
