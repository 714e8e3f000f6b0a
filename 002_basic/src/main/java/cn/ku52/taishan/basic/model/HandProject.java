/*
 * Holds one record tying a user, a hand id and a project id together with a quantity. Lombok
 * generates accessors, a builder and constructors, and JSON names follow snake_case, e.g.
 * project_id.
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
public class HandProject {
    private long id;
    private long userId;
    private long handId;
    private long projectId;
    /**
     * The quantity is stored as a String, so this class does no numeric check or conversion.
     */
    private String quantity;
    private long createdAt;
    private long updatedAt;

}
