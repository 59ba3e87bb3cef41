/*
 * Posted by DpadSequenceDetector.advance; running it sends the partly entered key sequence back to
 * the start.
 */
package com.cn21.ecloud.tv.cache;

class SequenceResetTask implements Runnable {

    final DpadSequenceDetector owner;

    SequenceResetTask(DpadSequenceDetector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.position = 0;
    }
}
