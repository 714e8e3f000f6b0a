/*
 * Extends HandNumber for list output with typeStr, a readable label beside the inherited fields.
 * Jackson writes it as type_str, and equals and hashCode cover both own and inherited fields.
 */
package cn.ku52.taishan.basic.dto;

import cn.ku52.taishan.basic.model.HandNumber;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Copy of model.HandNumber plus the name of its type.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class HandNumberForListDto extends HandNumber {
    private String typeStr;
}
