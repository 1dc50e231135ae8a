// Stand-in for the ad SDK's ad callback.
package com.manlgame.sdk.listener;

public interface MlyADCallback {
	void onSuccess(String result);

	void onFail(String result);

	void onClick();
}
