/*
 * Data holder linking a discount id to a project id with a user id; Jackson maps each field to
 * snake_case JSON, such as discountId to discount_id.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

@lombok.Data
@lombok.Builder
@lombok.NoArgsConstructor
@lombok.AllArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class DiscountDetail {
    private long id;
    private long userId;
    private long discountId;
    private long projectId;
    private long createdAt;
    private long updatedAt;
}
