/*
 * Lists the timing projects the mapper returns for one store user as TimingProjectDto objects,
 * mapping each row with ModelMapper.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.TimingProjectDto;
import cn.ku52.taishan.basic.mapper.TimingProjectMapper;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

@Service
public class TimingProjectService {

    @Resource
    TimingProjectMapper timingProjectMapper;
    @Resource
    ModelMapper modelMapper;

    /**
     * The mapper query decides which rows count as normal.
     */
    public List<TimingProjectDto> findNormalListByUserId(final long userId) {
        return timingProjectMapper.findNormalListByUserId(userId)
                .stream()
                .map(item -> modelMapper.map(item, TimingProjectDto.class))
                .collect(Collectors.toList());
    }
}
