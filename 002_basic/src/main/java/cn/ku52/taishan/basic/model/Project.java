/*
 * Holds one project record as a plain data object. Lombok generates the accessors, equals,
 * hashCode, toString, a builder and both constructors. Jackson maps each camelCase field to a
 * snake_case JSON key, so groupProjectId is read and written as group_project_id and
 * overtimeAddMinute as overtime_add_minute. The int constants are the codes that the flag fields
 * hold. The pairs do not share one encoding, so each flag must be compared against its own
 * constants.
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
public class Project {

    /**
     * Most yes/no pairs use 10 for yes and 20 for no, as in isPrice, callServe, round, isCalcFree,
     * isPadAdd and forceEnd.
     */
    public static final int IS_PRICE_YES = 10;
    public static final int IS_PRICE_NO = 20;

    public static final int CALL_SERVE_YES = 10;
    public static final int CALL_SERVE_NO = 20;

    /**
     * A Project built without setting status holds 0, which matches neither code.
     */
    public static final int STATUS_NORMAL = 10;
    public static final int STATUS_DELETE = 90;

    public static final int ALLOW_DISCOUNT_YES = 1;
    public static final int ALLOW_DISCOUNT_NO = 0;

    /**
     * Reversed from the 0/1 pairs around it, so a needRoom left at its default 0 reads as
     * NEED_ROOM_YES.
     */
    public static final int NEED_ROOM_YES = 0;
    public static final int NEED_ROOM_NO = 1;

    public static final int IS_MULTI_PERSON_NO = 0;
    public static final int IS_MULTI_PERSON_YES = 1;

    /**
     * Here and in the SMALL pair the order is flipped: 20 means yes and 10 means no.
     */
    public static final int IS_PEND_YES = 20;
    public static final int IS_PEND_NO = 10;

    public static final int IS_NORMAL_GOODS_YES = 1;
    public static final int IS_NORMAL_GOODS_NO = 0;

    public static final int ROUND_YES = 10;
    public static final int ROUND_NO = 20;

    public static final int SMALL_YES = 20;
    public static final int SMALL_NO = 10;

    public static final int IS_CALC_FREE_YES = 10;
    public static final int IS_CALC_FREE_NO = 20;

    public static final int IS_PAD_ADD_YES = 10;
    public static final int IS_PAD_ADD_NO = 20;

    public static final int FORCE_END_YES = 10;
    public static final int FORCE_END_NO = 20;

    public static final String COVER_URL_PREFIX = "project/";

    // 项目 id
    private long id;

    // 分组项目 id
    private long groupProjectId;

    // 商户 id
    private long userId;

    // 单位
    private long unit;

    // 状态
    private int status;

    // 类型
    private long type;

    // 床型ID
    private long bedType;

    // 项目名称
    private String name;

    // 拼音
    private String pinyin;

    // 项目编号
    private String number;

    // 默认数量
    private String defaultQuantity;

    // 是否需要房间 0:需要 1:不需要
    private int needRoom;

    // 是否有金额 10:有 20:无
    private int isPrice;

    // 是否是常规货品
    private int isNormalGoods;

    // 是否是茶点
    private int isTeaSnack;

    // 平板加钟：10-是，20-否
    private int isPadAdd;

    // 是否单个项目可选多人项目:0=不可选择,1=可选择多人
    private int isMultiPerson;

    // 总服务人数
    private int totalPerson;

    // 服务时长
    private int serviceTime;

    // 钟
    private String clock;

    // 项目图
    private String cover;

    // 描述
    private String description;

    // 排序
    private int sort;

    // 是否允许折扣
    private int allowDiscount;

    // 四舍五入
    private int round;

    // 向上取整
    private int small;

    // 是否接受预约
    private int booking;

    // 按照小时统计是否全部报钟
    private int smallReport;

    // 默认销售佣金
    private String sellCommission;

    // 是否可以平板呼叫服务
    private int callServe;

    // 关联钟组
    private long clockId;

    // 项目时间是否启用挂单后暂停
    private int isPend;

    // 是否往前推免费时长计费：10-是，20-否
    private int isCalcFree;

    // 计费时长设置
    private int calcBill;

    // 服务结束提前终止加时时间（单位：分钟）
    private int overtimeAddMinute;

    // 可被排钟
    private int canSchedule;

    // 服务结束依然可加钟时间
    private int addServiceTime;

    // 结束操作是否可终止计费：10-是，20-否
    private int forceEnd;

    // 创建时间
    private long createdAt;

    // 更新时间
    private long updatedAt;


}
