/*
 * Log row of a store, with a type label and text content.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 日志
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class TaishanLog {
    private long id;
    private long userId;
    /**
     * type is free text, not an int code as in most other tables.
     */
    private String type;
    private String content;
    /**
     * Only a creation time; there is no updatedAt.
     */
    private long createdAt;
}
