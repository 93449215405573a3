// Stand-in for the Tencent qcloud player SDK's VideoInfo: one source handed to VideoRootFrame.play.
package com.tencent.qcload.playersdk.util;

public class VideoInfo {

    public String description;
    public VideoType type;
    public String url;

    public enum VideoType {
        MP4
    }
}
