package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 优惠券实体, 投放优惠券用户将会获得这种实体
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class Ticket {

    // ###############
    // # 优惠券类型, 优惠券种类
    // ##############

    /**
     * 代金券, 将会减免一定的金额
     */
    public static final int TYPE_CASH = 10;
    /**
     * 项目券, 将会免费一个项目
     */
    public static final int TYPE_PROJECT = 20;

    // ###############
    // # VALID_TYPE, 优惠券有效类型
    // ##############

    /**
     * 生效类型: 基于发券日期
     */
    public static final int VALID_TYPE_DATE = 1;

    /**
     * 生效类型: 基于发券时刻
     */
    public static final int VALID_TYPE_TIME = 2;

    // ###############
    // # KIND, 对应活动类型
    // ##############

    /**
     * 普通券
     */
    public static final int KIND_COMMON = 1;

    /**
     * 活动券
     */
    public static final int KIND_ACTIVITY = 2;

    // ###############
    // # STATUS, 优惠券状态, 优惠券开关
    // ##############

    /**
     * 有效
     */
    public static final int STATUS_YES = 10;

    /**
     * 无效
     */
    public static final int STATUS_NO = 20;

    /**
     * 逻辑删除
     */
    public static final int STATUS_DEL = 90;

    // ###############
    // # 是否免费
    // ##############

    /**
     * 是免费券
     */
    public static final int IS_FREE_YES = 10;

    /**
     * 是收费券
     */
    public static final int IS_FREE_NO = 20;

    // ###############
    // # 是否可跨项目使用
    // ##############

    /**
     * 跨项目
     */
    public static final int IS_CROSS_YES = 10;

    /**
     * 项目内
     */
    public static final int IS_CROSS_NO = 20;

    // ###############
    // # 是否可配合其他优惠类型使用
    // ##############

    /**
     * 可配合其他优惠使用
     */
    public static final int IS_DISCOUNT_YES = 10;

    /**
     * 不可配合其他优惠使用
     */
    public static final int IS_DISCOUNT_NO = 20;

    // ================= ********************* 表属性 ********************* ================= //

    /**
     * 自增id
     */
    private long id;

    /**
     * 关联用户
     */
    private long userId;

    /**
     * 活动类型
     */
    private int kind;

    /**
     * 优惠券类型
     */
    private int type;

    /**
     * 优惠券标题
     */
    private String title;

    /**
     * logo url
     */
    private String logoUrl;

    /**
     * 是否免费, 是否收费
     */
    private int isFree;

    /**
     * 是否跨项目, 组织
     */
    private int isCross;

    /**
     * 是否配合其他优惠类型使用(比如配合代金券)
     */
    private int isDiscount;

    /**
     * 减免金额(Decimal)
     */
    private String reduceCost;

    /**
     * 满足最低金额(Decimal)
     */
    private String leastCost;

    /**
     * 可领数量
     */
    private int quantity;

    /**
     * 已领数量
     */
    private int distribute;

    /**
     * 注意事项, 注释
     */
    private String notice;

    /**
     * 优惠券描述
     */
    private String description;

    /**
     * 有效类型
     */
    private int validType;

    /**
     * 生效开始时间 - 时间戳
     */
    private long beginTimestamp;

    /**
     * 生效截止时间 - 时间戳
     */
    private long endTimestamp;

    /**
     * 生效开始时长 - 时长(s)
     */
    private long fixedBeginTerm;

    /**
     * 生效时长 - 时长(s)
     */
    private long fixedTerm;

    /**
     * 状态
     */
    private int status;

    /**
     * 创建时间
     */
    private long createdAt;

    /**
     * 更新时间
     */
    private long updatedAt;
}
