/*
 * Looks up a user's pre_group_user row, whole or just its group_id. Both return null when none
 * exists, and LIMIT 1 keeps a single row.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.GroupUser;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface GroupUserMapper {
    @Select("SELECT * FROM `pre_group_user` WHERE `user_id` = #{userId} LIMIT 1")
    GroupUser findByUserId(@Param("userId") long userId);

    @Select("SELECT `group_id` FROM `pre_group_user` WHERE `user_id` = #{userId} LIMIT 1")
    Long findIdByUserId(@Param("userId") long userId);

}
