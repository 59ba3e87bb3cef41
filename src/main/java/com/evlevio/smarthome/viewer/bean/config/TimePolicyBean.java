/*
 * Defines one time policy: an id and name, a start and end time, the weekdays it covers as a bit
 * mask, and the output actions it triggers. Values are stored exactly as set.
 */
package com.evlevio.smarthome.viewer.bean.config;

import com.evlevio.smarthome.viewer.bean.output.OutputBean;

import java.util.List;

public class TimePolicyBean {
    private int endTime;  //策略结束时间 对应到TIME_POLICY_S.EndTime
    private List<OutputBean> outputList; //对应到TIME_POLICY_S.OutputList
    private int policyId; //该时间策略的ID，目前支持一种时间策略，默认policyid为1 对应到TIME_POLICY_S.PolicyId
    private String policyName; //该时间策略的名字，目前支持一种时间策略，默认policy_name为default_policy 对应到TIME_POLICY_S.PolicyName
    private int startTime;  //策略开始时间 对应到TIME_POLICY_S.StartTime
    /**
     * Example: Monday and Friday are bits 1 and 5, so the value is 2 + 32 = 34.
     */
    private int weekFlag; //星期掩码位 1：开，0：关 从Bit位0~Bit位6分别对应周日、周一、周二、周三、周四、周五、周六，其他位无效(以GMT时间为准) 对应到TIME_POLICY_S.WeekFlag

    public int getEndTime() {
        return endTime;
    }

    /**
     * Returns the stored list reference, or null if none was set.
     */
    public List<OutputBean> getOutputList() {
        return outputList;
    }

    public int getPolicyId() {
        return policyId;
    }

    public String getPolicyName() {
        return policyName;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getWeekFlag() {
        return weekFlag;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setOutputList(List<OutputBean> outputList) {
        this.outputList = outputList;
    }

    public void setPolicyId(int policyId) {
        this.policyId = policyId;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    /**
     * Bits above bit 6 are not masked off when stored.
     */
    public void setWeekFlag(int weekFlag) {
        this.weekFlag = weekFlag;
    }
}
