/*
 * Returns the ids that ProjectEmployeeMapper links to one employee under the given user id,
 * passing the mapper's list straight through without filtering or mapping.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.mapper.ProjectEmployeeMapper;

import java.util.List;

import javax.annotation.Resource;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProjectEmployeeService {

    @Resource
    ProjectEmployeeMapper projectEmployeeMapper;

    @Autowired
    ModelMapper modelMapper;

    public List<Long> findByEmployeeId(long userId, long employeeId) {
        return projectEmployeeMapper.findListByEmployeeId(userId, employeeId);
    }
}
