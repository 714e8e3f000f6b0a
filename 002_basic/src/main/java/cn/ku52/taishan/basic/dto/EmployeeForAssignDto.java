/*
 * Holds four plain values that identify one employee offered for assignment: account, employee
 * record, shift and employee number, written in JSON as user_id, employee_id, shift_id and
 * employee_number.
 */
package cn.ku52.taishan.basic.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 可分配的技师
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class EmployeeForAssignDto {
    private long userId;
    private long employeeId;
    private long shiftId;
    private String employeeNumber;
}
