/*
 * Reads pre_group by id. findById returns the row or null, and findUserIdById returns its user_id
 * column as a list that is empty when the id is absent.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.Group;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface GroupMapper {
    @Select("SELECT * FROM `pre_group` WHERE `id` = #{id} LIMIT 1")
    Group findById(@Param("id") long id);

    @Select("SELECT `user_id` FROM `pre_group` WHERE `id` = #{id}")
    List<Long> findUserIdById(@Param("id") long id);
}
