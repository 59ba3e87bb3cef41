package com.cn21.ecloud.analysis;

/**
 * The files of the recycle bin, listed as a file list.
 */
public class RecycleFileListAnalysis extends FileListAnalysis {
}
