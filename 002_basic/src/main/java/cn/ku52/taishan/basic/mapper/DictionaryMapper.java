/*
 * Reads pre_dictionary entries, and every query is scoped to one user_id. The set-based queries
 * expand the given id collection into an IN list through MyBatis foreach, optionally also matching
 * an exact status. The single-row lookup by type skips status 90. findAllByType has no fixed SQL:
 * the nested Provider assembles its statement from a DictionarySearch when it is called.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.dto.DictionarySearch;
import cn.ku52.taishan.basic.model.Dictionary;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.jdbc.SQL;

public interface DictionaryMapper {


    @Select("SELECT * FROM `pre_dictionary` WHERE `user_id` = #{userId} AND `id` = #{id} LIMIT 1 ")
    Dictionary findById(@Param("userId") long userId,@Param("id") long id);

    /**
     * This and the next two queries build their IN list from ids. An empty collection leaves the
     * list without values and the query fails, so callers must pass at least one id.
     */
    @Select("<script> SELECT * FROM `pre_dictionary` WHERE `user_id` = #{userId} AND `id` IN <foreach collection='ids' item='item' index='index' open='(' separator=',' close=')'> #{item}  </foreach></script>")
    List<Dictionary> findByIds(@Param("userId") long userId,@Param("ids") Collection<Long> ids);

    @Select("<script> SELECT * FROM `pre_dictionary` WHERE `user_id` = #{userId} AND `status` = #{status} AND `id` IN <foreach collection='ids' item='item' index='index' open='(' separator=',' close=')'> #{item}  </foreach></script>")
    List<Dictionary> findListByIdsAndStatus(@Param("userId") long userId,@Param("ids") Collection<Long> ids,@Param("status") int status);

    /**
     * Only ids that have the given status come back, so callers can see which requested ids
     * qualify; ids that don't match are simply left out.
     */
    @Select("<script> SELECT `id` FROM `pre_dictionary` WHERE `user_id` = #{userId} AND `status` = #{status} AND `id` IN <foreach collection='ids' item='item' index='index' open='(' separator=',' close=')'> #{item}  </foreach></script>")
    List<Long> findIdsByIdsAndStatus(@Param("userId") long userId,@Param("ids") Collection<Long> ids,@Param("status") int status);

    /**
     * Rows with status 90 are skipped, and LIMIT 1 without ordering returns whichever matching row
     * the database picks.
     */
    @Select("SELECT * FROM `pre_dictionary` WHERE `user_id` = #{userId}  AND `type_id` = #{typeId} AND `status` != 90 LIMIT 1 ")
    Dictionary findOneByTypeId(@Param("userId") long userId,@Param("typeId") long typeId ) ;

    @SelectProvider(type=Provider.class,method = "findAllByType")
    List<Dictionary> findAllByType(@Param("condition")DictionarySearch condition);

    class Provider {
        public String findAllByType(Map<String, Object> params) {
            // The result has the form SELECT * FROM pre_dictionary WHERE user_id = … AND status !=
            // 90 AND type_id = … ORDER BY id desc, with the optional status clause before the
            // ORDER BY.
            return buildSql(params).SELECT("*").ORDER_BY("id desc").toString();
        }

        public SQL buildSql(Map<String, Object> params) {
            return new SQL() {{
                // A null condition makes getStatus below throw, so callers must always supply a
                // search object.
                DictionarySearch condition = (DictionarySearch)params.get("condition");
                FROM("pre_dictionary ");
                // These are #{} placeholders that MyBatis binds as parameters, not values joined
                // into the SQL text.
                WHERE("user_id = #{condition.userId}");
                WHERE("status != 90");
                WHERE("type_id = #{condition.typeId}");
                // A status of 0 means no status filter. Status 10 adds "status = 10" next to
                // "status != 90". Status 90 makes the two clauses contradict each other, so the
                // result is empty.
                if(condition.getStatus() != 0) {
                    WHERE("status = #{condition.status}");
                }

            }};
        }
    }


}
