/*
 * Shows short messages through one Toast object, built once from the application context and
 * shared through a lazily created singleton. Each showMessage call replaces the text of that same
 * toast.
 */
package com.cn21.ecloud.tv.cache;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
	
	private static volatile ToastHelper sInstance;
	private static Toast sToast;

	/**
	 * The toast uses the application context, so it does not hold on to an Activity.
	 */
	private ToastHelper(Context context) {
		if (sToast == null) {
			sToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
		}
	}

	public static ToastHelper getInstance(Context context) {
		// Double-checked locking on the volatile field makes sure only one instance is built, even
		// when several threads call at once.
		if (sInstance == null) {
			synchronized (ToastHelper.class) {
				if (sInstance == null) {
					sInstance = new ToastHelper(context.getApplicationContext());
				}
			}
		}
		return sInstance;
	}
	
	public void showMessage(String message) {
		if (sToast != null) {
			sToast.setText(message);
			sToast.setDuration(Toast.LENGTH_SHORT);
			sToast.show();
		}
	}
	
	public void cancel() {
		if (sToast != null) {
			sToast.cancel();
		}
	}
}
