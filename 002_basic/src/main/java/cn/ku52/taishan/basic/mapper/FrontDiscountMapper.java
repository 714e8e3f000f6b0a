/*
 * Looks up the pre_front_discount row for one employee of a user, returning null when none exists.
 * If several exist, LIMIT 1 picks an unspecified one.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.FrontDiscount;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * 前段折扣映射
 */
public interface FrontDiscountMapper {
    @Select("SELECT * FROM `pre_front_discount` WHERE `user_id` = #{userId} AND `employee_id` = #{employeeId} " +
            "LIMIT 1")
    FrontDiscount findOneByEmployeeId(@Param("userId") long userId, @Param("employeeId") long employeeId);
}
