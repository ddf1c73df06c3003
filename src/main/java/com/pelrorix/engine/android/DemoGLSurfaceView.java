/*
 * Sets up an OpenGL ES 2 surface that hands each renderer callback to a static native method.
 * GLSurfaceView calls these on its own render thread: create once per surface, resize on size
 * changes, then draw for every frame.
 */
package com.pelrorix.engine.android;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * An OpenGL ES 2 surface whose renderer is the native engine.
 */
public class DemoGLSurfaceView extends CustomGLSurfaceView {

	public DemoGLSurfaceView(Context context) {
		super(context);
		// GLSurfaceView needs the client version set before setRenderer, which starts the render
		// thread.
		setEGLContextClientVersion(2);
		setRenderer(new DemoRenderer());
	}
}

class DemoRenderer implements GLSurfaceView.Renderer {

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		nativeInit();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		nativeResize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		nativeRender();
	}

	/**
	 * The native methods are static, so any state they keep is shared and not tied to one
	 * renderer.
	 */
	private static native void nativeInit();

	private static native void nativeResize(int width, int height);

	private static native void nativeRender();
}
