/*
 * Frees log storage when the log directory overflows. Files from the queue are split into .dat
 * archives and other logs grouped by last-modified day; archives older than two days are deleted,
 * and the group for today is zipped into a new .dat file whose sources are then deleted. The
 * return value is raf reduced by the net bytes freed.
 */
package com.cn21.ecloud.util2;

import com.cn21.base.log.Logger;
import com.cn21.ecloud.tv.cache.ZipHelper;

import logging.file.storage.capacity.check.model.LogFile;
import logging.file.storage.capacity.check.policy.OverflowHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * 写日志出现溢出，默认处理
 * 当天的非.dat文件合并为一个.dat文件后删除，超过两天的.dat文件删除
 */
public class LogOverflowHandler implements OverflowHandler {
    /**
     * Two days in milliseconds, 172800000, which fits in an int.
     */
    private static final int DELETE_DELAY_TIME = 2 * 24 * 60 * 60 * 1000;
    private static final String OVER_FLOW = "OverFlow";

    @Override
    public long onOverflow(long raf, long idx, String dir, PriorityQueue<LogFile> que) {
        Iterator<LogFile> it = que.iterator();

        List<File> datFiles = new ArrayList<File>();
        Map<String, List<File>> map = new HashMap<String, List<File>>();
        while (it.hasNext()) {
            File f = it.next().getFile();
            if (f.getName().endsWith(".dat")) {
                datFiles.add(f);
                continue;
            }

            // Non-archive files are grouped by the yyyy-MM-dd of their modification time; the
            // contains check keeps a file from being listed twice.
            String date = DateUtil.dateToStr(new Date(f.lastModified()), "yyyy-MM-dd");
            List<File> formatFiles = map.get(date);
            if (formatFiles == null) {
                formatFiles = new ArrayList<File>();
                map.put(date, formatFiles);
            }

            if (!formatFiles.contains(f))
                formatFiles.add(f);
        }

        Logger.v(OVER_FLOW, "" + map);

        long now = System.currentTimeMillis();
        long addedSize = 0;
        long deletedSize = 0;
        for (File f : datFiles) {
            // Example: a .dat file modified 50 hours ago exceeds the 48-hour limit and is deleted;
            // failed deletes and exceptions are skipped silently.
            if (now - f.lastModified() > DELETE_DELAY_TIME) {
                try {
                    long len = f.length();
                    if (f.delete()) {
                        deletedSize += len;
                        Logger.v(OVER_FLOW, "delete dat file: " + f.getAbsolutePath());
                    }
                } catch (Exception e) {
                }
            }
        }
        datFiles.clear();

        // Only the group whose key equals DateUtil.today() is archived; logs from other days stay
        // in place.
        String today = DateUtil.today();
        File toddayFile = null;
        try {
            for (Map.Entry<String, List<File>> entry : map.entrySet()) {
                if (today.equals(entry.getKey())) {
                    // The millisecond suffix gives a new name on each overflow, so an existing
                    // file is rarely found.
                    toddayFile = new File(dir, entry.getKey() + "_" + System.currentTimeMillis() + ".dat");
                    if (toddayFile.exists()) {
                        Logger.v(OVER_FLOW, "delete old file : " + toddayFile.getName() + " ? " + toddayFile.delete());
                    }

                    // Sources are deleted only after zipping returns; if zipping throws, the catch
                    // below removes the partial archive.
                    ZipHelper.zipFiles(entry.getValue(), toddayFile);
                    addedSize += toddayFile.length();
                    Logger.v(OVER_FLOW, "target file : " + toddayFile.getAbsolutePath() + ", size : " + toddayFile.length());

                    for (File f : entry.getValue()) {
                        // Length is read before deleting because File.length returns 0 for a
                        // missing file.
                        long len = f.length();
                        if (f.delete()) {
                            deletedSize += len;
                            Logger.v(OVER_FLOW, "delete : " + f.getAbsolutePath());
                        }
                    }
                } else {
                    Logger.v(OVER_FLOW, "pass --> " + entry);
                }
            }
        } catch (Exception e) {
            // Any exception stops the loop over groups; sizes counted before it still go into the
            // return value.
            Logger.w(OVER_FLOW, "on exception : ", e);
            if (toddayFile != null) {
                toddayFile.delete();
            }
        }

        // Example: deleting 512000 bytes and writing a 122880-byte archive returns raf - 389120.
        return raf - (deletedSize - addedSize);
    }
}
