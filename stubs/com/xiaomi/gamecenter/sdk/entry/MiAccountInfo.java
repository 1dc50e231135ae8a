// Stand-in for the Xiaomi game SDK's account of a signed-in player.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
	private final String sessionId;

	public MiAccountInfo(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}
}
