/*
 * Stand-in for the maker's com.cn21.common.util.BackgroundTask, used only as the type of a started
 * task: every AsyncTaskBase is one.
 */
package com.cn21.common.util;

public interface BackgroundTask extends CancelableTask {
}
