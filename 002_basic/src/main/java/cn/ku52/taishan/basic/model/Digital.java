/*
 * Media file record tied to a store (userId) and a room.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 数字屏素材
 * file is a path under digital/.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class Digital {
    private long id;
    private long userId;
    /**
     * Room that the material belongs to.
     */
    private long roomId;
    /**
     * Numeric kind code; its values are not defined in this class.
     */
    private int type;
    private String file;
    private long createdAt;
    private long updatedAt;
}
