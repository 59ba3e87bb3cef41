/*
 * Wraps a list of CoverAbstract entries, created empty so entries can be added at once.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyAlbumPhotoStructure implements Serializable
{
    public List<CoverAbstract> mCoverAbstractList = new ArrayList<>();
}
