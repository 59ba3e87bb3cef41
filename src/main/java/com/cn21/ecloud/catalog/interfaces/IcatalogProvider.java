package com.cn21.ecloud.catalog.interfaces;

import com.cn21.ecloud.analysis.bean.FileList;

/**
 * 
 * <p>
 * Title: IcatalogProvider
 * </p>
 * <p>
 * Description: 目录缓存服务接口
 * </p>
 * 
 */
public interface IcatalogProvider extends IfileService, IfolderService {
    /**
     * 
     * 函数功能说明： 通过目录id查询目录下所有文件
     * 
     * @param folderId
     *            目录ID
     * @param pageNum
     *            第几页，从1开始
     * @param pageSize
     *            页大小
     * @param mediaType
     *            文件播放类型 -1=普通文件, 0=未知音频, 1=音频, 2=视频, 3=图片
     * @param orderBy
     *            排序字段 1=按文件名, 2=按修改时间、3=按大小
     * @param order
     *            排序顺序 1=顺序, 2=逆序
     * @return
     */
    FileList listFiles(long folderId, int pageNum, int pageSize, int mediaType, int orderBy, int order);

    /**
     * 
     * 函数功能说明： 根据子文件查询父目录并更新父目录文件个数和总目录个数
     * 
     * 
     * @param folderId
     *            目录id
     * @param fileList
     *            目录下文件信息
     * @param updateType
     *            更新类型 0=更新目录，1=更新文件
     */
    void updateFolderChildInfo(long folderId, FileList fileList, int updateType);
}
