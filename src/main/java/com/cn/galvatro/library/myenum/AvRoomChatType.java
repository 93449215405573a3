/*
 * String codes for room chat events; toString returns the code, not the constant name. Anchor
 * events are coded "0&n" and user events "1&n", while message and group-join events use word
 * codes.
 */
package com.cn.galvatro.library.myenum;

public enum AvRoomChatType {
	AvRoomChatType_Anchor_start("0&0"), //主播上线
	AvRoomChatType_Anchor_stop("0&1"), //主播下线
	AvRoomChatType_Anchor_pause("0&2"), //暂停直播
	AvRoomChatType_User_enter("1&0"), //用户进入
	AvRoomChatType_User_exit("1&1"), //用户退出
	AvRoomChatType_User_praise("1&2"), //用户点赞
	AvRoomChatType_Send_msg("sendMeg"), //发送消息
	AvRoomChatType_Receive_msg("receiveMeg"), //接收消息
	AvRoomChatType_Custom_msg("customMsg"), //自定义消息
	AvRoomChatType_join_group_sussage("joinGroup");//成功加入群组

	private String nCode;

	AvRoomChatType(String _nCode) {
		this.nCode = _nCode;
	}

	@Override
	public String toString() {
		return String.valueOf(this.nCode);
	}

}
