/*
 * Fetches the block column of a user's pre_hidden rows for one employee. MyBatis turns each row
 * into a map keyed by the column name block.
 */
package cn.ku52.taishan.basic.mapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface HiddenMapper {
    @Select("SELECT `block` FROM `pre_hidden` WHERE `user_id` = #{userId} AND `employee_id` = #{employeeId}")
    List<Map<String, String>> findBlockListByEmployeeId(@Param("userId") long userId,
                                                        @Param("employeeId") long employeeId);
}
