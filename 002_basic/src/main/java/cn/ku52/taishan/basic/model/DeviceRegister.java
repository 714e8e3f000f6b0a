/*
 * Holds one device registration as a Lombok data bean with builder and constructors, serialised by
 * Jackson with snake_case field names. Each int field is meant to hold a code from its own group
 * of constants below.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 设备注册
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class DeviceRegister {

    public static final int TYPE_SERVICE_CENTER = 10;

    public static final int DEVICE_TYPE_SUNMI_WITH_PRINT = 10;
    public static final int DEVICE_TYPE_ANDROID = 20;
    public static final int DEVICE_TYPE_SUNMI_NO_PRINT = 30;

    public static final int CHECK_DEFAULT = 10;
    public static final int CHECK_YES = 20;
    public static final int CHECK_NO = 30;

    public static final int STATUS_NORMAL = 10;
    public static final int STATUS_DELETE = 90;

    private long id;

    private long userId;

    private int type;

    /**
     * Uses the DEVICE_TYPE_ codes, while type uses TYPE_SERVICE_CENTER; both groups start at 10,
     * so a value alone does not show which field it belongs to.
     */
    private int deviceType;

    private String tag;

    /**
     * Uses the CHECK_ codes; CHECK_DEFAULT is 10, not the int default 0, so it has to be set
     * explicitly.
     */
    private int check;

    /**
     * Uses STATUS_NORMAL or STATUS_DELETE.
     */
    private int status;

    private long checkAt;

    private long createdAt;

    private long updatedAt;

}
