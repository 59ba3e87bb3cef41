// Stand-in for the log-capacity library (logging.file.storage.capacity.check), which no registry
// serves: what to do when the log folder holds more than its capacity.
package logging.file.storage.capacity.check.policy;

import logging.file.storage.capacity.check.model.LogFile;

import java.util.PriorityQueue;

public interface OverflowHandler {
    /**
     * @param totalSize the bytes the folder holds
     * @param count     the number of files in the queue
     * @param dir       the folder
     * @param files     its files, oldest first
     * @return the bytes the folder holds afterwards
     */
    long onOverflow(long totalSize, long count, String dir, PriorityQueue<LogFile> files);
}
