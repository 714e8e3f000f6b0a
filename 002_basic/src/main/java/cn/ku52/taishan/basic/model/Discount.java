/*
 * Holds one discount card rule as a Lombok data bean with builder and constructors, serialised by
 * Jackson in snake_case. The card type, which amount the threshold is checked against, how the
 * discount is applied, and whether the card is active are each stored as codes from the constant
 * groups below.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 打折卡
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class Discount {
    //状态
    public static final int STATUS_YES = 10;
    public static final int STATUS_DELETE = 90;

    // 类型
    public static final int TYPE_PROJECT = 10;            //工时折扣卡
    public static final int TYPE_MONEY = 20;            //消费金额折扣卡

    //消费金额最低要求
    public static final int MONEY_TYPE_BILL = 10;            // 对账单最低要求金额
    public static final int MONEY_TYPE_ALL = 20;            // 累计最低要求金额

    //打折类型
    public static final int DISCOUNT_TYPE_ALL = 10;            // 满折
    public static final int DISCOUNT_TYPE_MONEY_LEAST = 20;    // 满减(减为至少几元) xxx元
    public static final int DISCOUNT_TYPE_MONEY_HIGH = 30;    // 满减(减固定金额) 减xxx元
    public static final int DISCOUNT_TYPE_ALL_MINUS = 40;    // 定折(一刀切)，指的是：比如工时费的8折，后面只打8折就不在减金额了

    private long id;

    private long userId;

    private int type;

    /**
     * Names the project the card is tied to.
     */
    private long projectId;

    /**
     * Held as a String, so any numeric parsing or formatting happens wherever it is used.
     */
    private String money;

    /**
     * Takes one of the MONEY_TYPE_ codes.
     */
    private int moneyType;

    /**
     * Takes one of the DISCOUNT_TYPE_ codes.
     */
    private int discountType;

    /**
     * Takes STATUS_YES or STATUS_DELETE; an unset value is 0, which is neither.
     */
    private int status;

    private long createdAt;

    private long updatedAt;
}
