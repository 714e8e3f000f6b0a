/*
 * Hand tag record of a store, with a printed code and number and a status.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 手牌
 * type is a dictionary id.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class HandNumber {
    private long id;
    private long userId;
    private long type;
    /**
     * code and number are strings, so leading zeros are kept.
     */
    private String code;
    private String number;
    /**
     * Numeric status code; its values are not defined here.
     */
    private int status;
    private long createdAt;
    private long updatedAt;
}
