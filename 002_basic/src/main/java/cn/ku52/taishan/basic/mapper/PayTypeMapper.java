/*
 * Queries a user's status-10 pay types by id or tag set, and builds the findAll query at runtime
 * through the nested Provider. Provider reads the PayTypeSearch back under the name condition and
 * adds a filter only for each non-zero field.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.dto.PayTypeSearch;
import cn.ku52.taishan.basic.model.PayType;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.jdbc.SQL;

/**
 * 支付类型映射
 */
public interface PayTypeMapper {
    /**
     * ids must be non-empty. Ids of other users, or rows not at status 10, are left out.
     */
    @Select("<script> SELECT * FROM `pre_pay_type` WHERE `user_id` = #{userId} AND `status` = 10 " +
            "AND `id` IN <foreach collection='ids' item='item' index='index' " +
            "open='(' separator=',' close=')'> #{item}  </foreach></script>")
    List<PayType> findNormalListByIds(@Param("userId") long userId, @Param("ids") Collection<Long> ids);

    @Select("<script> SELECT * FROM `pre_pay_type` WHERE `user_id` = #{userId} AND `status` = 10 " +
            "AND `tag` IN <foreach collection='tags' item='item' index='index' open='(' separator=',' close=')'> " +
            "#{item}  </foreach></script>")
    List<PayType> findNormalListByTags(@Param("userId") long userId, @Param("tags") Collection<Integer> tags);

    /**
     * 查询所有支付类型
     */
    @SelectProvider(type = Provider.class, method = "findAll")
    List<PayType> findAll(@Param("condition") PayTypeSearch condition);

    class Provider {

        public String findAll(Map<String, Object> params) {
            // The builder emits clauses in SQL order, so adding SELECT and ORDER BY after FROM and
            // WHERE is fine.
            return buildSql(params).SELECT("*").ORDER_BY("id desc").toString();//生成SQL语句
        }

        /**
         * 生成查询SQL语句
         */
        public SQL buildSql(Map<String, Object> params) {
            return new SQL() {
                {
                    // The key condition comes from the @Param on findAll. condition must not be
                    // null.
                    PayTypeSearch condition = (PayTypeSearch) params.get("condition");
                    FROM("pre_pay_type");
                    WHERE("user_id = #{condition.userId}");
                    // Zero means the field is unset. With noTag 0 and status 10, the query keeps
                    // the user_id and status conditions, ANDed, ordered by id desc.
                    if (condition.getNoTag() != 0) {
                        WHERE("tag != #{condition.noTag}");
                    }
                    if (condition.getStatus() != 0) {
                        WHERE("status = #{condition.status}");
                    }
                }
            };
        }
    }
}
