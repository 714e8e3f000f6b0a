/*
 * Pages through pre_taishan_log newest first and counts its rows, returning the count as a
 * BigInteger.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.TaishanLog;

import java.math.BigInteger;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface TaishanLogMapper {

    @Select("SELECT COUNT(`id`) FROM `pre_taishan_log`")
    BigInteger count();

    /**
     * With offset 20 and limit 10 this returns the 21st to 30th newest rows by id.
     */
    @Select("SELECT * FROM `pre_taishan_log` ORDER BY `id` DESC LIMIT #{limit} OFFSET #{offset}")
    List<TaishanLog> findList(@Param("offset") long offset, @Param("limit") int limit);

}
