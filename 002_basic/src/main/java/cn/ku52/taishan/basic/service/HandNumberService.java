/*
 * Reads one user's hand number records through HandNumberMapper and turns them into DTOs with
 * ModelMapper. The single-record lookups return null when nothing matches, and findOneByCode tries
 * a second code before giving up. list sorts entries by their parsed number, then fills each
 * entry's type text from dictionary rows it loads in one batch. findNormalOne chooses its query by
 * whether the list of ids in use is empty.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.HandNumberDto;
import cn.ku52.taishan.basic.dto.HandNumberForListDto;
import cn.ku52.taishan.basic.mapper.DictionaryMapper;
import cn.ku52.taishan.basic.mapper.HandNumberMapper;
import cn.ku52.taishan.basic.model.Dictionary;
import cn.ku52.taishan.basic.model.HandNumber;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HandNumberService {

    @Resource
    DictionaryMapper dictionaryMapper;

    @Resource
    HandNumberMapper handNumberMapper;

    @Autowired
    ModelMapper modelMapper;

    @Autowired
    CommonService commonService;

    /**
     * Rows are mapped one by one, so the result keeps the mapper's order. Which rows count as
     * normal is decided by the mapper query.
     */
    public List<HandNumberDto> findListNormalByIds(long userId, List<Long> ids) {
        return handNumberMapper
                .findListNormalByIds(userId, ids)
                .stream()
                .map(item -> modelMapper.map(item, HandNumberDto.class))
                .collect(Collectors.toList());
    }

    public HandNumberDto findOneByNumber(long userId, String number) {
        HandNumber handNumber = handNumberMapper.findOneNormalByNumber(userId, number);
        if (handNumber == null) {
            return null;
        }
        return modelMapper.map(handNumber, HandNumberDto.class);
    }

    /**
     * When code matches nothing, employeeCode is looked up as a code in the same way. An empty or
     * null employeeCode ends the search with null.
     */
    public HandNumberDto findOneByCode(long userId, String code, String employeeCode) {
        HandNumber handNumberByCode = handNumberMapper.findOneNormalByCode(userId, code);
        if (handNumberByCode == null) {
            if (StringUtils.isEmpty(employeeCode)) {
                return null;
            }
            HandNumber handNumberByHandNumberCode = handNumberMapper.findOneNormalByCode(userId, employeeCode);
            if (handNumberByHandNumberCode == null) {
                return null;
            }
            return modelMapper.map(handNumberByHandNumberCode, HandNumberDto.class);
        }
        return modelMapper.map(handNumberByCode, HandNumberDto.class);
    }

    /**
     * 获取手牌列表，按号码排序
     *
     * @param userId 用户ID
     */
    public List<cn.ku52.taishan.basic.dto.HandNumberForListDto> list(long userId) {
        List<HandNumberForListDto> list = handNumberMapper.findAllByUserId(userId)
                .stream()
                .map(handNumber -> modelMapper.map(handNumber, HandNumberForListDto.class))
                .sorted((o1, o2) -> {
                    // Entries are ordered by the integers commonService.parseNumber returns for
                    // their numbers, compared through commonService.sort with -1 as the third
                    // argument. Entries that compare equal keep the mapper's order, because
                    // Stream.sorted is stable on ordered streams.
                    int n1 = commonService.parseNumber(o1.getNumber());
                    int n2 = commonService.parseNumber(o2.getNumber());
                    return commonService.sort(n1, n2, -1);
                })
                .collect(Collectors.toList());

        // Returning early means the dictionary query never runs with no entries.
        if (list.size() == 0) {
            return list;
        }
        // 获取所有类型信息
        List<Long> typeList = list.stream()
                .map(HandNumberForListDto::getType)
                .filter(item -> item > 0)
                .distinct()
                .collect(Collectors.toList());

        // Types of zero or below are filtered out, so when every entry has such a type no lookup
        // runs and typeStr stays as mapped.
        if (typeList.size() > 0) {
            // Collectors.toMap throws IllegalStateException if the mapper returns two rows with
            // the same id.
            Map<Long, String> dictionaryMap = dictionaryMapper.findByIds(userId, typeList)
                    .stream()
                    .collect(Collectors.toMap(Dictionary::getId, Dictionary::getValue));

            for (HandNumberForListDto dto : list) {
                // A type with no dictionary row gets an empty string rather than null.
                dto.setTypeStr(dictionaryMap.getOrDefault(dto.getType(), ""));
            }
        }

        return list;
    }

    /**
     * With no ids in use, the user-wide query is used instead of passing an empty list to
     * findNormalOneByUseIds.
     */
    public Long findNormalOne(long userId, List<Long> useHandIds) {
        if (useHandIds.size() == 0) {
            return handNumberMapper.findNormalOneByUserId(userId);
        }
        return handNumberMapper.findNormalOneByUseIds(userId, useHandIds);
    }


}
