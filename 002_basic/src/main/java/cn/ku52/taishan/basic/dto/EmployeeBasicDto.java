/*
 * Pairs raw employee values (sex, star level and shift as numbers, photos as stored values) with
 * string fields for their display forms and a list of tag ids. Jackson writes every field in snake
 * case, such as id_photo_url and star_level_string.
 */
package cn.ku52.taishan.basic.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * Columns of EmployeeMapper.findEmployeeListByUserId plus display fields.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class EmployeeBasicDto {
    private long employeeId;
    private String number;
    private String name;
    private int sex;
    private long starLevel;
    private long shift;
    private String idPhoto;
    private String stylePhoto;
    private String sexString;
    private String idPhotoUrl;
    private String stylePhotoUrl;
    private String shiftString;
    private String starLevelString;
    private List<Long> tagList;
}
