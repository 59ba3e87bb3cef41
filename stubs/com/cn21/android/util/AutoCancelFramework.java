/*
 * Stand-in for the maker's com.cn21.android.util.AutoCancelFramework: an async task kept in an
 * AutoCancelController while it runs, so the controller's clean() cancels it.
 */
package com.cn21.android.util;

public abstract class AutoCancelFramework<Params, Progress, Result>
        extends AsyncFramework<Params, Progress, Result> {

    public AutoCancelFramework(AutoCancelController controller) {
        super(controller);
    }
}
