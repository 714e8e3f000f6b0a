/*
 * Query for a project's basic price. When the bean is validated, both ids must be at least 1, so
 * an omitted user_id or project_id, which defaults to 0, fails the check.
 */
package cn.ku52.taishan.basic.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import javax.validation.constraints.Min;

/**
 * 项目基础价格查询
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class ProjectBasicPriceRequest {
    @Min(1)
    private long userId;
    @Min(1)
    private long projectId;
    private int clockType;
    private int serviceType;
    private long starLevel;
}
