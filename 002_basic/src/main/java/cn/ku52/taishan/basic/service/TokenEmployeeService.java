/*
 * Checks credentials for two kinds of client. padCheckToken decides whether a registered device
 * may act for a store, and checkToken turns an employee token into the store and employee ids it
 * belongs to. Invalid arguments raise ValidationException, while a failed device check is reported
 * as the string "no" rather than as an exception.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.mapper.DeviceRegisterMapper;
import cn.ku52.taishan.basic.mapper.EmployeeMapper;
import cn.ku52.taishan.basic.mapper.TokenEmployeeMapper;
import cn.ku52.taishan.basic.model.DeviceRegister;
import cn.ku52.taishan.basic.model.Employee;
import cn.ku52.taishan.basic.model.TokenEmployee;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.validation.ValidationException;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class TokenEmployeeService {

    @Resource
    EmployeeMapper employeeMapper;
    @Resource
    DeviceRegisterMapper deviceRegisterMapper;
    @Resource
    TokenEmployeeMapper tokenEmployeeMapper;


    /**
     * Returns "yes" only when the device tag is registered to this same user, is marked CHECK_YES
     * and is in normal status; every other case returns "no".
     */
    public String padCheckToken(final long userId, final String deviceTag) {
        if (userId <= 0) {
            throw new ValidationException("门店ID不允许为空");
        }

        if (StringUtils.isEmpty(deviceTag)) {
            throw new ValidationException("设备标识不允许为空");
        }

        DeviceRegister deviceRegister = deviceRegisterMapper.findOneByTag(deviceTag);
        if (deviceRegister == null) {
            return "no";
        }

        // A device registered to another store is refused even if it passes the other checks.
        if (deviceRegister.getUserId() != userId) {
            return "no";
        }

        if (deviceRegister.getCheck() != DeviceRegister.CHECK_YES) {
            return "no";
        }

        if (deviceRegister.getStatus() != DeviceRegister.STATUS_NORMAL) {
            return "no";
        }

        return "yes";
    }

    public Map<String, String> checkToken(final String employeeToken) {
        long now = Instant.now().getEpochSecond();
        TokenEmployee tokenEmployee = tokenEmployeeMapper.findOneByToken(employeeToken);
        if (tokenEmployee == null) {
            // A missing token, an expired token and a missing employee all raise the same
            // INVALID_TOKEN message, so callers cannot tell these cases apart.
            throw new ValidationException("INVALID_TOKEN");
        }

        // Expiry is exclusive: a token whose expire equals the current epoch second is already
        // invalid.
        if (tokenEmployee.getExpire() <= now) {
            throw new ValidationException("INVALID_TOKEN");
        }

        // The token's client id is used as the employee id.
        Employee employee = employeeMapper.findOneById(tokenEmployee.getClientId());
        if (employee == null) {
            throw new ValidationException("INVALID_TOKEN");
        }

        // Both ids are returned as strings, under the keys userId and employeeId.
        return new HashMap<String, String>() {{
            put("userId", String.valueOf(employee.getUserId()));
            put("employeeId", String.valueOf(employee.getId()));
        }};
    }
}
