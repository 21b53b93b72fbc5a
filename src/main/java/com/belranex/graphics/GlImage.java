package com.belranex.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * An image made into a GL texture and drawn as a width x height quad in design coordinates, where
 * y grows downward: a design point (x, y) is drawn at (x, -y).
 */
public final class GlImage {
	private final GL10 gl;
	private int textureId;
	private float width;
	private float height;
	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;

	public GlImage(GL10 gl) {
		this.gl = gl;
	}

	/**
	 * Decodes the image unscaled, uploads it as a texture and closes the stream.
	 */
	public void load(InputStream stream, int width, int height) {
		this.width = width;
		this.height = height;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(stream, null, options);
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}

		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		textureId = textures[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();

		// A strip of two triangles: top-left, bottom-left, top-right, bottom-right.
		vertexBuffer = floatBuffer(new float[] {0, 0, 0, -height, width, 0, width, -height});
		texCoordBuffer = floatBuffer(new float[] {0, 0, 0, 1, 1, 0, 1, 1});
	}

	private static FloatBuffer floatBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	/**
	 * Draws the quad with its top-left corner at (x, y), or centred on it.
	 */
	public void draw(float x, float y, boolean centered) {
		draw(x, y, 1, 1, centered);
	}

	void draw(float x, float y, float scaleX, float scaleY, boolean centered) {
		gl.glPushMatrix();
		gl.glTranslatef(x, -y, 0);
		gl.glScalef(scaleX, scaleY, 1);
		if (centered) {
			gl.glTranslatef(-width / 2, height / 2, 0);
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
	}
}
