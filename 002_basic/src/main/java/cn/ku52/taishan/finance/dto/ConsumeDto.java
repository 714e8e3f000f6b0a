/*
 * Holds one consume record read from the finance service through Jackson's snake_case naming, with
 * Lombok supplying accessors, a builder and constructors.
 */
package cn.ku52.taishan.finance.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * finance 的消费
 */
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ConsumeDto {

    /**
     * The id is text, matching the String ids that FinanceClient takes in its lookups.
     */
    private String id;

    private long roomId;

    private long projectId;

    private int clockType;

    /**
     * 20 已取消
     */
    private int status;

    private long starLevel;

    private int quantity;

    /**
     * 服务时长（分钟），可带小数
     */
    private String serviceTime;

    private long serviceBegin;

    /**
     * 0 表示未结束
     */
    private long serviceEnd;

    private long createdAt;
}
