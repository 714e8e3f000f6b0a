/*
 * Links one tag to one project for a user, with Lombok-generated accessors, builder and
 * constructors, and snake_case JSON keys.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class TagProject {
    private long id;
    private long userId;
    private long tagId;
    private long projectId;
    private long createdAt;
    /**
     * Serializes as update_at, unlike the updated_at key in Room.
     */
    private long updateAt;
}
