/*
 * Store account row holding its status and an API token.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 门店
 * status: 10 normal, 20 disabled, 90 deleted.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class User {
    private long id;
    /**
     * Only 10 is normal use; 20 and 90 both mark a store that is not in normal use.
     */
    private int status;
    /**
     * Token string of the store, serialized as api_token.
     */
    private String apiToken;
    private long createdAt;
    private long updatedAt;
}
