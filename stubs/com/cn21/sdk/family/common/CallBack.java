// Stand-in for the family cloud SDK (com.cn21.sdk.family, not served): the result callback of its asynchronous loaders.
package com.cn21.sdk.family.common;

public interface CallBack<T> {
    void onPreExecute();

    void onPostExecute(T result);

    void onError(Exception e);
}
