/*
 * Builds the countdown's resources in its constructor: two beep sounds in a SoundPool, three GL
 * textures loaded from the countdown drawables, and an AnimatedSprite whose keyframes are all set
 * up front. The GL handle and the Context stay in fields after construction.
 */
package com.belranex.thefingerchallenge;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.belranex.graphics.AnimatedSprite;
import com.belranex.graphics.GlImage;

import javax.microedition.khronos.opengles.GL10;

public final class CountdownScene {
	
	int stage;
	private Context context;
	GL10 gl;
	
	SoundPool soundPool;
	int stepSoundId;
	int finalSoundId;
	
	GlImage firstImage;
	GlImage secondImage;
	GlImage thirdImage;
	
	AnimatedSprite sprite;

	public CountdownScene(GL10 gl, Context context){
		this.gl = gl;
		this.context = context;
		
		// Allows up to 8 streams at once on the music stream. SoundPool loads asynchronously, so a
		// sound id returned below may not be playable right away.
		this.soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		this.stepSoundId = this.soundPool.load(context, R.raw.beep, 0);
		this.finalSoundId = this.soundPool.load(context, R.raw.beep2, 0);
		
		/*
		 * textura countdown
		 */
		
		this.firstImage = new GlImage(gl);
		this.firstImage.load(this.context.getResources().openRawResource(R.drawable.countdown_1), 178, 464);
		
		this.secondImage = new GlImage(gl);
		this.secondImage.load(this.context.getResources().openRawResource(R.drawable.countdown_2), 280, 464);
		
		this.thirdImage = new GlImage(gl);
		this.thirdImage.load(this.context.getResources().openRawResource(R.drawable.countdown_3), 280, 464);
		
		this.sprite = new AnimatedSprite();
		this.sprite.visible = true;
		this.sprite.addPositionKeyframe(540, 804, 0);
		this.sprite.addScaleKeyframe(10, 10, 0);
		this.sprite.addScaleKeyframe(1, 1, 300);
		this.sprite.addScaleKeyframe(1, 1, 1000);
	}
}
