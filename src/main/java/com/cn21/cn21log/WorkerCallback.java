/*
 * Listener that LogWorker hands to its LoganDelegate; it only keeps a reference to the worker that
 * created it.
 */
package com.cn21.cn21log;

import com.cn21.cn21log.LoganProtocol.ProtocolListener;

final class WorkerCallback implements ProtocolListener {
    final LogWorker worker;

    WorkerCallback(LogWorker worker) {
        this.worker = worker;
    }
}
