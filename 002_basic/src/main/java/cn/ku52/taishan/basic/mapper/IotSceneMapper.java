/*
 * Loads a user's status-10 pre_iot_scene rows for several devices and one mode, newest first.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.dto.IotSceneDto;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface IotSceneMapper {
    /**
     * iotDeviceId must be non-empty, since it renders as an IN list. Scenes of all the given
     * devices come back mixed in a single id-ordered list.
     */
    @Select("<script>SELECT * FROM `pre_iot_scene` WHERE `user_id` = #{userId} AND `iot_device_id` IN " +
            "<foreach collection='iotDeviceId' item='item' index='index' open='(' separator=',' close=')'> " +
            "#{item}  " +
            "</foreach> AND `mode` = #{mode} AND `status` = 10 ORDER BY `id` DESC" +
            "</script>")
    List<IotSceneDto> findListByIotDeviceIdsAndMode(@Param("userId") long userId,
                                                    @Param("iotDeviceId") List<Long> iotDeviceId,
                                                    @Param("mode") int mode);
}
