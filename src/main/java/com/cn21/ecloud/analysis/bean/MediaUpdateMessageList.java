/*
 * Update messages in a list that starts empty, plus intervalTime, which starts at 0.
 */
package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;

public class MediaUpdateMessageList {

	public ArrayList<UpdateMessage> updateMessageList = new ArrayList<UpdateMessage>();
	public int intervalTime = 0;
}
