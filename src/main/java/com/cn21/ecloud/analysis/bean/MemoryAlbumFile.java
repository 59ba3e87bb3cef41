/*
 * Holds one photo of a memory album with its capture time and place, and moves it between three
 * forms: an Android parcel, the shared File bean, and another instance of itself. writeToParcel
 * and the parcel constructor must list the fields in the same order, and CREATOR hands parcels to
 * that constructor. The static translators carry id, name, md5, size, creation and modification
 * times and type. Shooting time and the location fields are left at their defaults.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MemoryAlbumFile implements Parcelable, Serializable
{

  /**
   * 文件id
   */
  public long phFileId;

  /**
   * 文件的md5
   */
  public String md5;

  /**
   * 文件名称
   */
  public String name;

  /**
   * 文件大小
   */
  public long size;

  /**
   * 文件拍摄时间
   */
  public String shootTime;

  /**
   * 创建时间
   */
  public String createTime;

  /**
   * 最后修改时间
   */
  public String modifyTime;

  /**
   * 照片经纬度地址
   */
  public String address;

  /**
   * 国家
   */
  public String country;

  /**
   * 省
   */
  public String province;

  /**
   * 市
   */
  public String city;

  /**
   * 区县
   */
  public String district;

  /**
   * 商圈
   */
  public String business;

  /**
   * 最小地点
   */
  public String poiName;

  /**
   * 文件类型
   */
  public long fileType;

  /**
   * Overwrites every field with the other file's values. A null argument leaves this instance
   * unchanged. The string fields end up referencing the same String objects, which is harmless
   * because strings are immutable.
   */
  public void updateFrom(MemoryAlbumFile otherFile)
  {
    if (otherFile != null)
    {
      this.phFileId = otherFile.phFileId;
      this.md5 = otherFile.md5;
      this.name = otherFile.name;
      this.size = otherFile.size;
      this.shootTime = otherFile.shootTime;
      this.createTime = otherFile.createTime;
      this.modifyTime = otherFile.modifyTime;
      this.address = otherFile.address;
      this.country = otherFile.country;
      this.province = otherFile.province;
      this.city = otherFile.city;
      this.district = otherFile.district;
      this.business = otherFile.business;
      this.poiName = otherFile.poiName;
      this.fileType = otherFile.fileType;
    }
  }

  /**
   * Zero declares that the parcel holds no file descriptors.
   */
  @Override
  public int describeContents()
  {
    return 0;
  }

  /**
   * Writes the fields in a fixed order that the parcel constructor reads back one for one. A new
   * field must go at the same position in both, or every later field is read from the wrong slot.
   */
  @Override public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeLong(this.phFileId);
    dest.writeString(this.md5);
    dest.writeString(this.name);
    dest.writeLong(this.size);
    dest.writeString(this.shootTime);
    dest.writeString(this.createTime);
    dest.writeString(this.modifyTime);
    dest.writeString(this.address);
    dest.writeString(this.country);
    dest.writeString(this.province);
    dest.writeString(this.city);
    dest.writeString(this.district);
    dest.writeString(this.business);
    dest.writeString(this.poiName);
    dest.writeLong(this.fileType);
  }

  public MemoryAlbumFile() {
  }

  /**
   * Reads in exactly the order writeToParcel wrote, so a string that was null when written comes
   * back null.
   */
  protected MemoryAlbumFile(Parcel in) {
    this.phFileId = in.readLong();
    this.md5 = in.readString();
    this.name = in.readString();
    this.size = in.readLong();
    this.shootTime = in.readString();
    this.createTime = in.readString();
    this.modifyTime = in.readString();
    this.address = in.readString();
    this.country = in.readString();
    this.province = in.readString();
    this.city = in.readString();
    this.district = in.readString();
    this.business = in.readString();
    this.poiName = in.readString();
    this.fileType = in.readLong();
  }

  /**
   * Android looks up this static field by name to rebuild instances from a parcel.
   */
  public static final Creator<MemoryAlbumFile> CREATOR = new MemoryAlbumFileCreator();

  /**
   * Returns a non-null list in every case, and an empty one for null or empty input. Entries with
   * a zero id are skipped, so input ids 5, 0 and 7 yield two Files.
   */
  public static List<File> translateToFileList(List<MemoryAlbumFile> list) {
    List<File> files = new ArrayList<>();
    if (list != null && !list.isEmpty())
    {
      for (MemoryAlbumFile photoFile : list)
      {
        if (photoFile.phFileId != 0) {
          files.add(translateToFile(photoFile));
        }
      }
    }
    return files;
  }

  /**
   * A null argument still returns a new File with its default values. The long type is narrowed by
   * the int cast, which keeps only its low 32 bits.
   */
  public static File translateToFile(MemoryAlbumFile memoryAlbumFile) {
    File file = new File();
    if (memoryAlbumFile != null) {
      file.id = memoryAlbumFile.phFileId;
      file.name = memoryAlbumFile.name;
      file.md5 = memoryAlbumFile.md5;
      file.size = memoryAlbumFile.size;
      file.createDate = memoryAlbumFile.createTime;
      file.lastOpTime = memoryAlbumFile.modifyTime;
      file.type = (int) memoryAlbumFile.fileType;
    }
    return file;
  }

  /**
   * Reverse of the mapping above. A null File gives an empty instance with id 0, which
   * translateToFileList would later skip.
   */
  public static MemoryAlbumFile translateToFile(File file) {
    MemoryAlbumFile memoryAlbumFile = new MemoryAlbumFile();
    if (file != null) {
      memoryAlbumFile.phFileId = file.id;
      memoryAlbumFile.name = file.name;
      memoryAlbumFile.md5 = file.md5;
      memoryAlbumFile.size = file.size;
      memoryAlbumFile.createTime = file.createDate;
      memoryAlbumFile.modifyTime = file.lastOpTime;
      memoryAlbumFile.fileType = file.type;
    }
    return memoryAlbumFile;
  }
}
