/*
 * Renders the title screen: a 480 by 236 title image and a finger sprite on an orthographic canvas
 * of the same size. The constructor registers itself with the surface view, which then calls
 * onSurfaceCreated to load the images and keyframes, onSurfaceChanged to set the projection, and
 * onDrawFrame each frame; title and fingerAnim are null until onSurfaceCreated has run.
 */
package com.belranex.thefingerchallenge;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.belranex.graphics.AnimatedSprite;
import com.belranex.graphics.GlImage;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class TitleRenderer implements GLSurfaceView.Renderer {
	private GLSurfaceView surfaceView;
	private GlImage title;
	private GlImage finger;
	private Context context;
	private AnimatedSprite fingerAnim;
	
	public TitleRenderer(GLSurfaceView surfaceView, Context context) {
		this.context = context;
		this.surfaceView = surfaceView;
		this.surfaceView.setRenderer(this);
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		title.draw(0, 0, false);
		
		// The sprite does not loop, so it is restarted each time animate() returns true.
		if (fingerAnim.animate())
			fingerAnim.start();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();		
		// One unit per title pixel whatever the screen size, with y running from 0 at the top to
		// -236 at the bottom.
		gl.glOrthof(0, 480, -236, 0, 0, 1);		
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();		
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0, 0, 0, 0);		
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_CULL_FACE);				 
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnable(GL10.GL_BLEND);		
		// GL_ONE as source factor expects colours already multiplied by alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// Runs for every new GL context, so the images and sprite are rebuilt from resources each
		// time.
		title = new GlImage(gl);
		title.load(context.getResources().openRawResource(R.drawable.title), 480, 236);

		finger = new GlImage(gl);
		finger.load(context.getResources().openRawResource(R.drawable.finger), 86, 86);
		
		fingerAnim = new AnimatedSprite();
		fingerAnim.looping = false;
		fingerAnim.image = finger;
		
		fingerAnim.addScaleKeyframe(1, 1, 0);
		fingerAnim.addPositionKeyframe(321, 28, 0);
		// Positions alternate between (321,28) and (295,31) every 100 keyframe time units: three
		// dips up to 600, a near-still hold to 1300, then three more dips ending at 1900.
		fingerAnim.addPositionKeyframe(295, 31, 100);
		fingerAnim.addPositionKeyframe(321, 28, 200);
		fingerAnim.addPositionKeyframe(295, 31, 300);
		fingerAnim.addPositionKeyframe(321, 28, 400);
		fingerAnim.addPositionKeyframe(295, 31, 500);
		fingerAnim.addPositionKeyframe(321, 28, 600);
		fingerAnim.addPositionKeyframe(323, 29, 1300);
		fingerAnim.addPositionKeyframe(295, 31, 1400);
		fingerAnim.addPositionKeyframe(321, 28, 1500);
		fingerAnim.addPositionKeyframe(295, 31, 1600);
		fingerAnim.addPositionKeyframe(321, 28, 1700);
		fingerAnim.addPositionKeyframe(295, 31, 1800);
		fingerAnim.addPositionKeyframe(321, 28, 1900);
		
		fingerAnim.start();

	}

}
