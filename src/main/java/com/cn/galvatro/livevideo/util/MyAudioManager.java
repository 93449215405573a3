/*
 * A lazily created, process-wide singleton wrapping the system AudioManager to mute or unmute the
 * music stream.
 */
package com.cn.galvatro.livevideo.util;

import android.content.Context;
import android.media.AudioManager;

public class MyAudioManager {
    private static MyAudioManager myAudioManager;
    private AudioManager audioManager;
    private MyAudioManager(Context context){
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
    /**
     * The AudioManager from the first caller's context is kept; contexts passed on later calls are
     * ignored.
     */
    public static MyAudioManager getInstance(Context context){
        if(myAudioManager == null){
            myAudioManager = new MyAudioManager(context);
        }
        return myAudioManager;
    }

    public void setMute(){
        // Guards against getSystemService having returned null.
        if(audioManager!= null)
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC,true);
    }
    public void cancelMute(){
        if(audioManager!= null)
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC,false);
    }

}
