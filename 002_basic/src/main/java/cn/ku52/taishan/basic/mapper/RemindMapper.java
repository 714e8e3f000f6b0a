/*
 * Loads every pre_remind row of one user, unordered, with no status filter.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.Remind;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * 提醒
 */
public interface RemindMapper {
    @Select("SELECT * FROM `pre_remind` WHERE `user_id` = #{userId}")
    List<Remind> findAllByUserId(@Param("userId") long userId);
}
