/*
 * Starts the program under Robolectric: mvn -q test -Dtest=Launch. The device's part is a connected
 * network; MainActivity is launched and the main looper runs until the game layout shows. The
 * engine's and the app's log lines go to standard output, then the files in the data folder are
 * listed with their sizes. The tests start the program through the same methods.
 */
package com.valsafen.tthero;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.valsafen.tthero.base.HpBaseActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		setNetwork(true);
		waitForGame(launch());
		for (File f : new File(HpBaseActivity.getDataDir_2()).listFiles())
			System.out.println(f.getName() + " " + f.length());
	}

	// The device's part: a connected network, or none.
	static void setNetwork(boolean bConnected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(bConnected ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED) : null);
	}

	static ActivityController<MainActivity> launch() {
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	// Runs the main looper until the game layout is the content view (10 s at most), then lets it
	// be laid out.
	static MainActivity waitForGame(ActivityController<MainActivity> controller) throws Exception {
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		for (int i = 0; i < 1000 && content.getChildCount() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return controller.get();
	}
}
