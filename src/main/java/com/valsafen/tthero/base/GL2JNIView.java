package com.valsafen.tthero.base;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// A GLES 2 view that is its own renderer: it hands the surface size and, once enableFrame(true)
// was called, each frame to the engine.
public class GL2JNIView extends GLSurfaceView implements GLSurfaceView.Renderer {
	private volatile boolean _bEnableFrame = false;

	public GL2JNIView(Context context) {
		super(context);
		setEGLContextClientVersion(2);
		setRenderer(this);
	}

	public void enableFrame(boolean bEnable) {
		_bEnableFrame = bEnable;
	}

	// Pauses or resumes the GL thread.
	public void pauseFrame(boolean bPause) {
		if (bPause)
			onPause();
		else
			onResume();
	}

	public void setFocus() {
		setFocusableInTouchMode(true);
		requestFocus();
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		HpBaseNative.onSurfaceChanged(width, height);
	}

	public void onDrawFrame(GL10 gl) {
		if (_bEnableFrame)
			HpBaseNative.onDrawFrame();
	}
}
