package com.belranex.thefingerchallenge;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.belranex.graphics.AnimatedSprite;
import com.belranex.graphics.GlImage;

import javax.microedition.khronos.opengles.GL10;

public final class CountdownScene {
	
	int frameIndex;
	private Context context;
	GL10 gl;
	
	SoundPool soundPool;
	int beepId;
	int beep2Id;
	
	GlImage countdown1;
	GlImage countdown2;
	GlImage countdown3;
	
	AnimatedSprite animSprite;

	public CountdownScene(GL10 gl, Context context){
		this.gl = gl;
		this.context = context;
		
		this.soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		this.beepId = this.soundPool.load(context, R.raw.beep, 0);
		this.beep2Id = this.soundPool.load(context, R.raw.beep2, 0);
		
		/*
		 * textura countdown
		 */
		
		this.countdown1 = new GlImage(gl);
		this.countdown1.load(this.context.getResources().openRawResource(R.drawable.countdown_1), 178, 464);
		
		this.countdown2 = new GlImage(gl);
		this.countdown2.load(this.context.getResources().openRawResource(R.drawable.countdown_2), 280, 464);
		
		this.countdown3 = new GlImage(gl);
		this.countdown3.load(this.context.getResources().openRawResource(R.drawable.countdown_3), 280, 464);
		
		this.animSprite = new AnimatedSprite();
		this.animSprite.active = true;
		this.animSprite.addPositionKey(540, 804, 0);
		this.animSprite.addScaleKey(10, 10, 0);
		this.animSprite.addScaleKey(1, 1, 300);
		this.animSprite.addScaleKey(1, 1, 1000);
	}
}
