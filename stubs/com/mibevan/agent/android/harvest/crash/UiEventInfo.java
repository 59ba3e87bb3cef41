// Stand-in for the APM agent (com.mibevan.agent), which no registry serves: one recorded UI
// event, with how long before a crash it happened.
package com.mibevan.agent.android.harvest.crash;

public class UiEventInfo {
    protected String activityName;
    protected String eventName;
    protected int elementId;
    protected String elementName;
    protected int timesBefore;

    public UiEventInfo(String activityName, String eventName, int elementId, String elementName, int timesBefore) {
        this.activityName = activityName;
        this.eventName = eventName;
        this.elementId = elementId;
        this.elementName = elementName;
        this.timesBefore = timesBefore;
    }
}
