package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.UserInfo;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface UserInfoMapper {

    /**
     * id is the store id. Null when the store has no info row.
     */
    @Select("SELECT * FROM `pre_user_info` WHERE `id` = #{id} LIMIT 1")
    UserInfo findOneById(@Param("id") long id);

    /**
     * ids must not be empty, or the foreach renders "IN ()".
     */
    @Select("<script> SELECT * FROM `pre_user_info` WHERE `id` IN <foreach collection='ids' item='item' index='index' open='(' separator=',' close=')'> #{item}  </foreach></script>")
    List<UserInfo> findListByIds(@Param("ids") Collection<Long> ids);
}
