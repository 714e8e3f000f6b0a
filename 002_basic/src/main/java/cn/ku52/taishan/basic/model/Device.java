/*
 * Holds one device record as a plain data bean: Lombok generates accessors, equality, a builder
 * and both constructors, and Jackson reads and writes each field under its snake_case name, so
 * deviceTag appears in JSON as device_tag.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 设备
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class Device {
    public static final int TYPE_CLOCK = 10;
    public static final int TYPE_BUTTERY = 20;
    public static final int TYPE_TV = 30;
    public static final int TYPE_RESTAURANT = 40;
    public static final int TYPE_SCREEN = 50;

    public static final int CAN_REBOOT_YES = 10;
    public static final int CAN_REBOOT_NO = 20;

    private long id;

    private long userId;

    private String deviceTag;

    private long relationId;

    /**
     * Takes one of the TYPE_ codes above; an unset value stays 0, which matches none of them.
     */
    private int type;

    private long butteryId;

    private long roomId;

    private long deviceTvId;

    private long restaurantId;

    /**
     * Takes CAN_REBOOT_YES or CAN_REBOOT_NO; an unset value is 0, which is neither.
     */
    private int canReboot;

    private String version;

    private long createdAt;

    private long updatedAt;
}
