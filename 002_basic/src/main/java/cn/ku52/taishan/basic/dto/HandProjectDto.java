package cn.ku52.taishan.basic.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Copy of model.HandProject plus its project.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class HandProjectDto {
    private long id;
    private long userId;
    private long handId;
    private long projectId;
    private String quantity;
    private long createdAt;
    private long updatedAt;
    private ProjectDto projectDto;
}
