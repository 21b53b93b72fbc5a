package com.belranex.thefingerchallenge;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.belranex.graphics.AnimatedSprite;
import com.belranex.graphics.GlImage;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Main game renderer. Handles the main game lifecycle, once it's been wrapped up displays Time's Up, and then it finishes the GameActivity
 * Also draws the countdown animation before the game starts
 */
public final class GameRenderer implements GLSurfaceView.Renderer {

    //GAME STATE
    private boolean playing;        //True only when the actual game is being played (i.e. False during transitions animations)
    /**
     * Phase selector for onDrawFrame: 0 runs the countdown, 1 the timed game, 2 the Time's Up
     * animation before the activity finishes.
     */
    private int state;              //Used to decide which part of code to execute in @onDrawFrame method
    private long endTime;
    private int touchX;
    private int touchY;
    private int prevY;
    private int prevX;
    private float totalDistance;
    private long lastFrameTime;
    WooshSoundPlayer wooshPlayer;
    private SoundPool soundPool;
    private  int pitoSoundId;
    private AnimatedSprite timeUpSprite;

    private CountdownScene splashScreen;

    //GAME GRAPHIC ASSETS
    private GlImage backgroundTexture;
    private GlImage toucherTexture;
    private GlImage timeUpTexture;
    private TrailRenderer trail;
    private GlyphRenderer textRenderer;

    //CONFIG
    private final long tapDebounceMs = 14;
    private final int designWidth = 1080;                                               //Design time: virtual canvas width
    private final int designHeight = 1920;                                               //Design time: virtual canvas height
    private float xToDesign;                                               //Used to convert screen coords to our design coords
    private float yToDesign;                                               //Used to convert screen coords to our design coords

    //SYSTEM
    private GLSurfaceView view;
    private AppGlobals appGlobals;
    private Context context;
    private final long durationSeconds;
    private final float scaleX;
    private final float scaleY;
    private int screenWidth;                                                        //Screen width
    private int screenHeight;                                                        //Screen height
    private float maxRadius;                                                        //Movements longer than this are not counted (too fast)
    private long lastTapTime;


    /**
     * Builds the renderer and registers it on the view. Values that depend on the surface size are
     * computed here and again in onSurfaceChanged.
     */
    public GameRenderer(GLSurfaceView glView, Context context) {
        this.context = context;
        view = glView;
        view.setRenderer(this);
        this.appGlobals = (AppGlobals) this.context.getApplicationContext();
        scaleX = appGlobals.getCmPerPixelX();
        scaleY = appGlobals.getCmPerPixelY();

        // These are provisional sizes only; onSurfaceChanged overwrites both with the real surface
        // size.
        screenWidth = appGlobals.getScreenWidth();
        screenHeight = appGlobals.getScreenHeight();

        //Game length in seconds
        durationSeconds = appGlobals.getSelectedMode();

        // maxRadius is half the diagonal of the scaled screen. For example, 1080x1920 with both
        // scales at 1 gives sqrt(540*540 + 960*960), about 1101.5.
        float rx = screenWidth * scaleX / 2;
        float ry = screenHeight * scaleY / 2;
        maxRadius = (float) Math.sqrt(rx*rx + ry*ry);
        // Screen-to-design factors. For example, a 720-pixel-wide screen gives 1080/720 = 1.5.
        xToDesign = (float) designWidth / (float) screenWidth;
        yToDesign = (float) designHeight / (float) screenHeight;

        //Load sound assets
        soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
        // SoundPool.load is asynchronous, so a play issued before loading completes is silent.
        pitoSoundId = soundPool.load(this.context, R.raw.pito, 0);
    }

    /** Releases the game's sound pools; GameActivity calls it when it is destroyed. */
    public void releaseSounds() {
        soundPool.release();
        if (splashScreen != null) splashScreen.soundPool.release();
        if (wooshPlayer != null) wooshPlayer.soundPool.release();
    }

    //Helper methods to convert from screen coordinates to our design coords
    private int toDesignX(int rawX) {
        // The result truncates toward zero: at factor 1.5, raw 101 maps to 151.
        return (int) (xToDesign * (float) rawX);
    }

    private int toDesignY(int rawY) {
        return (int) (yToDesign * (float) rawY);
    }


    /**
     * Works in raw screen pixels. Distance uses scaleX/scaleY, and the conversion to design
     * coordinates happens where the trail and the ball take the point.
     */
    public boolean onTouchEvent(MotionEvent event) {

        // Touches during the countdown and Time's Up phases are consumed but change nothing.
        if(!playing) return true;

        prevX = touchX;
        prevY = touchY;


        //If it's a multitouch event, ignore the whole thing
        int count = event.getPointerCount();
        // Multitouch is rejected before touchX/touchY change, so the finger position stays at the
        // last single-touch point.
        if (count > 1) return false;

        touchX = (int) (event.getX());
        touchY = (int) (event.getY());

        // A re-press within tapDebounceMs (14) of the last ACTION_UP keeps the trail. The jump is
        // counted as movement, subject to the maxRadius cap.
        int action = event.getAction();

        //A touch that starts too soon after the last release is handled as a move
        if (action == MotionEvent.ACTION_DOWN && (System.currentTimeMillis() - lastTapTime < tapDebounceMs)) action = MotionEvent.ACTION_MOVE;

        if (action == MotionEvent.ACTION_DOWN) {
            // Collapses the whole ribbon onto the new point so it never stretches back to where
            // the finger lifted.
            trail.fillTrail(toDesignX(touchX), toDesignY(touchY));    //Fill the trail with the initial point info
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //Initialize finger position state when touch starts:
                prevX = touchX;
                prevY = touchY;
                // With lastAngle at 0, the first fast move always plays. moveAngle lies in [pi,
                // 3*pi], so the gap is at least pi.
                wooshPlayer.lastAngle = 0;
                break;

            case MotionEvent.ACTION_UP:
                lastTapTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_MOVE:
                //Compute the distance moved since the last event
                float dx = (touchX - prevX) * scaleX;
                float dy = (touchY - prevY) * scaleY;

                float instantDistance = (float) Math.sqrt(dx*dx + dy*dy);
                // Jumps longer than maxRadius are dropped whole, not clipped.
                if (instantDistance <= maxRadius) totalDistance += instantDistance;

                //Play the woosh sound on fast movements that change direction
                float speedRatio = instantDistance / maxRadius;
                // With a radius of 1101.5, the 0.12 threshold is about 132 units per event.
                // Playback rate is 0.94 at the threshold and reaches 2.0 at ratio 0.65; SoundPool
                // accepts 0.5 to 2.0.
                if (speedRatio > 0.12) {
                    double moveAngle = Math.atan2(dy, dx) + 2*Math.PI;
                    // Plays only when the direction turns more than 90 degrees from the last
                    // played woosh.
                    if (Math.abs(wooshPlayer.lastAngle - moveAngle) > Math.PI/2) {
                        wooshPlayer.soundPool.play(wooshPlayer.wooshSoundId, 1.0f, 1.0f, 0, 0, 0.7f + speedRatio * 2.0f);
                        wooshPlayer.lastAngle = moveAngle;
                    }
                }

                break;
        }

        return true;
    }

    @Override
    public void onDrawFrame(GL10 gl) {

        switch (state) {
            case 0:
                //Countdown animation
                splashScreen.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
                boolean countdownDone = false;
                // Each true from animate() advances one stage, and the third one ends the
                // countdown. Any stage beyond 2 also ends it.
                if (splashScreen.sprite.animate()) {
                    switch (splashScreen.stage) {
                        case 0:
                            splashScreen.sprite.image = splashScreen.secondImage;
                            splashScreen.gl.glClearColor(0.925f, 0.368f, 0.0f, 1.0f);
                            splashScreen.sprite.start();
                            splashScreen.stage = 1;
                            splashScreen.soundPool.play(splashScreen.stepSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                            break;
                        case 1:
                            splashScreen.sprite.image = splashScreen.thirdImage;
                            splashScreen.gl.glClearColor(1.0f, 0.512f, 0.0f, 1.0f);
                            splashScreen.sprite.start();
                            splashScreen.stage = 2;
                            splashScreen.soundPool.play(splashScreen.stepSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                            break;
                        case 2:
                            splashScreen.soundPool.play(splashScreen.finalSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                            countdownDone = true;
                            break;
                        default:
                            countdownDone = true;
                            break;
                    }
                }

                if (!countdownDone) {
                    return;
                }else{

                    // Play time starts here, so the countdown never eats into it: a 30-second mode
                    // sets endTime to now + 30000 ms. The finger is assumed at screen centre until
                    // the first touch.
                    totalDistance = 0.0f;
                    endTime = System.currentTimeMillis() + durationSeconds*1000;
                    touchX = prevX = screenWidth /2;
                    touchY = prevY = screenHeight/2;
                    trail.fillTrail(toDesignX(touchX), toDesignY(touchY));
                    playing = true;
                    state = 1;
                }
                break;

            case 1:

                    // delta goes negative once time runs out and is shown as 0.
                    long delta =  endTime - System.currentTimeMillis();
                    float deltaSeconds = delta/1000.0f;

                    // Touches stop counting at once. This frame still draws the game with 0.00s,
                    // and the Time's Up phase starts on the next frame.
                    if(delta <= 0){
                        //Time's up!
                        playing = false;
                        timeUpSprite.start();
                        soundPool.play(pitoSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                        state = 2;
                        deltaSeconds = 0;
                    }


                    //Reset the model view matrix:
                    gl.glLoadIdentity();

                    //Draw background sprite
                    backgroundTexture.draw(0, 0, false);

                    //Draw trail
                    trail.pushTrailPoint(toDesignX(touchX), toDesignY(touchY));
                    // The trail advances once per frame, not per touch event. Its 15 positions
                    // therefore cover the last 15 frames, about a quarter second at 60 fps.
                    // Absolute put leaves the buffer position at 0, where GL starts reading.
                    for (int i = 0; i < trail.vertices.length; i++) {
                        trail.vertexBuffer.put(i, trail.vertices[i]);
                    }
                    trail.gl.glBindTexture(GL10.GL_TEXTURE_2D, trail.textureId);
                    // Resets the model-view matrix so the trail vertices land at raw design
                    // coordinates.
                    trail.gl.glLoadIdentity();
                    // GL_REPLACE takes colour and alpha from the trail texture alone.
                    trail.gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
                    trail.gl.glVertexPointer(3, GL10.GL_FLOAT, 0, trail.vertexBuffer);
                    trail.gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, trail.textureCoordinatesBuffer);
                    // 84 indices: 14 segments of two triangles each.
                    trail.gl.glDrawElements(GL10.GL_TRIANGLES, trail.indices.length, GL10.GL_UNSIGNED_SHORT, trail.indexBuffer);


                    //Draw the ball:
                    toucherTexture.draw(toDesignX(touchX), toDesignY(touchY), true);

                    //Draw remaining time and distance
                    textRenderer.drawText(58, 70, 144, 0, String.format("%.2fs",deltaSeconds).replace(',', '.'));
                    // String.format follows the default locale, which may write a decimal comma;
                    // replace keeps a dot on screen.
                    textRenderer.drawText(1026, 1744, 110, 1, String.format("%.2fcm", totalDistance).replace(',', '.'));
                break;


            case 2:
                //Draw background sprite
                gl.glLoadIdentity();
                backgroundTexture.draw(0, 0, false);

                //Draw the "times up!" texture and finish the game once it's done:
                if (timeUpSprite.animate()) {
                    // Stored as truncated hundredths, so 123.456 becomes 12345. It is set before
                    // the activity is finished.
                    appGlobals.setChallengeDistance((int) (totalDistance * 100));
                    ((GameActivity) context).finishWithResult();
                }
                break;
        }

        lastFrameTime = System.nanoTime();
    }


    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // The design canvas is 1080 wide, with y running from 0 to -1920. A design point (x, y) is
        // therefore drawn at (x, -y), and the trail negates y itself.
        gl.glOrthof(0.0f, designWidth, -1*designHeight, 0.0f, 0.0f, 1.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

        // The real surface size replaces the constructor's values. The radius and design factors
        // depend on it, so both are recomputed.
        screenWidth = width;
        screenHeight = height;

        float rx = screenWidth * scaleX / 2;
        float ry = screenHeight * scaleY / 2;
        maxRadius = (float) Math.sqrt(rx*rx + ry*ry);

        xToDesign = (float) designWidth / (float) screenWidth;
        yToDesign = (float) designHeight / (float) screenHeight;
    }

    /**
     * All GL objects are created here because they need the live context. This also resets to
     * state 0, so a recreated surface restarts from the countdown.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Set the background color to black ( rgba ).
        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

        // Disable depth testing:
        gl.glDisable(GL10.GL_DEPTH_TEST);

        //Disable lighting:
        gl.glDisable(GL10.GL_LIGHTING);

        //Disable back face culling:
        gl.glDisable(GL10.GL_CULL_FACE);

        //Enable vertex arrays:
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        //Enable textures:
        gl.glEnable(GL10.GL_TEXTURE_2D);

        //Enable texture coordinates array:
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        //Set shade model to smooth:
        gl.glShadeModel(GL10.GL_SMOOTH);

        //Enable alpha blending:
        gl.glEnable(GL10.GL_BLEND);

        //Set the blending function:
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        //Create background texture
        backgroundTexture = new GlImage(gl);
        backgroundTexture.load(context.getResources().openRawResource(R.drawable.game_background), 1080, 1920);

        //Load the toucher texture
        toucherTexture = new GlImage(gl);
        toucherTexture.load(context.getResources().openRawResource(R.drawable.toucher), 330, 330);

        //Create time's up texture
        timeUpTexture = new GlImage(gl);
        timeUpTexture.load(context.getResources().openRawResource(R.drawable.timeup), 883, 896);

        //Initialize the countdown scene
        splashScreen = new CountdownScene(gl, context);

        //Initialize the sprite:
        timeUpSprite = new AnimatedSprite();
        timeUpSprite.visible = true;
        timeUpSprite.image = timeUpTexture;
        // 540 is the horizontal centre of the 1080-wide design canvas.
        timeUpSprite.addPositionKeyframe(540.0f, 1920.0f - 978.0f, 0);
        // Pops from 0.01 to 1.1, then settles through 0.9 and 1.05 to 1.0 by 500. The 3000
        // keyframe only holds 1.0, stretching the animation that state 2 waits on.
        timeUpSprite.addScaleKeyframe(0.01f, 0.01f, 0);
        timeUpSprite.addScaleKeyframe(1.1f, 1.1f, 200);
        timeUpSprite.addScaleKeyframe(0.9f, 0.9f, 300);
        timeUpSprite.addScaleKeyframe(1.05f, 1.05f, 400);
        timeUpSprite.addScaleKeyframe(1.0f, 1.0f, 500);
        timeUpSprite.addScaleKeyframe(1.0f, 1.0f, 3000);

        //Initialize the trail:
        trail = new TrailRenderer(gl, context);

        //Initialize the text renderer
        textRenderer = new GlyphRenderer(gl, context);

        //Initialize the woosh sound effect:
        wooshPlayer = new WooshSoundPlayer(context);

        // Countdown stage 0 is set up here; onDrawFrame advances stages 1 and 2.
        playing = false;
        state = 0;

        //Start the countdown
        splashScreen.stage = 0;
        splashScreen.sprite.image = splashScreen.firstImage;
        splashScreen.gl.glClearColor(0.925f, 0.262f, 0.0f, 1.0f);
        splashScreen.sprite.start();
        splashScreen.soundPool.play(splashScreen.stepSoundId, 1.0f, 1.0f, 0, 0, 1.0f);

    }

}
