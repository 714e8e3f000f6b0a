/*
 * Reads and writes a user's pre_iot_device rows, mostly within one room and limited to status 10.
 * Type 10 devices are listed and matched by blue_tooth. insertList and updateIsActiveByIds write
 * rows in batches, and getLedRoomToken reads blue_tooth from the room's type 60 row.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.dto.IotDeviceDto;
import cn.ku52.taishan.basic.model.IotDevice;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * 物联网设备
 */
public interface IotDeviceMapper {
    /**
     * At most the 20 newest devices by id, with no is_active filter.
     */
    @Select("SELECT * FROM `pre_iot_device` WHERE `user_id` = #{userId} AND `room_id` = #{roomId} AND `status` = 10 " +
            "AND `type` = 10 ORDER BY `id` DESC LIMIT 20")
    List<IotDevice> findLimitList(@Param("userId") long userId, @Param("roomId") long roomId);

    /**
     * Only is_active 10 devices, at most the 10 newest by id.
     */
    @Select("SELECT * FROM `pre_iot_device` WHERE `user_id` = #{userId} AND `room_id` = #{roomId} AND `status` = 10 " +
            "AND `type` = 10 AND `is_active` = 10 ORDER BY `id` DESC LIMIT 10")
    List<IotDeviceDto> findActiveListByRoomId(@Param("userId") long userId, @Param("roomId") long roomId);

    @Select("SELECT * FROM `pre_iot_device` WHERE `user_id` = #{userId} AND `room_id` = #{roomId} AND `status` = 10 " +
            "AND `type` = 10")
    List<IotDevice> findListByRoomId(@Param("userId") long userId, @Param("roomId") long roomId);

    /**
     * Each map entry becomes one assignment: the key is pasted in as a column name through ${},
     * and the value is bound through #{}. Keys must therefore be column names, and the map must be
     * non-empty. For example, {alias=A, updated_at=5} gives SET `alias`=?, `updated_at`=?. Returns
     * the number of rows changed.
     */
    @Update("<script>UPDATE `pre_iot_device` SET " +
            "<foreach item='value' index='key' collection='map.entrySet()' separator=','> " +
            "`${key}`=#{value} " +
            "</foreach> WHERE `id` = #{id} AND `user_id` = #{userId}</script>")
    int updateColumnsById(@Param("userId") long userId, @Param("id") long id, @Param("map") Map<String, Object> map);

    /**
     * blueToothList must be non-empty. A value with no active status-10 device in the room simply
     * yields no row.
     */
    @Select("<script> SELECT * FROM `pre_iot_device` WHERE `user_id` = #{userId} AND `room_id` = #{roomId} " +
            "AND `status` = 10 AND `type` = 10 AND `is_active` = 10 AND `blue_tooth` IN" +
            " <foreach collection='blueToothList' item='item' index='index' open='(' separator=',' close=')'> " +
            "#{item}  " +
            "</foreach></script>")
    List<IotDevice> findListByBlueToothList(@Param("userId") long userId, @Param("roomId") long roomId,
                                            @Param("blueToothList") Collection<String> blueToothList);

    /**
     * Sets is_active to 20 and stamps updated_at on each listed id of the user, returning the
     * count changed. ids must be non-empty.
     */
    @Update("<script>UPDATE `pre_iot_device` SET `is_active` = 20, `updated_at` = #{updatedAt} WHERE `id` IN " +
            "<foreach collection='ids' item='item' index='index' open='(' separator=',' close=')'> #{item} " +
            "</foreach> AND `user_id` = #{userId}</script>")
    int updateIsActiveByIds(@Param("userId") long userId, @Param("ids") List<Long> ids,
                            @Param("updatedAt") long updatedAt);

    @Insert("<script>INSERT INTO `pre_iot_device` (`user_id`, `type`, `room_id`, `blue_tooth`, `blue_name`, " +
            "`is_active`, `alias`," +
            " `status`, `created_at`, `updated_at`)" +
            " VALUES <foreach collection='list' item='item' index='index' separator=','> " +
            "(#{item.userId}, #{item.type}, #{item.roomId}, #{item.blueTooth}, #{item.blueName}, #{item.isActive}," +
            " #{item.alias}, #{item.status}," +
            " #{item.createdAt}, #{item.updatedAt}) </foreach></script>")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    int insertList(List<IotDevice> list);

    /**
     * Returns null when the room has no such row. MyBatis throws TooManyResultsException if more
     * than one row matches.
     */
    @Select("SELECT `blue_tooth` FROM `pre_iot_device` WHERE `user_id` = #{userId} AND `room_id` = #{roomId} AND " +
            "`type` = 60 AND `status` = 10")
    String getLedRoomToken(@Param("userId") long userId, @Param("roomId") long roomId);
}
