// Stand-in for the log-capacity library (logging.file.storage.capacity.check), which no registry
// serves: a file of the log folder, ordered oldest first.
package logging.file.storage.capacity.check.model;

import java.io.File;

public class LogFile implements Comparable<LogFile> {
    private final File mFile;
    private final long mLastModified;

    public LogFile(File file) {
        mFile = file;
        mLastModified = file.lastModified();
    }

    public File getFile() {
        return mFile;
    }

    @Override
    public int compareTo(LogFile o) {
        return mLastModified < o.mLastModified ? -1 : (mLastModified == o.mLastModified ? 0 : 1);
    }
}
