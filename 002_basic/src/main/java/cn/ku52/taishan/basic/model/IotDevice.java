/*
 * Holds one device owned by a user and placed in a room, with its type, Bluetooth fields, alias,
 * active flag and status. The static constants give named integer codes for the int fields, and
 * Lombok and snake_case Jackson naming supply accessors and JSON mapping.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class IotDevice {
	
	
	/**
	 * 表名
	 */
	public static final String TABLE_NAME = "iot_device";
	
	/**
	 * 状态-可用
	 */
	public static final int STATUS_YES = 10;
	
	/**
	 * 状态-删除
	 */
	public static final int STATUS_DELETE = 90;
	
	/**
	 * 类型-单控灯
	 */
	public static final int TYPE_LIGHT = 10;
	
	/**
	 * 类型-调光灯
	 */
	public static final int TYPE_DIMMER = 20;
	
	/**
	 * 类型-5开关
	 */
	public static final int TYPE_FIVE_SWITCH = 30;
	
	/**
	 * 类型-音乐
	 */
	public static final int TYPE_MUSIC = 40;
	
	/**
	 * 类型-服务铃
	 */
	public static final int TYPE_SERVICE_BELL = 50;
	
	/**
	 * 类型-房间
	 */
	public static final int TYPE_ROOM = 60;

	/**
	 * 图标 1
	 */
	public static final int ICON_ONE = 1;

	/**
	 * 图标 2
	 */
	public static final int ICON_TWO = 2;

	/**
	 * 标识  1
	 */
	public static final int TAG_ONE = 1;

	/**
	 * 标识  2
	 */
	public static final int TAG_TWO = 2;

	/**
	 * 标识  3
	 */
	public static final int TAG_THREE = 3;

	/**
	 * 是否有效   10  有效
	 */
	public static final int IS_ACTIVE_YES = 10;

	/**
	 * 是否有效   20  无效
	 */
	public static final int IS_ACTIVE_NO = 20;

	private long id;
	private long userId;
	/**
	 * This is a plain int with no check, so any value can be set. The TYPE_ constants name the
	 * codes 10 through 60 in steps of 10.
	 */
	private int type;
	private long roomId;
	private String blueTooth;
	private String blueName;
	/**
	 * IS_ACTIVE_YES is 10 and IS_ACTIVE_NO is 20. STATUS_YES and TYPE_LIGHT are also 10, so
	 * compare each field only with its own constant group.
	 */
	private int isActive;
	private String alias;
	/**
	 * The status codes are separate from isActive: 10 means usable and 90 means deleted.
	 */
	private int status;
	private long createdAt;
	private long updatedAt;
	
}
