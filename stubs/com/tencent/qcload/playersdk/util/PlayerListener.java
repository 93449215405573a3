// Stand-in for the Tencent qcloud player SDK's PlayerListener: playback state changes and errors of a VideoRootFrame.
package com.tencent.qcload.playersdk.util;

/**
 * States reported by the stand-in VideoRootFrame: 2 preparing, 5 prepared, 3 playing, 4 paused,
 * 6 ended (once the source's stream has been read to its end, see VideoRootFrame).
 */
public interface PlayerListener {

    void onError(Exception e);

    void onStateChanged(int state);
}
