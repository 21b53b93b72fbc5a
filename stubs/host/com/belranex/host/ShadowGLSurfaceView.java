// Stand-in for the GL device: a Robolectric shadow of GLSurfaceView whose thread calls the renderer
// as a device's GL thread does, on a GL10 that draws nothing and answers default values.
package com.belranex.host;

import android.app.Application;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
	private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> defaultValue(method.getReturnType()));

	@RealObject private GLSurfaceView view;
	private volatile int framesDrawn;

	private static Object defaultValue(Class<?> type) {
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == float.class) return 0f;
		if (type == long.class) return 0L;
		if (type == short.class) return (short) 0;
		if (type == byte.class) return (byte) 0;
		if (type == double.class) return 0d;
		if (type == char.class) return (char) 0;
		return null;
	}

	/** Frames the renderer has drawn so far. */
	public int getFramesDrawn() {
		return framesDrawn;
	}

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		Application application = RuntimeEnvironment.getApplication();
		Thread glThread = new Thread(() -> {
			try {
				// The surface exists once the view is attached; the thread ends when it detaches or
				// Robolectric resets the application.
				while (!view.isAttachedToWindow()) {
					if (RuntimeEnvironment.getApplication() != application) return;
					Thread.sleep(16);
				}
				renderer.onSurfaceCreated(GL, null);
				DisplayMetrics display = view.getResources().getDisplayMetrics();
				renderer.onSurfaceChanged(GL, view.getWidth() > 0 ? view.getWidth() : display.widthPixels,
						view.getHeight() > 0 ? view.getHeight() : display.heightPixels);
				while (view.isAttachedToWindow() && RuntimeEnvironment.getApplication() == application) {
					renderer.onDrawFrame(GL);
					framesDrawn++;
					Thread.sleep(16);
				}
			} catch (InterruptedException e) {
				// ended
			}
		}, "GLThread");
		glThread.setDaemon(true);
		glThread.start();
	}

	@Implementation
	protected void onPause() {
	}

	@Implementation
	protected void onResume() {
	}
}
