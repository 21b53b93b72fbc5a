/*
 * Loads the woosh sound into its own pool and keeps the last movement angle for GameRenderer.
 */
package com.belranex.thefingerchallenge;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Manages the woosh sound effect
 */
public final class WooshSoundPlayer {

    //SYSTEM
    SoundPool soundPool ;
    int wooshSoundId;
    /**
     * GameRenderer replays the sound only when a fast move differs from this angle by more than
     * π/2, and then stores the new angle here.
     */
    double lastAngle;
    private Context context;

    public WooshSoundPlayer(Context context){

        lastAngle = 0;
        this.context = context;

        //Load sound assets
        soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
        wooshSoundId = soundPool.load(this.context, R.raw.woosh, 0);
    }


}
