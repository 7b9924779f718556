/*
 * Opens a web page by asking the system for an app that views the given URL.
 */
package com.valsafen.tthero.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebPageManager {
	private Context mContext;

	public WebPageManager(Context context) {
		mContext = context;
	}

	// Opens the page in the browser.
	public void OpenUrl(String url) {
		mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
