/*
 * Holds one link between a group id and a user id, with creation and update times. Lombok supplies
 * accessors, a builder and constructors, and Jackson uses snake_case names such as group_id.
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
public class GroupUser {
    private long groupId;
    private long userId;
    private long createdAt;
    private long updatedAt;

}
