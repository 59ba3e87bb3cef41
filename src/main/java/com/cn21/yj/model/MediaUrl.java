/*
 * A stream address and its type, plus AccountEntity's result and message.
 */
package com.cn21.yj.model;

import java.io.Serializable;

public class MediaUrl extends AccountEntity implements Serializable, Cloneable {
    public String url;
    public Integer type;    //流媒体类型

    /**
     * Shallow copy that includes the inherited result and msg. The AssertionError is thrown only
     * if cloning is refused.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
