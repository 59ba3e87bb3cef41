/*
 * Carries an integer result and a text content, both public fields.
 */
package com.cn21.ecloud.lan.sharefileclient.bean;

public class RemoteResquestMessageBean {
    public int result;
    public String content;

}
