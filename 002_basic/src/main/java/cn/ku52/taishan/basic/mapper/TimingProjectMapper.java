/*
 * Lists the pre_timing_project rows of one user whose status is 10; the list is empty when there
 * are none.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.TimingProject;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface TimingProjectMapper  {

    @Select("SELECT * FROM `pre_timing_project` WHERE `user_id` = #{userId} AND `status` = 10")
    List<TimingProject> findNormalListByUserId(@Param("userId") long userId);
}
