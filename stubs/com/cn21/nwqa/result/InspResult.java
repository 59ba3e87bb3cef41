// Stand-in for the network-quality SDK (com.cn21.nwqa, not served): one measured result.
package com.cn21.nwqa.result;

public class InspResult {
    /** What was measured, e.g. "DNS", "TCP", "HTTP", "LocalIP", "Ping". */
    public final String type;
    private final String text;

    public InspResult(String type, String text) {
        this.type = type;
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
