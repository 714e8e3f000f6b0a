/*
 * Loads one pre_user row by id, or the ids of all users.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.User;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface UserMapper  {

    @Select("SELECT * FROM `pre_user` WHERE `id` = #{id} LIMIT 1")
    User findOne(@Param("id") long id);

    /**
     * No WHERE clause, so every user id in the table is returned.
     */
    @Select("SELECT `id` FROM `pre_user`")
    List<Long> findIds();

}
