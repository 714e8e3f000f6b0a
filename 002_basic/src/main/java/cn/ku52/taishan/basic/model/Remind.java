/*
 * Data holder for a reminder record, with Lombok accessors, builder and constructors, and
 * snake_case JSON names such as created_at.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 提醒
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
@Builder
public class Remind {

    private long id;
    private long userId;
    private int category;
    private int type;
    private int notice;
    /**
     * The data and version fields are plain strings; any structure inside data is left to the code
     * that reads it.
     */
    private String data;
    private String version;
    private long createdAt;
    private long updatedAt;

}
