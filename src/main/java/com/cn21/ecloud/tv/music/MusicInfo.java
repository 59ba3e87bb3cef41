/*
 * Describes one track so it can be passed between Android components as a Parcelable or stored
 * through Java serialization. Equality and hashing use only id. Two entries with the same id but
 * different names or urls therefore count as equal in lists and hash sets.
 */
package com.cn21.ecloud.tv.music;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 音乐信息
 */
public class MusicInfo implements Parcelable, Serializable {
    /**
     * 音乐id，唯一标识
     */
    public long id;
    /**
     * 歌曲名称
     */
    public String name;
    /**
     * 歌手名字
     */
    public String singer;
    /**
     * 歌曲播放地址
     */
    public String url;

    public MusicInfo() {

    }

    @Override
    public boolean equals(Object object) {
        if(object == null) {
            return false;
        }
        if(object instanceof MusicInfo) {
            return id == ((MusicInfo) object).id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the way Long.hashCode does, which keeps hashCode
        // consistent with equals.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * The read order must match writeToParcel exactly: id, name, singer, url, then isPrefered as
     * one byte.
     */
    protected MusicInfo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        singer = in.readString();
        url = in.readString();
        isPrefered = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(singer);
        dest.writeString(url);
        // The flag is written as byte 1 or 0, and the constructor treats any nonzero byte as true.
        dest.writeByte((byte) (isPrefered ? 1 : 0));
    }

    public static final Creator<MusicInfo> CREATOR = new MusicInfoCreator();

    /**
     * 已收藏
     */
    public boolean isPrefered;
}
