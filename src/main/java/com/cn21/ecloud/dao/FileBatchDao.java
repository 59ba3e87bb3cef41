/*
 * Declares reading a list of File records and saving a given list as a batch, each with a result
 * flag.
 */
package com.cn21.ecloud.dao;

import com.cn21.ecloud.analysis.bean.File;

import java.util.List;

public interface FileBatchDao {
    List<File> queryAll();
    boolean saveAll(List<File> fileList);
}
