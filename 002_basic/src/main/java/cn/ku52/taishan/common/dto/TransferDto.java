/*
 * Plain Lombok bean without JsonNaming, so its JSON keys stay camelCase, unlike the basic.dto
 * classes.
 */
package cn.ku52.taishan.common.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 传送队列（pre_transfer）的一行。写入时填 userId、type、data、modifyData、conditionData，
 * 其余由 TransferCommonService 填写。
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class TransferDto {

    /**
     * Row id, left 0 by writers.
     */
    private long id;

    /**
     * Store that the change belongs to; set by the writer.
     */
    private long userId;

    /**
     * 变更类型，如 token_employee:create、iot_device:update
     */
    private String type;

    /**
     * 业务类型，如 token:create、iot_device:light_set_v2
     */
    private String businessType;

    /**
     * 变更后的数据（JSON）
     */
    private String data;

    /**
     * 变更的字段（JSON）
     */
    private String modifyData;

    /**
     * 变更的条件（JSON）
     */
    private String conditionData;

    /**
     * 写入时间，秒
     */
    private long createdAt;
}
