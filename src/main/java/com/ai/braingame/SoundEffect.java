package com.ai.braingame;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Fields are static: each new instance releases the pool shared by every instance, then replaces
 * it and reloads all sounds.
 */
public class SoundEffect {

    private static SoundPool soundPool;
    private static int Click;
    private static int Match;
    private static int Error;
    private static int Win;
    private static int Loss;
    private static int TicTic;
    private static int TicTicStream;
    private static boolean isTicTicTime;

    public SoundEffect(Context context) {
        // load() is asynchronous, so play calls made before loading finishes may stay silent.
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = new SoundPool(6,AudioManager.STREAM_MUSIC,0);
        Click = soundPool.load(context, R.raw.click,1);
        Match = soundPool.load(context, R.raw.acierto,1);
        Error = soundPool.load(context, R.raw.error,1);
        Win = soundPool.load(context, R.raw.ovacion_16,1);
        Loss = soundPool.load(context, R.raw.perder,1);
        TicTic = soundPool.load(context, R.raw.tic_tac,1);
        isTicTicTime = false;
    }

    public void PlayClickEffect(){
        soundPool.play(Click,1,1,1,0,1);
    }
    public void PlayMatchEffect(){
        soundPool.play(Match,1,1,1,0,1);
    }
    public void PlayErrorEffect(){
        soundPool.play(Error,1,1,1,0,1);
    }
    public void PlayWinEffect(){
        StopTicTicEffect();
        soundPool.play(Win,1,1,1,0,1);
    }
    public void PlayLossEffect(){
        StopTicTicEffect();
        soundPool.play(Loss,1,1,1,0,1);
    }
    /**
     * The constructor and StopTicTicEffect clear this flag, so ticking starts once per countdown;
     * loop 1 plays it twice.
     */
    public void PlayTicTicEffect(){
        if(!isTicTicTime) {
            isTicTicTime=true;
            TicTicStream = soundPool.play(TicTic,1, 1, 1, 1, 1);
        }
    }
    public void StopTicTicEffect(){
        soundPool.stop(TicTicStream);
        isTicTicTime = false;
    }
}
