/*
 * Advances the login instruction banner every 3000 ms, cycling currentInstruction through 0, 1 and
 * 2. It animates the image and updates the dot indicator on each step.
 */
package com.cn21.ecloud.tv.activity;

class LoginBannerRunnable implements Runnable {

    final LoginActivity activity;

    LoginBannerRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            // Wraps after index 2: 2 + 1 == 3 resets to 0.
            if (activity.currentInstruction + 1 == 3) {
                activity.currentInstruction = 0;
            } else {
                activity.currentInstruction = activity.currentInstruction + 1;
            }
            activity.animateInstructionImage();
            activity.updateDotIndicator();
            // The runnable re-posts itself, and the loop stops only when the activity is
            // finishing.
            activity.handler.postDelayed(this, 3000);
        }
    }
}
