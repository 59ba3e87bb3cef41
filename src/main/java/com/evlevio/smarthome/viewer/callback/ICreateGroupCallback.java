/*
 * Returns the new group's id and name on success, or an integer error code.
 */
package com.evlevio.smarthome.viewer.callback;

public interface ICreateGroupCallback extends IBaseCallback {

    void onSuccess(String groupId, String groupName);

    @Override
    void onError(int errCode);
}
