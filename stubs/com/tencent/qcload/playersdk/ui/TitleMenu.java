// Stand-in for the Tencent qcloud player SDK's TitleMenu: one icon of the player's title bar.
package com.tencent.qcload.playersdk.ui;

public class TitleMenu {

    /**
     * Drawable resource shown on the icon.
     */
    public int iconId;
    public PlayerActionInterface action;
}
