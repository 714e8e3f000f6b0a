/*
 * Lists every pre_digital row for one user_id and room_id, with no status filter, ordering or row
 * limit.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.Digital;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface DigitalMapper {

    @Select("SELECT * FROM `pre_digital` WHERE `user_id` = #{userId} AND `room_id` = #{roomId}")
    List<Digital> findListByRoom(@Param("userId") long userId, @Param("roomId") long roomId);
}
