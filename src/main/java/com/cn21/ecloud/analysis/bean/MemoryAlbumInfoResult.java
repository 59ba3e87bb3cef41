/*
 * Result envelope carrying a status code, message and the details of one memory album.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class MemoryAlbumInfoResult implements Serializable {
  /**
   * xml模型数据
   * 结果错误码
   */
  public String code;

  /**
   * 结果的msg
   */
  public String message;

  /**
   * xml模型数据
   * 回忆相册详情
   */
  public MemoryAlbum album;
}
