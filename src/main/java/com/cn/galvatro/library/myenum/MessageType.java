/*
 * Message category codes with a reverse lookup from an integer.
 */
package com.cn.galvatro.library.myenum;

import java.io.Serializable;

public enum MessageType implements Serializable {
	message_all(-1),
	message_notice(1),
	message_info(2),
	message_reply(4);

	private Integer nCode;

	MessageType(Integer _nCode) {
		this.nCode = _nCode;
	}

	@Override
	public String toString() {
		return String.valueOf(this.nCode);
	}

	public Integer toInteger() {
		return nCode;
	}

	/**
	 * Codes 1, 2 and 4 map to their constants. Any other value, -1 included, falls back to
	 * message_all, and a null argument throws NullPointerException when the switch unboxes it.
	 */
	public static MessageType getMessageType(Integer type){
		MessageType messageType=message_all;
		switch (type){
			case 1:
				messageType=message_notice;
				break;
			case 2:
				messageType=message_info;
				break;
			case 4:
				messageType=message_reply;
				break;
		}
		return messageType;
	}

}
