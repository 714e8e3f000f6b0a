package cn.ku52.taishan.basic.dto;

import cn.ku52.taishan.basic.model.Discount;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.List;

/**
 * Copy of model.Discount plus the project ids of its detail rows.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class DiscountDto extends Discount {
    /**
     * Null when the discount has no detail rows.
     */
    private List<Long> projectIds;
}
