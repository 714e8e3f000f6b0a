/*
 * Data holder for a device scene record. Lombok generates accessors, equality, a builder and both
 * constructors, and Jackson reads and writes each field under its snake_case name, so iotDeviceId
 * travels as iot_device_id.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 物联网设备场景
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
@Builder
public class IotScene {
    /**
     * Values for the status field, kept as these exact integers rather than an enum.
     */
    public final static int STATUS_YES = 10;
    public final static int STATUS_DELETE = 90;

    /**
     * Values for the mode field, numbered 1 to 5 in the order listed.
     */
    public final static int MODE_STANDARD = 1;
    public final static int MODE_QUIET = 2;
    public final static int MODE_SLEEP = 3;
    public final static int MODE_LEAVE = 4;
    public final static int MODE_CLEAN = 5;

    public final static int SWITCH_OPEN = 1;
    public final static int SWITCH_CLOSE = 2;

    private long id;
    private long userId;
    private long iotDeviceId;
    private int mode;
    private String alias;
    private int status;
    private long createdAt;
    private long updatedAt;


}
