/*
 * Lists every pre_setting row of one user with the given type through one annotated query; no
 * match yields an empty list.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.Setting;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface SettingMapper {

    @Select("SELECT * FROM `pre_setting` WHERE `user_id` = #{userId} AND `type` = #{type} ")
    List<Setting> findAllByUserIdAndType(@Param("userId") long userId, @Param("type") int type);

}
