// Stand-in for the UMeng push SDK's IUmengRegisterCallback: how PushAgent.enable hands back the device token.
package com.umeng.message;

/**
 * Told once the device token is known. Called on the main thread.
 */
public interface IUmengRegisterCallback {

    void onRegistered(String registrationId);
}
