/*
 * Stand-in for the maker's com.cn21.android.util.AutoCancelController: the task registry of an
 * activity (a TaskManager), whose clean() cancels the tasks still running.
 */
package com.cn21.android.util;

public class AutoCancelController extends com.cn21.common.util.TaskManager {
}
