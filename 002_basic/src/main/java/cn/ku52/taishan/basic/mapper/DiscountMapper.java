/*
 * Returns all discounts for one user_id whose status is 10, unordered and without a row limit.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.Discount;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface DiscountMapper {
    @Select("SELECT * FROM `pre_discount` WHERE `user_id` = #{userId} AND `status` = 10")
    List<Discount> findNormalListByUserId(@Param("userId") long userId);
}
