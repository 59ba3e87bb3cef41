/*
 * Contract for fetching one page of tag covers, answered through a CallBack.
 */
package com.cn21.ecloud.tv.loader;

import com.cn21.ecloud.smartphoto.netapi.bean.TagCoverList;
import com.cn21.sdk.family.common.CallBack;

public interface TagCoverLoader {
	void loadTagCovers(PageRequestParam request, CallBack<TagCoverList> cb);
}
