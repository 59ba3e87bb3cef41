/*
 * Holds the attached view; getView returns null before attachView and after detachView, so callers
 * must check it.
 */
package com.cn21.ecloud.tv.mvp.base;

public abstract class BasePresenter<V extends BaseView> {
    private V view;

    public V getView() {
        return view;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

}
