/*
 * Stand-in for the maker's com.cn21.common.util.Cn21AsyncTask, used only as the type of a started
 * task: every AsyncTaskBase is one.
 */
package com.cn21.common.util;

public interface Cn21AsyncTask extends CancelableTask {
}
