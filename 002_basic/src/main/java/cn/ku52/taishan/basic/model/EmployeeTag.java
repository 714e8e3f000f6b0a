/*
 * Data holder linking a tag id to an employee id with a user id; Lombok generates accessors and a
 * builder, and JSON keys use snake_case.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

@lombok.Data
@lombok.Builder
@lombok.NoArgsConstructor
@lombok.AllArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class EmployeeTag {
    private long id;
    private long userId;
    private long employeeId;
    private long tagId;
    private long createdAt;
    private long updatedAt;
}
