/*
 * Holds a channel id, two strings, two device lists and three boolean flags, all of which start
 * false.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.List;

public class ProvinceDataBean implements Serializable {
    public String channelId;
    public String data1;
    public String data2;
    public List<Devices> sys ;
    public List<Devices> ijks;

    public boolean showFlag1 = false;
    public boolean showFlag2 = false;
    public boolean showStore;
}
