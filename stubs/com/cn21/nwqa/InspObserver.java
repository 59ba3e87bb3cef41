// Stand-in for the network-quality SDK (com.cn21.nwqa, not served): receives the results of an inspection.
package com.cn21.nwqa;

import com.cn21.nwqa.result.InspResult;

public interface InspObserver {
    void onStart();

    /** index counts the results from 0. */
    void onNextResult(InspResult result, int index);

    void onCancel();

    void onError(Throwable error);

    void onComplete();
}
