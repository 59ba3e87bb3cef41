package com.cn21.ecloud.catalog.interfaces;

import com.cn21.ecloud.bean.FileListHistory;

/**
 * 
 * <p>
 * Title: IfileListHistoryService
 * </p>
 * <p>
 * Description: 最新刷新历史操作接口
 * </p>
 * 
 */
public interface IfileListHistoryService {
    /**
     * 
     * 函数功能说明： 添加刷新信息
     * 
     * @param fileListHistory
     *            刷新信息
     * @return
     */
    boolean add(FileListHistory fileListHistory);

    /**
     * 
     * 函数功能说明： 更新刷新信息
     * 
     * @param fileListHistory
     *            刷新信息
     * @return
     */
    boolean update(FileListHistory fileListHistory);

    /**
     * 
     * 函数功能说明： 通过目录id查询刷新信息
     * 
     * @param folderId
     *            目录id
     * @return
     */
    FileListHistory queryByFolderId(long folderId);

    /**
     * 
     * 函数功能说明： 更新rev信息
     * 
     * @param folderId
     *            目录id
     * @param rev
     *            目录最新刷新rev串标识
     * @return
     */
    boolean updateRev(long folderId, String rev);

    /**
     * 
     * 函数功能说明： 更新最新刷新的时间
     * 
     * @param folderId
     *            目录id
     * @param lastRefreshTime
     *            最新刷新时间
     * @return
     */
    boolean updateLastRefreshTime(long folderId, String lastRefreshTime);
}
