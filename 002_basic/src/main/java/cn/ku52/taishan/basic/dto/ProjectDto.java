/*
 * Extends Project with three readable names (type, unit, bed type) and a cover URL, all null until
 * set. Their JSON keys are type_string, unit_string, bed_type_string and cover_url, beside the
 * inherited fields.
 */
package cn.ku52.taishan.basic.dto;

import cn.ku52.taishan.basic.model.Project;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * model.Project plus dictionary names and the cover URL.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class ProjectDto extends Project {
    private String typeString;
    private String unitString;
    private String bedTypeString;
    private String coverUrl;
}
