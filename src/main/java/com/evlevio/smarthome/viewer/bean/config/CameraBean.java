/*
 * Describes one camera's state and capabilities: open flags for camera and microphone, the current
 * IR mode, inversion, scan frequency and volume, several ability values, a storage status, an
 * audio parameter object, and a list of streams with a separate count. Every field is a plain int
 * or reference with pass-through accessors, except the stream list, which getStreamerList creates
 * on first read. Nothing ties streamCount to the size of the list, so the two can disagree unless
 * callers keep them in step.
 */
package com.evlevio.smarthome.viewer.bean.config;

import java.util.ArrayList;
import java.util.List;

public class CameraBean {
	/**
	 * Not created by default, so getAudioParam returns null until setAudioParam is called.
	 */
	private AudioParamBean audioParam;
	private int camOpenFlag;
	private int curIRWorkMode;
	private int curInversionType;
	private int curScanFrequency;
	private int curVolume;
	private int inversionAbility;
	private int irLedAbility;
	private int lenType;
	private int micOpenFlag;
	private int micPhoneAbility;
	private int setOSDAbility;
	private int storageAbility;
	private int storageStatus;
	private int streamCount;
	/**
	 * May be null until the first getStreamerList call creates it.
	 */
	private List<StreamBean> streamerList;
	private int voicePlayAbility;

	public AudioParamBean getAudioParam() {
		return this.audioParam;
	}

	public int getCamOpenFlag() {
		return this.camOpenFlag;
	}

	public int getCurIRWorkMode() {
		return this.curIRWorkMode;
	}

	public int getCurInversionType() {
		return this.curInversionType;
	}

	public int getCurScanFrequency() {
		return this.curScanFrequency;
	}

	public int getCurVolume() {
		return this.curVolume;
	}

	public int getInversionAbility() {
		return this.inversionAbility;
	}

	public int getIrLedAbility() {
		return this.irLedAbility;
	}

	public int getLenType() {
		return this.lenType;
	}

	public int getMicOpenFlag() {
		return this.micOpenFlag;
	}

	public int getMicPhoneAbility() {
		return this.micPhoneAbility;
	}

	public int getSetOSDAbility() {
		return this.setOSDAbility;
	}

	public int getStorageAbility() {
		return this.storageAbility;
	}

	public int getStorageStatus() {
		return this.storageStatus;
	}

	public int getStreamCount() {
		return this.streamCount;
	}

	/**
	 * Replaces a null list with a new empty ArrayList and keeps it, so callers can add to the
	 * returned list directly and later calls see the same list. The method never returns null.
	 */
	public List<StreamBean> getStreamerList() {
		if (this.streamerList == null) {
			this.streamerList = new ArrayList();
		}
		return this.streamerList;
	}

	public int getVoicePlayAbility() {
		return this.voicePlayAbility;
	}

	public void setAudioParam(AudioParamBean audioParam) {
		this.audioParam = audioParam;
	}

	public void setCamOpenFlag(int camOpenFlag) {
		this.camOpenFlag = camOpenFlag;
	}

	public void setCurIRWorkMode(int curIRWorkMode) {
		this.curIRWorkMode = curIRWorkMode;
	}

	public void setCurInversionType(int curInversionType) {
		this.curInversionType = curInversionType;
	}

	public void setCurScanFrequency(int curScanFrequency) {
		this.curScanFrequency = curScanFrequency;
	}

	public void setCurVolume(int curVolume) {
		this.curVolume = curVolume;
	}

	public void setInversionAbility(int inversionAbility) {
		this.inversionAbility = inversionAbility;
	}

	public void setIrLedAbility(int irLedAbility) {
		this.irLedAbility = irLedAbility;
	}

	public void setLenType(int lenType) {
		this.lenType = lenType;
	}

	public void setMicOpenFlag(int micOpenFlag) {
		this.micOpenFlag = micOpenFlag;
	}

	public void setMicPhoneAbility(int micPhoneAbility) {
		this.micPhoneAbility = micPhoneAbility;
	}

	public void setSetOSDAbility(int setOSDAbility) {
		this.setOSDAbility = setOSDAbility;
	}

	public void setStorageAbility(int storageAbility) {
		this.storageAbility = storageAbility;
	}

	public void setStorageStatus(int storageStatus) {
		this.storageStatus = storageStatus;
	}

	public void setStreamCount(int streamCount) {
		this.streamCount = streamCount;
	}

	/**
	 * Null is accepted here; the next getStreamerList call then installs a fresh empty list in its
	 * place.
	 */
	public void setStreamerList(List<StreamBean> streamerList) {
		this.streamerList = streamerList;
	}

	public void setVoicePlayAbility(int voicePlayAbility) {
		this.voicePlayAbility = voicePlayAbility;
	}
}
