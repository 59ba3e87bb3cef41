package com.cn21.ecloud.catalog.interfaces;

import android.content.ContentValues;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;

import java.util.Date;
import java.util.List;

/**
 * 
 * <p>
 * Title: IfolderService
 * </p>
 * <p>
 * Description: 目录缓存信息服务接口
 * </p>
 * 
 */
public interface IfolderService {
    /**
     * 
     * 函数功能说明： 将目录添加到目录信息表中
     * 
     * @param folder
     *            新增目录信息
     * @return
     */
    boolean addFolderInfo(Folder folder);

    /**
     * 
     * 函数功能说明： 规据目录id查询目录信息
     * 
     * @param folderId
     *            目录Id
     * @return
     */
    Folder queryFolderInfoById(long folderId);

    /**
     * 
     * 函数功能说明： 根据父目录id查询所有子目录
     * 
     * @param parentId
     *            父目录id
     * @return
     */
    List<Folder> queryFolderInfoByParentId(long parentId);

    /**
     * 
     * 函数功能说明： 更新目录信息
     * 
     * @param folder
     *            目录信息
     * @return
     */
    boolean updateFolderInfo(Folder folder);

    /**
     * 
     * 函数功能说明： 移动目录
     * 
     * @param folderId
     *            目录Id
     * @param parentId
     *            目标父目录Id
     * @return
     */
    boolean moveFolder(long folderId, long parentId);

    /**
     * 
     * 函数功能说明： 根据目录id删除目录以及目录下所有子目录信息
     * 
     * @param folderId
     *            目录Id
     * @return
     */
    boolean deleteFolderInfo(long folderId);

    /**
     * 
     * 函数功能说明： 根据目录id删除该目录下的所有子目录信息
     * 
     * @param folderId
     *            目录Id
     * @return
     */
    boolean deleteFolderChildInfo(long folderId);

    /**
     * 
     * 函数功能说明： 按条件更新
     * 
     * @param folderId
     *            目录id
     * @param values
     *            更新的属性值
     * @return
     */
    boolean updateFolderByValues(long folderId, ContentValues values);

    /**
     * 
     * 函数功能说明：更新目录显示顺序
     * 
     * @param folderId
     *            目录id
     * @param showOrder
     *            显示顺序
     * @return
     */
    boolean updateFolderShowOrder(long folderId, int showOrder);

    /**
     * 
     * 函数功能说明： 通过文件夹ID更新缓存文件信息
     * 
     * @param folderId
     *            文件夹Id
     * @param fileList
     *            文件列表信息
     * @return
     */
    boolean addFileListInfo(long folderId, FileList fileList);

    /**
     * 根据目录Id更新该目录最新刷新时间
     * 
     * @param folderId
     *            目录Id
     * @param lastRefreshTime
     *            最新刷新时间
     * @return
     */
    boolean updateLastRefreshTime(long folderId, Date lastRefreshTime);

    /**
     * 根据目录Id查询该目录的最新刷新时间
     * 
     * @param folderId
     *            目录Id
     * @return
     */
    String queryLastRefreshTime(long folderId);
}
