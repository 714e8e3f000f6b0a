/*
 * Queries a user's pre_project rows, filtered by status, by the is_normal_goods and
 * is_multi_person flags, or by sets of ids and types. findAll builds its query at runtime. The
 * nested Provider adds a status filter only when the ProjectSearch status is non-zero.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.dto.ProjectSearch;
import cn.ku52.taishan.basic.model.Project;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.jdbc.SQL;

public interface ProjectMapper {

    /**
     * Every project of the user, whatever its status.
     */
    @Select("SELECT * FROM `pre_project` WHERE `user_id` = #{userId} ")
    List<Project> findAllByUserId(@Param("userId") long userId);

    /**
     * 查询普通的非商品并且不是多支技师才能使用的项目列表
     */
    @Select("SELECT * FROM `pre_project` WHERE `user_id` = #{userId} AND `status` = 10 AND `is_normal_goods` = 0 AND " +
            "`is_multi_person` = 0")
    List<Project> findNormalNotGoodsManyPeopleList(@Param("userId") long userId);

    /**
     * Unlike findNormalNotGoodsManyPeopleList, this does not check is_multi_person, so
     * multi-person projects are included.
     */
    @Select("SELECT * FROM `pre_project` WHERE `user_id` = #{userId} AND `status` = 10 AND `is_normal_goods` = 0")
    List<Project> findNormalNotGoodsList(@Param("userId") long userId);

    /**
     * The goods counterpart: is_normal_goods 1 at status 10.
     */
    @Select("SELECT * FROM `pre_project` WHERE `user_id` = #{userId} AND `status` = 10 AND `is_normal_goods` = 1")
    List<Project> findNormalGoodsList(@Param("userId") long userId);

    @Select("SELECT * FROM `pre_project` WHERE `user_id` = #{userId} AND `status` = #{status}")
    List<Project> findListByUserIdAndStatus(@Param("userId") long userId, @Param("status") int status);

    /**
     * No status filter here. ids must be non-empty, and ids of other users are dropped.
     */
    @Select("<script> SELECT * FROM `pre_project` WHERE `user_id` = #{userId} AND `id` IN " +
            "<foreach collection='ids' item='item' index='index' " +
            "open='(' separator=',' close=')'> " +
            "#{item}  " +
            "</foreach></script>")
    List<Project> findByIds(@Param("userId") long userId, @Param("ids") Collection<Long> ids);
    /**
     * Returns only ids, for status-10 goods whose type is in typeList. typeList must be non-empty.
     */
    @Select("<script> SELECT `id` FROM `pre_project` WHERE `user_id` = #{userId} AND " +
            "`is_normal_goods` = 1 AND `status` = 10 AND `type` IN " +
            "<foreach collection='typeList' item='item' index='index' " +
            "open='(' separator=',' close=')'> " +
            "#{item}  " +
            "</foreach></script>")
    List<Long> findIdsByTypeList(@Param("userId") long userId, @Param("typeList") Collection<Long> typeList);
    /**
     * findByIds with an added exact status match.
     */
    @Select("<script> SELECT * FROM `pre_project` WHERE `user_id` = #{userId} AND `status` = #{status} AND `id` IN " +
            "<foreach collection='ids' item='item' index='index' " +
            "open='(' separator=',' close=')'> " +
            "#{item}  " +
            "</foreach></script>")
    List<Project> findListByIdsAndStatus(@Param("userId") long userId,
                                         @Param("ids") Collection<Long> ids, @Param("status") int status);

    /**
     * 查询所有项目
     */
    @SelectProvider(type = Provider.class, method = "findAll")
    List<Project> findAll(@Param("condition") ProjectSearch condition);

    class Provider {

        public String findAll(Map<String, Object> params) {
            // The builder emits clauses in SQL order. For example, status 10 yields the user_id
            // and status conditions ANDed, ordered by id desc.
            return buildSql(params).SELECT("*").ORDER_BY("id desc").toString();//生成SQL语句
        }

        /**
         * 生成查询SQL语句
         */
        public SQL buildSql(Map<String, Object> params) {
            return new SQL() {
                {
                    ProjectSearch condition = (ProjectSearch) params.get("condition");
                    FROM("pre_project");
                    WHERE("user_id = #{condition.userId}");
                    // Status 0 means no filter, so every status of the user is returned.
                    if (condition.getStatus() != 0) {
                        WHERE("status = #{condition.status}");
                    }
                }
            };
        }
    }
}
