/*
 * Decides whether an employee holds a permission by counting matching employee-task rows through
 * the mapper.
 */
package cn.ku52.taishan.common.service;

import cn.ku52.taishan.common.mapper.EmployeeTaskMapper;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 员工权限
 */
@Service
public class GateService {

    @Resource
    EmployeeTaskMapper employeeTaskMapper;

    /**
     * 员工是否拥有某项权限（pre_employee_task 中有该员工与权限的行）
     *
     * @param employeeId 员工ID
     * @param taskId     权限ID
     */
    public boolean task(long employeeId, long taskId) {
        // Ids of zero or below return false without running the query.
        if (employeeId <= 0) {
            return false;
        }
        // Any positive count means granted, so duplicate rows do not change the answer.
        return employeeTaskMapper.countByEmployeeIdAndTaskId(employeeId, taskId) > 0;
    }
}
