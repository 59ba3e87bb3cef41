/*
 * Lets Android rebuild PhotoFile objects from a parcel through PhotoFile's parcel constructor, and
 * allocate arrays of them.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a PhotoFile from a parcel.
 */
final class PhotoFileCreator implements Parcelable.Creator<PhotoFile> {

	@Override
	public PhotoFile createFromParcel(Parcel source) {
		return new PhotoFile(source);
	}

	@Override
	public PhotoFile[] newArray(int size) {
		return new PhotoFile[size];
	}
}
