/*
 * Group record linked to its owning store; it holds only ids and timestamps.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 集团
 * userId is the store that owns the group.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class Group {
    /**
     * Group id, separate from the owning store's userId.
     */
    private long id;
    private long userId;
    private long createdAt;
    private long updatedAt;
}
