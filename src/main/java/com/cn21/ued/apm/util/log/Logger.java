/*
 * Wraps android.util.Log with a level threshold and a prefix naming the caller. Each public
 * logging method checks the static level and creates a Throwable to read its own stack.
 * captureCallerInfo stores the calling file name, method name, line number and thread name in
 * static fields, and formatMessage turns those fields and the message into the logged text, with
 * the file name in front. Because those fields are shared static state, all six logging methods
 * are static synchronized, so one call's capture and format are not interleaved with another's.
 * getStackTraceString is separate and only renders a Throwable as text.
 */
package com.cn21.ued.apm.util.log;

import android.util.Log;

import com.cn21.ued.apm.util.ThrowableFormatter;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {
    /**
     * Shared by every thread: className is read directly by the logging methods and the other
     * three only by formatMessage. When a capture fails or is skipped, they keep the previous
     * call's values.
     */
    private static String className;
    private static String methodName;
    private static int lineNumber;
    private static String threadName;
    // A message is logged when level is not above the method's threshold (verbose 1 ... print 6)
    private static int level = 6;

    /**
     * Produces "[method() line:N threadName:T] message" from the last captured caller; the logging
     * method adds the file-name prefix. If building the string throws, the error is logged under
     * "uxSDK" and an empty string is returned.
     */
    private static String formatMessage(String message) {
        String formattedString = "";
        try {
            formattedString = "[" + methodName + "() line:" + lineNumber + " threadName:" + threadName + "] " + message;
        } catch (Exception e) {
            Log.e("uxSDK", ThrowableFormatter.format((e)));
        } catch (Throwable te) {
            Log.e("uxSDK", ThrowableFormatter.format((te)));
        }
        return formattedString;
    }

    /**
     * A null or one-element trace returns without touching the fields, so the next line logged
     * reuses the previous caller's details.
     */
    private static void captureCallerInfo(StackTraceElement[] stackTraceElement) {
        if (stackTraceElement == null) {
            return;
        }
        if (stackTraceElement.length > 1) {
            // className keeps the file name up to its first dot, so "MainActivity.java" becomes
            // "MainActivity". If getFileName returns null the split throws and the error is
            // logged. Because className is assigned first, none of the four fields is updated in
            // that case.
            try {
                // 正常调用"public static void verbose()"参考值:[1]跳过 1 层到达实际调用者
                className = stackTraceElement[1].getFileName().split("\\.")[0];
                methodName = stackTraceElement[1].getMethodName();
                lineNumber = stackTraceElement[1].getLineNumber();
                threadName = Thread.currentThread().getName();
            } catch (Exception e) {
                Log.e("uxSDK", ThrowableFormatter.format((e)));
            } catch (Throwable te) {
                Log.e("uxSDK", ThrowableFormatter.format((te)));
            }
        }
    }

    /**
     * Logs at verbose priority only while level is 1 or lower. With the default of 6, nothing is
     * written here until level changes.
     */
    public static synchronized void verbose(String tag, String msg) {
        if (level <= 1) {
            int showLogMaxLength = 3072;
            // Long messages are logged in chunks of showLogMaxLength characters
            if (msg.length() > showLogMaxLength) {
                int end = showLogMaxLength;
                int start = 0;
                // Runs at most length/3072 + 1 times. A 7000-character message is written as
                // 0..3072 tagged "->0<-" and 3072..6144 tagged "->1<-", then on i = 2 the rest,
                // 6144..7000, tagged "-->2<--", and the loop breaks. For an exact multiple such as
                // 6144, the last chunk is found at i = 1 and the extra pass never runs.
                for (int i = 0; i <= msg.length() / showLogMaxLength; i++) {
                    if (msg.length() <= end) {
                        // The trace is recaptured for each chunk so every line carries the caller
                        // prefix. It is created inside this method, so index 1 still points at the
                        // caller.
                        captureCallerInfo(new Throwable().getStackTrace());
                        // The longer arrow form marks the final chunk, which shows in the log
                        // where a split message ends.
                        Log.v(tag + "-->" + i + "<--", className + formatMessage(msg.substring(start, msg.length())));
                        break;
                    } else {
                        captureCallerInfo(new Throwable().getStackTrace());
                        Log.v(tag + "->" + i + "<-", className + formatMessage(msg.substring(start, end)));
                        start = end;
                        end += showLogMaxLength;
                    }
                }
            } else {
                captureCallerInfo(new Throwable().getStackTrace());
                Log.v(tag, className + formatMessage(msg));
            }
        }
    }

    /**
     * Same chunked scheme as verbose at debug priority, enabled only while level is 2 or lower.
     */
    public static synchronized void debug(String tag, String msg) {
        if (level <= 2) {
            int showLogMaxLength = 3072;
            if (msg.length() > showLogMaxLength) {
                int end = showLogMaxLength;
                int start = 0;
                for (int i = 0; i <= msg.length() / showLogMaxLength; i++) {
                    if (msg.length() <= end) {
                        captureCallerInfo(new Throwable().getStackTrace());
                        Log.d(tag + "-->" + i + "<--", className + formatMessage(msg.substring(start, msg.length())));
                        break;
                    } else {
                        captureCallerInfo(new Throwable().getStackTrace());
                        Log.d(tag + "->" + i + "<-", className + formatMessage(msg.substring(start, end)));
                        start = end;
                        end += showLogMaxLength;
                    }
                }
            } else {
                captureCallerInfo(new Throwable().getStackTrace());
                Log.d(tag, className + formatMessage(msg));
            }
        }
    }

    /**
     * Same chunked scheme at info priority, enabled only while level is 3 or lower.
     */
    public static synchronized void info(String tag, String msg) {
        if (level <= 3) {
            int showLogMaxLength = 3072;
            if (msg.length() > showLogMaxLength) {
                int end = showLogMaxLength;
                int start = 0;
                for (int i = 0; i <= msg.length() / showLogMaxLength; i++) {
                    if (msg.length() <= end) {
                        captureCallerInfo(new Throwable().getStackTrace());
                        Log.i(tag + "-->" + i + "<--", className + formatMessage(msg.substring(start, msg.length())));
                        break;
                    } else {
                        captureCallerInfo(new Throwable().getStackTrace());
                        Log.i(tag + "->" + i + "<-", className + formatMessage(msg.substring(start, end)));
                        start = end;
                        end += showLogMaxLength;
                    }
                }
            } else {
                captureCallerInfo(new Throwable().getStackTrace());
                Log.i(tag, className + formatMessage(msg));
            }
        }
    }

    /**
     * Same chunked scheme at warn priority, enabled only while level is 4 or lower.
     */
    public static synchronized void warn(String tag, String msg) {
        if (level <= 4) {
            int showLogMaxLength = 3072;
            if (msg.length() > showLogMaxLength) {
                int end = showLogMaxLength;
                int start = 0;
                for (int i = 0; i <= msg.length() / showLogMaxLength; i++) {
                    if (msg.length() <= end) {
                        captureCallerInfo(new Throwable().getStackTrace());
                        Log.w(tag + "-->" + i + "<--", className + formatMessage(msg.substring(start, msg.length())));
                        break;
                    } else {
                        captureCallerInfo(new Throwable().getStackTrace());
                        Log.w(tag + "->" + i + "<-", className + formatMessage(msg.substring(start, end)));
                        start = end;
                        end += showLogMaxLength;
                    }
                }
            } else {
                captureCallerInfo(new Throwable().getStackTrace());
                Log.w(tag, className + formatMessage(msg));
            }
        }
    }

    /**
     * Same chunked scheme at error priority, enabled only while level is 5 or lower.
     */
    public static synchronized void error(String tag, String msg) {
        if (level <= 5) {
            int showLogMaxLength = 3072;
            if (msg.length() > showLogMaxLength) {
                int end = showLogMaxLength;
                int start = 0;
                for (int i = 0; i <= msg.length() / showLogMaxLength; i++) {
                    if (msg.length() <= end) {
                        captureCallerInfo(new Throwable().getStackTrace());
                        Log.e(tag + "-->" + i + "<--", className + formatMessage(msg.substring(start, msg.length())));
                        break;
                    } else {
                        captureCallerInfo(new Throwable().getStackTrace());
                        Log.e(tag + "->" + i + "<-", className + formatMessage(msg.substring(start, end)));
                        start = end;
                        end += showLogMaxLength;
                    }
                }
            } else {
                captureCallerInfo(new Throwable().getStackTrace());
                Log.e(tag, className + formatMessage(msg));
            }
        }
    }

    /**
     * Its threshold of 6 equals the default level, so this is the only method that logs before
     * disable is called. It writes at info priority and never splits long messages.
     */
    public static synchronized void print(String tag, String msg) {
        if (level <= 6) {
            captureCallerInfo(new Throwable().getStackTrace());
            Log.i(tag, className + formatMessage(msg));
        }
    }

    /**
     * 7 is above every method's threshold, so all six logging methods stop writing; nothing in
     * this class lowers level again.
     */
    public static void disable() {
        Logger.level = 7;
    }

    /**
     * Returns the printed stack trace of tr. If printing throws, for example because tr is null,
     * the failure is logged and whatever text was written so far, possibly empty, is returned.
     * Closing a StringWriter keeps its contents, so toString still works after close.
     */
    public static String getStackTraceString(Throwable tr) {
        final StringWriter result = new StringWriter();
        try {
            final PrintWriter printWriter = new PrintWriter(result, true);
            tr.printStackTrace(printWriter);
            printWriter.flush();
            printWriter.close();
            result.flush();
            result.close();
        } catch (Exception e) {
            Log.e("uxSDK", Log.getStackTraceString(e));
        } catch (Throwable te) {
            Log.e("uxSDK", Log.getStackTraceString(te));
        }

        return result.toString();
    }

}
