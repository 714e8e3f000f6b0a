/*
 * Lists the operator's user's codes by loading them through CodeMapper and copying each entity
 * into a CodeDto with ModelMapper, keeping the mapper's order.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.CodeDto;
import cn.ku52.taishan.basic.mapper.CodeMapper;
import cn.ku52.taishan.common.auth.Operator;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CodeService {
    @Resource
    CodeMapper codeMapper;
    @Autowired
    ModelMapper modelMapper;

    public List<CodeDto> list(Operator operator) {
        return codeMapper.findAllByUserId(operator.getUserId()).stream().map(code -> modelMapper.map(code, CodeDto.class)).collect(Collectors.toList());
    }
}
