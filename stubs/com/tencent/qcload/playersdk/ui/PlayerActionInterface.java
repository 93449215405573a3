// Stand-in for the Tencent qcloud player SDK's PlayerActionInterface: what a title-bar icon does when tapped.
package com.tencent.qcload.playersdk.ui;

public interface PlayerActionInterface {

    void action();
}
