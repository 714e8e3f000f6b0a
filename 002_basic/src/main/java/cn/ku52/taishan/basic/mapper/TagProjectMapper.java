/*
 * Reads tag-to-project link rows from pre_tag_project for one user, either all of them or only
 * those whose project_id is in a given collection.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.TagProject;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface TagProjectMapper {

    /**
     * An empty projectIds would render IN (), which the database rejects.
     */
    @Select("<script>SELECT * FROM `pre_tag_project` WHERE `user_id` = #{userId} AND `project_id` IN <foreach collection='projectIds' item='item' index='index' open='(' separator=',' close=')'> #{item}  </foreach></script>")
    List<TagProject> findListByProjectIds(@Param("userId")long userId, @Param("projectIds") Collection<Long> projectIds);

    @Select("SELECT * FROM `pre_tag_project` WHERE `user_id` = #{userId}")
    List<TagProject> findListByUserId(@Param("userId") long userId);
}
