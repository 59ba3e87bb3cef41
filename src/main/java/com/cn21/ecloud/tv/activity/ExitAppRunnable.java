/*
 * Runnable that ends the whole process with exit status 0 as soon as it runs, whoever posts it.
 */
package com.cn21.ecloud.tv.activity;

class ExitAppRunnable implements Runnable {
    final StartActivity activity;

    ExitAppRunnable(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void run() {
        System.exit(0);
    }
}
