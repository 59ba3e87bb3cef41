/*
 * Copies the network check's checking flag into MainActivity's networkChecked field.
 */
package com.cn21.yj.activity;

class NetworkCheckListener implements MainActivity.NetworkCheckCallback {
    final MainActivity activity;

    NetworkCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setChecking(boolean checking) {
        activity.networkChecked = checking;
    }
}
