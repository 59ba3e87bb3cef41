/*
 * Declares one no-argument callback; implementers get no patch details through it.
 */
package com.cn21.phoenix.inter;

/**
 * 已下载补丁紧急程度回调
 */
public interface HotFixCallback {
    void urgencyPatch();
}
