/*
 * Returns an employee's tags by passing the employee id straight to EmployeeTagMapper, which
 * already yields the DTO list.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.EmployeeTagDto;
import cn.ku52.taishan.basic.mapper.EmployeeTagMapper;

import java.util.List;

import javax.annotation.Resource;

import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

@Service
public class EmployeeTagService {

    @Resource
    EmployeeTagMapper employeeTagMapper;
    @Resource
    CommonService commonService;
    @Resource
    ModelMapper modelMapper;

    public List<EmployeeTagDto> findAllByEmployeeId(Integer employeeId) {
        // Only the boxed employee id reaches the mapper; no store id is passed.
        return employeeTagMapper.findAllByEmployeeId(employeeId);
    }

}
