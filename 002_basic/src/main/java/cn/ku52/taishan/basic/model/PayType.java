/*
 * Payment method row of a store; range holds codes as text, so it must be split on commas before
 * use.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 支付方式
 * range is a comma separated list, e.g. "10,20".
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class PayType {
    private long id;
    private long userId;
    /**
     * Numeric tag code; its meaning is not defined here.
     */
    private int tag;
    private String name;
    private String range;
    /**
     * Kept as text rather than a number.
     */
    private String number;
    private int status;
    private long createdAt;
    private long updatedAt;
}
