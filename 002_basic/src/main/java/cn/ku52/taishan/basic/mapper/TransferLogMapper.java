/*
 * Pages through pre_transfer_log newest first and counts its rows as a long.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.TransferLog;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface TransferLogMapper {

    /**
     * offset counts rows skipped from the newest id, and limit caps the page size.
     */
    @Select("SELECT * FROM `pre_transfer_log` ORDER BY `id` DESC LIMIT #{limit} OFFSET #{offset}")
    List<TransferLog> findList(@Param("offset") long offset, @Param("limit") int limit);

    @Select("SELECT COUNT(`id`) FROM `pre_transfer_log`")
    long count();

}
