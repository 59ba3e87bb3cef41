/*
 * Sets up the app's directory layout and offers small file helpers. init places a root folder on
 * external storage when it is mounted, otherwise under the app's private data folder. It derives
 * log and logo paths from the private folder and the snap, photo, video and cloud paths from the
 * root, then creates any that are missing. The static path fields stay null until init runs, and
 * writeFile and readFile join a folder and file name with "/" and move whole byte arrays.
 */
package com.cn21.yj.app.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageUtils {

    public static String rootDir;
    public static String appDir;
    public static String dcimDir;
    public static String logDir;
    public static String logoDir;
    public static String snapDir;
    public static String photoDir;
    public static String videoDir;
    public static String cloudDir;



    public static void init(Context context) {
        // Example: with storage mounted at /storage/emulated/0 the root is
        // /storage/emulated/0/com.cn21.yj. Otherwise a private parent such as /data/data/pkg gives
        // /data/data/pkg/com.cn21.yj.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {


            rootDir = Environment.getExternalStorageDirectory() + "/com.cn21.yj";

        } else {
            try {
                rootDir = context.getFilesDir().getParent() + "/" + "com.cn21.yj";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // appDir ends with "/" so the log and logo paths append their names directly. rootDir
            // has no trailing slash, so the media paths below add "/" themselves.
            appDir = context.getFilesDir().getParent() + "/";
        } catch (Exception e) {
            e.printStackTrace();
        }
        logDir = appDir + "log/";
        logoDir = appDir + "logo/";
        // dcimDir is always built from external storage, regardless of the mounted check above.
        dcimDir =  Environment.getExternalStorageDirectory()  + "/DCIM";
        snapDir = rootDir +  "/snap";
        photoDir = rootDir +  "/photo";
        videoDir = rootDir +  "/video";
        cloudDir = rootDir +  "/cloud";


        /**
         * 依次创建出所有目录
         */

        if (!fileExists(logDir)) {
            makeDir(logDir);
        }

        if (!fileExists(logoDir)) {
            makeDir(logoDir);
        }

        // makeDir uses mkdirs, which also creates missing parents, so the media folders would
        // still be created even if this root step came after them.
        if (!fileExists(rootDir)) {
            makeDir(rootDir);
        }
        if (!fileExists(dcimDir)) {
            makeDir(dcimDir);
        }

        if (!fileExists(snapDir)) {
            makeDir(snapDir);
        }
        if (!fileExists(photoDir)) {
            makeDir(photoDir);
        }
        if (!fileExists(videoDir)) {
            makeDir(videoDir);
        }
        if (!fileExists(cloudDir)) {
            makeDir(cloudDir);
        }
    }

    /**
     * Returns the File whether it already existed or was just created, leaving an existing file
     * untouched. createNewFile throws IOException when the parent folder does not exist.
     */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * The mkdirs result is ignored, so the caller gets the File whether or not creation succeeded;
     * an existing folder is left as is.
     */
    public static File makeDir(String dir) {
        File filePath = new File(dir);
        filePath.mkdirs();
        return filePath;
    }

    public static boolean fileExists(String fileName) {
        boolean result = false;
        File file = new File(fileName);
        if (file.exists()) {
            result = true;
        }
        return result;
    }

    /**
     * 写文件
     *
     * @param path 文件夹路径
     * @param file 文件名
     * @param data 文件对应的数据
     * @return 对应的文件
     */
    public static File writeFile(String path, String file, byte[] data) {
        File targetFile = null;
        if (data != null) {
            FileOutputStream outStream = null;
            try {
                // createFile keeps any existing file, but the FileOutputStream opened next
                // truncates it, so afterwards the file holds exactly data.
                targetFile = createFile(path + "/" + file);
                outStream = new FileOutputStream(targetFile);
                outStream.write(data);
                outStream.flush();
            } catch (Exception e) {
                // Failures are only printed. targetFile stays null if createFile threw, but is
                // already set if opening or writing failed afterwards.
                e.printStackTrace();
            } finally {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        return targetFile;
    }

    /**
     * 读取文件中的二进制数据
     *
     * @param path 读取的目录
     * @param file 文件名
     * @return 文件中的二进制数组
     */
    public static byte[] readFile(String path, String file) {
        // Returns null when the file does not exist or cannot be opened.
        byte[] data = null;
        File targetFile = new File(path + "/" + file);
        Log.i(">>>>>>", "readSDFileData, " + targetFile + "," + (targetFile == null ? null : targetFile.exists()));
        if (targetFile.exists()) {
            FileInputStream inStream = null;
            try {
                inStream = new FileInputStream(targetFile);
                // The buffer is sized from available() and filled by a single read, so a 1024-byte
                // local file yields a 1024-byte array.
                int length = inStream.available();
                data = new byte[length];
                inStream.read(data);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        return data;
    }
}
