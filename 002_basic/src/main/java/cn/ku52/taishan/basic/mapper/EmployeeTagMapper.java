/*
 * Reads pre_employee_tag rows, either for a single employee or for a set of employee ids within
 * one user_id.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.dto.EmployeeTagDto;
import cn.ku52.taishan.basic.model.EmployeeTag;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface EmployeeTagMapper {
    @Select("SELECT * FROM `pre_employee_tag` WHERE `employee_id` = #{employeeId}")
    List<EmployeeTagDto> findAllByEmployeeId(@Param("employeeId") long employeeId);

    /**
     * Narrows employeeIds to those carrying tagId for this user, so employeeIds must be non-empty.
     * There is no DISTINCT, so an id with two matching rows is returned twice.
     */
    @Select("<script> SELECT `employee_id` FROM `pre_employee_tag` WHERE `user_id` = #{userId} AND " +
            " `tag_id` = #{tagId} AND `employee_id` IN " +
            "<foreach collection='employeeIds' item='item' index='index' open='(' separator=',' close=')'> " +
            "#{item} " +
            "</foreach></script>")
    List<Long> findEmployeeIdsByTagId(@Param("userId") long userId,
                                      @Param("tagId") Long tagId, @Param("employeeIds") Collection<Long> employeeIds);

    /**
     * Loads the tag rows of several employees in one query, scoped to userId. employeeIds must be
     * non-empty.
     */
    @Select("<script> SELECT * FROM `pre_employee_tag` WHERE `user_id` = #{userId} AND `employee_id` IN " +
            "<foreach collection='employeeIds' item='item' index='index' open='(' separator=',' close=')'> " +
            "#{item} " +
            "</foreach></script>")
    List<EmployeeTag> findListByEmployeeIdsAndUserId(@Param("userId") long userId,
                                                     @Param("employeeIds") Collection<Long> employeeIds);
}
