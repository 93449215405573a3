// Stand-in for the Tencent qcloud player SDK's UiChangeInterface: told when the player's full-screen mode is toggled.
package com.tencent.qcload.playersdk.ui;

public interface UiChangeInterface {

    /**
     * Called by VideoRootFrame.toggleFullScreen() before the mode flips, so isFullScreen() still
     * gives the mode being left.
     */
    void OnChange();
}
