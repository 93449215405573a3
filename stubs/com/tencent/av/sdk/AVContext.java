// Stand-in for the Tencent AV SDK (com.tencent.av.sdk.AVContext).
package com.tencent.av.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The AV session of the logged-in user. It renders and sends no audio or video; it only keeps the started
 * state and the room entered, and answers on the main looper.
 */
public class AVContext {
    /** results of this stand-in besides 0 (success) */
    private static final int ERR_INVALID_ARGUMENT = 1;
    private static final int ERR_NOT_STARTED = 2;

    /**
     * Told the result of start or enterRoom: 0 on success.
     */
    public static abstract class CompleteCallback {
        protected abstract void OnComplete(int result);
    }

    private final Context context;
    private String identifier;
    private AVRoomMulti room;

    private AVContext(Context context) {
        this.context = context;
    }

    public static AVContext createContext(Context context) {
        return new AVContext(context);
    }

    /**
     * Starts the session for identifier; a started session may be started again, for another user too.
     */
    public void start(String identifier, CompleteCallback cb) {
        if (identifier == null || identifier.length() == 0) {
            complete(cb, ERR_INVALID_ARGUMENT);
            return;
        }
        if (!identifier.equals(this.identifier)) {
            room = null;
        }
        this.identifier = identifier;
        complete(cb, 0);
    }

    /**
     * Leaves the room and ends the session.
     */
    public void stop() {
        room = null;
        identifier = null;
    }

    /**
     * Enters room roomId, leaving the one entered before.
     */
    public void enterRoom(int roomId, CompleteCallback cb) {
        if (identifier == null) {
            complete(cb, ERR_NOT_STARTED);
            return;
        }
        room = new AVRoomMulti(roomId);
        complete(cb, 0);
    }

    public void exitRoom() {
        room = null;
    }

    /**
     * @return the room entered, null when none
     */
    public AVRoom getRoom() {
        return room;
    }

    private static void complete(final CompleteCallback cb, final int result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.OnComplete(result);
            }
        });
    }
}
