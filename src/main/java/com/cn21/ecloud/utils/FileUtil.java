/*
 * Static helpers that map file names to icon drawables or media categories, open a file in another
 * app by MIME type, move, copy, read and write files as UTF-8 text or raw bytes, delete directory
 * trees, sort directory listings and report storage space. The icon lookup shares one static
 * extension map, built on the first getFileType call by loadFileType. The copy and write helpers
 * create a missing parent directory by cutting the path at its last "/", so they expect
 * slash-separated paths. moveFile tries a rename first and falls back to copyFile followed by
 * deleting the source.
 */
package com.cn21.ecloud.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.android.smart.tv.cloud189.R;
import com.cn21.android.util.DLog;
import com.cn21.ecloud.tv.Constant;
import com.cn21.ecloud.util2.FileUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.Collator;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FileUtil {
    /**
     * Maps lower-case extensions without the dot to drawable ids. It stays null until getFileType
     * first needs it, so no other method may read it before that.
     */
    private static Map<String, Integer> fileType = null;

    /**
     * 判断文件是否是文件
     * 
     * @param filepath
     * @return
     * @throws IOException
     */
    public static boolean isExist(String filepath) throws IOException {
        // Only an existing regular file gives true; a directory or a missing path gives false, so
        // callers that use this as a guard also skip directories.
        File file = new File(filepath);
        return file.isFile();
    }

    /**
     * 递归删除文件夹或指定文件夹下的文件
     * @param filePath
     * @throws IOException
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath)
            throws IOException {
        // A null or empty path does nothing at all.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.isDirectory()) {// 处理目录
                // Children are deleted depth-first, each with deleteThisPath true, so every
                // subdirectory is emptied before its own removal is attempted.
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFolderFile(files[i].getAbsolutePath(), true);
                }
            }
            // With deleteThisPath false the top directory is kept and only its contents are
            // removed, which suits clearing a folder in place.
            if (deleteThisPath) {
                if (!file.isDirectory()) {// 如果是文件，删除
                    file.delete();
                } else {// 目录
                    // A directory goes only if it is empty by now; if any child could not be
                    // deleted, the directory stays, and nothing reports the failure.
                    if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * 删除文件
     */
    public static void deleteFile(String filePath) {
        try {
            File myFile = new File(filePath);
            // isExist already rejects directories, so only a regular file is deleted. Exceptions
            // and a false result from delete are both ignored.
            if (isExist(filePath)) {
                if (!myFile.isDirectory()) {
                    myFile.delete();
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Returns a drawable id for the name's last extension, compared in lower case, or the generic
     * file icon for null, no dot or an unknown extension. For example, "Report.Final.PDF" splits
     * into three parts; the last, "PDF", becomes "pdf" and yields icon_pdf.
     */
    public static int getFileType(String filename) {
        int type = R.drawable.icon_file;
        if (filename == null) {
        	return R.drawable.icon_file;
        }
        // loadFileType puts a fresh map in the field, so this check builds it on first use and
        // rebuilds it if it is ever left empty.
        if (fileType == null || fileType.isEmpty()) {
            loadFileType();
        }
        try {
	        if (filename.indexOf(".") > -1) {
	            // split takes a regex, hence the escaped dot. Trailing empty parts are dropped, so
	            // "a." yields ["a"], "a" is not a key and the default icon results. A name made
	            // only of dots, such as ".", gives an empty array; the index error is caught below
	            // and the default icon is kept.
	            String[] splitStrs = filename.split("\\.");
	            String tempName = splitStrs[splitStrs.length - 1];
	            tempName = tempName.toLowerCase();
	      
	            type = fileType.get(tempName) != null ? fileType.get(tempName) : R.drawable.icon_file;
	        }
        } catch(Exception e) {
        	e.printStackTrace();
        }

        return type;
    }

    private static void loadFileType() {
        // Every key must be lower case, because getFileType lowercases the extension before
        // lookup.
        fileType = new HashMap<String, Integer>();
        // image
        fileType.put("jpg", R.drawable.icon_jpg);
        fileType.put("png", R.drawable.icon_png);
        fileType.put("gif", R.drawable.icon_gif);
        fileType.put("jpeg", R.drawable.icon_jpeg);
        fileType.put("psd", R.drawable.icon_psd);
        fileType.put("bmp", R.drawable.icon_bmp);
        // music
        fileType.put("mp3", R.drawable.icon_mp3);
        fileType.put("wmv", R.drawable.icon_wmv);
        fileType.put("wma", R.drawable.icon_wma);
        // video
        fileType.put("3gp", R.drawable.icon_3gp);
        fileType.put("avi", R.drawable.icon_avi);
        fileType.put("flv", R.drawable.icon_flv);
        fileType.put("mkv", R.drawable.icon_mkv);
        fileType.put("mov", R.drawable.icon_mov);
        fileType.put("mp4", R.drawable.icon_mp4);
        fileType.put("mpeg", R.drawable.icon_mpeg);
        fileType.put("rmvb", R.drawable.icon_rmvb);
        fileType.put("wmv", R.drawable.icon_wmv);

        // document
        fileType.put("doc", R.drawable.icon_doc);
        fileType.put("docx", R.drawable.icon_docx);
        fileType.put("chm", R.drawable.icon_chm);
        fileType.put("pdf", R.drawable.icon_pdf);
        fileType.put("pps", R.drawable.icon_pps);
        fileType.put("ppt", R.drawable.icon_ppt);
        fileType.put("pptx", R.drawable.icon_pptx);
        fileType.put("xls", R.drawable.icon_xls);
        fileType.put("xlsx", R.drawable.icon_xlsx);
        fileType.put("rtf", R.drawable.icon_rtf);
        fileType.put("txt", R.drawable.icon_txt);

        // other
        fileType.put("apk", R.drawable.icon_apk);
        fileType.put("dll", R.drawable.icon_dll);
        fileType.put("exe", R.drawable.icon_exe);
        fileType.put("gz", R.drawable.icon_gz);
        fileType.put("htm", R.drawable.icon_htm);
        fileType.put("ipa", R.drawable.icon_ipa);
        fileType.put("js", R.drawable.icon_js);
        fileType.put("rar", R.drawable.icon_rar);
        fileType.put("7zip", R.drawable.icon_7zip);
        fileType.put("xml", R.drawable.icon_xml);
        fileType.put("zip", R.drawable.icon_zip);

        fileType.put("aac", R.drawable.icon_aac);
        fileType.put("asf", R.drawable.icon_asf);
        fileType.put("asp", R.drawable.icon_asp);
        fileType.put("dat", R.drawable.icon_dat);
        fileType.put("html", R.drawable.icon_html);
        fileType.put("ico", R.drawable.icon_ico);
        fileType.put("jsp", R.drawable.icon_jsp);
        fileType.put("mpg", R.drawable.icon_mpg);
        fileType.put("php", R.drawable.icon_php);
        fileType.put("ra", R.drawable.icon_ra);
        fileType.put("ram", R.drawable.icon_ram);
        fileType.put("rm", R.drawable.icon_rm);
        fileType.put("tif", R.drawable.icon_tif);
        fileType.put("tiff", R.drawable.icon_tiff);
        fileType.put("ts", R.drawable.icon_ts);
        fileType.put("umd", R.drawable.icon_umd);
        fileType.put("vgf", R.drawable.icon_vgf);
    }

    /**
     * Asks the system to show a local file through an ACTION_VIEW intent. The MIME type comes from
     * the extension, with a wildcard guess when Android's table has no entry.
     */
    public static void openFile(Context context, String filePath) {
    	if (TextUtils.isEmpty(filePath)) {
    	    DLog.w("openFile", "filePath is empty");
    	    return;
    	}
    	
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("file://" + filePath);
            String extension = null;
            
            if (filePath.contains(".")) {
                extension = filePath.substring(filePath.lastIndexOf(".") + 1);
            }
            DLog.i("openFile", "extension of " + filePath + " is " + extension);
            
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
            DLog.i("openFile", "mimeType is " + mimeType);
            
            if (TextUtils.isEmpty(mimeType)) {
                // now we do not know this file's mimeType, try best
                mimeType = "*/" + (TextUtils.isEmpty(extension) ? "*" : extension);
            }
            
            intent.setDataAndType(uri, mimeType);
            // If no activity accepts the intent, startActivity throws. The catch below logs it and
            // shows a short toast saying the file type cannot be recognised.
            context.startActivity(intent);
        } catch(Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "无法识别该文件类型", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 移动文件
     * 
     * @param oldPath
     *            String 原文件路径
     * @param newPath
     *            String 目标路径，以"/"结尾时视为目录
     */
    public static void moveFile(String oldPath, String newPath)
            throws IOException {
        File oldfile = new File(oldPath);
        // Nothing happens unless the source is an existing regular file.
        if (oldfile.isFile()) {
            File newfile = new File(newPath);
            // When the target is not an existing file, its parent is the text before the last "/".
            // For "/b/" that parent is "/b", and it is created if missing.
            if (!newfile.isFile()) {
                // 判断目录是否存在，不存在则建立目录
                String direpath = newPath.substring(0,
                        newPath.lastIndexOf("/"));
                File direfile = new File(direpath);
                if (!direfile.exists()) {
                    direfile.mkdirs();
                }
                // 当newPath只是文件夹的情况
                if (newPath.endsWith("/")) {
                    newfile = new File(
                            new StringBuilder(String.valueOf(direfile
                                    .getAbsolutePath())).append(
                                    File.separator).append(oldfile.getName())
                                    .toString());
                }
            }
            // renameTo does not work between file systems, so a failed rename falls back to copy
            // and delete; a failed copy throws to the caller.
            if (!oldfile.renameTo(newfile)) {
                copyFile(oldfile.getAbsolutePath(), newfile.getAbsolutePath());
                // The source is deleted only after copyFile returns normally, because a thrown
                // IOException leaves this method first.
                oldfile.delete();
            }
        }
    }

    /**
     * 复制文件
     * 
     * @param oldPath
     *            String 原文件路径
     * @param newPath
     *            String 目标文件路径
     */
    public static void copyFile(String oldPath, String newPath)
            throws IOException {
        FileInputStream input = null;
        FileOutputStream output = null;
        // A missing source, or one that is a directory, is ignored without error.
        if (isExist(oldPath)) {
            try {
                File oldfile = new File(oldPath);
                input = new FileInputStream(oldfile);
                File newfile = new File(newPath);
                if (!newfile.isFile()) {
                    // 判断目录是否存在，不存在则建立目录
                    String direpath = newPath.substring(0,
                            newPath.lastIndexOf("/"));
                    File direfile = new File(direpath);
                    if (!direfile.exists()) {
                        direfile.mkdirs();
                    }
                    // The target file is created up front so that the stream below opens an
                    // existing file.
                    newfile.createNewFile();
                }
                // FileOutputStream opens without append, so an existing target is truncated and
                // fully replaced by the copy.
                output = new FileOutputStream(newfile);
                // The file is copied in 4096-byte chunks until read returns -1 at end of file;
                // only the bytes actually read are written each time.
                byte[] buffer = new byte[4096];
                int len = 0;
                while ((len = input.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }
                // The finally block closes both streams again, so a failed read or write still
                // releases them. Closing an already closed stream has no effect.
                input.close();
                output.close();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        // nothing
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        // nothing
                    }
                }
            }
        }
    }

    /**
     * 创建文件夹
     */
    public static boolean newFolder(String folderPath) {
        // The result is false only when an exception such as SecurityException escapes; the
        // boolean returned by mkdirs is not consulted.
        boolean operationSuccessful = false;
        try {
            String filePath = folderPath;
            File myFilePath = new File(filePath);
            if (!myFilePath.exists()) {
                myFilePath.mkdirs();
            }
            operationSuccessful = true;
        } catch (Exception e) {
            DLog.e(FileUtil.class.getSimpleName(), "新建目录操作出错 ");
            e.printStackTrace();
        }
        return operationSuccessful;
    }

    /**
     * Returns null when the path is not a regular file. Otherwise it decodes the whole file as
     * UTF-8 in 4096-char chunks. A read error is printed, and the text gathered so far is
     * returned.
     */
    public static String readFileByString(String filePath) throws IOException {
        if (!isExist(filePath)) {
            return null;
        }

        File file = new File(filePath);

        InputStreamReader isReader = null;
        FileInputStream fileIn = null;
        StringBuffer sb = new StringBuffer();
        char[] tempS;
        String tempStr;
        int t;
        try {
            fileIn = new FileInputStream(file);
            isReader = new InputStreamReader(fileIn, "UTF-8");
            tempS = new char[1024 * 4];
            while ((t = isReader.read(tempS)) != -1) {
                tempStr = new String(tempS, 0, t);
                sb.append(tempStr);// 拼装字符串
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the wrapped FileInputStream, so fileIn needs no
            // separate close.
            if (isReader != null) {
                try {
                    isReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Decodes a whole byte array as UTF-8 in 4096-char chunks. Malformed byte sequences become
     * replacement characters, not errors, and an empty array gives "".
     */
    public static String readByteByString(byte[] bs) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] tempS;
        String tempStr;
        InputStreamReader inputStreamReader = null;
        int t ;
        try {
            tempS = new char[1024 * 4];
            inputStreamReader = new InputStreamReader(new ByteArrayInputStream(bs),
                    "UTF-8");
            while ((t = inputStreamReader.read(tempS)) != -1) {
                tempStr = new String(tempS, 0, t);
                sb.append(tempStr);// 拼装字符串
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
        }

        return sb.toString();
    }

    /**
     * 根据文件路径读取byte数组
     */
    public static byte[] readFileByByte(String filePath) throws IOException {
        // Returns null when the path is not a regular file. Otherwise the buffer is sized to the
        // file length at the moment of the call.
        if (!isExist(filePath)) {
            return null;
        }

        byte[] buffer = null;
        File file = new File(filePath);
        int size = (int) file.length();
        buffer = new byte[size];
        FileInputStream in = new FileInputStream(file);
        in.read(buffer, 0, size);
        in.close();

        return buffer;
    }

    /**
     * Writes the string as UTF-8 and replaces any earlier content. A missing file and its parent
     * directories are created first. Errors in either step are printed, not thrown, so the caller
     * is not told if the write failed.
     */
    public static void writeFileByString(String filePath, String stringContent)
            throws IOException {
        File mySaveFile = new File(filePath);
        OutputStreamWriter myoutputStreamWriter = null;
        FileOutputStream fos = null;
        try {
            if (!mySaveFile.isFile()) {
                // 判断目录是否存在，不存在则建立目录
                String direpath = filePath.substring(0,
                        filePath.lastIndexOf("/"));
                File direfile = new File(direpath);
                direfile.mkdirs();
                mySaveFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Without append mode, an existing file is truncated before the new text is written.
            fos = new FileOutputStream(mySaveFile);
            myoutputStreamWriter = new OutputStreamWriter(fos, "UTF-8");
            myoutputStreamWriter.write(stringContent);
            myoutputStreamWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the writer also closes fos, so the later fos.close has no further
                // effect.
                if (myoutputStreamWriter != null) {
                    myoutputStreamWriter.close();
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
     * 根据路径把byte数组保存为文件
     */
    public static void writeFileByByte(String filePath, byte[] data)
            throws IOException {
        FileOutputStream fos = null;
        File mySaveFile = new File(filePath);
        try {
            // Same preparation as writeFileByString: the parent is cut at the last "/" and
            // created, then the empty file is created.
            if (!mySaveFile.isFile()) {
                // 判断目录是否存在，不存在则建立目录
                String direpath = filePath.substring(0,
                        filePath.lastIndexOf("/"));
                File direfile = new File(direpath);
                direfile.mkdirs();
                mySaveFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos = new FileOutputStream(mySaveFile);
            // The whole array is written in one call. A null array throws inside the try, and that
            // error is printed like any other.
            fos.write(data, 0, data.length);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads an asset bundled with the app, named relative to the assets root, as UTF-8 text. If
     * am.open fails, for example when the asset is missing, the IOException reaches the caller
     * because it is thrown before the try. Errors while reading are printed, and the partial text
     * is returned.
     */
    public static String readFileFromLocal(Context context, String filename)
            throws IOException {
        AssetManager am = context.getAssets();
        InputStream is = am.open(filename);
        BufferedReader br = null;
        char[] tempS;
        String tempStr;
        StringBuffer sb = new StringBuffer();
        int t;
        try {
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            tempS = new char[1024 * 4];
            while ((t = br.read(tempS)) != -1) {
                tempStr = new String(tempS, 0, t);
                sb.append(tempStr);// 拼装字符串
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the asset stream underneath.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Stamps the file with the current time. setLastModified returns false for a missing path, and
     * that result is ignored.
     */
    public static void updateFileTime(String pathdir) {
        File file = new File(pathdir);
        if (file != null) {
            long newModifiedTime = System.currentTimeMillis();
            file.setLastModified(newModifiedTime);
        }
    }

    public static void updateFileTime(File file) {
        // A null file is skipped. For a real file the outcome of setLastModified is ignored, as in
        // the overload that takes a path.
        if (file != null) {
            file.setLastModified(System.currentTimeMillis());
        }
    }

    /**
     * 获取文件extension
     * */
    public static String getFileExtension(String filename) {
        // Returns the text after the last dot of the trimmed name, without the dot and in its
        // original case. " photo.JPG " gives "JPG", "a.tar.gz" gives "gz", and null, empty, "a."
        // or a name without a dot gives "".
        String extension = "";
        if (TextUtils.isEmpty(filename)) {
            return extension;
        }
        filename = filename.trim();
        if (filename.indexOf(".") > -1) {
            extension = filename.substring(filename.lastIndexOf(".") + 1,
                    filename.length());
        }
        return extension;
    }

    /**
     * Sizes below 1 MB (1048576 bytes) are shown in KB, larger ones in M, with at most two
     * decimals and no trailing zeros. For example, 1536 gives "1.5KB", 3145728 gives "3M" and 0
     * gives "0KB".
     */
    public static String getFileSize(long size) {
        DecimalFormat df = new DecimalFormat("###.##");
        String fileSizeString;
        float sizeMb = ((float) size / (1024 * 1024));
        if (sizeMb < 1.0) {
            float sizeKb = ((float) size / 1024);

            fileSizeString = String.valueOf(df.format(new Float(sizeKb)
                    .doubleValue())) + "KB";
        } else {
            fileSizeString = String.valueOf(df.format(new Float(sizeMb)
                    .doubleValue())) + "M";
        }
        return fileSizeString;

    }

    /**
     * 
     * 取得文件夹大小
     * 
     * @param file
     *            文件夹
     * @return 返回MB大小
     * @throws Exception
     */
    public static long getFolderSize(File file) throws Exception {
        return FileUtils.getFolderSizeInMb(file);
    }

    /**
     * 检测文件类型--pictrue audio video doc
     */
    public static int getFileTypeFormName(String fileString) {
        // Without a dot, lastIndexOf returns -1, so the whole name is upper-cased and compared.
        // "song.mp3" gives "MP3".
        String suffixName = fileString.substring(
                fileString.lastIndexOf(".") + 1).toUpperCase();
        // The arrays are checked in a fixed order: image 1, music 2, video 3, document 4, else 0.
        // An extension listed in two arrays gets the earlier code, and since the comparison is
        // exact, only upper-case array entries can match.
        if (doFilter(suffixName, Constant.PIC_ARRAY)) {
            return 1;// image
        } else if (doFilter(suffixName, Constant.MUSIC_ARRAY)) {
            return 2;// music
        } else if (doFilter(suffixName, Constant.VIDEO_ARRAY)) {
            return 3;// video
        } else if (doFilter(suffixName, Constant.DOCUMENT_ARRAY)) {
            return 4;// doc
        } else {
            return 0;
        }
    }

    /**
     * A linear, case-sensitive search that stops at the first equal entry; an empty array gives
     * false.
     */
    private static boolean doFilter(String suffixName, String[] filterArray) {
        boolean doFilter = false;
        for (String s : filterArray) {
            if (suffixName.equals(s)) {
                doFilter = true;
                break;
            }
        }
        return doFilter;
    }

    /**
     * 文件排序
     * */
    public static void orderFiles(File[] unOrderFiles, List<File> orderedSet) {
        // Appends to orderedSet without clearing it. Names starting with "." are dropped, then
        // directories come first and files after, each group sorted by name.
        ArrayList<File> fileList = new ArrayList<File>();
        ArrayList<File> folderList = new ArrayList<File>();
        for (int i = 0; i < unOrderFiles.length; i++) {
            if (unOrderFiles[i].getName().charAt(0) != '.') {
                if (unOrderFiles[i].isDirectory()) {
                    folderList.add(unOrderFiles[i]);
                } else {
                    fileList.add(unOrderFiles[i]);
                }
            }
        }
        // The same comparator sorts both lists, so folders and files follow one collation order.
        Comparator<Object> comp = new Mycomparator();
        Collections.sort(folderList, comp);
        Collections.sort(fileList, comp);
        for (File file : folderList) {
            orderedSet.add(file);
        }
        for (File file : fileList) {
            orderedSet.add(file);
        }

    }

    /**
     * Orders File objects by name with a Collator for Locale.CHINA instead of plain code-point
     * order. Any argument that is not a File throws ClassCastException.
     */
    public static class Mycomparator implements Comparator<Object> {
        @Override
        public int compare(Object object1, Object object2) {
            File mfile = (File) object1;
            File nfile = (File) object2;
            // Gets a collator on each comparison; it compares the two names with the collation
            // rules of that locale.
            Comparator<Object> cmp = Collator.getInstance(Locale.CHINA);
            return cmp.compare(mfile.getName(), nfile.getName());
        }
    }

    /**
     * 
     * 取得文件容量
     * 
     * @return 返回byte
     */
    @SuppressWarnings("deprecation")
    public static long getStorageTotalSpace(String path) {
        // Total size in bytes is block size times block count. Both int values are widened to long
        // before multiplying, so 4096-byte blocks times 1000000 blocks gives 4096000000 without
        // int overflow.
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        long totalBlocks = statFs.getBlockCount();
        // 总容量
        long total = blockSize * totalBlocks;
        return total;
    }

    /**
     * 
     * 取得文件存储可用空间
     * 
     * @return 返回byte
     */
    @SuppressWarnings("deprecation")
    public static long getStorageAvailableSpace(String path) {
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        // getAvailableBlocks counts only blocks usable by ordinary apps, which can be fewer than
        // the free blocks on the file system. The product is computed in long, as in
        // getStorageTotalSpace.
        long availableBlocks = statFs.getAvailableBlocks();
        // 可用空间
        long available = availableBlocks * blockSize;
        return available;
    }

}
