package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 公告
 * pre_announcement; status is a string here ('default'), unlike the int status of other tables.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class Announcement {
    private long id;
    private long userId;
    private String type;
    private long relationId;
    private String content;
    private String status;
    private long createdAt;
    private long updatedAt;
}
