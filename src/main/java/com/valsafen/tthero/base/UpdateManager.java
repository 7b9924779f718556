/*
 * Offers an update in a dialog and, only when OK is pressed, downloads the given URL on a new
 * thread into update.apk in the data folder, then asks the system to install that file.
 * checkUpdateInfo must be called where a dialog can be shown, and each OK press starts its own
 * download thread.
 */
package com.valsafen.tthero.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class UpdateManager {
	private Context mContext;

	public UpdateManager(Context context) {
		mContext = context;
	}

	// Asks whether to update; OK downloads url in the background and then starts the installer,
	// cancel only closes the dialog.
	public void checkUpdateInfo(final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.str_msg_title);
		builder.setMessage(R.string.str_msg_update);
		builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				new DownloadThread(url).start();
			}
		});
		builder.setNegativeButton(R.string.str_cancel, null);
		builder.create().show();
	}

	private class DownloadThread extends Thread {
		private String mUrl;

		DownloadThread(String url) {
			mUrl = url;
		}

		public void run() {
			try {
				File apkFile = new File(HpBaseActivity.getDataDir_2(), "update.apk");

				// Both streams are closed when this block ends, so the file is complete before the
				// installer is started.
				try (InputStream in = new URL(mUrl).openStream();
						OutputStream out = new FileOutputStream(apkFile)) {
					byte[] buf = new byte[0x4000];
					int len;

					// read returns -1 at the end of the stream, which ends the loop.
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				}

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apkFile),
						"application/vnd.android.package-archive");
				// Starting an activity from a context that is not an activity needs a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);

			} catch (Exception e) {
				Log.e("gentek", "download failed " + mUrl);
			}
		}
	}
}
