package cn.ku52.taishan.common.mapper;

import cn.ku52.taishan.common.dto.TransferDto;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * 传送队列 pre_transfer
 */
@Mapper
public interface TransferMapper {

    /**
     * list must not be empty, or the VALUES clause is empty. Returns the number of rows written.
     */
    @Insert("<script>INSERT INTO `pre_transfer` (`user_id`,`type`,`business_type`,`data`,`modify_data`,`condition_data`,`created_at`) VALUES "
            + "<foreach collection='list' item='item' separator=','>"
            + "(#{item.userId}, #{item.type}, #{item.businessType}, #{item.data}, #{item.modifyData}, #{item.conditionData}, #{item.createdAt})"
            + "</foreach></script>")
    int insertList(@Param("list") List<TransferDto> list);

    /**
     * Newest id first. offset counts the rows to skip.
     */
    @Select("SELECT * FROM `pre_transfer` ORDER BY `id` DESC LIMIT #{limit} OFFSET #{offset}")
    List<TransferDto> findList(@Param("offset") long offset, @Param("limit") long limit);

    @Select("SELECT COUNT(`id`) FROM `pre_transfer`")
    long count();
}
