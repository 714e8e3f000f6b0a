/*
 * Page of transfer log rows, each a TransferLogDto, serialized with snake_case keys like
 * TransferList.
 */
package cn.ku52.taishan.basic.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;
import java.util.Map;

/**
 * 队列日志列表
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class TransferLogList {
    /**
     * Log rows of this page.
     */
    private List<TransferLogDto> list;
    /**
     * Paging details as an untyped map filled by the caller.
     */
    private Map<String, Object> page;
}
