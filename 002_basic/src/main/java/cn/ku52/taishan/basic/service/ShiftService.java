/*
 * Loads shifts for a store through ShiftMapper and maps each row to ShiftDto with ModelMapper.
 * Shifts can be looked up by an id list, by a time value, by a single id, or by a ShiftSearch
 * filter, and the id-list lookup validates and cleans its list before querying.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.ShiftDto;
import cn.ku52.taishan.basic.dto.ShiftSearch;
import cn.ku52.taishan.basic.mapper.ShiftMapper;
import cn.ku52.taishan.basic.model.Shift;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.ValidationException;

import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class ShiftService {

    @Resource
    ModelMapper modelMapper;
    @Resource
    ShiftMapper shiftMapper;

    /**
     * The size limit is checked on the raw list before filtering, so 101 entries are rejected even
     * if they are duplicates. Non-positive ids are then dropped and repeats removed: [3, 3, -1]
     * becomes [3], while [0, -2] leaves nothing and is rejected like an empty list.
     */
    public List<ShiftDto> findListByIds(final long userId, final List<Long> ids) {
        if (ids == null || ids.size() == 0) {
            throw new ValidationException("IDS不允许为空");
        }

        if (ids.size() > 100) {
            throw new ValidationException("IDS个数只能是1~100");
        }

        List<Long> idList = ids.stream().filter(item -> item > 0).distinct().collect(Collectors.toList());
        if (idList.size() == 0) {
            throw new ValidationException("IDS不允许为空");
        }

        return shiftMapper.findListByIds(userId, idList)
                .stream()
                .map(item -> modelMapper.map(item, ShiftDto.class))
                .collect(Collectors.toList());
    }

    /**
     * The mapper query decides which shifts match the time; the time value is passed through
     * unchanged.
     */
    public List<ShiftDto> findListByTime(final long userId, final long time) {
        return shiftMapper.findListByTime(userId, time)
                .stream()
                .map(item -> modelMapper.map(item, ShiftDto.class))
                .collect(Collectors.toList());
    }

    public ShiftDto findOneById(final long userId, final long id) {
        if (StringUtils.isEmpty(userId)) {
            throw new RuntimeException("参数不能为空[userId]");
        }
        if (StringUtils.isEmpty(id)) {
            throw new RuntimeException("参数不能为空[id]");
        }

        // A missing shift gives null rather than an exception, so callers must check the result.
        Shift shift = shiftMapper.findOneById(userId, id);
        if (shift == null) {
            return null;
        }
        return modelMapper.map(shift, ShiftDto.class);
    }

    public List<ShiftDto> list(final ShiftSearch shiftSearch) {
        return shiftMapper.findAll(shiftSearch)
                .stream()
                .map(shift -> modelMapper.map(shift, ShiftDto.class))
                .collect(Collectors.toList());
    }
}
