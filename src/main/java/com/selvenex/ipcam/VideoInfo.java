/*
 * Plain holder of what a camera session reads to reach a device. Each private field has one getter
 * and one setter, with no checks, defaults or copies. Unset fields keep Java's defaults: null for
 * strings and arrays, 0 for numbers and false for flags. So an unset decoderType reads 0, which
 * means the hardware decoder.
 */
package com.selvenex.ipcam;

/**
 * What a session needs to reach a device: its DDNS name and server (or TURN/STUN addresses),
 * account, channel, decoder (0 hardware, 1 software) and the stream's key and iv.
 */
public class VideoInfo {
    private String title;
    private String ddnsname;
    private String ddnsServer;
    private int channelId;
    private String username;
    private String password;
    private int linkTypeId;
    private int factoryTypeId;
    private int decoderType;
    /**
     * These are bare flags, and their meaning lies with the session that reads them; both read
     * false until set.
     */
    private boolean connectMode;
    private boolean distributeType;
    /**
     * The key and iv arrays are stored and returned by reference, so changing the passed or
     * returned array changes what later reads see.
     */
    private byte[] encryptKey;
    private byte[] encryptIV;
    private int port;
    private String stun;
    private String turn;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDdnsname() { return ddnsname; }
    public void setDdnsname(String ddnsname) { this.ddnsname = ddnsname; }
    public String getDdnsServer() { return ddnsServer; }
    public void setDdnsServer(String ddnsServer) { this.ddnsServer = ddnsServer; }
    public int getChannelId() { return channelId; }
    public void setChannelId(int channelId) { this.channelId = channelId; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public int getLinkTypeId() { return linkTypeId; }
    public void setLinkTypeId(int linkTypeId) { this.linkTypeId = linkTypeId; }
    public int getFactoryTypeId() { return factoryTypeId; }
    public void setFactoryTypeId(int factoryTypeId) { this.factoryTypeId = factoryTypeId; }
    public int getDecoderType() { return decoderType; }
    public void setDecoderType(int decoderType) { this.decoderType = decoderType; }
    public boolean getConnectMode() { return connectMode; }
    public void setConnectMode(boolean connectMode) { this.connectMode = connectMode; }
    /**
     * The accessors of distributeType are capitalised, GetDistributeType and SetDistributeType,
     * unlike the rest, and must be called by these names.
     */
    public boolean GetDistributeType() { return distributeType; }
    public void SetDistributeType(boolean distributeType) { this.distributeType = distributeType; }
    public byte[] getEncryptKey() { return encryptKey; }
    public void setEncryptKey(byte[] encryptKey) { this.encryptKey = encryptKey; }
    public byte[] getEncryptIV() { return encryptIV; }
    public void setEncryptIV(byte[] encryptIV) { this.encryptIV = encryptIV; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public String getStun() { return stun; }
    public void setStun(String stun) { this.stun = stun; }
    public String getTurn() { return turn; }
    public void setTurn(String turn) { this.turn = turn; }
}
