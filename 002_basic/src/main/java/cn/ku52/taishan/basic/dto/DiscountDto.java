package cn.ku52.taishan.basic.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * Copy of model.Discount plus the project ids of its detail rows.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class DiscountDto {
    private long id;
    private long userId;
    private int type;
    private long projectId;
    private String money;
    private int moneyType;
    private int discountType;
    private int status;
    private long createdAt;
    private long updatedAt;
    /**
     * Null when the discount has no detail rows.
     */
    private List<Long> projectIds;
}
