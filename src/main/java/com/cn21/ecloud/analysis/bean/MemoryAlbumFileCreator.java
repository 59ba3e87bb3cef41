/*
 * Rebuilds MemoryAlbumFile instances through its protected parcel constructor and sizes arrays for
 * typed parcel reads.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class MemoryAlbumFileCreator implements Parcelable.Creator<MemoryAlbumFile>
{
	@Override
	public MemoryAlbumFile createFromParcel(Parcel source)
	{
		return new MemoryAlbumFile(source);
	}

	@Override
	public MemoryAlbumFile[] newArray(int size)
	{
		return new MemoryAlbumFile[size];
	}
}
