/*
 * Keeps a short, time-ordered history of click and touch events on views for crash reports. The
 * two call-site hooks pass their view to a shared recorder, which describes the view and appends
 * an entry tagged with the current activity name to a shared, lock-guarded list capped at 15
 * entries. getEventTraces stamps each stored entry with how long before "now" it happened and
 * returns those entries in a new list. Nothing is recorded until currentActivityName holds a
 * non-empty value.
 */
package com.mibevan.agent.android.instrumentation;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;

import com.mibevan.agent.android.harvest.crash.UiEventInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UiEventCollector {
    /**
     * While this is null or empty, events are dropped rather than stored.
     */
    public static String currentActivityName = "";
    /**
     * Oldest first; every read and write synchronizes on this list object.
     */
    private static List<EventInfoStamp> realEvents = new LinkedList<>();
    private static int maxRealEventCount = 15;

    public enum EventName {
        OnClick,
        OnTouch
    }

    private static class EventInfoStamp extends UiEventInfo {
        long eventTimeStamp;

        public EventInfoStamp(String activityName, String eventName, int elementId, String elementName, long eventTimeStamp) {
            super(activityName, eventName, elementId, elementName, 0);
            this.eventTimeStamp = eventTimeStamp;
        }

        public void setCrashTime(long crashTimeStamp) {
            // Milliseconds between the event and the crash, e.g. an event at 1000 and a crash at
            // 4500 give 3500; the long difference is narrowed to int.
            this.timesBefore = (int) (crashTimeStamp - this.eventTimeStamp);
        }
    }

    /**
     * Builds "class #identityHash" and, when the id resolves, " package:type/entry" after it.
     */
    private static String getViewInfo(View view) {
        String packageName;
        StringBuilder sb = new StringBuilder(128);
        sb.append(view.getClass().getName());
        sb.append(" #");
        sb.append(Integer.toHexString(System.identityHashCode(view)));
        int id = view.getId();
        if (id != -1) {
            Resources resources = view.getResources();
            // A failure in any of the three lookups below skips the resource suffix entirely,
            // because nothing is appended until all three succeed.
            if (!(id == 0 || resources == null)) {
                // The top byte of a resource id identifies its package
                int namespace = id & ~0xffffff;
                try {
                    // One namespace value is labelled "android" and another "app" without a
                    // lookup; any other asks Resources for the package name.
                    if (namespace == 16777216) {
                        packageName = "android";
                    } else if (namespace != 2130706432) {
                        packageName = resources.getResourcePackageName(id);
                    } else {
                        packageName = "app";
                    }
                    String typeName = resources.getResourceTypeName(id);
                    String entryName = resources.getResourceEntryName(id);
                    sb.append(" ");
                    sb.append(packageName);
                    sb.append(":");
                    sb.append(typeName);
                    sb.append("/");
                    sb.append(entryName);
                } catch (Resources.NotFoundException e) {
                } catch (Exception e) {
                }
            }
        }
        return sb.toString();
    }

    @ReplaceCallSite
    public static void callOnTouch(View view, MotionEvent motionEvent) {
        if (view != null) {
            view.toString();
        }
        onClickAndTouchEvent(EventName.OnTouch.name(), view);
    }

    @ReplaceCallSite
    public static void callOnClick(View view) {
        if (view != null) {
            view.toString();
        }
        onClickAndTouchEvent(EventName.OnClick.name(), view);
    }

    /**
     * A null view is recorded with id 0 and the name "null".
     */
    private static void onClickAndTouchEvent(String eventName, View view) {
        String elementName = "null";
        int elementId = 0;
        if (view != null) {
            elementId = view.getId();
            elementName = getViewInfo(view);
            Object tag = view.getTag();
            if (tag != null) {
                tag.toString();
            }
        }
        if (currentActivityName != null && !currentActivityName.isEmpty()) {
            EventInfoStamp insInfo = new EventInfoStamp(currentActivityName, eventName, elementId, elementName, System.currentTimeMillis());
            synchronized (realEvents) {
                realEvents.add(insInfo);
                // Adding a 16th entry evicts index 0, the oldest, so at most 15 remain.
                if (realEvents.size() > maxRealEventCount) {
                    realEvents.remove(0);
                }
            }
        }
    }

    public static List<UiEventInfo> getEventTraces() {
        // One timestamp for all entries keeps their elapsed times on a common reference point.
        long crashTimeStamp = System.currentTimeMillis();
        synchronized (realEvents) {
            List<UiEventInfo> result = new ArrayList<>(realEvents.size());
            for (EventInfoStamp info : realEvents) {
                // This changes the stored entries themselves, so a later call overwrites their
                // times using its own later timestamp.
                info.setCrashTime(crashTimeStamp);
                result.add(info);
            }
            return result;
        }
    }
}
