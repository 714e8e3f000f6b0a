/*
 * Issues, refreshes and revokes employee login tokens, and records each token row change as a
 * transfer record. create checks the store-qualified login name, the store status, the employee
 * status and the salted password. refresh checks a stored refresh token. Both then call
 * tokenEmployeeCreate, which inserts an access token row and a refresh token row and appends one
 * record per row to a list the caller supplies. padCreate checks the device registration first and
 * then delegates to create. delete removes an employee's token rows, and every caller hands its
 * collected records to TransferCommonService.insertList under its own tag.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.TokenDto;
import cn.ku52.taishan.basic.dto.TokenPadRequest;
import cn.ku52.taishan.basic.dto.TokenRequest;
import cn.ku52.taishan.basic.mapper.DeviceRegisterMapper;
import cn.ku52.taishan.basic.mapper.EmployeeMapper;
import cn.ku52.taishan.basic.mapper.TokenEmployeeMapper;
import cn.ku52.taishan.basic.mapper.UserMapper;
import cn.ku52.taishan.basic.model.DeviceRegister;
import cn.ku52.taishan.basic.model.Employee;
import cn.ku52.taishan.basic.model.TokenEmployee;
import cn.ku52.taishan.basic.model.User;
import cn.ku52.taishan.common.exception.DataNotExistException;
import cn.ku52.taishan.common.service.TransferCommonService;
import cn.ku52.taishan.common.util.JsonUtil;
import cn.ku52.taishan.common.util.MD5Util;
import cn.ku52.taishan.common.util.StringUtil;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.ValidationException;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

@Service
public class TokenService {

    @Resource
    EmployeeMapper employeeMapper;

    @Resource
    TokenEmployeeMapper tokenEmployeeMapper;

    @Resource
    TransferCommonService transferCommonService;

    @Resource
    DeviceRegisterMapper deviceRegisterMapper;

    @Resource
    UserMapper userMapper;

    @Resource
    TokenService tokenService;


    /**
     * @Description:刷新token
     */
    @Transactional(rollbackFor = Exception.class)
    public TokenDto refresh(String refreshToken) {
        // Null and empty strings are both rejected before any lookup.
        if (StringUtils.isEmpty(refreshToken)) {
            throw new ValidationException("refreshToken不能为空");
        }
        TokenEmployee tokenEmployee = tokenEmployeeMapper.findOneByToken(refreshToken);
        // A missing row and an expired row raise the same message, so the caller cannot tell the
        // two apart.
        if (tokenEmployee == null) {
            throw new RuntimeException("refresh_token已过期");
        }
        //判断token是否过期
        long nowTime = Instant.now().getEpochSecond();
        // expire is in epoch seconds; a row whose expiry equals the current second already counts
        // as expired.
        if (tokenEmployee.getExpire() <= nowTime) {
            throw new RuntimeException("refresh_token已过期");
        }
        // clientId holds the employee id, as tokenEmployeeCreate sets it.
        Employee employee = employeeMapper.findOneById(tokenEmployee.getClientId());
        if (employee == null) {
            throw new RuntimeException("员工不存在");
        }
        List<Map<String, Object>> transferList = new ArrayList<>();
        // The new pair is issued for the employee's own userId, and the same nowTime reading
        // serves both the expiry check and the new expiries.
        TokenDto tokenDto = this.tokenEmployeeCreate(employee.getUserId(), employee.getId(), transferList, nowTime);
        transferCommonService.insertList(transferList, "token:refresh");
        return tokenDto;
    }

    /**
     * @Description:pad创建token
     */
    public TokenDto padCreate(TokenPadRequest request) {
        // Only the literal string "undefined" is rejected here; any other tag goes on to the
        // registration lookup.
        if ("undefined".equals(request.getDeviceTag())) {
            throw new ValidationException("设备标识不能为空");
        }
        DeviceRegister deviceRegister = deviceRegisterMapper.findOneByTag(request.getDeviceTag());
        if (deviceRegister == null) {
            throw new RuntimeException("离线门店，设备第一次登录智客，请使用短信验证码登录");
        }
        // The device must be approved (CHECK_YES) and in STATUS_NORMAL. Approval is checked first,
        // so an unapproved device gets the approval message whatever its status.
        if (deviceRegister.getCheck() != DeviceRegister.CHECK_YES) {
            throw new RuntimeException("设备第一次登录，请联系技术支持进行审核");
        }
        if (deviceRegister.getStatus() != DeviceRegister.STATUS_NORMAL) {
            throw new RuntimeException("设备数据异常，请联系技术支持");
        }
        // padCreate has no @Transactional of its own, so the transaction starts at create, reached
        // through the proxy.
        return tokenService.create(TokenRequest.builder()
                .password(request.getPassword())
                .username(request.getUsername())
                .build());
    }

    /**
     * @Description:创建token
     */
    @Transactional(rollbackFor = Exception.class)
    public TokenDto create(TokenRequest tokenRequest) {
        String username = tokenRequest.getUsername();
        // The login name is employee name, '@', store id: "alice@42" gives employeeUserName
        // "alice" and userId 42. The first '@' is the split point.
        int pos = username.indexOf('@');
        if (pos == -1) {
            throw new ValidationException("登录名格式有误");
        }
        String employeeUserName = username.substring(0, pos);
        // A non-numeric store part, such as "a@b@3" giving "b@3", makes parseLong throw
        // NumberFormatException.
        long userId = Long.parseLong(username.substring(pos + 1));
        User user = userMapper.findOne(userId);
        if (user == null) {
            throw new RuntimeException("门店不存在");
        }
        // Only store status 10 passes. Statuses 90 and 20 get their own messages, and every other
        // value gets the generic one.
        if (user.getStatus() == 90) {
            throw new RuntimeException("门店已被删除");
        }
        if (user.getStatus() == 20) {
            throw new RuntimeException("门店已被停用");
        }
        if (user.getStatus() != 10) {
            throw new RuntimeException("门店状态异常");
        }

        Employee employee = employeeMapper.findByUsername(userId, employeeUserName);
        if (employee == null) {
            throw new DataNotExistException("账号不存在");
        }
        if (employee.getStatus() != 10) {
            throw new RuntimeException("员工状态异常");
        }
        // A stored hash that is not 32 characters long, the length of an MD5 hex digest, is
        // rejected before any comparison.
        if (employee.getPasswordHash().length() != 32) {
            throw new RuntimeException("账号密码有误");
        }
        // The candidate is the MD5 hex of the submitted password followed by the stored salt.
        // String.equals compares it with the stored hash case-sensitively.
        if (!employee.getPasswordHash().equals(MD5Util.md5Hex(tokenRequest.getPassword() + employee.getPasswordSalt()))) {
            throw new RuntimeException("账号密码不匹配");
        }
        List<Map<String, Object>> tempTransferList = new ArrayList<>();

        long nowTime = Instant.now().getEpochSecond();
        // The store id parsed from the login name, not employee.getUserId(), goes into the
        // transfer records.
        TokenDto tokenDto = this.tokenEmployeeCreate(userId, employee.getId(), tempTransferList, nowTime);
        transferCommonService.insertList(tempTransferList, "token:create");
        return tokenDto;
    }

    /**
     * @Description:token员工创建
     */
    public TokenDto tokenEmployeeCreate(long userId, long employeeId, List<Map<String, Object>> tempTransferList, long nowTime) {
        // 生成token
        String token = StringUtil.uuid();
        // token过期时间
        int expire = 172800;
        // 172800 seconds is 48 hours; with nowTime 1000 the access token expires at 173800.
        long expireTime = nowTime + expire;
        TokenEmployee tokenEmployee = TokenEmployee.builder()
                .token(token)
                .clientId(employeeId)
                .expire(expireTime)
                .build();
        // This method has no transaction of its own. When it is reached from create or refresh, a
        // failed second insert rolls back the first through the caller's transaction.
        int tokenEmployeeRes = tokenEmployeeMapper.insert(tokenEmployee);
        if (tokenEmployeeRes == 0) {
            throw new RuntimeException("操作失败");
        }
        // Create records carry the row JSON in both data and modifyData and leave conditionData
        // empty. Delete records put the row in conditionData instead.
        Map<String, Object> transfer = new HashMap<String, Object>() {{
            put("userId", userId);
            put("type", "token_employee:create");
            put("data", JsonUtil.objToStr(tokenEmployee));
            put("modifyData", JsonUtil.objToStr(tokenEmployee));
            put("conditionData", "");
        }};
        // Records are only appended to the caller's list; the caller inserts them after this
        // method returns.
        tempTransferList.add(transfer);
        //生成refresh_token
        String refreshToken = StringUtil.uuid();
        // freshToken过期时间
        int refreshExpire = 86400 * 30;
        // 86400 * 30 is 2592000 seconds, 30 days; with nowTime 1000 the refresh token expires at
        // 2593000.
        long refreshExpireTime = nowTime + refreshExpire;
        TokenEmployee refreshTokenEmployee = TokenEmployee.builder()
                .token(refreshToken)
                .clientId(employeeId)
                .expire(refreshExpireTime)
                .build();
        int refreshTokenEmployeeRes = tokenEmployeeMapper.insert(refreshTokenEmployee);
        if (refreshTokenEmployeeRes == 0) {
            throw new RuntimeException("操作失败");
        }
        Map<String, Object> refreshTransfer = new HashMap<String, Object>() {{
            put("userId", userId);
            put("type", "token_employee:create");
            put("data", JsonUtil.objToStr(refreshTokenEmployee));
            put("modifyData", JsonUtil.objToStr(refreshTokenEmployee));
            put("conditionData", "");
        }};
        tempTransferList.add(refreshTransfer);

        // Only the access token's expiry is returned; the refresh token's expiry is not part of
        // the result.
        return TokenDto.builder()
                .token(tokenEmployee.getToken())
                .refreshToken(refreshToken)
                .clientId(employeeId)
                .expire(tokenEmployee.getExpire())
                .build();
    }

    /**
     * @Description:token删除
     */
    @Transactional(rollbackFor = Exception.class)
    public boolean delete(long userId, long employeeId, String token) {
        List<TokenEmployee> tokenEmployeeList;
        // A null token selects every token row of the employee, access and refresh alike.
        // Otherwise only rows matching both the employee and the token are selected. userId is
        // used only in the records.
        if (token == null) {
            tokenEmployeeList = tokenEmployeeMapper.findListByClientId(employeeId);
        } else {
            tokenEmployeeList = tokenEmployeeMapper.findListByClientIdAndToken(employeeId, token);
        }
        // Finding nothing still returns true and writes no records.
        if (tokenEmployeeList.size() == 0) {
            return true;
        }
        // Duplicate token strings are collapsed, so each one is passed to the delete once.
        List<String> tokenList = tokenEmployeeList
                .stream()
                .map(TokenEmployee::getToken)
                .distinct()
                .collect(Collectors.toList());
        int rows = tokenEmployeeMapper.deleteByTokenList(tokenList);
        // The deleted count must equal the number of fetched rows; otherwise the exception rolls
        // back the delete.
        if (rows != tokenEmployeeList.size()) {
            throw new RuntimeException("退出失败");
        }
        List<Map<String, Object>> tempTransferList = new ArrayList<>();
        // One delete record is written per fetched row.
        for (TokenEmployee tokenEmployee : tokenEmployeeList) {
            Map<String, Object> transfer = new HashMap<String, Object>() {{
                put("userId", userId);
                put("type", "token_employee:delete");
                put("data", "");
                put("modifyData", "");
                put("conditionData", JsonUtil.objToStr(tokenEmployee));
            }};
            tempTransferList.add(transfer);
        }
        transferCommonService.insertList(tempTransferList, "token:delete");
        return true;
    }


}
