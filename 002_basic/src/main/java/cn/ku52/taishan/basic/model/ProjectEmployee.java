/*
 * Link record pairing a project with an employee, plus a userId, with no id or status of its own;
 * Jackson maps the fields to project_id, employee_id and user_id.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 项目技师表
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
@Builder
public class ProjectEmployee {

    private long projectId;
    private long employeeId;
    private long userId;

}
