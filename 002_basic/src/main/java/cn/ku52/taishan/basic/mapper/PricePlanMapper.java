/*
 * Finds a user's status-10, use_type 10 price plans: either the type 20 plans active at a moment,
 * or one type 10 basic plan.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.PricePlan;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * 价格计划
 */
public interface PricePlanMapper {
    /**
     * Bounds are inclusive, so a plan with begin 100 and end 200 matches timestamp 200. The
     * highest sort comes first.
     */
    @Select("SELECT * FROM `pre_price_plan` WHERE `user_id` = #{userId} AND `status` = 10 AND `type` = 20 " +
            "AND `use_type` = 10 AND `begin_timestamp` <= #{timestamp} AND `end_timestamp` >= #{timestamp} " +
            "ORDER BY `sort` DESC")
    List<PricePlan> findListByTimestamp(@Param("userId") long userId, @Param("timestamp") long timestamp);

    @Select("SELECT * FROM `pre_price_plan` WHERE `type` = 10 AND `status` = 10 AND `use_type` = 10 AND " +
            "`user_id` = #{userId} " +
            "LIMIT 1")
    PricePlan findOneBasicPrice(@Param("userId") long userId);
}
