// Stand-in for the pay SDK, a billing service: no server, and every payment answers unpaid.
package org.mly;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.util.HashMap;

import org.mly.callback.ISDKCallback;

public class SDK {
	private static Activity activity;
	private static boolean payToast;
	// the pay mode that the SDK's server would send: 1 is Xiaomi pay
	private static int extraValue = 1;
	// only test code sets it
	private static boolean paid;

	public static void setPayToastInfo(boolean show) {
		payToast = show;
	}

	public static void init(Activity act, final ISDKCallback callback) {
		activity = act;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(0, new HashMap());
			}
		});
	}

	public static int getExtraValue() {
		return extraValue;
	}

	// 6: the SIM's IMSI
	public static String getDeviceInfo(int type) {
		if (type != 6) {
			return null;
		}
		try {
			return ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static void startPay(final int payPoint, final ISDKCallback callback) {
		System.out.println("startPay " + payPoint);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (payToast) {
					Toast.makeText(activity, paid ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
				}
				if (paid) {
					callback.onSuccess(payPoint, new HashMap());
				} else {
					callback.onFail(payPoint, -1, "unpaid");
				}
			}
		});
	}

	public static void exitGame() {
		activity.finish();
	}
}
