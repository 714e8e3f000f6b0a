/*
 * Data holder tying an appointment order id, kept as a String, to an employee id and an end time;
 * JSON keys use snake_case.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

@lombok.Data
@lombok.Builder
@lombok.NoArgsConstructor
@lombok.AllArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class ExpectAppoint {
    private long id;
    private long userId;
    private String appointOrderId;
    private long employeeId;
    private long endTime;
    private long createdAt;
    private long updatedAt;
}
