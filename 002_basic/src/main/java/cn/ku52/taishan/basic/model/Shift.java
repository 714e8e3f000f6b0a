/*
 * Work shift of a store, with a daily time window.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 班次
 * begin and end are seconds of the day.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class Shift {
    private long id;
    private long userId;
    private String name;
    /**
     * Start as seconds of the day, e.g. 32400 for 09:00.
     */
    private long begin;
    /**
     * End second; nothing in this class checks that it comes after begin.
     */
    private long end;
    private int status;
    private long createdAt;
    private long updatedAt;
}
