/*
 * Employee account row of a store, mapped by MyBatis and sent as snake_case JSON.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 员工账号
 * passwordHash is the md5 hex of password + passwordSalt.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class Employee {
    private long id;
    /**
     * Store the employee belongs to, the same kind of id as Operator.userId.
     */
    private long userId;
    /**
     * Login name.
     */
    private String username;
    private String nickname;
    private String mobile;
    private String passwordHash;
    private String passwordSalt;
    /**
     * Numeric codes for type and status; their values are not defined in this class.
     */
    private int type;
    private int status;
    private long createdAt;
    private long updatedAt;
}
