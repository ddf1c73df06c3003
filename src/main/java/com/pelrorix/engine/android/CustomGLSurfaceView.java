/*
 * Passes the Context straight to GLSurfaceView; DemoGLSurfaceView extends it.
 */
package com.pelrorix.engine.android;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The engine's GL surface.
 */
public class CustomGLSurfaceView extends GLSurfaceView {

	public CustomGLSurfaceView(Context context) {
		super(context);
	}
}
