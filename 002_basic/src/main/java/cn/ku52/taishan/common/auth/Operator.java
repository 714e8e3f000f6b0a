/*
 * Numeric identity pair built by AuthContext.getOperator.
 */
package cn.ku52.taishan.common.auth;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 当前操作人：门店ID与员工ID
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Operator {

    private long userId;

    private long employeeId;
}
