/*
 * Holds one album photo parsed from XML and converts it to the shared File bean, to a list of id
 * strings, or to and from an Android parcel. A phFileId of zero marks an entry as invalid, and
 * translateToFileList drops such entries. writeToParcel and the parcel constructor must keep the
 * same field order, and CREATOR routes parcels to that constructor.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoFile implements Parcelable, Serializable
{

	public long			albumId;
	/** <> xml属性数据 文件id</> */
	public long			phFileId;
	/** <> xml属性数据 文件名称</> */
	public String			name;
	/** <> xml属性数据 文件的md5</> */
	public String			md5;
	/** <> xml属性数据 文件大小</> */
	public long			size;
	/** <> xml属性数据 照片拍摄时间</> */
	public String			shootTime;
	/** <> xml属性数据 创建时间</> */
	public String			createTime;
	/** <> xml属性数据 缩略图url</> */
	public String			smallUrl;
	/** <> xml属性数据 高清图url</> */
	public String			largeUrl;
	/** <> xml属性数据 版本号</> */
	public long			lastRev;
	/** <> xml属性数据 带照片星标和种类（1:老人 2：小孩）</> */
	public int				starLabel;
	/** <> xml属性数据 类型（1：照片、2：音乐、3：视频、4：文档、5：其他文件、6：文件夹）</> */
	public long fileType = -1;

	/**
	 * Overwrites every field from the given photo, which must not be null.
	 */
	public void update(PhotoFile photoFile)
	{
		this.albumId = photoFile.albumId;
		this.phFileId = photoFile.phFileId;
		this.name = photoFile.name;
		this.md5 = photoFile.md5;
		this.size = photoFile.size;
		this.shootTime = photoFile.shootTime;
		this.createTime = photoFile.createTime;
		this.smallUrl = photoFile.smallUrl;
		this.largeUrl = photoFile.largeUrl;
		this.lastRev = photoFile.lastRev;
		this.starLabel = photoFile.starLabel;
		this.fileType = photoFile.fileType;
	}

	/**
	 * A zero id is treated as unset.
	 */
	public boolean isValid()
	{
		return phFileId != 0;
	}

	/**
	 * Only fileType 3 keeps type 3; every other value, including the default -1, becomes 1. A null
	 * photo returns a File with its default values.
	 */
	public static File translateToFile(PhotoFile photoFile) {
		File file = new File();
		if (photoFile != null) {
			file.id = photoFile.phFileId;
			file.name = photoFile.name;
			file.md5 = photoFile.md5;
			file.size = photoFile.size;
			file.createDate = photoFile.createTime;
			file.smallUrl = photoFile.smallUrl;
			file.largeUrl = photoFile.largeUrl;
			if (photoFile.fileType == 3) {
                   file.type = 3;
			} else {
                   file.type = 1;
			}
		}
		return file;
	}

	/**
	 * Returns an empty list, never null, for null or empty input, and keeps only the entries that
	 * pass isValid.
	 */
	public static List<File> translateToFileList(List<PhotoFile> list) {
		List<File> files = new ArrayList<>();
		if (list != null && !list.isEmpty()) {
			for (PhotoFile photoFile : list) {
				if (photoFile.isValid()) {
					files.add(translateToFile(photoFile));
				}
			}
		}
		return files;
	}

	/**
	 * Unlike translateToFileList, this returns null for a null or empty list. Ids are not
	 * filtered: photos with ids 12 and 0 give "12" and "0".
	 */
	public static ArrayList<String> getIdList(List<PhotoFile> list) {
		ArrayList<String> idList = null;
		if (list != null && !list.isEmpty())
		{
			idList = new ArrayList<String>();
			for (PhotoFile photoFile : list) {
				idList.add(String.valueOf(photoFile.phFileId));
			}
		}
		return idList;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The field order here must match the parcel constructor exactly.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(this.albumId);
		dest.writeLong(this.phFileId);
		dest.writeString(this.name);
		dest.writeString(this.md5);
		dest.writeLong(this.size);
		dest.writeString(this.shootTime);
		dest.writeString(this.createTime);
		dest.writeString(this.smallUrl);
		dest.writeString(this.largeUrl);
		dest.writeLong(this.lastRev);
		dest.writeInt(this.starLabel);
		dest.writeLong(this.fileType);
	}

	public PhotoFile()
	{
	}

	protected PhotoFile(Parcel in)
	{
		this.albumId = in.readLong();
		this.phFileId = in.readLong();
		this.name = in.readString();
		this.md5 = in.readString();
		this.size = in.readLong();
		this.shootTime = in.readString();
		this.createTime = in.readString();
		this.smallUrl = in.readString();
		this.largeUrl = in.readString();
		this.lastRev = in.readLong();
		this.starLabel = in.readInt();
		this.fileType = in.readLong();
	}

	/**
	 * Looked up by name when PhotoFile objects are rebuilt from a parcel.
	 */
	public static final Parcelable.Creator<PhotoFile> CREATOR = new PhotoFileCreator();
}
