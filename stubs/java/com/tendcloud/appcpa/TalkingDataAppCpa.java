/*
 * Stand-in for TalkingData's ad-tracking SDK, which is not rebuilt here: it logs what it receives
 * under the tag "TalkingData" and sends nothing.
 */
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {
	public static void init(Context context, String appId, String channelId) {
		Log.i("TalkingData", "init " + appId + " " + channelId);
	}

	public static void onRegister(String account) {
		Log.i("TalkingData", "onRegister " + account);
	}

	public static void onLogin(String account) {
		Log.i("TalkingData", "onLogin " + account);
	}

	public static void onPay(String account, String orderId, int amount, String currencyType) {
		Log.i("TalkingData", "onPay " + account + " " + orderId + " " + amount + " " + currencyType);
	}
}
