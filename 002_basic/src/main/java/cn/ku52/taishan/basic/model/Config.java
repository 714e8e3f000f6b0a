/*
 * Row of pre_config, mapped by MyBatis and serialized as snake_case JSON.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 配置
 * pre_config: one value per name, e.g. member:password:user:{userId}.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class Config {
    private long id;
    /**
     * Lookup key used by ConfigMapper; findOneByName returns only the first matching row.
     */
    private String name;
    /**
     * Raw text value; no type is stored with it.
     */
    private String value;
    private long createdAt;
    private long updatedAt;
}
