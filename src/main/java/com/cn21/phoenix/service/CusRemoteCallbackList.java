package com.cn21.phoenix.service;

import android.os.IInterface;
import android.os.RemoteCallbackList;

/**
 * The service's list of registered client callbacks.
 */
public class CusRemoteCallbackList<E extends IInterface> extends RemoteCallbackList<E> {
}
