/*
 * Lists the reminders for the operator's user id, copying each row from RemindMapper into a
 * RemindDto through ModelMapper in the order the mapper returns them; nothing is filtered or
 * sorted here.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.RemindDto;
import cn.ku52.taishan.basic.mapper.RemindMapper;
import cn.ku52.taishan.common.auth.Operator;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RemindService {

    @Resource
    RemindMapper remindMapper;

    @Autowired
    ModelMapper modelMapper;

    public List<RemindDto> list(Operator operator) {
        return remindMapper.findAllByUserId(operator.getUserId()).stream().map(remind -> modelMapper.map(remind, RemindDto.class)).collect(Collectors.toList());
    }
}
