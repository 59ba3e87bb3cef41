package com.smarthome.librarysdk.model;

/**
 * An entry that can be drawn by priority and weight (AdUtilsManager.pickByPriority/pickByWeight).
 */
public class RandomEntity {
    private String id;
    private int priority;
    private int weight;

    public String getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public int getWeight() {
        return weight;
    }
}
