// Stand-in for the log-capacity library (logging.file.storage.capacity.check) that the code
// names only in obfuscated form and no registry serves: one check of a log folder. It sums the
// sizes of the folder's files and, past the capacity, hands the handler the files, oldest first.
package logging.file.storage.capacity.check;

import logging.file.storage.capacity.check.model.LogFile;
import logging.file.storage.capacity.check.policy.FileNamer;
import logging.file.storage.capacity.check.policy.OverflowHandler;

import java.io.File;
import java.util.PriorityQueue;

public class CapacityCheckTask implements Runnable {
    private final String mDir;
    private final int mCapacity;
    private final FileNamer mNamer;
    private final OverflowHandler mHandler;

    public CapacityCheckTask(String dir, int capacity, FileNamer namer, OverflowHandler handler) {
        mDir = dir;
        mCapacity = capacity;
        mNamer = namer;
        mHandler = handler;
    }

    @Override
    public void run() {
        File[] files = mDir == null ? null : new File(mDir).listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        PriorityQueue<LogFile> queue = new PriorityQueue<>();
        for (File f : files) {
            if (f.isFile()) {
                total += f.length();
                queue.add(new LogFile(f));
            }
        }
        if (total > mCapacity && mHandler != null) {
            mHandler.onOverflow(total, queue.size(), mDir, queue);
        }
    }
}
