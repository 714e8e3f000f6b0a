/*
 * MyBatis mapper that loads every pre_code row for one user_id, with no status filter, ordering or
 * row limit.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.Code;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface CodeMapper {

    @Select("SELECT * FROM `pre_code` WHERE `user_id` = #{userId} ")
    List<Code> findAllByUserId(@Param("userId")long userId);


}
