/*
 * Fetches one pre_ticket row by id, and only when it belongs to the given user; otherwise null.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.Ticket;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface TicketMapper {

    @Select("SELECT * FROM `pre_ticket` WHERE `id` = #{id} AND `user_id` = #{userId} LIMIT 1")
    Ticket findOneById(@Param("userId") long userId, @Param("id") long id);
}
