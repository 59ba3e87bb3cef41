/*
 * Stand-in for the maker's com.cn21.common.util.TaskController: the task registry a screen hands
 * its loaders. Callers pass it where a TaskManager is asked for, so it is one.
 */
package com.cn21.common.util;

public class TaskController extends TaskManager {
}
