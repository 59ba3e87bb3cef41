package com.cn21.ued.apm.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns a Throwable into the text the SDK logs.
 */
public class ThrowableFormatter {

    public static String format(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer, true));
        return writer.toString();
    }
}
