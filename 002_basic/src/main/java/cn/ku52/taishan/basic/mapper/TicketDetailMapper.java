/*
 * Looks up a pre_ticket_detail row by code, keeping only rows whose status is 1, either within one
 * user or across several user ids.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.TicketDetail;

import java.util.Collection;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface TicketDetailMapper {

    @Select("SELECT * FROM `pre_ticket_detail` WHERE `code` = #{code} AND `user_id` = #{userId} AND `status`=1 LIMIT 1")
    TicketDetail findOneUnUsedByCode(@Param("userId") long userId, @Param("code") String code);

    /**
     * LIMIT 1 without ORDER BY means that if the code matches rows of more than one listed user,
     * which one is returned is not fixed; userIds must be non-empty.
     */
    @Select("<script> SELECT * FROM `pre_ticket_detail` WHERE `code`=#{code} AND `status`=1 AND `user_id` IN <foreach collection='userIds' item='item' index='index' open='(' separator=',' close=')'> #{item}  </foreach> LIMIT 1</script>")
    TicketDetail findOneByCodeAndUserIds(@Param("userIds") Collection<Long> userIds, @Param("code") String code);
}
