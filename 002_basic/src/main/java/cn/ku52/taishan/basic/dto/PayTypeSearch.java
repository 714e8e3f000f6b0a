/*
 * Filter for listing pay types by user id, noTag and status. As primitives, each field reads 0
 * when a request leaves it out, which the class comment treats as no filter.
 */
package cn.ku52.taishan.basic.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 支付方式查询条件: 0 means no filter.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class PayTypeSearch {
    private long userId;
    private int noTag;
    private int status;
}
