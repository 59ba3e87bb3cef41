package com.cn21.ecloud.analysis.bean;

/**
 * The play address of a video: url to stream, playerUrl for the player, and the online flags.
 */
public class PlayUrlResult {
	public String url;
	public String playUrl;
	public String playerUrl;
	public long onLineFlags;
}
