/*
 * MyBatis mapper that writes authorization (empower) records.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.Empower;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;

/**
 * Columns are bound by property name from Empower, so the caller must set createdAt and updatedAt
 * itself; id is left out of the insert so the database assigns it.
 */
public interface EmpowerMapper {

    /**
     * Returns the number of rows added. The new id is written back into empower.id.
     */
    @Insert("INSERT INTO `pre_empower` (`user_id`, `type`, `apply_employee_id`, `apply_time`, `grant_employee_id`, " +
            "`grant_time`, `status`, `data`, `created_at`, `updated_at`) VALUES (#{userId}, #{type}, " +
            "#{applyEmployeeId}, #{applyTime}, #{grantEmployeeId}, #{grantTime}, #{status}, #{data}, #{createdAt}, " +
            "#{updatedAt})")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    int insert(Empower empower);
}
