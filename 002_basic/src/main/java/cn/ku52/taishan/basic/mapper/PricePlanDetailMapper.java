/*
 * Fetches price plan detail rows that match one project request across several price plans.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.dto.ProjectPriceRequest;
import cn.ku52.taishan.basic.model.PricePlanDetail;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * 价格计划详情
 * pre_price_plan_detail
 */
public interface PricePlanDetailMapper {
    /**
     * projectId, clockType, starLevel and serviceType must each equal the row's column exactly,
     * and only status-10 rows of the given plans count. pricePlanIds must be non-empty. Each plan
     * can contribute a matching row, so the result may hold several.
     */
    @Select("<script> SELECT * FROM `pre_price_plan_detail` WHERE `user_id` = #{userId} " +
            "AND `project_id` = #{projectPriceRequest.projectId} " +
            "AND `clock_type` = #{projectPriceRequest.clockType} " +
            "AND `star_level` = #{projectPriceRequest.starLevel} " +
            "AND `service_type` = #{projectPriceRequest.serviceType} " +
            "AND `status` = 10 AND `price_plan_id` IN <foreach collection='pricePlanIds' item='item' " +
            "index='index' open='(' separator=',' close=')'> #{item}  </foreach></script>")
    List<PricePlanDetail> findListByPricePlanIds(@Param("userId") long userId,
                                                 @Param("pricePlanIds") Collection<Long> pricePlanIds,
                                                 @Param("projectPriceRequest") ProjectPriceRequest projectPriceRequest);
}
