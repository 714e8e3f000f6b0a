/*
 * MyBatis lookups over pre_device by room, buttery id, device tag or id, and most of them are
 * scoped to one user_id. Single-row queries use LIMIT 1 without ORDER BY, so when several rows
 * match, the database decides which one is returned. The two tag lookups take no user_id.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.Device;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface DeviceMapper {


    @Select("SELECT `id` FROM `pre_device` WHERE `room_id` = #{roomId} AND `user_id` = #{userId} LIMIT 1")
    Long findOneByRoomId(@Param("userId") long userId, @Param("roomId") long roomId);

    @Select("SELECT * FROM `pre_device` WHERE `buttery_id` = #{butteryId} AND `type` = 20 AND `user_id` = #{userId} LIMIT 1")
    Device findOneByButteryId(@Param("userId") long userId, @Param("butteryId") long butteryId);

    /**
     * Only type 10 devices are returned here, while findOneByButteryId looks only at type 20. An
     * empty roomIds leaves the IN clause with no values and the query fails, so callers must pass
     * at least one id.
     */
    @Select("<script> SELECT * FROM `pre_device` WHERE `user_id` = #{userId} AND `type` = 10 AND `room_id` IN <foreach collection='roomIds' item='item' index='index' open='(' separator=',' close=')'> #{item}  </foreach></script>")
    List<Device> findListByRoomIds(@Param("userId") long userId, @Param("roomIds") Collection<Long> roomIds);

    @Select("SELECT * FROM `pre_device` WHERE `room_id` = #{roomId} AND `user_id` = #{userId} AND `type` = #{type} LIMIT 1")
    Device findOneByRoomIdAndType(@Param("userId") long userId, @Param("roomId") long roomId, @Param("type") int type);

    @Select("SELECT * FROM `pre_device` WHERE `device_tag` = #{deviceTag} LIMIT 1")
    Device findOneByDeviceTag(@Param("deviceTag") String deviceTag);

    @Select("SELECT `device_tag` FROM `pre_device` WHERE `id` = #{id} LIMIT 1")
    String findDeviceTagById(@Param("id")long id);
}
