/*
 * Holds audio stream parameters as four ints (encoding type, sample rate, channel and depth), set
 * one by one through setters or all at once by the four-argument constructor.
 */
package com.evlevio.smarthome.viewer.bean.config;

import com.evlevio.smarthome.viewer.constant.AudioEncTypeEnum;

public class AudioParamBean {
	private int channel;
	private int depth;
	private int encType;
	private int sampleRate;

	/**
	 * Presets the encoding to the G711U value from AudioEncTypeEnum, while sample rate, channel
	 * and depth stay 0 until set.
	 */
	public AudioParamBean() {
		this.encType = AudioEncTypeEnum.G711U.intValue();
	}

	public int getChannel() {
		return channel;
	}

	public int getDepth() {
		return depth;
	}

	public int getEncType() {
		return encType;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public void setEncType(int encType) {
		this.encType = encType;
	}

	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	/**
	 * The argument order is encType, sampleRate, channel, depth, which differs from the field
	 * order; swapping two ints still compiles.
	 */
	public AudioParamBean(int encType, int sampleRate, int channel, int depth) {
		this.encType = encType;
		this.sampleRate = sampleRate;
		this.channel = channel;
		this.depth = depth;
	}

}
