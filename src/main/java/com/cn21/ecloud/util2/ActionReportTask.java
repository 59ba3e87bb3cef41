/*
 * Wraps one user action bean as a Runnable whose run() inserts that bean into the database through
 * UserActionDao, on whichever thread executes it.
 */
package com.cn21.ecloud.util2;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.UserActionBeanV2;
import com.cn21.ecloud.dao.impl.UserActionDao;

final class ActionReportTask implements Runnable {
    final UserActionBeanV2 actionBean;

    ActionReportTask(UserActionBeanV2 actionBean) {
        this.actionBean = actionBean;
    }

    @Override
    public void run() {
        // async write to db.
        UserActionDao.getInstance(ApplicationEx.app).insert(actionBean);
    }
}
