/*
 * Stand-in for the maker's com.cn21.common.util.TaskOwner: what a screen hands its tasks to start
 * and keep them (a TaskExecutor; TaskManager implements it).
 */
package com.cn21.common.util;

public interface TaskOwner extends TaskExecutor {
}
