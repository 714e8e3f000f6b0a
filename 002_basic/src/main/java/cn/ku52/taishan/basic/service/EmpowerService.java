/*
 * Records an authorization request as a pending Empower row and builds the transfer payload that
 * describes it. create checks the request and inserts the row inside a transaction that rolls back
 * on any exception, then returns a one-element transfer list. When the request asks for it, the
 * same list is also stored through TransferCommonService within that method, so an exception
 * thrown there also undoes the insert.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.EmpowerCreateRequest;
import cn.ku52.taishan.basic.mapper.EmpowerMapper;
import cn.ku52.taishan.basic.model.Empower;
import cn.ku52.taishan.common.service.TransferCommonService;
import cn.ku52.taishan.common.util.JsonUtil;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.validation.ValidationException;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class EmpowerService {

    @Resource
    EmpowerMapper empowerMapper;

    @Autowired
    TransferCommonService transferCommonService;

    /**
     * 创建授权
     *
     * @param empowerCreateRequest 授权信息
     * @return transferList 传送数据
     */
    @Transactional(rollbackFor = Exception.class)
    public List<Map<String, Object>> create(EmpowerCreateRequest empowerCreateRequest) {
        long userId = empowerCreateRequest.getUserId();
        int type = empowerCreateRequest.getType();
        long employeeId = empowerCreateRequest.getEmployeeId();
        String data = empowerCreateRequest.getData();
        String businessType = empowerCreateRequest.getBusinessType();
        // The checks run before any write: positive store and employee ids, a type among the four
        // allowed constants, and non-empty data and businessType; each failure throws a
        // ValidationException.
        if (userId <= 0) {
            throw new ValidationException("门店ID不合法");
        }
        if (employeeId <= 0) {
            throw new ValidationException("申请员工ID不合法");
        }
        if (type != Empower.TYPE_BILL_CANCEL && type != Empower.TYPE_UPDATE_PRICE && type != Empower.EMPOWER_TYPE_DELETE_CONSUME && type != Empower.EMPOWER_TYPE_CHANGE_SELL_EMPLOYEE) {
            throw new ValidationException("类型错误");
        }
        if (StringUtils.isEmpty(data)) {
            throw new ValidationException("数据不允许为空");
        }
        if (StringUtils.isEmpty(businessType)) {
            throw new ValidationException("业务类型不允许为空");
        }

        // One epoch-second value is used for applyTime, createdAt and updatedAt, so the three
        // always match on creation.
        long now = Instant.now().getEpochSecond();
        Empower empower = Empower.builder()
                .userId(userId)
                .type(type)
                .applyEmployeeId(employeeId)
                .applyTime(now)
                .status(Empower.STATUS_CHECK_PENDING)
                .data(data)
                .createdAt(now)
                .updatedAt(now)
                .build();
        int res = empowerMapper.insert(empower);
        // A zero insert count becomes an exception, so the transaction rolls back and no transfer
        // is stored.
        if (res == 0) {
            throw new RuntimeException("操作失败");
        }
        List<Map<String, Object>> transferList = new ArrayList<>();
        // data and modifyData carry the same JSON of the new record, and conditionData is empty.
        transferList.add(new HashMap<String, Object>() {{
            put("userId", userId);
            put("type", "empower:create");
            put("data", JsonUtil.objToStr(empower));
            put("modifyData", JsonUtil.objToStr(empower));
            put("conditionData", "");
        }});

        // The list is returned either way; the flag only decides whether it is also stored here.
        if (empowerCreateRequest.isTransferInsert()) {
            transferCommonService.insertList(transferList, businessType);
        }

        return transferList;
    }
}
