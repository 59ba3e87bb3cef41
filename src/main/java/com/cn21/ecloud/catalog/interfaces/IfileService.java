package com.cn21.ecloud.catalog.interfaces;

import android.content.ContentValues;

import com.cn21.ecloud.analysis.bean.File;

import java.util.List;

/**
 * 
 * <p>
 * Title: IfileService
 * </p>
 * <p>
 * Description: 文件信息缓存服务接口
 * </p>
 * 
 */
public interface IfileService {
    /**
     * 
     * 函数功能说明： 将文件信息插入到文件信息表中
     * 
     * @param file
     *            文件信息
     * @return
     */
    boolean addFileInfo(File file);

    /**
     * 
     * 函数功能说明： 通过文件id查询文件信息
     * 
     * @param fileId
     *            文件Id
     * @return
     */
    File queryFileInfoById(long fileId);

    /**
     * 
     * 函数功能说明： 通过父目录id查询该目录下所有文件信息
     * 
     * @param folderId
     *            父目录id
     * @return
     */
    List<File> queryFileInfoByFolderId(long folderId);

    /**
     * 
     * 函数功能说明： 通过文件类型查询该目录下该类型所有文件信息
     * 
     * @param mediaType
     *            媒体类型
     * @param folderId
     *            查询目录id
     * @return
     */
    List<File> queryFileInfoByMediaType(long folderId, int mediaType);

    /**
     * 
     * 函数功能说明： 给指定文件更新信息
     * 
     * @param file
     *            文件信息
     * @return
     */
    boolean updateFileInfo(File file);

    /**
     * 
     * 函数功能说明： 移动文件
     * 
     * @param fileId
     *            文件Id
     * @param folderId
     *            目标父目录Id
     * @return
     */
    boolean moveFile(long fileId, long folderId);

    /**
     * 
     * 函数功能说明： 按条件更新
     * 
     * @param fileId
     *            文件id
     * @param values
     *            更新的属性值
     * @return
     */
    boolean updateFileByValues(long fileId, ContentValues values);

    /**
     * 
     * 函数功能说明： 根据fileId删除缓存文件
     * 
     * @param fileId
     *            文件Id
     * @return
     */
    boolean deleteFileInfo(long fileId);

    /**
     * 
     * 函数功能说明：更新文件显示顺序
     * 
     * @param fileId
     *            文件id
     * @param showOrder
     *            显示顺序
     * @return
     */
    boolean updateFileShowOrder(long fileId, int showOrder);
}
