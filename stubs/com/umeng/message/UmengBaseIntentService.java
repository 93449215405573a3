// Stand-in for the UMeng push SDK's UmengBaseIntentService: an IntentService that hands each intent it is started with to onMessage.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Nothing in this stand-in receives pushes, so onMessage runs only for intents someone starts the
 * service with (the push JSON goes in the "body" string extra, see UMessage). Runs on the
 * IntentService worker thread.
 */
public abstract class UmengBaseIntentService extends IntentService {

    private static final String TAG = "UmengBaseIntentService";

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    protected void onMessage(Context context, Intent intent) {
        Log.d(TAG, "onMessage " + intent);
    }
}
