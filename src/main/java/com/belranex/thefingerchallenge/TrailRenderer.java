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

/**
 * Renders a trailing fading ribbon behind the finger touch point.
 *
 * Works by keeping an array of touch points and rendering them as a continuous quad strip
 */

public final class TrailRenderer {

    //CONFIG
    private int trailRadius = 200;
    /**
     * Counts vertices, two per ribbon position, so the trail holds 15 positions.
     */
    private final int trailPoints = 30;                      //Trail points
    private final int texCoordFloats = 2*trailPoints;                            //2 texture coordinates (u,v) per point on the strip
    private final int vertexFloats = 3*trailPoints;                            //3 float values (x,y,z) per vertex on the strip
    /**
     * 6*(15-1) = 84 indices.
     */
    private final int indexCount = 6*(trailPoints/2-1);                            //2 triangles per strip segment => 6 vertex indexes per strip segment
    private float textureCoordinates[] = new float[texCoordFloats];
    float vertices[] = new float[vertexFloats];
    /**
     * char is Java's unsigned 16-bit type, matching GL_UNSIGNED_SHORT in the draw call.
     */
    char indices[] = new char[indexCount];

    FloatBuffer vertexBuffer;
    FloatBuffer textureCoordinatesBuffer;
    int textureId;
    CharBuffer indexBuffer;
    private int lastX;
    private int lastY;
    private double angle;




    //SYSTEM
    GL10 gl;
    private Context context;

    public TrailRenderer(GL10 gl10, Context context) {

        gl = gl10;
        this.context = context;

        //Generate and load the fading trail texture
        int[] textures = new int[1];

        //Generate a texture holder ID:
        gl.glGenTextures(1, textures, 0);
        textureId = textures[0];

        // Bind the texture as GL_TEXTURE_2D texture:
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

        //Parameterize the texture in usual fashion:
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

        //Create Android bitmap object and store it in memory:
        BitmapFactory.Options opts = new BitmapFactory.Options();
        InputStream inputStream = null;
        Bitmap bitmap = null;
        // Keeps the bitmap at its stored pixel size instead of scaling it to screen density.
        opts.inScaled = false;

        //Use helper method to load appropriate bitmap format:
        inputStream = context.getResources().openRawResource(R.drawable.rayer);
        try {
            bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
        } finally {
            try {
                // Closed even if decoding throws; a failure to close is ignored.
                inputStream.close();
            } catch (IOException e) {

            }
        }

        //Load the bitmap into the bound texture.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        //Because we have already loaded the data we can delete the bitmap
        bitmap.recycle();
        //Clean up
        Runtime.getRuntime().gc();

        //Check for errors
        int error = gl.glGetError();
        if (error != GL10.GL_NO_ERROR) Log.e("", error + "");

        //Compute the texture coordinates:
        float tx = 0.0f;
        // u steps by 1/14, so the 15 pairs run from u = 0 (oldest) to u = 1.0 (newest). Even
        // vertices get v = 1 and odd ones get v = 0.
        for(int i=0; i<trailPoints/2; i++){
            textureCoordinates[4*i] = tx;        //(U,V) for virtual strip vertex 0
            textureCoordinates[4*i+1] = 1.0f;
            textureCoordinates[4*i+2] = tx;      //(U,V) for virtual strip vertex 1
            textureCoordinates[4*i+3] = 0.0f;
            tx += 0.071428575f;
        }

        //Clear the position vertices. They are updated on every frame as the finger moves.
        for(int i=0; i<vertexFloats; i++) vertices[i] = 0.0f;

        //Compute face indexes
        char index = 0;
        // Segment i uses vertices 2i..2i+3 as triangles (0,2,1) and (2,3,1); the last segment ends
        // at vertex 29.
        for(int i=0; i<(trailPoints/2)-1; i++){
            indices[6*i+0] = (char) (index + 0);
            indices[6*i+1] = (char) (index + 2);
            indices[6*i+2] = (char) (index + 1);
            indices[6*i+3] = (char) (index + 2);
            indices[6*i+4] = (char) (index + 3);
            indices[6*i+5] = (char) (index + 1);

            index += 2;
        }

        //Direct buffers use native memory, which avoids copies when talking to native code.

        //Convert raw position array to a float buffer
        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

        //Convert raw texture coordinates array to a float buffer
        textureCoordinatesBuffer = ByteBuffer.allocateDirect(textureCoordinates.length*4).order(ByteOrder.nativeOrder()).asFloatBuffer();

        //Index buffer
        indexBuffer = ByteBuffer.allocateDirect(indices.length*2).order(ByteOrder.nativeOrder()).asCharBuffer();

        //Load the buffers
        for(int i=0; i<textureCoordinates.length; i++) textureCoordinatesBuffer.put(i, textureCoordinates[i]);
        // Absolute put leaves the position at 0, where GL starts reading.
        for(int i=0; i<indices.length; i++) indexBuffer.put(i, indices[i]);
    }

    /**
     * Pushes the same point once per ribbon position. This collapses the whole trail onto it and
     * makes it the reference for the next angle.
     */
    public void fillTrail(int initialX, int initialY) {
        for(int i=0; i<trailPoints/2; i++){
            pushTrailPoint(initialX, initialY);
        }
    }

    //Pushes the next trail point into the trail vertices
    public void pushTrailPoint(int X, int Y) {
        //Shift the existing vertices to the left, 2 steps back. And update the trail
        for(int i=2; i<vertices.length/3-1; i+=1){
            // Net effect: vertex k takes vertex k+2 for k = 0..27, dropping the oldest pair. z
            // stays 0.
            vertices[3*(i-2)+0] = vertices[3*(i)+0];
            vertices[3*(i-2)+1] = vertices[3*(i)+1];
            vertices[3*(i-1)+0] = vertices[3*(i+1)+0];
            vertices[3*(i-1)+1] = vertices[3*(i+1)+1];
        }

        //Compute the angle to the actual finger position
        double dx = (X - lastX);
        double dy = (Y - lastY);
        //atan2 returns angles in range -pi to +pi. We shift it by 2pi
        double alpha = Math.atan2(dy,dx) + 2*Math.PI;

        //When the finger stays static the angle can't be measured, so we keep the previous one.
        if(dx == 0.0d && dy == 0.0d) alpha = angle;

        //Limit the angle variance:
        if(Math.abs(alpha - angle) > Math.PI/16.0d){
            if(alpha > angle){
                //grows counter-clockwise.
                alpha = angle + Math.PI/16.0d;
            }else{
                //grows clockwise.
                alpha = angle - Math.PI/16.0d;
            }
        }

        //Ribbon edge on one side of the finger
        float pax = X + (float) (trailRadius*Math.cos(alpha - Math.PI/2));
        float pay = Y + (float) (trailRadius*Math.sin(alpha - Math.PI/2));
        // Vertex 29 (odd, v = 0) and vertex 28 (even, v = 1) form the newest pair. y is negated
        // for the projection's 0 to -1920 range.
        vertices[vertices.length-3] = pax;
        vertices[vertices.length-2] = -1*pay;

        //Ribbon edge on the other side of the finger
        float pbx = X + (float) (trailRadius*Math.cos(alpha + Math.PI/2));
        float pby = Y + (float) (trailRadius*Math.sin(alpha + Math.PI/2));
        vertices[vertices.length-6] = pbx;
        vertices[vertices.length-5] = -1*pby;

        //Store current state
        lastX = X;
        lastY = Y;
        angle = alpha;
    }
}
