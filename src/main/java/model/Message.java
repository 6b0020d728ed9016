/*
 * Serializable message record filled from JSON; its time string suits DataFormatUtils.getDateTime,
 * which treats values under 10^11 as seconds.
 */
package model;

import java.io.Serializable;

/**
 * 消息中心的一条消息
 */
public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private String time;// unix时间(秒)

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
