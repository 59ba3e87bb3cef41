/*
 * Stand-in for the maker's com.cn21.base.util.AsyncTaskBase, used only as the type of a started
 * task: com.cn21.common.util.AsyncTaskBase, which carries the code, implements it.
 */
package com.cn21.base.util;

public interface AsyncTaskBase<Params, Progress, Result> extends CancelableTask {
}
