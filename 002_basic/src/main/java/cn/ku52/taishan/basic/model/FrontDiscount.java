/*
 * Holds one discount entry linked to a user and an employee, with a percentage and timestamps.
 * Lombok generates accessors, a builder and constructors, and Jackson maps fields to snake_case,
 * so userId becomes user_id.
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
public class FrontDiscount {
    private long id;
    private long userId;
    private long employeeId;
    /**
     * The amount is kept as text, so this class never parses or rounds it.
     */
    private String money;
    private int percentage;
    private long createdAt;
    private long updatedAt;

}
