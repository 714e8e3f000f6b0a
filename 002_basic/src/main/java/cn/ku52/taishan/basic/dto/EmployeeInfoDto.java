/*
 * Extends the EmployeeInfo model with four display strings and a list of tag ids. Because
 * callSuper is true, equals, hashCode and toString include the inherited EmployeeInfo fields.
 */
package cn.ku52.taishan.basic.dto;

import cn.ku52.taishan.basic.model.EmployeeInfo;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.ArrayList;
import java.util.List;

/**
 * model.EmployeeInfo plus display strings and tag ids.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class EmployeeInfoDto extends EmployeeInfo {
    private String sexString;
    private String shiftString;
    private String starLevelString;
    private String idPhotoUrl;
    /**
     * Starts as an empty list, so callers can add ids without a null check. Jackson replaces it
     * through the setter when tag_ids is in the input, and an explicit null there still sets it to
     * null.
     */
    private List<Long> tagIds = new ArrayList<>();
}
