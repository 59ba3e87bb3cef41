/*
 * Static helpers for files on local storage: deleting, moving and writing text, sizing folders and
 * free space, sorting directory listings, picking an icon or category from a file's extension, and
 * opening a file in another app through an Intent. getFileIconRes builds the shared
 * extension-to-icon map through initIconMap the first time it finds the map null or empty.
 * getFileCategory feeds filterFilesByCategory, and collectSortedFiles orders its entries with
 * FileNameComparator. convertToFileBeans maps remote listing entries onto the cloud file bean.
 */
package com.cn21.ecloud.util2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.log.Logger;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.lan.sharefileclient.bean.RemoteFileBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.Collator;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("all")
public class FileUtils {

	/**
	 * Built on first use by initIconMap. Keys are lower-case extensions without the dot; values
	 * are drawable ids.
	 */
	private static Map<String,Integer> extensionIconMap=null;
	
	
	public static boolean isFile(String path) throws IOException{
		return new File(path).isFile();
	}
	
	/**
	 * Deletes depth-first, so children go before their parent. When isName is false the top path
	 * itself is kept and only its contents are removed, which lets a caller empty a directory;
	 * every recursive call passes true. A directory is deleted only once it lists no entries, so a
	 * child that cannot be deleted leaves its parents in place. A null or empty path does nothing.
	 */
	public static void deleteRecursive(String fileOrDirectory,boolean isName) throws IOException {
		if(!TextUtils.isEmpty(fileOrDirectory)){
			File file=new File(fileOrDirectory);
			if (file.isDirectory()) {
				File[] childrenFiles = file.listFiles();
				for (int i = 0; i < childrenFiles.length; i++) {
					deleteRecursive(childrenFiles[i].getAbsolutePath(),true);
				}
			}
			if(isName){
				if(!file.isDirectory()){
					file.delete();
				}else if(file.isDirectory()&&file.listFiles().length==0){
					file.delete();
				}
			}
		}
	}
	
	/**
	 * Deletes only a regular file. A directory or missing path is left alone, and any exception is
	 * swallowed.
	 */
	public static void deleteFile(String path) {
		try {
			File file=new File(path);
			if(isFile(path)&&!file.isDirectory()){
				file.delete();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 获取文件的icon
	 * @param fileName
	 * @return
	 */
	public static int getFileIconRes(String fileName) {
		int fileIcon=R.drawable.icon_file;
		if(fileName==null){
			return fileIcon;
		}
		// The map is rebuilt on first use, and again if it is ever found empty.
		if(extensionIconMap==null||extensionIconMap.isEmpty()){
			initIconMap();
		}
		try {
			// With no dot, the default icon is kept.
			if(fileName.indexOf(".")>-1){
				// The extension is the last dot-separated part, lower-cased: "Movie.MKV" looks up
				// "mkv". A name made only of dots splits into an empty array; the resulting
				// exception is caught and the default icon is kept.
				String[] names=fileName.split("\\.");
				String name=names[names.length-1].toLowerCase();
				fileIcon=extensionIconMap.get(name)!=null?extensionIconMap.get(name):R.drawable.icon_file;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileIcon;
	}
	
	/**
	 * Keys must be lower case, because getFileIconRes lower-cases the extension before the lookup.
	 * When a key is put twice, the later value wins.
	 */
	private static void initIconMap(){
		extensionIconMap=new HashMap<String,Integer>();
		
		//picture
		extensionIconMap.put("jpg", R.drawable.icon_jpg);
		extensionIconMap.put("png", R.drawable.icon_png);
		extensionIconMap.put("gif", R.drawable.icon_gif);
		extensionIconMap.put("jpeg", R.drawable.icon_jpeg);
		extensionIconMap.put("psd", R.drawable.icon_psd);
		extensionIconMap.put("bmp", R.drawable.icon_bmp);
		//audio
		extensionIconMap.put("mp3", R.drawable.icon_mp3);
		extensionIconMap.put("wmv", R.drawable.icon_wmv);
		extensionIconMap.put("wma", R.drawable.icon_wma);
		
		//video
		extensionIconMap.put("3gp", R.drawable.icon_3gp);
		extensionIconMap.put("avi", R.drawable.icon_avi);
		extensionIconMap.put("flv", R.drawable.icon_flv);
		extensionIconMap.put("mkv", R.drawable.icon_mkv);
		extensionIconMap.put("mov", R.drawable.icon_mov);
		extensionIconMap.put("mp4", R.drawable.icon_mp4);
		extensionIconMap.put("mpeg", R.drawable.icon_mpeg);
		extensionIconMap.put("rmvb", R.drawable.icon_rmvb);
		extensionIconMap.put("wmv", R.drawable.icon_wmv);
		
		//doc
		extensionIconMap.put("doc", R.drawable.icon_doc);
		extensionIconMap.put("docx", R.drawable.icon_docx);
		extensionIconMap.put("chm", R.drawable.icon_chm);
		extensionIconMap.put("pdf", R.drawable.icon_pdf);
		extensionIconMap.put("pps", R.drawable.icon_pps);
		extensionIconMap.put("ppt", R.drawable.icon_ppt);
		extensionIconMap.put("pptx", R.drawable.icon_pptx);
		extensionIconMap.put("xls", R.drawable.icon_xls);
		extensionIconMap.put("xlsx", R.drawable.icon_xlsx);
		extensionIconMap.put("rtf", R.drawable.icon_rtf);
		extensionIconMap.put("txt", R.drawable.icon_txt);
		
		extensionIconMap.put("apk", R.drawable.icon_apk);
		extensionIconMap.put("dll", R.drawable.icon_dll);
		extensionIconMap.put("exe", R.drawable.icon_exe);
		extensionIconMap.put("gz", R.drawable.icon_gz);
		extensionIconMap.put("htm", R.drawable.icon_htm);
		extensionIconMap.put("ipa", R.drawable.icon_ipa);
		extensionIconMap.put("js", R.drawable.icon_js);
		extensionIconMap.put("rar", R.drawable.icon_rar);
		extensionIconMap.put("7zip", R.drawable.icon_7zip);
		extensionIconMap.put("xml", R.drawable.icon_xml);
		extensionIconMap.put("zip", R.drawable.icon_zip);
		
		extensionIconMap.put("aac", R.drawable.icon_aac);
		extensionIconMap.put("asf", R.drawable.icon_asf);
		extensionIconMap.put("asp", R.drawable.icon_asp);
		extensionIconMap.put("dat", R.drawable.icon_dat);
		
		extensionIconMap.put("html", R.drawable.icon_html);
		extensionIconMap.put("ico", R.drawable.icon_ico);
		extensionIconMap.put("jsp", R.drawable.icon_jsp);
		extensionIconMap.put("mpg", R.drawable.icon_mpg);
		extensionIconMap.put("php", R.drawable.icon_php);
		
		extensionIconMap.put("ra", R.drawable.icon_ra);
		extensionIconMap.put("ram", R.drawable.icon_ram);
		extensionIconMap.put("rm", R.drawable.icon_rm);
		extensionIconMap.put("tif", R.drawable.icon_tif);
		extensionIconMap.put("tiff", R.drawable.icon_tiff);
		extensionIconMap.put("ts", R.drawable.icon_ts);
		extensionIconMap.put("umd", R.drawable.icon_umd);
		extensionIconMap.put("vgf", R.drawable.icon_vgf);
		
	}

	public static void openFile(Context context, String path) {
		if (TextUtils.isEmpty(path)) {
			Logger.w("openFile", "filePath is empty");
			return;
		}
		try {
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			Uri data = Uri.parse("file://" + path);
			String extension = null;
			if (path.contains(".")) {
				extension = path.substring(path.lastIndexOf(".") + 1);
			}
			Logger.i("openFile", "extension of " + path + " is " + extension);

			MimeTypeMap mine = MimeTypeMap.getSingleton();
			String mimeType = mine.getMimeTypeFromExtension(extension);
			Logger.i("openFile", "mimeType is " + mimeType);

			intent.setDataAndType(data, TextUtils.isEmpty(mimeType) ? "*/" + (TextUtils.isEmpty(extension) ? "*" : extension)
					: mimeType);

			// NEW_TASK lets startActivity work when context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "无法识别该文件类型", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Moves the file with File.renameTo, so nothing is copied. A source that is not a regular file
	 * is ignored. If the target is not an existing file, its parent directory is created. A target
	 * ending in "/" is treated as a directory, and the source keeps its name inside it: moving
	 * /a/x.txt to /b/ gives /b/x.txt.
	 */
	public static void moveFile(String srcPath, String descPath) throws IOException {
		File srcFile = new File(srcPath);
		if (srcFile.isFile()) {
			File descFile = new File(descPath);
			if (!descFile.isFile()) {
				// descPath must contain a "/". Otherwise lastIndexOf returns -1 and substring
				// throws.
				String dirPath = descPath.substring(0, descPath.lastIndexOf("/"));
				File file = new File(dirPath);
				if (!file.exists()) {
					file.mkdirs();
				}
				if (descPath.endsWith("/")) {
					descFile = new File(file.getAbsolutePath() + File.separator + srcFile.getName());
				}
			}
			srcFile.renameTo(descFile);
		}
	}

	/**
	 * Replaces the file's contents with text encoded as UTF-8, first creating any missing parent
	 * directories and the file itself. Errors while creating or writing are printed rather than
	 * thrown.
	 */
	public static void writeStringToFile(String path, String text) throws IOException {
		File file = new File(path);
		try {
			if (!file.isFile()) {
				String dirPath = path.substring(0, path.lastIndexOf("/"));
				File dirFile = new File(dirPath);
				dirFile.mkdirs();
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileOutputStream fos = null;
		OutputStreamWriter out = null;

		try {
			// Opened without append, so any old contents are truncated.
			fos = new FileOutputStream(file);
			out = new OutputStreamWriter(fos, "UTF-8");

			out.write(text);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the writer also closes fos, so the second close does nothing further.
			try {
				if (out != null) {
					out.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the text after the last dot of the trimmed name, with case kept. Returns "" for
	 * null, empty or dotless names. "a.tar.gz" gives "gz", and "a." gives "".
	 */
	public static String getFileExtension(String fileName) {
		if (TextUtils.isEmpty(fileName))
			return "";

		String extension = "";
		fileName = fileName.trim();
		if (fileName.indexOf(".") > -1) {
			extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
		}

		return extension;
	}

	/**
	 * Sizes under 1 MB (1024 × 1024 bytes) are shown in KB, the rest in M, with up to two decimals
	 * and no trailing zeros. Example: 1536 bytes is under 1 MB, so 1536 / 1024 = 1.5 gives
	 * "1.5KB"; 5242880 bytes gives "5M".
	 */
	public static String formatFileSize(long bytes) {
		DecimalFormat df = new DecimalFormat("###.##");

		float size = bytes / 1024f / 1024f;
		float sizeKb = size < 1 ? bytes / 1024f : 0f;

		return size < 1 ? df.format(new Float(sizeKb).doubleValue()) + "KB" : df.format(new Float(size).doubleValue()) + "M";
	}
	
	/**
	 * Get size(M) of directory
	 * @throws Exception 
	 */
	public static long getFolderSizeInMb(File f) throws Exception{
        // Integer division by 1024 × 1024 truncates: a 1.9 MB folder reports 1.
        return getFolderSizeInBytes(f)/1048576;
    }

	/**
	 * Sums file lengths recursively through subdirectories; directory entries themselves add
	 * nothing. f must be a directory whose listing can be read.
	 */
	private static long getFolderSizeInBytes(File f) {
		long size = 0;
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			size += flist[i].isDirectory() ? getFolderSizeInBytes(flist[i]) : flist[i].length();
		}
		return size;
	}
	
	/**
	 * 根据文件名称获取该文件的分类
	 * @param fileName 文件名称
	 */
	public static int getFileCategory(String fileName) {
		// The suffix is the upper-cased text after the last dot, or the whole name when there is
		// no dot. Returns 1 picture, 2 audio, 3 video, 4 doc (the files' type codes), else 0.
		String fileSuffix = fileName.substring(fileName.lastIndexOf(".") + 1).toUpperCase();
        int category = 0;
        // The lists are checked in this order, so a suffix found in two lists takes the earlier
        // category.
        if (contains(fileSuffix, AppConfig.PIC_SUFFIXES)) {
            category = 1;
        } else if (contains(fileSuffix, AppConfig.AUDIO_SUFFIXES)) {
            category = 2;
        } else if (contains(fileSuffix, AppConfig.VIDEO_SUFFIXES)) {
            category = 3;
        } else if (contains(fileSuffix, AppConfig.DOC_SUFFIXES)) {
            category = 4;
        }
        return category;
    }
	
	/**
	 * Each entry is matched exactly and case-sensitively; getFileCategory passes an upper-cased
	 * suffix.
	 */
	private static boolean contains(String fileSuffix, String[] suffixes) {
        boolean flag = false;
        for (String suffix : suffixes) {
            if (fileSuffix.equals(suffix)) {
                flag = true;
                break;
            }
        }
        return flag;
    }
	
	/**
	 * Appends entries to sortedFiles: directories first, then other files, each group ordered by
	 * FileNameComparator. Items already in sortedFiles stay ahead of the new ones.
	 */
	public static void collectSortedFiles(File[] files, List<File> sortedFiles) {
		ArrayList<File> dirFileList = new ArrayList<File>();
		ArrayList<File> normalFileList = new ArrayList<File>();
		for (int i = 0; i < files.length; i++) {
			// Entries whose names start with "." never reach either list.
			if(files[i].getName().charAt(0) == '.')continue;
			if (files[i].isDirectory()) {
				dirFileList.add(files[i]);
			} else {
				normalFileList.add(files[i]);
			}
		}
		FileNameComparator fileNameCompartor = new FileNameComparator();
		Collections.sort(dirFileList, fileNameCompartor);
		Collections.sort(normalFileList, fileNameCompartor);
		for(File dirFile : dirFileList) {
			sortedFiles.add(dirFile);
		}
		for(File normalFile : normalFileList) {
			sortedFiles.add(normalFile);
		}
	}
	
	
	/**
	 * Free bytes on the filesystem holding path: available blocks times block size. Both values
	 * are held as long before multiplying, so large volumes do not overflow int.
	 */
	public static long getAvailableSize(String path) {  
		StatFs statfs = new StatFs(path);  
		long blockSize = statfs.getBlockSize();  
		long availableBlocks = statfs.getAvailableBlocks();  
		return availableBlocks * blockSize;  
	}
	
	/**
	 * A raw Comparator over File objects that compares names with a Collator for Locale.CHINA, so
	 * Chinese names sort in that locale's order rather than by char value. Anything other than a
	 * File causes a ClassCastException.
	 */
	public static class FileNameComparator implements Comparator {

		public int compare(Object file1, Object file2) {
			File fl1 = (File)file1;
			File fl2 = (File)file2;
			
			Collator instance = Collator.getInstance(Locale.CHINA);
			return instance.compare(fl1.getName(), fl2.getName());
		}
		
	}
	
	/**
	 * Keeps only regular files whose getFileCategory code equals category (1 picture to 4 doc, 0
	 * other). Returns null, not an empty list, for null or empty input.
	 */
	public static ArrayList<File> filterFilesByCategory(ArrayList<File> files, int category) {
		ArrayList<File> filteredFiles = null;
		if (files != null && files.size() > 0) {
			filteredFiles = new ArrayList<File>();
			for (File file : files) {
				if (file.isFile() && category == getFileCategory(file.getName())) {
					filteredFiles.add(file);
				}
			}
		}
		return filteredFiles;
	}
	
	/**
	 * Copies each remote entry into a cloud file bean. The one preview URL serves all three
	 * thumbnail sizes, and md5 is set to the decimal hashCode of that URL, giving a repeatable key
	 * rather than a content digest. previewurl must be non-null, since its hashCode is taken.
	 */
	public static List<com.cn21.ecloud.analysis.bean.File> convertToFileBeans(ArrayList<RemoteFileBean> files) {
		ArrayList<com.cn21.ecloud.analysis.bean.File> fileList = new ArrayList<com.cn21.ecloud.analysis.bean.File>();
		for (RemoteFileBean file : files) {
			com.cn21.ecloud.analysis.bean.File fileBean = new com.cn21.ecloud.analysis.bean.File();
			fileBean.name = file.fileName;
			fileBean.createDate = file.date;
			fileBean.smallUrl = fileBean.mediumUrl = fileBean.largeUrl = file.previewurl;
			fileBean.size = file.size;
			fileBean.md5 = "" + file.previewurl.hashCode();
			fileList.add(fileBean);
		}
		return fileList;
	}
	
}
