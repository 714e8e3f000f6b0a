/*
 * Paging request for transfer lists, read from JSON keys page and page_size.
 */
package cn.ku52.taishan.basic.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import javax.validation.constraints.Min;

/**
 * 分页
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class TransferSearch {
    /**
     * One-based page number; when the object is validated, 0 and below are rejected, including the
     * int default 0.
     */
    @Min(1)
    private int page;
    /**
     * Rows per page, at least 1 under validation.
     */
    @Min(1)
    private int pageSize;
}
