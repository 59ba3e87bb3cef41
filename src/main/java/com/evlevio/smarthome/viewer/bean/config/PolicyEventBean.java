/*
 * Pairs a policy event number with the list of output actions tied to that event.
 */
package com.evlevio.smarthome.viewer.bean.config;

import com.evlevio.smarthome.viewer.bean.output.OutputBean;

import java.util.List;

public class PolicyEventBean {
    private int eventId; // 策略事件号 1：移动侦测开始 2：移动侦测结束
    /**
     * Null until set. The setter and getter share the same list reference.
     */
    private List<OutputBean> outputList; // 该事件下的联动动作

    public int getEventId() {
        return eventId;
    }

    public List<OutputBean> getOutputList() {
        return outputList;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setOutputList(List<OutputBean> outputList) {
        this.outputList = outputList;
    }
}
