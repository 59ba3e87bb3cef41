/*
 * Stand-in for the maker's com.cn21.common.util.TaskContext: the task registry a screen hands its
 * tasks. Callers pass it where a TaskController or a TaskManager is asked for, so it is one.
 */
package com.cn21.common.util;

public class TaskContext extends TaskController {
}
