/*
 * Rebuilds MusicInfo objects from a Parcel for Android's Parcelable machinery. The untyped
 * createFromParcel and newArray delegate to typed helpers.
 */
package com.cn21.ecloud.tv.music;

import android.os.Parcel;
import android.os.Parcelable;

final class MusicInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createMusicInfo(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createMusicInfoArray(size);
    }

    /**
     * Uses the MusicInfo(Parcel) constructor, which reads fields in the order writeToParcel wrote
     * them.
     */
    public MusicInfo createMusicInfo(Parcel parcel) {
        return new MusicInfo(parcel);
    }

    public MusicInfo[] createMusicInfoArray(int size) {
        return new MusicInfo[size];
    }
}
