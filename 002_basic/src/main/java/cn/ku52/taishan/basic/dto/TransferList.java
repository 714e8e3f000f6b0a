/*
 * Page of transfer queue rows for callers, serialized with snake_case keys.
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
 * 队列列表
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class TransferList {
    /**
     * Rows of the current page.
     */
    private List<TransferDto> list;
    /**
     * Paging details as a free-form map; the keys are chosen by whoever builds the list.
     */
    private Map<String, Object> page;
}
