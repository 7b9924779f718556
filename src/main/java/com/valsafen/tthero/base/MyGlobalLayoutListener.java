package com.valsafen.tthero.base;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

// Tells the engine the visible size of the game layout, which shrinks while the soft keyboard
// shows.
public class MyGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	View _layout = null;

	public void onGlobalLayout() {
		Rect r = new Rect();
		_layout.getWindowVisibleDisplayFrame(r);
		HpBaseNative.onVisibleSizeChanged(r.width(), r.height());
	}
}
