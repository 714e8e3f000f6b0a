/*
 * Plain data holder for a code record tied to a user, serialized to JSON with snake_case names
 * such as door_clock, with builder and accessors supplied by Lombok.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

/**
 * @JsonNaming for snake_case JSON field names.
 */
@lombok.Builder
@lombok.Data
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
@lombok.AllArgsConstructor
@lombok.NoArgsConstructor
public class Code {

    private long id;
    private long userId;
    private String code;
    private String doorClock;
    private long createdAt;
    private long updatedAt;
}
