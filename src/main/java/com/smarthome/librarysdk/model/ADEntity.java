/*
 * Parcelable model of an ad response: a status code and message, a PropertiesBean, and a list of
 * DataBean entries, each holding ResourcesBean items that may carry a JumpBean. Each class writes
 * its fields in a fixed order in writeToParcel, and its protected Parcel constructor reads them
 * back in that same order. The static CREATOR gives Android the constructor to use. Nothing here
 * validates or interprets the values. Getters return the stored references directly, so lists and
 * maps handed out can be changed by callers.
 */
package com.smarthome.librarysdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广告实体类
 */
public class ADEntity implements Parcelable {

    /**
     * On a default-constructed instance, properties and data stay null until set. After a parcel
     * round trip, data is never null (see the Parcel constructor).
     */
    private PropertiesBean properties;
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public PropertiesBean getProperties() {
        return properties;
    }

    public void setProperties(PropertiesBean properties) {
        this.properties = properties;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Returns 0 because no field holds a file descriptor, the only special content this flag
     * signals.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order code, msg, properties, data is the contract with the Parcel constructor.
        // Adding or reordering a field needs the same change on both sides, or every later read is
        // shifted.
        dest.writeInt(this.code);
        dest.writeString(this.msg);
        // writeParcelable stores the class name before the content, so a null properties is
        // written as a marker and read back as null.
        dest.writeParcelable(this.properties, flags);
        // writeList writes each element as a tagged value, so each DataBean goes out through its
        // own writeToParcel.
        dest.writeList(this.data);
    }

    /**
     * No-argument constructor for building instances in code and filling them through setters.
     * Every field keeps its default of 0 or null.
     */
    public ADEntity() {
    }

    protected ADEntity(Parcel in) {
        this.code = in.readInt();
        this.msg = in.readString();
        this.properties = in.readParcelable(PropertiesBean.class.getClassLoader());
        // The list must exist before readList, which only appends to it. A data list that was null
        // when written therefore comes back empty, not null.
        this.data = new ArrayList<DataBean>();
        // The DataBean class loader is needed to resolve the class names that writeList stored
        // with each element.
        in.readList(this.data, DataBean.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild an instance. newArray only allocates an array of
     * nulls.
     */
    public static final Parcelable.Creator<ADEntity> CREATOR = new Parcelable.Creator<ADEntity>() {
        @Override
        public ADEntity createFromParcel(Parcel source) {
            return new ADEntity(source);
        }

        @Override
        public ADEntity[] newArray(int size) {
            return new ADEntity[size];
        }
    };


    /**
     * Holds two long values and the jumpToIndex string with no conversion or checks.
     */
    public static class PropertiesBean implements Parcelable {
        private long currentServerTime;
        private long nextInterview;
        private String jumpToIndex;

        public long getCurrentServerTime() {
            return currentServerTime;
        }

        public void setCurrentServerTime(long currentServerTime) {
            this.currentServerTime = currentServerTime;
        }

        public long getNextInterview() {
            return nextInterview;
        }

        public void setNextInterview(long nextInterview) {
            this.nextInterview = nextInterview;
        }

        public String getJumpToIndex() {
            return jumpToIndex;
        }

        public void setJumpToIndex(String jumpToIndex) {
            this.jumpToIndex = jumpToIndex;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // nextInterview is written before currentServerTime, the reverse of the field order.
            // The Parcel constructor reads in this same order, so both sides must change together.
            dest.writeLong(this.nextInterview);
            dest.writeLong(this.currentServerTime);
            dest.writeString(this.jumpToIndex);
        }

        public PropertiesBean() {
        }

        protected PropertiesBean(Parcel in) {
            this.nextInterview = in.readLong();
            this.currentServerTime = in.readLong();
            this.jumpToIndex = in.readString();
        }

        public static final Parcelable.Creator<PropertiesBean> CREATOR = new Parcelable.Creator<PropertiesBean>() {
            @Override
            public PropertiesBean createFromParcel(Parcel source) {
                return new PropertiesBean(source);
            }

            @Override
            public PropertiesBean[] newArray(int size) {
                return new PropertiesBean[size];
            }
        };
    }

    /**
     * One ad entry. String fields are kept exactly as given, alongside int settings, the
     * triggerLinke string list, and a list of ResourcesBean.
     */
    public static class DataBean implements Parcelable {

        private int id;
        private String name;
        private int spotCode;
        private String acreage;
        private String position;
        /**
         * lifeCycleStart through dayTimeEnd are plain strings. No format is parsed or checked in
         * this class.
         */
        private String lifeCycleStart;
        private String lifeCycleEnd;
        private String week;
        private String dayTimeStart;
        private String dayTimeEnd;
        /**
         * These four int settings default to 0 when not set and have no range check here.
         */
        private int loopTime;
        private int loopInterval;
        private int triggerTime;
        private int closeAdTime;
        /**
         * triggerLinke and resources may be null. Both are parcelled with list calls that keep a
         * null list null.
         */
        private List<String> triggerLinke;
        private List<ResourcesBean> resources;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSpotCode() {
            return spotCode;
        }

        public void setSpotCode(int spotCode) {
            this.spotCode = spotCode;
        }

        public String getAcreage() {
            return acreage;
        }

        public void setAcreage(String acreage) {
            this.acreage = acreage;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getLifeCycleStart() {
            return lifeCycleStart;
        }

        public void setLifeCycleStart(String lifeCycleStart) {
            this.lifeCycleStart = lifeCycleStart;
        }

        public String getLifeCycleEnd() {
            return lifeCycleEnd;
        }

        public void setLifeCycleEnd(String lifeCycleEnd) {
            this.lifeCycleEnd = lifeCycleEnd;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getDayTimeStart() {
            return dayTimeStart;
        }

        public void setDayTimeStart(String dayTimeStart) {
            this.dayTimeStart = dayTimeStart;
        }

        public String getDayTimeEnd() {
            return dayTimeEnd;
        }

        public void setDayTimeEnd(String dayTimeEnd) {
            this.dayTimeEnd = dayTimeEnd;
        }

        public int getLoopTime() {
            return loopTime;
        }

        public void setLoopTime(int loopTime) {
            this.loopTime = loopTime;
        }

        public int getLoopInterval() {
            return loopInterval;
        }

        public void setLoopInterval(int loopInterval) {
            this.loopInterval = loopInterval;
        }

        public int getTriggerTime() {
            return triggerTime;
        }

        public void setTriggerTime(int triggerTime) {
            this.triggerTime = triggerTime;
        }

        public int getCloseAdTime() {
            return closeAdTime;
        }

        public void setCloseAdTime(int closeAdTime) {
            this.closeAdTime = closeAdTime;
        }

        public List<String> getTriggerLinke() {
            return triggerLinke;
        }

        public void setTriggerLinke(List<String> triggerLinke) {
            this.triggerLinke = triggerLinke;
        }

        public List<ResourcesBean> getResources() {
            return resources;
        }

        public void setResources(List<ResourcesBean> resources) {
            this.resources = resources;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in declaration order, and the Parcel constructor mirrors that
            // line for line.
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.spotCode);
            dest.writeString(this.acreage);
            dest.writeString(this.position);
            dest.writeString(this.lifeCycleStart);
            dest.writeString(this.lifeCycleEnd);
            dest.writeString(this.week);
            dest.writeString(this.dayTimeStart);
            dest.writeString(this.dayTimeEnd);
            dest.writeInt(this.loopTime);
            dest.writeInt(this.loopInterval);
            dest.writeInt(this.triggerTime);
            dest.writeInt(this.closeAdTime);
            // writeStringList and writeTypedList record a length of -1 for a null list, which is
            // how null survives the round trip.
            dest.writeStringList(this.triggerLinke);
            // writeTypedList writes each ResourcesBean without its class name, so the reader must
            // be given ResourcesBean.CREATOR.
            dest.writeTypedList(this.resources);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.spotCode = in.readInt();
            this.acreage = in.readString();
            this.position = in.readString();
            this.lifeCycleStart = in.readString();
            this.lifeCycleEnd = in.readString();
            this.week = in.readString();
            this.dayTimeStart = in.readString();
            this.dayTimeEnd = in.readString();
            this.loopTime = in.readInt();
            this.loopInterval = in.readInt();
            this.triggerTime = in.readInt();
            this.closeAdTime = in.readInt();
            // createStringArrayList returns a new ArrayList, or null when a null list was written.
            this.triggerLinke = in.createStringArrayList();
            // Reading needs the same CREATOR that matches writeTypedList. Any other creator would
            // misread the stream.
            this.resources = in.createTypedArrayList(ResourcesBean.CREATOR);
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * One resource of an ad entry: ints such as resourceType, playTime and weight, strings
         * such as resourceUrl, context and md5, and an optional JumpBean.
         */
        public static class ResourcesBean implements Parcelable {

            private int id;
            private int resourceType;
            private String resourceUrl;
            private String context;
            private JumpBean jump;
            private String md5;
            private int playTime;
            private int sequence;
            private int volume;
            private int weight;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getResourceType() {
                return resourceType;
            }

            public void setResourceType(int resourceType) {
                this.resourceType = resourceType;
            }

            public String getResourceUrl() {
                return resourceUrl;
            }

            public void setResourceUrl(String resourceUrl) {
                this.resourceUrl = resourceUrl;
            }

            public String getContext() {
                return context;
            }

            public void setContext(String context) {
                this.context = context;
            }

            public JumpBean getJump() {
                return jump;
            }

            public void setJump(JumpBean jump) {
                this.jump = jump;
            }

            public String getMd5() {
                return md5;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public int getPlayTime() {
                return playTime;
            }

            public void setPlayTime(int playTime) {
                this.playTime = playTime;
            }

            public int getSequence() {
                return sequence;
            }

            public void setSequence(int sequence) {
                this.sequence = sequence;
            }

            public int getVolume() {
                return volume;
            }

            public void setVolume(int volume) {
                this.volume = volume;
            }

            public int getWeight() {
                return weight;
            }

            public void setWeight(int weight) {
                this.weight = weight;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order here must match the Parcel constructor field for field. jump sits
                // between context and md5 on both sides.
                dest.writeInt(this.id);
                dest.writeInt(this.resourceType);
                dest.writeString(this.resourceUrl);
                dest.writeString(this.context);
                dest.writeParcelable(this.jump, flags);
                dest.writeString(this.md5);
                dest.writeInt(this.playTime);
                dest.writeInt(this.sequence);
                dest.writeInt(this.volume);
                dest.writeInt(this.weight);
            }

            public ResourcesBean() {
            }

            protected ResourcesBean(Parcel in) {
                this.id = in.readInt();
                this.resourceType = in.readInt();
                this.resourceUrl = in.readString();
                this.context = in.readString();
                // The JumpBean class loader resolves the class name stored by writeParcelable. A
                // null jump reads back as null.
                this.jump = in.readParcelable(JumpBean.class.getClassLoader());
                this.md5 = in.readString();
                this.playTime = in.readInt();
                this.sequence = in.readInt();
                this.volume = in.readInt();
                this.weight = in.readInt();
            }

            public static final Parcelable.Creator<ResourcesBean> CREATOR = new Parcelable.Creator<ResourcesBean>() {
                @Override
                public ResourcesBean createFromParcel(Parcel source) {
                    return new ResourcesBean(source);
                }

                @Override
                public ResourcesBean[] newArray(int size) {
                    return new ResourcesBean[size];
                }
            };

            /**
             * Holds the packageName, activity, action and broadcast strings and a params map.
             * Nothing in this class builds or launches anything from them.
             */
            public static class JumpBean implements Parcelable {

                private String packageName;
                private String activity;
                private String action;
                private String broadcast;
                /**
                 * Declared as HashMap, which is Serializable, because writeSerializable would not
                 * accept a plain Map.
                 */
                private HashMap<String, String> params;

                public String getPackageName() {
                    return packageName;
                }

                public void setPackageName(String packageName) {
                    this.packageName = packageName;
                }

                public String getActivity() {
                    return activity;
                }

                public void setActivity(String activity) {
                    this.activity = activity;
                }

                public String getAction() {
                    return action;
                }

                public void setAction(String action) {
                    this.action = action;
                }

                public String getBroadcast() {
                    return broadcast;
                }

                public void setBroadcast(String broadcast) {
                    this.broadcast = broadcast;
                }

                public HashMap<String, String> getParams() {
                    return params;
                }

                public void setParams(HashMap<String, String> params) {
                    this.params = params;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.packageName);
                    dest.writeString(this.activity);
                    dest.writeString(this.action);
                    dest.writeString(this.broadcast);
                    // The map goes through Java serialization, and a null map comes back as null.
                    dest.writeSerializable(this.params);
                }

                public JumpBean() {
                }

                @SuppressWarnings("unchecked")
                protected JumpBean(Parcel in) {
                    this.packageName = in.readString();
                    this.activity = in.readString();
                    this.action = in.readString();
                    this.broadcast = in.readString();
                    // readSerializable returns an Object, so this cast is unchecked. The entries
                    // are not checked to be strings.
                    this.params = (HashMap<String, String>) in.readSerializable();
                }

                public static final Parcelable.Creator<JumpBean> CREATOR = new Parcelable.Creator<JumpBean>() {
                    @Override
                    public JumpBean createFromParcel(Parcel source) {
                        return new JumpBean(source);
                    }

                    @Override
                    public JumpBean[] newArray(int size) {
                        return new JumpBean[size];
                    }
                };
            }
        }
    }
}
