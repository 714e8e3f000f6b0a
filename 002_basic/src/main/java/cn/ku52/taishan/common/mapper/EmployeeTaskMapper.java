/*
 * MyBatis mapper that checks one employee permission.
 */
package cn.ku52.taishan.common.mapper;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * 员工权限 pre_employee_task：一行表示该员工拥有该权限
 */
@Mapper
public interface EmployeeTaskMapper {

    /**
     * 0 when the permission is missing; duplicate rows give counts above 1, so compare with > 0.
     */
    @Select("SELECT COUNT(*) FROM `pre_employee_task` WHERE `employee_id` = #{employeeId} AND `task_id` = #{taskId}")
    long countByEmployeeIdAndTaskId(@Param("employeeId") long employeeId, @Param("taskId") long taskId);
}
