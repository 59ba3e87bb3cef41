/*
 * Detects from a service exception that the user is no longer a family member. It then sets a
 * process-wide flag and posts the exception on the default EventBus under the kickout tag; the
 * flag stays set until reset is called.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import org.simple.eventbus.EventBus;

public class KickoutManager {
    private static boolean kickedOut = false;

    public static void reset() {
        kickedOut = false;
    }

    public static boolean isKickedOut() {
        return kickedOut;
    }

    public static void kickOutIfNotMember(Exception e) {
        if (e != null) {
            // 26 and 219 are the server reason codes for a user who is no longer a family member
            if (e instanceof FamilyResponseException) {
                if (26 == ((FamilyResponseException) e).getReason()
                        ||  e.getMessage().contains("the user is not a member")) {
                    postKickoutEvent(e);
                }
            } else if (e instanceof ECloudResponseException &&
                    (219 == ((ECloudResponseException) e).getReason()
                            ||  e.getMessage().contains("the user is not a member"))) {
                postKickoutEvent(e);
            }
        }
    }

    /**
     * Can also be called directly to set the flag and post the event without inspecting the
     * exception.
     */
    public static void postKickoutEvent(Exception e) {
        kickedOut = true;
        EventBus.getDefault().post(e, "EVENT_TAG_KICKOUT_FAMILY");
    }
}
