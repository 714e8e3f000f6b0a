/*
 * MyBatis mapper that returns at most 100 announcements for one user_id whose status is 'default',
 * highest id first.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.Announcement;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface AnnouncementMapper {

    @Select("SELECT * FROM `pre_announcement` WHERE `user_id` = #{userId} and `status` = 'default' ORDER BY `id` DESC LIMIT 100")
    List<Announcement> findByUserId(@Param("userId")long userId);

}
