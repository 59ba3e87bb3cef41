package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.common.util.Logger;
import com.cn21.yj.app.network.ResultCallback;

import java.io.PrintWriter;
import java.io.StringWriter;

class NetworkCheckCallback implements ResultCallback {
    final NetworkCheckTask task;
    NetworkCheckCallback(NetworkCheckTask task) {
        this.task = task;
    }

    @Override
    public void onResult(int code, Object result) {
        handleResponse(code, (String) result);
    }

    @Override
    public void onError(Exception e) {
        // The trace is rendered to text for the log.
        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        try {
            e.printStackTrace(printWriter);
        } finally {
            printWriter.close();
        }
        final String stack = result.toString();
        Logger.i(">>>>>>>>", " onFailed  --> https://www.baidu.com/ \n" +  stack);
        // Any failure, a timeout as much as no connection or a failed host lookup, means the host
        // could not be reached: it adds 20 and is reported as "special".
        task.progress += 20;
        task.reportNetworkCheck();
    }

    public void handleResponse(int code, String result) {
        Logger.i(">>>>>>>>", " onResponse  --> https://www.baidu.com/ \n " +  code + ", " + result);
        // Code -1 is weighted like a timeout.
        if (-1 == code) {
            task.progress += 20;
        } else {
            task.progress += 10;
        }
        task.reportNetworkCheck();
    }
}
