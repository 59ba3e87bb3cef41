/*
 * Model of the ad campaign reply: a server timestamp and a list of ads. Each ad has timing and
 * frequency limits, pages, dates, weekly schedules, inbox ordering and its resources, and its
 * pictures carry an ActionBean. Every class has getters only, and these return lists and maps by
 * reference, so editing what a getter returns edits the model. A field that is never filled keeps
 * Java's default of null, 0 or false.
 */
package com.smarthome.librarysdk.model;

import java.util.HashMap;
import java.util.List;

/**
 * Reply of v1/campaign_ads: the server time and the ads (one BodyBean per ad). Dates are
 * "yyyy-MM-dd HH:mm:ss"; coordinates and dimensions are "x,y" and "w,h" on a 1920x1080 screen.
 */
public class MessageEntity {
    /**
     * The server time is a number, while the ad dates are strings that must be parsed before any
     * comparison with it.
     */
    private long timestamp;
    /**
     * Null if never filled, so iterating it needs a null check.
     */
    private List<BodyBean> body;

    public long getTimestamp() {
        return timestamp;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean extends RandomEntity {
        private String name;
        /** Ad placement (resource slot) number. */
        private int placement;
        /** Seconds before the ad is shown. */
        private int lazyTime;
        /** Seconds after which BACK may close it; below 0 never, 0 at once. */
        private int closetime;
        /** Seconds it stays; 0 or less stays until closed. */
        private int duration;
        /** Whether the countdown badge shows the seconds left. */
        private boolean countdown;
        /** Seconds the floating bubble stays. */
        private int bubbleDuration;
        /** Shows a day on one device. */
        private int shownum;
        /** Shows in all. */
        private int totalnum;
        /** Shows on one device in all. */
        private int actTriggerNum;
        /**
         * The pages the ad is tied to, each held as a string.
         */
        private List<String> pages;
        /**
         * Both dates are kept as text, so a malformed date only shows up when a reader parses it.
         */
        private String startDate;
        private String endDate;
        /**
         * Weekly slots; each entry gives a day and its time ranges.
         */
        private List<AdSetSchedules> adSetSchedules;
        private String audienceId;
        private String owner;
        private String createTime;
        /**
         * Inbox ordering; null if never filled.
         */
        private InboxGroup inboxGroup;
        /**
         * Content and format of the ad; null if never filled.
         */
        private ResourcesBean resources;

        public String getName() {
            return name;
        }

        public int getPlacement() {
            return placement;
        }

        public int getLazyTime() {
            return lazyTime;
        }

        /**
         * Returns the raw value, so the caller applies the negative and zero rules itself.
         */
        public int getClosetime() {
            return closetime;
        }

        /**
         * A duration of 0 or less comes back as it is, not replaced by any default.
         */
        public int getDuration() {
            return duration;
        }

        public boolean isCountdown() {
            return countdown;
        }

        public int getBubbleDuration() {
            return bubbleDuration;
        }

        public int getShownum() {
            return shownum;
        }

        public int getTotalnum() {
            return totalnum;
        }

        public int getActTriggerNum() {
            return actTriggerNum;
        }

        /**
         * Returns the stored list itself; changes made through it change this ad.
         */
        public List<String> getPages() {
            return pages;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public List<AdSetSchedules> getAdSetSchedules() {
            return adSetSchedules;
        }

        public String getAudienceId() {
            return audienceId;
        }

        public String getOwner() {
            return owner;
        }

        public String getCreateTime() {
            return createTime;
        }

        public InboxGroup getInboxGroup() {
            return inboxGroup;
        }

        public ResourcesBean getResources() {
            return resources;
        }

        /** A weekly slot: day 1 (Monday) to 7, times as "HH:mm-HH:mm". */
        public static class AdSetSchedules {
            /**
             * Expected to be 1 to 7, but nothing here checks the range.
             */
            private int day;
            /**
             * The ranges stay as text; a reader splits each at '-', so '08:00-12:30' gives 08:00
             * and 12:30.
             */
            private List<String> times;

            public int getDay() {
                return day;
            }

            public List<String> getTimes() {
                return times;
            }
        }

        /** Inbox ordering of a message: pinned first, then by sequence. */
        public static class InboxGroup {
            /**
             * By the rule above, a pinned item with sequence 9 comes before an unpinned one with
             * sequence 1.
             */
            private boolean stick;
            private int sequence;

            public boolean isStick() {
                return stick;
            }

            public int getSequence() {
                return sequence;
            }
        }

        public static class ResourcesBean {
            /** 0 pictures, 1 video, 2 notice bar, 3 and 4 web page. */
            private int adFormats;
            /** 1 nothing shown, 2 one random picture, else all. */
            private int style;
            private List<ImagesBean> images;
            private List<String> videos;
            private List<TextsBean> texts;
            private List<LinkUrlsBean> linkUrls;
            private FloatingBean floating;

            /**
             * An unset value reads 0, which is the pictures format, so a reply without it looks
             * like a pictures ad.
             */
            public int getAdFormats() {
                return adFormats;
            }

            /**
             * Returned raw; an unset style reads 0 and so falls under showing all pictures.
             */
            public int getStyle() {
                return style;
            }

            public List<ImagesBean> getImages() {
                return images;
            }

            public List<String> getVideos() {
                return videos;
            }

            public List<TextsBean> getTexts() {
                return texts;
            }

            public List<LinkUrlsBean> getLinkUrls() {
                return linkUrls;
            }

            public FloatingBean getFloating() {
                return floating;
            }

            /**
             * One picture with its paths, place, size and action; for example, dimension '960,540'
             * spans half of the 1920 by 1080 screen in each direction.
             */
            public static class ImagesBean {
                private String path;
                private String focusPath;
                private String coordinate;
                private String dimension;
                private boolean defaultFocus;
                private ActionBean action;

                public String getPath() {
                    return path;
                }

                public String getFocusPath() {
                    return focusPath;
                }

                public String getCoordinate() {
                    return coordinate;
                }

                public String getDimension() {
                    return dimension;
                }

                public boolean isDefaultFocus() {
                    return defaultFocus;
                }

                public ActionBean getAction() {
                    return action;
                }
            }

            /** Where D-pad centre leads: an action, a broadcast, a package or a package's activity. */
            public static class ActionBean {
                private int type;
                private String action;
                private String broadcast;
                private String packageName;
                private String className;
                /**
                 * Values are typed Object, so each keeps whatever type it was filled with, and
                 * readers must check before casting.
                 */
                private HashMap<String, Object> params;

                public int getType() {
                    return type;
                }

                public String getAction() {
                    return action;
                }

                public String getBroadcast() {
                    return broadcast;
                }

                public String getPackageName() {
                    return packageName;
                }

                public String getClassName() {
                    return className;
                }

                /**
                 * Returns the map itself, or null if never filled.
                 */
                public HashMap<String, Object> getParams() {
                    return params;
                }
            }

            /**
             * Wraps one text of the texts list.
             */
            public static class TextsBean {
                private String text;

                public String getText() {
                    return text;
                }
            }

            /**
             * Wraps one url of the linkUrls list.
             */
            public static class LinkUrlsBean {
                private String url;

                public String getUrl() {
                    return url;
                }
            }

            /**
             * Has the same place and size strings as ImagesBean, but a single path and no
             * focusPath, defaultFocus or action.
             */
            public static class FloatingBean {
                private String path;
                private String coordinate;
                private String dimension;

                public String getPath() {
                    return path;
                }

                public String getCoordinate() {
                    return coordinate;
                }

                public String getDimension() {
                    return dimension;
                }
            }
        }
    }
}
