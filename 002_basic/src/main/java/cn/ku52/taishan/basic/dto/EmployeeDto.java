/*
 * Carries one employee record joined with its account fields as a mutable bean with a builder.
 * Jackson reads and writes it with snake_case keys, so employeeId becomes employee_id and
 * idPhotoUrl becomes id_photo_url.
 */
package cn.ku52.taishan.basic.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.ArrayList;
import java.util.List;

/**
 * Columns of EmployeeMapper.findAllByUserId / findNormalAllByUserId plus display fields.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class EmployeeDto {
    private String username;
    private String nickname;
    private int status;
    private long userId;
    private long employeeId;
    private int type;
    private String number;
    private String name;
    private int sex;
    private long starLevel;
    private String code;
    private long shift;
    private String idPhoto;
    private String idCard;
    private long sell;
    private int isCleaning;
    private String sexString;
    private String idPhotoUrl;
    private ShiftDto shiftInfo;
    private String shiftString;
    private String starLevelString;
    /**
     * Builder.Default keeps this empty list when the object is made through builder(); without it
     * the builder would leave tagIds null.
     */
    @Builder.Default
    private List<Long> tagIds = new ArrayList<>();
}
