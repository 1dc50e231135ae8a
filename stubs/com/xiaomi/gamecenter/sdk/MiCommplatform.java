// Stand-in for the Xiaomi game SDK (sign-in and billing): no server, and every payment answers unpaid.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
	private static final MiCommplatform instance = new MiCommplatform();
	private static MiAppInfo appInfo;
	// only test code sets it
	private static boolean paid;
	private boolean loggingIn;

	public static void Init(Context context, MiAppInfo info) {
		appInfo = info;
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	/**
	 * No real sign-in happens: with an app id set, success carries a random UUID as session id.
	 */
	public void miLogin(Activity activity, final OnLoginProcessListener listener) {
		final boolean again = loggingIn;
		loggingIn = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (again) {
					listener.finishLoginProcess(-18006, null);
					return;
				}
				loggingIn = false;
				if (appInfo != null && !TextUtils.isEmpty(appInfo.getAppId())) {
					listener.finishLoginProcess(0, new MiAccountInfo(UUID.randomUUID().toString()));
				} else {
					listener.finishLoginProcess(-102, null);
				}
			}
		});
	}

	/**
	 * No billing screen or server; answers -18004 unless paid is set.
	 */
	public void miUniPay(Activity activity, MiBuyInfo info, final OnPayProcessListener listener) {
		System.out.println("miUniPay " + info);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.finishPayProcess(paid ? 0 : -18004);
			}
		});
	}
}
