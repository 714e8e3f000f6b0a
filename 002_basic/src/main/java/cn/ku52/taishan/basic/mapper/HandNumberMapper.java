/*
 * Queries a user's pre_hand_number rows, treating status 10 as the selectable set and leaving
 * status 90 out of listings. findNormalOneByUseIds hands out one free id while skipping ids
 * already in use, and findListNormalByIds loads full rows for chosen ids.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.HandNumber;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface HandNumberMapper {
    /**
     * Newest first by id, covering every status except 90.
     */
    @Select("SELECT * FROM `pre_hand_number` WHERE `user_id` = #{userId} AND `status` != 90 ORDER BY `id` DESC")
    List<HandNumber> findAllByUserId(@Param("userId") long userId);

    @Select("SELECT `id` FROM `pre_hand_number` WHERE `user_id` = #{userId} AND `status` = 10 LIMIT 1")
    Long findNormalOneByUserId(@Param("userId") long userId);

    /**
     * Returns the id of some status-10 row whose id is not in useIds, or null when every such row
     * is taken. useIds must be non-empty for the NOT IN list. Without ORDER BY, the database
     * decides which free row is chosen.
     */
    @Select("<script> SELECT `id` FROM `pre_hand_number` WHERE `user_id` = #{userId} AND `status` = 10 " +
            "AND `id` NOT IN" +
            " <foreach collection='useIds' item='item' index='index' " +
            "open='(' separator=',' close=')'> " +
            "#{item}  " +
            "</foreach> LIMIT 1</script>")
    Long findNormalOneByUseIds(@Param("userId") long userId, @Param("useIds") List<Long> useIds);

    @Select("SELECT `code` FROM `pre_hand_number` WHERE `user_id` = #{userId} AND `status` != 90")
    List<String> findCodeListByUserId(@Param("userId") long userId);

    @Select("SELECT * FROM `pre_hand_number` WHERE `user_id` = #{userId} AND `number` = #{number} AND " +
            "`status` = 10 LIMIT 1")
    HandNumber findOneNormalByNumber(@Param("userId") long userId, @Param("number") String number);

    @Select("SELECT * FROM `pre_hand_number` WHERE `user_id` = #{userId} AND `code` = #{code} AND " +
            "`status` = 10 LIMIT 1")
    HandNumber findOneNormalByCode(@Param("userId") long userId, @Param("code") String code);

    @Select("<script> SELECT * FROM `pre_hand_number` WHERE `user_id` = #{userId} AND `status` = 10 " +
            "AND `id` IN" +
            " <foreach collection='ids' item='item' index='index' open='(' separator=',' close=')'> " +
            "#{item}  " +
            "</foreach></script>")
    List<HandNumber> findListNormalByIds(@Param("userId") long userId, @Param("ids") List<Long> idsAry);
}
