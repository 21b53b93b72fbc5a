/*
 * Draws strings of digits, a dot and a few letters as textured quads cut from one atlas bitmap.
 * The constructor needs a current GL context: it uploads the atlas as a texture and allocates
 * buffers for one quad. drawText looks up each character, scales its quad to the requested height,
 * fills the shared scratch arrays and buffers, and draws it.
 */
package com.belranex.thefingerchallenge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class GlyphRenderer {
	private int texture;
	/**
	 * Corners follow the quad's vertex order; x1 minus x0 gives a glyph's width and y1 minus y2
	 * its height in atlas pixels, e.g. '0' is 87 by 145.
	 */
	Glyph[] glyphs = new Glyph[] {
			new Glyph(this, '0', new float[] {0, 145, 87, 145, 0, 0, 87, 0}),
			new Glyph(this, '1', new float[] {88, 145, 175, 145, 88, 0, 175, 0}),
			new Glyph(this, '2', new float[] {176, 145, 263, 145, 176, 0, 263, 0}),
			new Glyph(this, '3', new float[] {264, 145, 351, 145, 264, 0, 351, 0}),
			new Glyph(this, '4', new float[] {352, 145, 439, 145, 352, 0, 439, 0}),
			new Glyph(this, '5', new float[] {0, 304, 87, 304, 0, 160, 87, 160}),
			new Glyph(this, '6', new float[] {88, 304, 175, 304, 88, 160, 175, 160}),
			new Glyph(this, '7', new float[] {176, 304, 263, 304, 176, 160, 263, 160}),
			new Glyph(this, '8', new float[] {264, 304, 351, 304, 264, 160, 351, 160}),
			new Glyph(this, '9', new float[] {352, 304, 439, 304, 352, 160, 439, 160}),
			new Glyph(this, '.', new float[] {0, 464, 39, 464, 0, 320, 39, 320}),
			new Glyph(this, 's', new float[] {40, 464, 82, 464, 40, 320, 82, 320}),
			new Glyph(this, 'm', new float[] {86, 464, 146, 464, 86, 320, 146, 320}),
			new Glyph(this, 'c', new float[] {147, 464, 187, 464, 147, 320, 187, 320})
	};
	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;
	private CharBuffer indexBuffer;
	private GL10 gl;
	private Context context;
	char[] indices = {
			0, 1, 2, 1, 3, 2
	};
	/**
	 * Scratch arrays shared by every glyph: each draw overwrites all texture coordinates but only
	 * vertex entries 1, 3, 4 and 9, so the rest stay zero.
	 */
	float[] texCoords = {0, 0, 0, 0, 0, 0, 0, 0};
	float[] vertices = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	
	
    public GlyphRenderer(GL10 gl, Context context) {
    	this.gl = gl;
    	this.context = context;
 
		// Load the texture
    	int[] temp = new int[1];
    	gl.glGenTextures(1, temp, 0);    		
		texture = temp[0];
		    		
        // Create linear-filtered, repeating texture
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
       
        // Load image
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turns off density scaling so the bitmap keeps the pixel size the glyph coordinates
        // assume.
        options.inScaled = false;    
        InputStream stream = context.getResources().openRawResource(R.drawable.number_tile);
        Bitmap bmp = null;
        try {
        	bmp = BitmapFactory.decodeStream(stream, null, options);
        } finally {
        	try {
				stream.close();
			} catch (IOException e) {
			}
        }
        
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
        bmp.recycle();    
        Runtime.getRuntime().gc();
            
        int error = gl.glGetError();
        if (error != GL10.GL_NO_ERROR) {
        	Log.e("", error + "");
        }

        // Sizes are 4 bytes per float and 2 per char index; 16-bit chars match the
        // GL_UNSIGNED_SHORT index type used in drawText.
        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asCharBuffer();
    }
    
    public final void drawText(int x, int y, int dimY, int layout, String string) {
    	gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		int i, next, direction;
		
		// Layout 0 walks forward from the first character, any other value backward from the last;
		// an empty string makes i equal next, so nothing is drawn.
		if (layout == 0) {
			i = 0;
			next = string.length();
			direction = 1;
		} else {
			i = string.length() - 1;
			next = -1;
			direction = -1;
		}
		while(i != next) {
			char c = string.charAt(i);
			
			// A character missing from the table leaves glyphIndex at glyphs.length and is skipped
			// without moving x.
			int glyphIndex = 0;
			while (glyphIndex < glyphs.length) {
				if (glyphs[glyphIndex].character == c)
					break;
				glyphIndex++;
			}
			
			i += direction;
			
			if (glyphIndex < glyphs.length) {
				// Width keeps the glyph's aspect ratio: for '0' (87 by 145) with dimY 58, dimX is
				// 58*87/145 = 34.8.
				float dimX = (float)dimY*(glyphs[glyphIndex].coords[2]-glyphs[glyphIndex].coords[0])/(float)(glyphs[glyphIndex].coords[3]-glyphs[glyphIndex].coords[5]);  
				vertices[1] = vertices[4] = -dimY;
				vertices[3] = vertices[9] = dimX;
				
				// Dividing by 512 maps atlas pixels into GL's 0..1 range for a 512-pixel atlas.
				for (int j = 0; j < 8; ++j)
					texCoords[j] = (float)glyphs[glyphIndex].coords[j]/(float)512;
				
				// Absolute puts leave each buffer's position at zero, where the pointer calls
				// start reading.
				for (int j = 0; j < vertices.length; ++j)
					vertexBuffer.put(j, vertices[j]);
		
				for (int j = 0; j < texCoords.length; ++j)
					texCoordBuffer.put(j, texCoords[j]);
				
				for (int j = 0; j < indices.length; ++j)
					indexBuffer.put(j, indices[j]);
		
				gl.glLoadIdentity();
				gl.glColor4f(1, 231f/255f, 145f/255f, 1);
				gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
				
				// In layout 1 x is the right edge: each glyph first moves left by its width, so
				// the text ends at the starting x.
				if (layout == 1)
					x = (int)(x - dimX);
				gl.glTranslatef((float)x, (float) -y, 0f);
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);				
			    gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
			    
			    if (layout == 0)
			    	x = (int)(x + dimX);
			}
		}
	}
}
