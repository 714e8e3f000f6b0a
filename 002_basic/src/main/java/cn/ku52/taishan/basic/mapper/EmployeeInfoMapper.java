/*
 * Reads pre_employee_info rows by employee id, code or number and updates an employee's work
 * status. Most lookups are scoped to a user_id. Single-row finders use LIMIT 1, so a lookup with
 * no match returns null, and with several matches the database picks the row.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.EmployeeInfo;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface EmployeeInfoMapper {

    /**
     * An empty employeeIds leaves the IN clause without values and the query fails, so callers
     * must pass at least one id.
     */
    @Select("<script> SELECT * FROM `pre_employee_info` WHERE `user_id` = #{userId} AND `employee_id` IN <foreach collection='employeeIds' item='item' index='index' open='(' separator=',' close=')'> #{item}  </foreach></script>")
    List<EmployeeInfo> findByEmployeeIdsAndUserId(@Param("userId")long userId, @Param("employeeIds") Collection<Long> employeeIds);

    @Select(" SELECT * FROM `pre_employee_info` WHERE `employee_id` = #{employeeId} AND `user_id` = #{userId} LIMIT 1")
    EmployeeInfo findOneByEmployeeId(@Param("userId") long userId, @Param("employeeId") long employeeId);

    @Select(" SELECT * FROM `pre_employee_info` WHERE `code` = #{code} AND `user_id` = #{userId} LIMIT 1")
    EmployeeInfo findOneByCodeAndUserId(@Param("userId") long userId, @Param("code") String code);

    @Select(" SELECT * FROM `pre_employee_info` WHERE `number` = #{number} AND `user_id` = #{userId} LIMIT 1")
    EmployeeInfo findOneByNumberAndUserId(@Param("userId") long userId, @Param("number") String number);

    /**
     * This lookup is not scoped by user_id, so a code held under several users returns whichever
     * row the database picks.
     */
    @Select(" SELECT * FROM `pre_employee_info` WHERE `code` = #{code} LIMIT 1")
        EmployeeInfo findOneByCode(@Param("code") String code);

    /**
     * Same as findOneByEmployeeId, but only rows with type 20 match, so an employee of another
     * type yields null.
     */
    @Select(" SELECT * FROM `pre_employee_info` WHERE `employee_id` = #{employeeId} AND `user_id` = #{userId} AND `type` = 20 LIMIT 1")
    EmployeeInfo findEmployeeOneByEmployeeId(@Param("userId") long userId, @Param("employeeId") long employeeId);

    /**
     * The update matches on employee_id alone, without user_id, so every row with that employee id
     * is changed. updatedAt comes from the caller, and the returned count is 0 when nothing
     * matched.
     */
    @Update("UPDATE `pre_employee_info` SET `work_status` = #{workStatus} ,`updated_at` = #{updatedAt} WHERE `employee_id` = #{employeeId}")
    int updateWorkStatusById(@Param("employeeId") long employeeId, @Param("workStatus") int workStatus , @Param("updatedAt")long updatedAt);

}
