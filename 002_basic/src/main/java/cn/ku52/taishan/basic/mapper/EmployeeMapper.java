/*
 * Read-only MyBatis queries over pre_employee, mostly joined to pre_employee_info through
 * info.employee_id. Each list query is scoped to one user_id and to employees with status 10 and
 * type 10. The variants differ in whether they also require info.type 20 and in which columns they
 * map into which DTO. findIdsByUserId and findByIds let a caller fetch ids first and then load
 * full rows for a subset, with user_id checked in both.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.dto.EmployeeBasicDto;
import cn.ku52.taishan.basic.dto.EmployeeDto;
import cn.ku52.taishan.basic.dto.EmployeeInfoListDto;
import cn.ku52.taishan.basic.model.Employee;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * @title: 员工映射
 */
public interface EmployeeMapper {
    /**
     * Because the WHERE clause tests info.type, employees without an info row are dropped, so the
     * LEFT JOIN acts like an inner join here. Rows come back in ascending employee id.
     */
    @Select(" SELECT employee.username, employee.nickname, employee.status, employee.user_id, " +
            " info.employee_id, info.type, info.number, info.name, info.sex, " +
            "info.star_level, info.code, " +
            " info.shift, info.id_photo, info.id_card, info.sell, info.is_cleaning " +
            " FROM pre_employee AS employee " +
            " LEFT JOIN pre_employee_info AS info ON employee.`id` = info.`employee_id` " +
            " WHERE employee.`user_id` = #{userId} AND employee.`status` = 10 AND employee.`type` = 10 " +
            "AND info.`type` = 20 ORDER BY employee.`id` ASC")
    List<EmployeeDto> findAllByUserId(@Param("userId") long userId);

    /**
     * Same columns as findAllByUserId but with no info.type filter. An employee with no info row
     * still appears, with null info fields, and one with several info rows appears once per row.
     */
    @Select(" SELECT employee.username, employee.nickname, employee.status, employee.user_id, " +
            " info.employee_id, info.type, info.number, info.name, info.sex, " +
            "info.star_level, info.code, " +
            " info.shift, info.id_photo, info.id_card, info.sell, info.is_cleaning " +
            " FROM pre_employee AS employee " +
            " LEFT JOIN pre_employee_info AS info ON employee.`id` = info.`employee_id` " +
            " WHERE employee.`user_id` = #{userId} AND employee.`status` = 10 AND employee.`type` = 10 " +
            "ORDER BY employee.`id` ASC")
    List<EmployeeDto> findNormalAllByUserId(@Param("userId") long userId);

    /**
     * Maps every info column plus the employee status. An employee lacking an info row yields a
     * DTO with null info fields, and there is no ORDER BY.
     */
    @Select(" SELECT info.*,employee.status FROM pre_employee AS employee " +
            " LEFT JOIN pre_employee_info AS info ON employee.id = info.employee_id " +
            " WHERE employee.`user_id` = #{userId} AND employee.`status` = 10 AND employee.`type` = 10")
    List<EmployeeInfoListDto> findNormalListByUserId(@Param("userId") long userId);

    /**
     * Like findNormalListByUserId but limited to info type 20, which also drops employees without
     * an info row.
     */
    @Select(" SELECT info.*,employee.status FROM pre_employee AS employee " +
            " LEFT JOIN pre_employee_info AS info ON employee.id = info.employee_id " +
            " WHERE employee.`user_id` = #{userId} AND employee.`status` = 10 AND employee.`type` = 10 AND info.`type` = 20")
    List<EmployeeInfoListDto> findListByUserId(@Param("userId") long userId);

    /**
     * Narrow projection for EmployeeBasicDto, restricted to info type 20 and unordered.
     */
    @Select(" SELECT info.employee_id, info.number, info.name, info.sex, info.star_level, info.shift, info.id_photo, info.style_photo " +
            "FROM `pre_employee` AS employee " +
            " LEFT JOIN `pre_employee_info` AS info ON employee.`id` = info.`employee_id` " +
            " WHERE employee.`user_id` = #{userId} AND employee.`status` = 10 AND employee.`type` = 10 AND info.`type` = 20")
    List<EmployeeBasicDto> findEmployeeListByUserId(@Param("userId") long userId);

    /**
     * One map per status-10, type-10 employee. With no info filter, an employee without an info
     * row still yields an element, null because all its columns are null.
     */
    @Select(" SELECT info.`code`, info.`type`, info.`is_cleaning` FROM pre_employee AS employee " +
            " LEFT JOIN pre_employee_info AS info ON employee.id = info.employee_id " +
            " WHERE employee.`user_id`=#{userId} AND employee.`status` = 10 AND employee.`type` = 10")
    List<Map<String, Object>> findEmployeeCodeListByUserId(@Param("userId") long userId);

    /**
     * Only primary keys, with the same status and type filter as the list queries.
     */
    @Select(" SELECT `id` FROM pre_employee AS employee " +
            " WHERE employee.`user_id`=#{userId} AND employee.`status` = 10 AND employee.`type` = 10")
    List<Long> findIdsByUserId(@Param("userId") long userId);

    /**
     * ids must be non-empty, since the foreach renders them as an IN list. The user_id condition
     * leaves out ids of other users, and ids with no row are simply absent.
     */
    @Select("<script> SELECT * FROM `pre_employee` WHERE `user_id` = #{userId} AND `id` IN " +
            "<foreach collection='ids' item='item' index='index' open='(' separator=',' close=')'> " +
            "#{item}  " +
            "</foreach></script>")
    List<Employee> findByIds(@Param("userId") long userId, @Param("ids") Collection<Long> ids);

    /**
     * 根据用户名找员工，状态不为90
     */
    @Select("SELECT * FROM `pre_employee` WHERE `user_id` = #{userId} AND `username` = #{username} AND " +
            "`type` = 10 AND `status` != 90 LIMIT 1")
    Employee findByUsername(@Param("userId") long userId, @Param("username") String username);

    /**
     * No user_id or type filter here. Returns null when no status-10 row has that id.
     */
    @Select("SELECT * FROM `pre_employee` WHERE `id` = #{id} AND `status` = 10 LIMIT 1")
    Employee findOneById(@Param("id") long id);
}
