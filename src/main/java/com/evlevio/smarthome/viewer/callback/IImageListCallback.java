/*
 * Delivers a list of ImageBean entries on success, or an integer error code on failure.
 */
package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.bean.config.ImageBean;

import java.util.List;

public interface IImageListCallback extends IBaseCallback {

    void onSuccess(List<ImageBean> imageList);

    @Override
    void onError(int errCode);
}
