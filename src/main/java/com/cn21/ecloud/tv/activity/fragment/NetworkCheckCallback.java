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
        // The trace is rendered to text so a timeout can be recognised by its exception name.
        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        try {
            e.printStackTrace(printWriter);
        } finally {
            printWriter.close();
        }
        final String stack = result.toString();
        Logger.i(">>>>>>>>", " onFailed  --> https://www.baidu.com/ \n" +  stack);
        // A timeout adds 20 and is reported as "special"; any other error adds 10 and is reported
        // like a normal result.
        if (stack != null && stack.contains("SocketTimeoutException")) {
            task.progress += 20;
        } else {
            task.progress += 10;
        }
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
