/*
 * Applies messages posted by the inspection observers to the fragment's text view on the thread
 * whose Looper this handler uses. The fragment's resultBuilder holds the cumulative log, and the
 * view always shows its full contents.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Message;

import com.cn21.common.util.Logger;

class PingTracertHandler extends Handler {
    final NetWorkPingTracertFragment fragment;

    PingTracertHandler(NetWorkPingTracertFragment netWorkPingTracertFragment) {
        this.fragment = netWorkPingTracertFragment;
    }

    // 1: started, 2: next result, 3: error, 4: finished
    @Override
    public void handleMessage(Message message) {
        // Messages arriving after the activity is gone or finishing are dropped, so no view is
        // touched on a closing screen.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            switch (message.what) {
                case 1:
                    // Emptying both the builder and the view gives a new run an empty log.
                    fragment.resultBuilder.setLength(0);
                    fragment.contentView.setText("");
                    break;
                case 2:
                    // The result is appended and the whole builder is then set as text, keeping
                    // the view in step with the cumulative log.
                    fragment.contentView.setText(fragment.resultBuilder.append(message.obj).toString());
                    break;
                case 3:
                    fragment.dismissLoading();
                    // Error text is appended like a result, after the loading indicator is hidden.
                    fragment.contentView.setText(fragment.resultBuilder.append(message.obj).toString());
                    break;
                case 4:
                    fragment.dismissLoading();
                    // Only a non-empty log is written to the debug log.
                    if (fragment.resultBuilder != null && fragment.resultBuilder.length() > 0) {
                        Logger.d(NetWorkPingTracertFragment.TAG, fragment.resultBuilder.toString());
                    }
                    break;
                default:
            }
        }
    }
}
