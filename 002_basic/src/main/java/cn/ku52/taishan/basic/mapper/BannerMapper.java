/*
 * MyBatis mapper that returns at most 20 banners for one user_id with status 10, highest id first.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.Banner;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface BannerMapper {

    /**
     * `range` & 1 keeps only rows whose lowest bit is set; for example range 3 matches and range 2
     * does not.
     */
    @Select("SELECT * FROM `pre_banner` WHERE `user_id` = #{userId} and `status` = 10 AND `range` & 1 ORDER BY `id` DESC LIMIT 20")
    List<Banner> findListForCustomByUserId(@Param("userId")long userId);

}
