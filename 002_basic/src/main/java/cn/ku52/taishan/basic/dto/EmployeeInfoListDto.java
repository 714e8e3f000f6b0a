/*
 * Extends EmployeeInfo for list output with the account status, the employee's tags as tag objects
 * and as two id lists, and its shift both as a ShiftDto and as text.
 */
package cn.ku52.taishan.basic.dto;

import cn.ku52.taishan.basic.model.EmployeeInfo;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.List;

/**
 * pre_employee_info row plus pre_employee.status, with tags and shift.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class EmployeeInfoListDto extends EmployeeInfo {
    /**
     * pre_employee.status
     */
    private int status;
    private List<EmployeeTagInnerDto> employeeTagDtoList;
    /**
     * tagIds and tagIdsList are separate fields with no initializer, so each stays null until set.
     * Their JSON keys are tag_ids and tag_ids_list.
     */
    private List<Long> tagIds;
    private List<Long> tagIdsList;
    private ShiftDto shiftInfo;
    private String shiftString;
}
