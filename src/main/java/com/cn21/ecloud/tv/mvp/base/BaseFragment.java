/*
 * Base fragment with the same MVP wiring as the activity base, tied to the fragment's view
 * lifecycle instead. onCreateView inflates getLayoutId, keeps the hosting activity in mContext,
 * creates presenter and view once, attaches, calls init and returns the layout. onDestroyView
 * detaches the presenter's view, and a later onCreateView attaches again because the fields
 * persist.
 */
package com.cn21.ecloud.tv.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseFragment<V extends BaseView, P extends BasePresenter<V>> extends RxFragment {
    private V view;
    private P presenter;
    public Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Set before init so subclasses can use it there; it is null if the fragment is not
        // attached to an activity.
        mContext = getActivity();
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (this.view == null) {
            this.view = createView();
        }
        // The null check reads the local inflated layout, which shadows the view field, while
        // attachView receives the field created by createView.
        if (presenter != null && view != null) {
            presenter.attachView(this.view);
        }
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public abstract V createView();

    public abstract P createPresenter();

    public abstract int getLayoutId();

    public abstract void init();

}
