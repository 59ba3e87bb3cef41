/*
 * Holds two URL strings, sourceDocUrl and outPutUrl, with no behavior.
 */
package com.cn21.ecloud.analysis.bean;

public class FileOnLineReadUrl {

	public String sourceDocUrl;
	public String outPutUrl;
}
