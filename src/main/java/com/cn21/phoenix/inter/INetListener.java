/*
 * Two callbacks, one for a network connection and one for its loss.
 */
package com.cn21.phoenix.inter;

public interface INetListener {

    /**
     * 网络已连接的回调
     */
    void onNetConnected();

    /**
     * 网络无连接的回调
     */
    void onNetDisconnected();

}
