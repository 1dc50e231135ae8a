// Stand-in for the pay SDK's callback.
package org.mly.callback;

import java.util.HashMap;

public interface ISDKCallback {
	void onSuccess(int code, HashMap result);

	void onProgress(int code, String step, String message);

	void onFail(int code, int reason, String message);
}
