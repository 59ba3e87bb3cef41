/*
 * Plain public-field holder for a music file's id, name and URL.
 */
package com.cn21.ecloud.tv;

public class MusicFile {
	public long id;
	public String name;
	public String url;
}
