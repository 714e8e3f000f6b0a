/*
 * Data holder for one line of a price plan, tied to a plan, project, service type, star level and
 * clock type. Lombok supplies accessors, builder and constructors, and Jackson uses snake_case
 * names such as price_plan_id.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 价格方案明细表
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
@Builder
public class PricePlanDetail {

    public final static int STATUS_YES = 10;
    public final static int STATUS_DELETE = 90;

    /**
     * Flag values for isPercentage; 0 means no, which is also what the no-args constructor leaves.
     */
    public final static int IS_PERCENTAGE_YES = 1;
    public final static int IS_PERCENTAGE_NO = 0;

    private long id;
    private long userId;
    private long pricePlanId;
    private long projectId;
    private int serviceType;
    private long starLevel;
    private int clockType;
    /**
     * The price is held as text, so any arithmetic must parse it first.
     */
    private String price;
    private int isPercentage;
    private int status;
    private long createdAt;
    private long updatedAt;

}
