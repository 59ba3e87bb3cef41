/*
 * Scores one HTTP probe for MainActivity.NetworkCheckTask. Every outcome adds to the task's
 * pingCount and then calls postResult. A response adds 10, while a status of -1 or any exception
 * adds 20.
 */
package com.cn21.yj.activity;

import com.cn21.common.util.Logger;
import com.cn21.yj.app.network.ResultCallback;

import java.io.PrintWriter;
import java.io.StringWriter;

class HttpResultCallback implements ResultCallback {
    final MainActivity.NetworkCheckTask task;

    HttpResultCallback(MainActivity.NetworkCheckTask task) {
        this.task = task;
    }

    @Override
    public void onResult(int statusCode, Object response) {
        // The response object is cast to String, so any other body type throws ClassCastException
        // here.
        handleResponse(statusCode, (String) response);
    }

    @Override
    public void onError(Exception exception) {
        // The stack trace is written into a string so that the whole trace can be logged at info
        // level.
        PrintWriter writer;{
            StringWriter sw = new StringWriter();
            writer = new PrintWriter(sw);
            try {
                exception.printStackTrace(writer);
            } finally {
                writer.close();
            }
            String exceptionAsString = sw.toString();
            com.cn21.common.util.Logger.i(">>>>>>>>", " onFailed  --> https://www.csdn.net/ \n" + exceptionAsString);

            // Any failure, a timeout as much as no connection or a failed host lookup, means the
            // host could not be reached: it adds 20, which posts "special".
            task.pingCount += 20;

            task.postResult();
        }
    }

    public void handleResponse(int statusCode, String result) {
        Logger.i(">>>>>>>>", " onResponse  --> https://www.csdn.net/ \n " + statusCode + ", " + result);
        // Example: status 200 adds 10, while -1 adds 20, the same amount onError adds.
        if (- 1 == statusCode) {
            // SocketTimeoutException
            task.pingCount += 20;
        } else {
            task.pingCount += 10;
        }
        task.postResult();
    }
}
