/*
 * Holds one ad body together with a label and a scale factor; its package-visible fields are set
 * only in the constructor.
 */
package com.smarthome.librarysdk.ad.holder;

import com.smarthome.librarysdk.model.MessageEntity;

public class AdPlacement {
    String label;
    MessageEntity.BodyBean bodyBean;
    float scale;

    public AdPlacement(MessageEntity.BodyBean bodyBean, String label, float scale) {
        this.label = label;
        this.bodyBean = bodyBean;
        this.scale = scale;
    }
}
