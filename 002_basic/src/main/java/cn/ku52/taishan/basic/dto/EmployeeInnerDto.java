/*
 * Flat employee account bean holding ids, username, nickname, mobile, type, status and
 * createdAt/updatedAt longs. It can be built with builder() and maps to JSON keys such as user_id
 * and created_at.
 */
package cn.ku52.taishan.basic.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Copy of model.Employee without the password hash and salt.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class EmployeeInnerDto {
    private long id;
    private long userId;
    private String username;
    private String nickname;
    private String mobile;
    private int type;
    private int status;
    private long createdAt;
    private long updatedAt;
}
