/*
 * Lists the project ids linked to one employee of a user through pre_project_employee, empty when
 * there are none.
 */
package cn.ku52.taishan.basic.mapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface ProjectEmployeeMapper {
    @Select("SELECT `project_id` FROM `pre_project_employee` WHERE `user_id` = #{userId} AND " +
            "`employee_id` = #{employeeId}")
    List<Long> findListByEmployeeId(@Param("userId") long userId, @Param("employeeId") long employeeId);
}
