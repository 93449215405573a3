/*
 * Serializable record describing a video or replay: nickname and head picture, icon details, and
 * counters for plays, viewers, likes, collections, messages and shares. It also holds state flags,
 * a chat id, a video URL and a start time. Numeric Integer fields start at 0 and their setters
 * ignore null, so passing null never overwrites the current value. String and boolean setters
 * store their argument as given. nickName and headPicture have no setters and are written directly
 * through their public fields.
 */
package com.cn.galvatro.library.model;

public class VideoInfoModel extends BaseModel {

	private static final long serialVersionUID = 1L;
	public String nickName;
	public String headPicture;
	public Integer replayId;
	public Integer iconId;
	public String iconName;
	public String iconImg;
	public String replayName;
	public String previewImg;
	public int videoLength;
	public Integer anchorId;
	public Integer playCount;
	public Integer viewerCount;
	public Integer liveState;
	public String chatId;
	public String videoUrl;
	public Long startTime;
	public Integer count;
	public Integer likeCount;
	public Integer collectCount;
	public Integer likeState;
	public boolean collectState;
	public boolean fanState;
	public Integer replayType;
	public Integer messageCount;
	public Integer shareCount;

	/**
	 * Only nickName and headPicture get empty-string defaults; iconName, iconImg, replayName,
	 * previewImg, chatId, videoUrl and startTime stay null until set, and both boolean flags start
	 * false.
	 */
	public VideoInfoModel() {
		this.nickName = "";
		this.headPicture = "";
		this.replayId = 0;
		this.iconId = 0;
		this.videoLength = 0;
		this.anchorId = 0;
		this.playCount = 0;
		this.viewerCount = 0;
		this.liveState = 0;
		this.count = 0;
		this.likeCount = 0;
		this.collectCount = 0;
		this.likeState = 0;
		this.replayType = 0;
		this.messageCount = 0;
		this.shareCount = 0;
	}

	/**
	 * A null replayId is ignored and the current value, 0 by default, is kept; the other Integer
	 * setters below follow the same rule.
	 */
	public void setReplayId(Integer replayId) {
		if (replayId != null) {
			this.replayId = replayId;
		}
	}

	public void setIconId(Integer iconId) {
		if (iconId != null) {
			this.iconId = iconId;
		}
	}

	/**
	 * Stored as given, null included; the iconImg, replayName, previewImg, chatId and videoUrl
	 * setters behave the same way.
	 */
	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public void setIconImg(String iconImg) {
		this.iconImg = iconImg;
	}

	public void setReplayName(String replayName) {
		this.replayName = replayName;
	}

	public void setPreviewImg(String previewImg) {
		this.previewImg = previewImg;
	}

	/**
	 * Takes a primitive int, so there is no null case to skip.
	 */
	public void setVideoLength(int videoLength) {
		this.videoLength = videoLength;
	}

	public void setAnchorId(Integer anchorId) {
		if (anchorId != null) {
			this.anchorId = anchorId;
		}
	}

	public void setPlayCount(Integer playCount) {
		if (playCount != null) {
			this.playCount = playCount;
		}
	}

	public void setViewerCount(Integer viewerCount) {
		if (viewerCount != null) {
			this.viewerCount = viewerCount;
		}
	}

	public void setLiveState(Integer liveState) {
		if (liveState != null) {
			this.liveState = liveState;
		}
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/**
	 * startTime has no constructor default, so if only null is ever passed it stays null rather
	 * than 0.
	 */
	public void setStartTime(Long startTime) {
		if (startTime != null) {
			this.startTime = startTime;
		}
	}

	public void setCount(Integer count) {
		if (count != null) {
			this.count = count;
		}
	}

	public void setLikeCount(Integer likeCount) {
		if (likeCount != null) {
			this.likeCount = likeCount;
		}
	}

	public void setCollectCount(Integer collectCount) {
		if (collectCount != null) {
			this.collectCount = collectCount;
		}
	}

	public void setLikeState(Integer likeState) {
		if (likeState != null) {
			this.likeState = likeState;
		}
	}

	/**
	 * Primitive boolean setters have no null case and always overwrite.
	 */
	public void setFanState(boolean fanState) {
		this.fanState = fanState;
	}

	public void setCollectState(boolean collectState) {
		this.collectState = collectState;
	}

	public void setReplayType(Integer replayType) {
		if (replayType != null) {
			this.replayType = replayType;
		}
	}

	public void setMessageCount(Integer messageCount) {
		if (messageCount != null) {
			this.messageCount = messageCount;
		}
	}

	public void setShareCount(Integer shareCount) {
		if (shareCount != null) {
			this.shareCount = shareCount;
		}
	}

	/**
	 * Renders every field, wrapping String values in single quotes; null fields appear as the text
	 * null.
	 */
	@Override
	public String toString() {
		return "VideoInfoModel{" +
				"nickName='" + nickName + '\'' +
				", headPicture='" + headPicture + '\'' +
				", replayId=" + replayId +
				", iconId=" + iconId +
				", iconName='" + iconName + '\'' +
				", iconImg='" + iconImg + '\'' +
				", replayName='" + replayName + '\'' +
				", previewImg='" + previewImg + '\'' +
				", videoLength=" + videoLength +
				", anchorId=" + anchorId +
				", playCount=" + playCount +
				", viewerCount=" + viewerCount +
				", liveState=" + liveState +
				", chatId='" + chatId + '\'' +
				", videoUrl='" + videoUrl + '\'' +
				", startTime=" + startTime +
				", count=" + count +
				", likeCount=" + likeCount +
				", collectCount=" + collectCount +
				", likeState=" + likeState +
				", collectState=" + collectState +
				", fanState=" + fanState +
				", replayType=" + replayType +
				", messageCount=" + messageCount +
				", shareCount=" + shareCount +
				'}';
	}

}
