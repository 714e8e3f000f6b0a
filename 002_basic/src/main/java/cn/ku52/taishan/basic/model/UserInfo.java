/*
 * Display details of a store, keyed by the same id as User.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 门店信息
 * id is the store id.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class UserInfo {
    private long id;
    /**
     * Store display name.
     */
    private String name;
    /**
     * Store number, kept as text.
     */
    private String number;
    private String brand;
    private String phone;
    private String cover;
    private long createdAt;
    private long updatedAt;
}
