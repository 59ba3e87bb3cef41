/*
 * Serializable and Parcelable record of one file. Its URL fields feed two fallback getters. Its
 * fields go into a Parcel through writeToParcel and come back out through the Parcel constructor,
 * which CREATOR calls. Both must handle the same fields in the same order. mediaAttr is written as
 * a list, and mediaAttrJson travels as a separate string after it.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class File implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;
    public long id;
    public String userId;
    public long folderId;
    public String name;
    public String path;
    public long size;
    public String md5;
    public String createDate;
    public String sourceUrl;
    public String lastOpTime;
    public String smallUrl;
    public String mediumUrl;
    public String largeUrl;
    // 缩略图最大可能的规格，主要用来看大图或者原图
    public String sixHundredMax;
    public String rev;
    public int favoriteLabel;
    public int orientation;
    public String locationname;
    public boolean checked;
    public int type;
    public long animeLabel = 0;

    public String mediaAttrJson;
    /**
     * Starts empty, but the Parcel constructor replaces it with a new list.
     */
    public ArrayList<MediaAttr> mediaAttr = new ArrayList<MediaAttr>();

    /**
     * MediaAttr is a non-static inner class, so each instance holds a reference to an enclosing
     * File.
     */
    public class MediaAttr implements Serializable {
        public String name;
        public String streamKind;
        public String value;
    }


    public static final Creator<File> CREATOR = new Parcelable.Creator<File>() {
        @Override
        public File createFromParcel(Parcel source) {
            return new File(source);
        }

        @Override
        public File[] newArray(int size) {
            return new File[size];
        }
    };

    /**
     * Returns the first non-empty URL in the order smallUrl, mediumUrl, largeUrl, where
     * TextUtils.isEmpty treats null and "" alike. sixHundredMax is returned without a check, so if
     * all four are empty the result is null or "". Example: smallUrl "" and mediumUrl "m" gives
     * "m".
     */
    public String getAvailableThumbnailUrl() {
        if (!TextUtils.isEmpty(smallUrl)) {
            return smallUrl;
        } else if(!TextUtils.isEmpty(mediumUrl)){
            return mediumUrl;
        } else if (!TextUtils.isEmpty(largeUrl)) {
            return largeUrl;
        } else {
            return sixHundredMax;
        }
    }

    /**
     * Same chain in reverse, starting from sixHundredMax and ending with smallUrl returned without
     * a check.
     */
    public String getAvailableBigPicUrl() {
        if (!TextUtils.isEmpty(sixHundredMax)) {
            return sixHundredMax;
        } else if (!TextUtils.isEmpty(largeUrl)) {
            return largeUrl;
        } else if(!TextUtils.isEmpty(mediumUrl)){
            return mediumUrl;
        } else {
            return smallUrl;
        }
    }

    public File() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch shifts every later
     * read onto the wrong data.
     */
    protected File(Parcel in) {
        this.id = in.readLong();
        this.userId = in.readString();
        this.folderId = in.readLong();
        this.name = in.readString();
        this.path = in.readString();
        this.size = in.readLong();
        this.md5 = in.readString();
        this.createDate = in.readString();
        this.sourceUrl = in.readString();
        this.lastOpTime = in.readString();
        this.smallUrl = in.readString();
        this.mediumUrl = in.readString();
        this.largeUrl = in.readString();
        this.sixHundredMax = in.readString();
        this.rev = in.readString();
        this.favoriteLabel = in.readInt();
        this.orientation = in.readInt();
        this.locationname = in.readString();
        // checked travels as one byte, written as 1 or 0, and any non-zero byte reads back as
        // true.
        this.checked = in.readByte() != 0;
        this.type = in.readInt();
        this.animeLabel = in.readLong();

        mediaAttr = new ArrayList<>();
        // The MediaAttr class loader is passed so that readList can resolve the element classes it
        // rebuilds.
        in.readList(mediaAttr, MediaAttr.class.getClassLoader());
        this.mediaAttrJson = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.userId);
        dest.writeLong(this.folderId);
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeLong(this.size);
        dest.writeString(this.md5);
        dest.writeString(this.createDate);
        dest.writeString(this.sourceUrl);
        dest.writeString(this.lastOpTime);
        dest.writeString(this.smallUrl);
        dest.writeString(this.mediumUrl);
        dest.writeString(this.largeUrl);
        dest.writeString(this.sixHundredMax);
        dest.writeString(this.rev);
        dest.writeInt(this.favoriteLabel);
        dest.writeInt(this.orientation);
        dest.writeString(this.locationname);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeLong(this.animeLabel);
        // writeList stores each element through Parcel's generic value writing, so MediaAttr
        // entries go in as Serializable objects. The list comes before mediaAttrJson on both the
        // write and the read side.
        dest.writeList(mediaAttr);

        dest.writeString(mediaAttrJson);
    }
}
