/*
 * Extends EmployeeInfo with begin and end long values for the employee's shift. Both read 0 when
 * not set, and equality also compares the inherited fields.
 */
package cn.ku52.taishan.basic.dto;

import cn.ku52.taishan.basic.model.EmployeeInfo;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * model.EmployeeInfo plus the begin and end of its shift.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class EmployeeInfoWithShiftDto extends EmployeeInfo {
    private long begin;
    private long end;
}
