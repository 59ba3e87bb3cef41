package com.cn21.ecloud.util.callback;

import com.cn21.sdk.family.common.CallBack;

/**
 * A CallBack that hands every call on to the one it wraps (none when it wraps null). Subclasses
 * override a call to do more around it.
 */
public class ForwardingCallBack<T> implements CallBack<T> {
    private final CallBack<T> delegate;

    public ForwardingCallBack(CallBack<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onPreExecute() {
        if (delegate != null) {
            delegate.onPreExecute();
        }
    }

    @Override
    public void onPostExecute(T result) {
        if (delegate != null) {
            delegate.onPostExecute(result);
        }
    }

    @Override
    public void onError(Exception e) {
        if (delegate != null) {
            delegate.onError(e);
        }
    }
}
