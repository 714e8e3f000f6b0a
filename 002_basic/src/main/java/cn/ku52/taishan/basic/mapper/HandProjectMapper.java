/*
 * Lists the pre_hand_project rows tied to one hand_id of a user, unordered. An unknown hand_id
 * yields an empty list.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.HandProject;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface HandProjectMapper {
    @Select("SELECT * FROM `pre_hand_project` WHERE `user_id` = #{userId} AND `hand_id` = #{handId}")
    List<HandProject> findListByHandId(@Param("userId") long userId, @Param("handId") long handId);
}
