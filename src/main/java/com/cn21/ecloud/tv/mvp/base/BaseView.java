/*
 * View contract that presenters use to start and end a loading indicator.
 */
package com.cn21.ecloud.tv.mvp.base;

/**
 * view 层
 */
public interface BaseView {

    void showDialog();

    void hideLoading();
}
