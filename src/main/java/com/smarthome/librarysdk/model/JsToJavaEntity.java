/*
 * Plain mutable carrier for one message passed from JavaScript to Java: a message id, a key code,
 * a method type and an action object taken from MessageEntity's nested resource type. It has no
 * logic; unset fields stay null, and keyCode stays 0.
 */
package com.smarthome.librarysdk.model;

public class JsToJavaEntity {
    private String  messageId;
    private int     keyCode;
    private String  methodType;
    private MessageEntity.BodyBean.ResourcesBean.ActionBean actionBean;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    public String getMethodType() {
        return methodType;
    }

    public void setMethodType(String methodType) {
        this.methodType = methodType;
    }

    public MessageEntity.BodyBean.ResourcesBean.ActionBean getActionBean() {
        return actionBean;
    }

    public void setActionBean(MessageEntity.BodyBean.ResourcesBean.ActionBean actionBean) {
        this.actionBean = actionBean;
    }
}
