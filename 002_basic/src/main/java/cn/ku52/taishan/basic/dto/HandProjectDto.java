/*
 * Extends HandProject with a nested ProjectDto, serialized as a project_dto object inside the
 * JSON. The field is null unless a caller sets it, and equality includes the inherited fields.
 */
package cn.ku52.taishan.basic.dto;

import cn.ku52.taishan.basic.model.HandProject;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Copy of model.HandProject plus its project.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class HandProjectDto extends HandProject {
    private ProjectDto projectDto;
}
