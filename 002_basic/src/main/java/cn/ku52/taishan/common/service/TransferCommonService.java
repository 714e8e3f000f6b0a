/*
 * Writes change records into the transfer queue as one batch, and reads the queue back by count or
 * by page. insertList turns loosely typed maps into TransferDto rows and hands them to
 * insertListByDto. That method stamps the business type and one shared creation time, swaps null
 * text for empty strings and calls the mapper's batch insert. A written row count that differs
 * from the batch size throws. list turns a 1-based page into a row offset for the mapper.
 */
package cn.ku52.taishan.common.service;

import cn.ku52.taishan.common.dto.TransferDto;
import cn.ku52.taishan.common.mapper.TransferMapper;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 传送队列：记录本节点的数据变更，等待同步到上游
 */
@Service
public class TransferCommonService {

    @Resource
    TransferMapper transferMapper;

    /**
     * 写入队列。每行为 {userId, type, data, modifyData, conditionData}。
     * 写入行数不符时抛出运行时异常，调用方的事务随之回滚。
     *
     * @param list         变更数据
     * @param businessType 业务类型
     * @return 写入行数
     */
    public int insertList(List<Map<String, Object>> list, String businessType) {
        List<TransferDto> transferDtoList = new ArrayList<>();
        for (Map<String, Object> item : list) {
            // The user id may arrive as a number or as text: both 7 and "7" become 7, null becomes
            // 0, and non-numeric text throws NumberFormatException.
            Object userId = item.get("userId");
            transferDtoList.add(TransferDto.builder()
                    .userId(userId == null ? 0 : Long.parseLong(String.valueOf(userId)))
                    .type(toStr(item.get("type")))
                    .data(toStr(item.get("data")))
                    .modifyData(toStr(item.get("modifyData")))
                    .conditionData(toStr(item.get("conditionData")))
                    .build());
        }
        // Business type and creation time are left unset here and are filled in by
        // insertListByDto.
        return this.insertListByDto(transferDtoList, businessType);
    }

    /**
     * 写入队列
     *
     * @param list         变更数据
     * @param businessType 业务类型
     * @return 写入行数
     */
    public int insertListByDto(List<TransferDto> list, String businessType) {
        // Null or empty input returns 0 without calling the mapper, whose insert needs at least
        // one row.
        if (list == null || list.isEmpty()) {
            return 0;
        }
        // One epoch-seconds value serves the whole batch, so every row of a call shares its
        // created_at.
        long now = Instant.now().getEpochSecond();
        List<TransferDto> rows = new ArrayList<>();
        for (TransferDto item : list) {
            rows.add(TransferDto.builder()
                    .userId(item.getUserId())
                    .type(item.getType())
                    .businessType(businessType)
                    .data(item.getData() == null ? "" : item.getData())
                    .modifyData(item.getModifyData() == null ? "" : item.getModifyData())
                    .conditionData(item.getConditionData() == null ? "" : item.getConditionData())
                    .createdAt(now)
                    .build());
        }
        int res = transferMapper.insertList(rows);
        if (res != rows.size()) {
            throw new RuntimeException("操作失败");
        }
        return res;
    }

    /**
     * 队列总数
     */
    public long count() {
        return transferMapper.count();
    }

    /**
     * 分页读取，最新的在前
     *
     * @param page     页码，从 1 开始
     * @param pageSize 每页条数
     */
    public List<TransferDto> list(long page, long pageSize) {
        if (page < 1 || pageSize < 1) {
            return new ArrayList<>();
        }
        // Example: page 3 with pageSize 20 skips 40 rows and reads rows 41 to 60.
        return transferMapper.findList((page - 1) * pageSize, pageSize);
    }

    private static String toStr(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
