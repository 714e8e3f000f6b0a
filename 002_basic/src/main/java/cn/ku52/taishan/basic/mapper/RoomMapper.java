/*
 * Reads and updates rows of the pre_room table through MyBatis, and nearly every query is scoped
 * to one user_id. Fixed queries sit in the annotations, while findAll hands off to the nested
 * Provider, which builds its SELECT at call time from a RoomSearch. Methods that take a collection
 * expand it with a MyBatis foreach into an IN list. The single update uses updated_at both as the
 * new value and as a guard on the write.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.dto.RoomSearch;
import cn.ku52.taishan.basic.model.Room;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.Update;
import org.apache.ibatis.jdbc.SQL;

public interface RoomMapper {

    /**
     * 查找房间列表
     * @return
     */
    @Select("SELECT * FROM `pre_room` WHERE `user_id` = #{userId}")
    List<Room> findAllByUserId(@Param("userId") long userId);

    /**
     * 查找单个房间
     * @param id
     * @param userId 用户号
     * @return
     */
    @Select("SELECT * FROM `pre_room` WHERE `id` = #{id} AND `user_id` = #{userId} LIMIT 1")
    Room findOneById(@Param("userId") long userId, @Param("id") long id);

    /**
     * 查找房间
     * @param id 房间号
     * @param userId 用户号
     * @return
     */
    @Select("SELECT * FROM `pre_room` WHERE `id` = #{id} AND `user_id` = #{userId} LIMIT 1")
    Room findOneByIdAndUserId(@Param("userId") long userId, @Param("id") long id);

    /**
     * Unlike the other single-row lookups, this one is not limited to a user_id; it returns the
     * room only when its status is 10, otherwise null.
     */
    @Select("SELECT * FROM `pre_room` WHERE `id` = #{id} And `status`=10 LIMIT 1")
    Room findOneNormalById(@Param("id") long id);

    /**
     * Matches a room by its number within one user, again only at status 10; null when nothing
     * matches.
     */
    @Select("SELECT * FROM `pre_room` WHERE `number` = #{number} And `user_id` = #{userId} And `status`=10 LIMIT 1")
    Room findOneNormalByNumber(@Param("userId") long userId, @Param("number") String number);

    /**
     * 更新房间
     * @param id
     * @param userId 用户号
     * @param workStatus
     * @param updatedAt
     * @return
     */
    @Update("UPDATE `pre_room` SET `work_status` = #{workStatus} ,`updated_at` = #{updatedAt} WHERE `id` = #{id} AND `user_id` = #{userId} AND `status` = 10 AND `updated_at` != #{updatedAt}")
    int updateWorkStatusById(@Param("userId") long userId, @Param("id") long id, @Param("workStatus") int workStatus, @Param("updatedAt") long updatedAt);

    /**
     * Returns at most one status-10 room bound to the hand_id; if several rooms share that
     * hand_id, LIMIT 1 without ORDER BY leaves which one comes back to the database.
     */
    @Select("SELECT * FROM `pre_room` WHERE `user_id` = #{userId} AND `status` = 10 AND `hand_id` = #{handId} LIMIT 1")
    Room findOneByHandId(@Param("userId") long userId, @Param("handId") long handId);

    /**
     * foreach renders handIds as IN (a,b,...); an empty collection would render IN (), which MySQL
     * rejects, so callers pass at least one id.
     */
    @Select("<script> SELECT * FROM `pre_room` WHERE `user_id` = #{userId} AND `status` = 10 AND `hand_id` IN <foreach collection='handIds' item='item' index='index' open='(' separator=',' close=')'> #{item}  </foreach></script>")
    List<Room> findNormalListByHandIds(@Param("userId") long userId, @Param("handIds") Collection<Long> handIds);

    /**
     * Same lookup as findNormalListByHandIds but keeps rooms of every status.
     */
    @Select("<script> SELECT * FROM `pre_room` WHERE `user_id` = #{userId} AND `hand_id` IN <foreach collection='handIds' item='item' index='index' open='(' separator=',' close=')'> #{item}  </foreach></script>")
    List<Room> findListByHandIds(@Param("userId") long userId, @Param("handIds") Collection<Long> handIds);

    /**
     * The status is a parameter here, so one call can fetch rooms of any single status among the
     * given ids.
     */
    @Select("<script> SELECT * FROM `pre_room` WHERE `user_id` = #{userId} AND `status` = #{status} AND `id` IN <foreach collection='ids' item='item' index='index' open='(' separator=',' close=')'> #{item}  </foreach></script>")
    List<Room> findListByIdsAndStatus(@Param("userId") long userId, @Param("status") int status, @Param("ids") Collection<Long> ids);

    /**
     * Only ids owned by userId come back, so the result can be shorter than ids; ids must be
     * non-empty.
     */
    @Select("<script> SELECT * FROM `pre_room` WHERE `user_id` = #{userId} AND `id` IN <foreach collection='ids' item='item' index='index' open='(' separator=',' close=')'> #{item}  </foreach></script>")
    List<Room> findListByIds(@Param("userId") long userId, @Param("ids") Collection<Long> ids);

    @SelectProvider(type = Provider.class, method = "findAll")
    List<Room> findAll(@Param("condition") RoomSearch condition);

    /**
     * Builds the dynamic SQL for findAll: buildSql adds FROM and WHERE clauses from the
     * RoomSearch, and findAll adds the column list and ordering.
     */
    class Provider {
        /**
         * Adds SELECT * and an ascending id order to the builder that buildSql returns.
         */
        public String findAll(Map<String, Object> params) {
            return buildSql(params).SELECT("*").ORDER_BY("id").toString();
        }

        public SQL buildSql(Map<String, Object> params) {
            // The anonymous SQL subclass runs its instance initializer on construction, so every
            // FROM and WHERE call below lands on the returned builder; MyBatis joins successive
            // WHERE calls with AND.
            return new SQL(){{
                RoomSearch condition = (RoomSearch) params.get("condition");
                FROM("pre_room ");
                // The user filter is always applied and is bound as a parameter through the
                // condition key.
                WHERE(" user_id = #{condition.userId}");
                // A status of 0 means no status filter.
                if (condition.getStatus()!=0){
                    WHERE("status = #{condition.status}");
                }
                // Hand ids are written straight into the SQL text, each in single quotes and
                // comma-separated: for [3, 7] the clause becomes hand_id in ( '3','7'). An empty
                // list adds no clause, so rooms of every hand match.
                if (condition.getHandIds().size()>0) {
                    //拼接in 条件
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < condition.getHandIds().size() ; i++) {
                        Long item = condition.getHandIds().get(i);
                        // The last item gets no trailing comma, which keeps the IN list well
                        // formed.
                        if (i == condition.getHandIds().size() -1) {
                            sb.append("'")
                                    .append(item)
                                    .append("'");
                        } else {
                            sb.append("'")
                                    .append(item)
                                    .append("'")
                                    .append(",");
                        }
                    }
                    WHERE("hand_id in ( " + sb + ")");
                }
                // A nonzero noStatus excludes that one status and is ANDed with any status filter
                // added above.
                if (condition.getNoStatus()!=0){
                    WHERE("status != #{condition.noStatus}");
                }
            }};
        }
    }
}
