/*
 * Queries the pre_shift table for one user: by id, by a list of ids, by the instant a shift
 * covers, or through a SELECT that Provider builds from a ShiftSearch. Every query filters on
 * user_id, so shifts of other users never come back.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.dto.ShiftSearch;
import cn.ku52.taishan.basic.model.Shift;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.jdbc.SQL;

public interface ShiftMapper {
    @Select("SELECT * FROM `pre_shift` WHERE `id` = #{id} AND `user_id` = #{userId} LIMIT 1")
    Shift findOneById(@Param("userId") long userId, @Param("id") long id);

    /**
     * Finds the shifts that cover an instant: begin is inclusive and end exclusive, so a shift
     * with begin 100 and end 200 matches time 150 and 199 but not 200. Rows with status 90 are
     * left out.
     */
    @Select("SELECT * FROM `pre_shift` WHERE `status` != 90 AND `begin` <= #{time} AND `end` > #{time} AND `user_id` = #{userId} ")
    List<Shift> findListByTime(@Param("userId") long userId, @Param("time") long time);

    /**
     * ids must be non-empty, since foreach would otherwise render IN (), which MySQL rejects.
     */
    @Select("<script> SELECT * FROM `pre_shift` WHERE `user_id`=#{userId} AND `id` IN <foreach collection='ids' item='item' index='index' open='(' separator=',' close=')'> #{item}  </foreach></script>")
    List<Shift> findListByIds(@Param("userId")long userId, @Param("ids") Collection<Long> ids);

    /**
     * Returns the shift only when its status is 10; null otherwise.
     */
    @Select("SELECT * FROM `pre_shift` WHERE `user_id` = #{userId} AND `status`=10 AND `id` = #{id} LIMIT 1")
    Shift findNormalById(@Param("userId")long userId, @Param("id")long id);

    @SelectProvider(type = Provider.class, method = "findAll")
    List<Shift> findAll(@Param("condition") ShiftSearch condition);

    class Provider {
        public String findAll(Map<String, Object> params) {
            // Adds SELECT * and orders newest first by descending id.
            return buildSql(params).SELECT("*").ORDER_BY("id desc").toString();
        }

        public SQL buildSql(Map<String, Object> params) {
            return new SQL(){{
                ShiftSearch condition = (ShiftSearch) params.get("condition");
                FROM("pre_shift ");
                WHERE(" user_id = #{condition.userId}");
                // A status of 0 means no status filter, leaving only the user_id condition.
                if (condition.getStatus()!=0){
                    WHERE("status = #{condition.status}");
                }
            }};
        }
    }
}
