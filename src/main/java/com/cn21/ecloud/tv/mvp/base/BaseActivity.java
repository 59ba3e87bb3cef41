/*
 * Base activity that wires an MVP view and presenter into the activity lifecycle, on top of the Rx
 * lifecycle activity. onCreate sets the layout from getLayoutId, creates the presenter and view
 * once through the subclass factories, attaches the view, then calls init. onDestroy detaches the
 * view again, so anything init starts must not expect the presenter to keep the view after
 * destruction.
 */
package com.cn21.ecloud.tv.mvp.base;

import android.os.Bundle;

import com.cn21.common.log.Logger;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends RxFragmentActivity {
    private P presenter;
    private V view;

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (view == null) {
            view = createView();
        }
        // Either factory may return null; the view is attached only when both exist, and init
        // still runs without them.
        if (presenter != null && view != null) {
            presenter.attachView(view);
        }
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d("", "onDestroy");
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public abstract V createView();

    public abstract P createPresenter();

    public abstract int getLayoutId();

    public abstract void init();
}
