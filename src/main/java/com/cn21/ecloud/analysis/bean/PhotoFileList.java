/*
 * Photo list result with a total count, a final photo list, location name lists and a nested
 * container. The final list can be cleared or filled but not replaced, and the location lists
 * start null.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoFileList implements Serializable
{
    /** <> xml模型数据 数据总数</> */
    public long count;

    /** <> xml模型数据 照片列表</> */
    public final ArrayList<PhotoFile> photoFiles = new ArrayList<>();

    public List<String> provinceList;

    public List<String> cityList;

    public List<String> countryList;

    public List<String> districtList;

    public List<String> businessList;

    public List<String> poiNameList;

    public PhotoFileListContainer photoFileList = new PhotoFileListContainer();


}
