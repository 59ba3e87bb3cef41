/*
 * Delayed step of the logout click: it runs the app-wide logout on the activity, reached through
 * the owner's fragment.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.util2.AppUtil;

class LogoutDelayRunnable implements Runnable
{

    final LogoutClickListener owner;

    LogoutDelayRunnable(LogoutClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppUtil.logout(owner.fragment.activity);
    }

}
