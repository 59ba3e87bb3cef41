/*
 * Connection details for one device: ddns name, type ids, address, ports, login and usable status.
 * They are kept in private fields reached only through plain getters and setters.
 * SaidaDeviceInfoRes carries one instance.
 */
package com.cn21.yj.model;

public class SaidaDeviceInfo {

    /**
     * Fields get only Java's defaults: ints start at 0, which for status means not usable, and
     * strings start at null.
     */
    private String ddnsname;
    private int deviceTypeId;
    private int factoryTypeId;
    private String ip;						    //IP地址（内网使用）
    private int linkTypeId;
    private String password;			        //密码
    private int port;							//连接端口
    private int rtmpPort;                       //rtmp端口
    private int status;						    //使用状态（0：无法使用；1：可以使用）
    private String username;					//用户名
    private int webPort;                        //http端口
    /**
     * No accessor checks or converts its value; a setter stores exactly what it gets, including
     * null, 0 or negative ports.
     */
    public String getDdnsname() {
        return ddnsname;
    }
    public void setDdnsname(String ddnsname) {
        this.ddnsname = ddnsname;
    }
    public int getDeviceTypeId() {
        return deviceTypeId;
    }
    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }
    public int getFactoryTypeId() {
        return factoryTypeId;
    }
    public void setFactoryTypeId(int factoryTypeId) {
        this.factoryTypeId = factoryTypeId;
    }
    public String getIp() {
        return ip;
    }
    public void setIp(String ip) {
        this.ip = ip;
    }
    public int getLinkTypeId() {
        return linkTypeId;
    }
    public void setLinkTypeId(int linkTypeId) {
        this.linkTypeId = linkTypeId;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public int getPort() {
        return port;
    }
    public void setPort(int port) {
        this.port = port;
    }
    /**
     * rtmpPort and webPort are kept apart from port, so setting one leaves the others unchanged.
     */
    public int getRtmpPort() {
        return rtmpPort;
    }

    public void setRtmpPort(int rtmpPort) {
        this.rtmpPort = rtmpPort;
    }

    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public int getWebPort() {
        return webPort;
    }
    public void setWebPort(int webPort) {
        this.webPort = webPort;
    }

}
