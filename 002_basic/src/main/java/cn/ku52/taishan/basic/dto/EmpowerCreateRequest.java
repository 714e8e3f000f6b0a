/*
 * Request body for creating an authorization: user and employee ids, a type, a business type and a
 * free-form data string. Primitive fields read 0 or false when the JSON omits them.
 */
package cn.ku52.taishan.basic.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 授权申请
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class EmpowerCreateRequest {
    private long userId;
    private int type;
    private long employeeId;
    private String data;
    private String businessType;
    /**
     * true: also write the rows into the transfer queue.
     */
    private boolean transferInsert;
}
