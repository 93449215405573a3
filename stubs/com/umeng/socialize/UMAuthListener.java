// Stand-in for the UMeng share SDK's UMAuthListener: the answer to a third-party sign-in or profile request.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * action is 0 for doOauthVerify and 2 for getPlatformInfo. Called on the main thread.
 */
public interface UMAuthListener {

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
