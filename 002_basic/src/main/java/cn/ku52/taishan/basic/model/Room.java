/*
 * Holds one room's record as a mutable bean. Lombok generates its accessors, value equality,
 * toString and both constructors, and Jackson reads and writes it with snake_case keys, so userId
 * appears as user_id. The integer constants are the codes stored in status, workStatus, isBooking
 * and chargeType. The alias map and handleChargeTypeString turn workStatus and chargeType codes
 * into display labels.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.util.HashMap;
import java.util.Map;

/**
 * Equality and hashing cover every instance field, including createdAt and updatedAt, so two
 * copies of the same room with different timestamps are not equal; the static constants take no
 * part in it.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class Room {
    /**
     * 封面路径前缀
     */
    public static final String COVER_URL_PREFIX = "room/";
    /**
     * 工作状态-正常
     */
    public static final int WORK_STATUS_NORMAL = 10;
    /**
     * 工作状态-打扫
     */
    public static final int WORK_STATUS_CLEAN = 20;
    /**
     * 工作状态-维修
     */
    public static final int WORK_STATUS_FAULT = 30;
    /**
     * 可否预订-是
     */
    public static final int IS_BOOKING_YES = 20;
    /**
     * 可否预订-否
     */
    public static final int IS_BOOKING_NO = 10;
    /**
     * 收费-小时
     */
    public static final int CHARGE_TYPE_HOUR = 10;
    /**
     * 收费-次
     */
    public static final int CHARGE_TYPE_TIMES = 20;
    /**
     * 正常
     */
    public static final int STATUS_NORMAL = 10;
    /**
     * 删除
     */
    public static final int STATUS_DELETE = 90;
    /**
     * 工作状态别名
     */
    public static final Map<Integer, String> WORK_STATUS_NAME_ALIAS = new HashMap<Integer, String>() {
        {
            // Keys are literals matching WORK_STATUS_NORMAL, WORK_STATUS_CLEAN and
            // WORK_STATUS_FAULT, so a new work status needs an entry here too; looking up any
            // other code, such as 0, returns null.
            put(10, "正常");
            put(20, "打扫");
            put(30, "维修");
        }
    };

    /**
     * 收费类型对应的名称
     */
    public static String handleChargeTypeString(int chargeType) {
        String chargeTypeString;
        // Codes overlap between groups, e.g. 10 also means normal work status and not bookable, so
        // callers must pass a chargeType value; any code other than 10 or 20, such as 30, falls
        // through to 未知.
        switch (chargeType) {
            case CHARGE_TYPE_HOUR:
                chargeTypeString = "小时";
                break;
            case CHARGE_TYPE_TIMES:
                chargeTypeString = "次";
                break;
            default:
                chargeTypeString = "未知";
        }
        return chargeTypeString;
    }

    /**
     * 主ID
     */
    private long id;
    /**
     * 用户ID
     */
    private long userId;
    /**
     * 名称
     */
    private String name;
    /**
     * 编号
     */
    private String number;
    /**
     * 手牌编号
     */
    private int handId;
    /**
     * 闹钟编号
     */
    private String clockNumber;
    /**
     * 铃编号
     */
    private String bellNumber;
    /**
     * 二维码服务
     */
    private String qrcodeService;
    /**
     * 类型ID
     */
    private long type;
    /**
     * 面积
     */
    private long area;
    /**
     * 收费类型
     */
    private int chargeType;
    /**
     * 费用
     */
    private int cost;
    /**
     * 封面路径
     */
    private String cover;
    /**
     * 备注
     */
    private String remark;
    /**
     * 排序
     */
    private int sort;
    /**
     * 状态
     */
    private int status;
    /**
     * 工作状态
     */
    private int workStatus;
    /**
     * 可否预订
     */
    private int isBooking;
    /**
     * 床位数
     */
    private int bedNum;
    /**
     * 虚拟房
     */
    private int virtualRoom;

    /**
     * createdAt
     */
    private long createdAt;
    /**
     * updatedAt
     */
    private long updatedAt;
}
