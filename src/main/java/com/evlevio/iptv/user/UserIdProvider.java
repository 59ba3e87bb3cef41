/*
 * Contract for looking up the current user's identifier.
 */
package com.evlevio.iptv.user;

import android.os.RemoteException;

public interface UserIdProvider {
    String getUserId() throws RemoteException, Exception;
}
