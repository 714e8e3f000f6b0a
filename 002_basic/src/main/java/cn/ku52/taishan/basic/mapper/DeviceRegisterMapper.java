/*
 * Finds one device registration by tag among type 10 rows whose status is not 90. findOneByTag
 * searches across all users, while findNormalByTagAndUserId also requires a matching user_id.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.DeviceRegister;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface DeviceRegisterMapper {

    @Select("SELECT * FROM `pre_device_register` WHERE `tag` = #{tag} AND `type` = 10 AND `status` != 90 LIMIT 1 ")
    DeviceRegister findOneByTag(@Param("tag")String tag) ;


    @Select("SELECT * FROM `pre_device_register` WHERE `tag` = #{tag} AND `user_id` = #{userId} AND `type` = 10 AND `status` != 90 LIMIT 1 ")
    DeviceRegister findNormalByTagAndUserId(@Param("userId") long userId ,@Param("tag") String tag) ;
}
