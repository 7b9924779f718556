/*
 * Stand-in for TalkingData's game analytics SDK, which is not rebuilt here: it logs what it
 * receives under the tag "TalkingData" and sends nothing.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.util.Log;

public class TalkingDataGA {
	public static void onPause(Activity activity) {
		Log.i("TalkingData", "onPause " + activity.getLocalClassName());
	}

	public static void onResume(Activity activity) {
		Log.i("TalkingData", "onResume " + activity.getLocalClassName());
	}
}
