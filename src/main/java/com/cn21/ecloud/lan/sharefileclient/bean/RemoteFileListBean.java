/*
 * Holds a list of RemoteFileBean items and a separately set count.
 */
package com.cn21.ecloud.lan.sharefileclient.bean;

import java.util.ArrayList;

public class RemoteFileListBean {
	public ArrayList<RemoteFileBean> items;
	public int currentcount;
}
