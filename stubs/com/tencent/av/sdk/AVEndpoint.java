// Stand-in for the Tencent AV SDK (com.tencent.av.sdk.AVEndpoint).
package com.tencent.av.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * A member of a room whose video can be asked for. Nothing is received or drawn; a request is only answered.
 */
public class AVEndpoint {
    /** result of this stand-in for a request it cannot take */
    private static final int ERR_INVALID_ARGUMENT = 1;

    /**
     * Told, on the main looper, that the views asked for are ready: result 0 on success.
     */
    public static abstract class RequestViewListCompleteCallback {
        protected abstract void OnComplete(String[] identifierList, int count, int result);
    }

    private final String id;

    AVEndpoint(String id) {
        this.id = id;
    }

    /**
     * Asks for the first count views of identifierList, described by viewList.
     *
     * @return 0 when the request was taken, then callback says how it ended
     */
    public static int requestViewList(final String[] identifierList, AVView[] viewList, final int count,
                                      final RequestViewListCompleteCallback callback) {
        if (count < 0 || count > identifierList.length || count > viewList.length) {
            return ERR_INVALID_ARGUMENT;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.OnComplete(identifierList, count, 0);
            }
        });
        return 0;
    }
}
