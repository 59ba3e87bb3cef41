/*
 * Serializable config holding an int version and a list of province entries, which is null until
 * set.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.List;

public class DefaultConfigData implements Serializable{
    public int version;
    public List<ProvinceDataBean> province;
}
