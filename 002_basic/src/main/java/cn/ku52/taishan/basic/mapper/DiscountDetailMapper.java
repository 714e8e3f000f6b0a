/*
 * MyBatis mapper that reads discount detail rows for one user.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.DiscountDetail;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * The query filters by user_id as well as the requested discount ids, so rows of another user with
 * the same discount_id are not returned.
 */
public interface DiscountDetailMapper {

    /**
     * discountIds must not be empty, or the foreach renders "IN ()".
     */
    @Select("<script> SELECT * FROM `pre_discount_detail` WHERE `user_id` = #{userId} AND `discount_id` IN <foreach collection='discountIds' item='item' index='index' open='(' separator=',' close=')'> #{item}  </foreach></script>")
    List<DiscountDetail> findListByDiscountIds(@Param("userId") long userId, @Param("discountIds") Collection<Long> discountIds);
}
