/*
 * Reads employee records for one user, whose id scopes every query, and enriches them with shift
 * names, star-level dictionary values, photo URLs and tag ids; it also changes an employee's work
 * status. findListByUserId collects employee ids and passes them to findListWithTagByIds, which
 * builds on findListByIds and then adds photos and tags. findEmployeeListByUserId is a separate
 * path over a list query: it sorts by number and attaches tag and shift details. updateWorkStatus
 * writes the new status and returns a map of the record before and after the change, for the
 * caller to pass on.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.EmployeeInfoDto;
import cn.ku52.taishan.basic.dto.EmployeeInfoListDto;
import cn.ku52.taishan.basic.dto.EmployeeInfoWithShiftDto;
import cn.ku52.taishan.basic.dto.EmployeeTagInnerDto;
import cn.ku52.taishan.basic.dto.ShiftDto;
import cn.ku52.taishan.basic.mapper.DictionaryMapper;
import cn.ku52.taishan.basic.mapper.EmployeeInfoMapper;
import cn.ku52.taishan.basic.mapper.EmployeeMapper;
import cn.ku52.taishan.basic.mapper.EmployeeTagMapper;
import cn.ku52.taishan.basic.mapper.ShiftMapper;
import cn.ku52.taishan.basic.model.Dictionary;
import cn.ku52.taishan.basic.model.EmployeeInfo;
import cn.ku52.taishan.basic.model.EmployeeTag;
import cn.ku52.taishan.basic.model.Shift;
import cn.ku52.taishan.common.constant.Asset;
import cn.ku52.taishan.common.exception.DataNotExistException;
import cn.ku52.taishan.common.service.storage.StorageService;
import cn.ku52.taishan.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.ValidationException;

import org.apache.commons.lang.StringUtils;
import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

@Service
public class EmployeeInfoService {

    @Resource
    EmployeeTagMapper employeeTagMapper;
    @Resource
    EmployeeMapper employeeMapper;
    @Resource
    EmployeeInfoMapper employeeInfoMapper;
    @Resource
    StorageService storageService;
    @Resource
    CommonService commonService;
    @Resource
    ModelMapper modelMapper;
    @Resource
    ShiftMapper shiftMapper;
    @Resource
    DictionaryMapper dictionaryMapper;
    @Resource
    DictionaryService dictionaryService;

    /**
     * Looks the employee up by userId and id, rejects a status that is already set, and updates by
     * the employee id it found. The returned map holds the type "employee_info:update", the old
     * row as conditionData, the new row as data, and only the changed columns as modifyData.
     */
    public Map<String, Object> updateWorkStatus(final long userId, final long id, final int workStatus, final long now) {
        EmployeeInfo employeeInfo = employeeInfoMapper.findEmployeeOneByEmployeeId(userId, id);
        if (employeeInfo == null) {
            throw new DataNotExistException("技师不存在");
        }
        // Asking for the current status is an error, not a no-op. The message is chosen by whether
        // the requested status is WORK_STATUS_NORMAL.
        if (employeeInfo.getWorkStatus() == workStatus) {
            throw new RuntimeException(workStatus == EmployeeInfo.WORK_STATUS_NORMAL ? "该技师已经上班" : "该技师已经隐藏");
        }
        int res = employeeInfoMapper.updateWorkStatusById(employeeInfo.getEmployeeId(), workStatus, now);
        // Zero affected rows means the update did not happen, so the method throws instead of
        // returning a change record.
        if (res == 0) {
            throw new RuntimeException("操作失败");
        }
        Map<String, Object> transferMap = new HashMap<>();
        transferMap.put("userId", userId);
        transferMap.put("type", "employee_info:update");
        transferMap.put("conditionData", JsonUtil.objToStr(employeeInfo));
        employeeInfo.setWorkStatus(workStatus);
        employeeInfo.setUpdatedAt(now);
        transferMap.put("data", JsonUtil.objToStr(employeeInfo));
        // Keys use column names. Only work_status and updated_at are listed because they are the
        // only fields this update writes.
        Map<String, Object> modifyData = new HashMap<String, Object>() {{
            put("work_status", employeeInfo.getWorkStatus());
            put("updated_at", employeeInfo.getUpdatedAt());
        }};
        transferMap.put("modifyData", JsonUtil.objToStr(modifyData));
        return transferMap;
    }

    /**
     * Left-pads each number to three characters, so "7" becomes "007" and "1234" stays as it is.
     * It then maps each row to a DTO and fills in sexString, shiftString and starLevelString.
     */
    public List<EmployeeInfoDto> findListByIds(long userId, List<Long> employeeIds) {
        List<EmployeeInfoDto> infoDtoList = employeeInfoMapper.findByEmployeeIdsAndUserId(userId, employeeIds).stream()
                .peek(dto -> dto.setNumber(StringUtils.leftPad(dto.getNumber(), 3, "0")))
                .map(item -> modelMapper.map(item, EmployeeInfoDto.class))
                .peek(dto -> dto.setSexString(EmployeeInfo.handleSexString(dto.getSex())))
                .collect(Collectors.toList());
        // A shift of 0 means no shift. A Set removes duplicates, so its size can be compared with
        // the map of shifts that were found.
        Set<Long> shiftIds = infoDtoList.stream().map(EmployeeInfoDto::getShift).filter(shift -> shift != 0L).collect(Collectors.toSet());
        if (shiftIds.size() > 0) {
            Map<Long, String> shiftMap = shiftMapper.findListByIds(userId, shiftIds).stream().collect(Collectors.toMap(Shift::getId, Shift::getName));
            // If any referenced shift is not found for this user, the whole list fails. For
            // example, ids {3, 5} with only 3 returned gives a map of size 1, and the method
            // throws.
            if (shiftMap.size() != shiftIds.size()) {
                throw new RuntimeException("获取班次信息失败");
            }
            for (EmployeeInfoDto item : infoDtoList) {
                if (item.getShift() != 0L && shiftMap.containsKey(item.getShift())) {
                    item.setShiftString(shiftMap.get(item.getShift()));
                }
            }
        }
        // distinct() keeps the list size comparable with the map size returned by
        // dictionaryService. A missing star level throws just as a missing shift does.
        List<Long> starLevelIds = infoDtoList.stream().map(EmployeeInfoDto::getStarLevel)
                .filter(starLevel -> starLevel != 0L).distinct().collect(Collectors.toList());
        if (starLevelIds.size() > 0) {
            Map<Long, String> dictionaryMap = dictionaryService.findValuesByIds(userId, starLevelIds);
            if (dictionaryMap.size() != starLevelIds.size()) {
                throw new RuntimeException("获取星级数据失败");
            }
            for (EmployeeInfoDto item : infoDtoList) {
                if (item.getStarLevel() != 0L && dictionaryMap.containsKey(item.getStarLevel())) {
                    item.setStarLevelString(dictionaryMap.get(item.getStarLevel()));
                }
            }
        }
        return infoDtoList;
    }

    /**
     * A null or empty code is a validation error. An unknown code returns null rather than
     * throwing.
     */
    public EmployeeInfoDto findOneByCode(long userId, String code) {
        if (StringUtils.isEmpty(code)) {
            throw new ValidationException("参数不允许为空[code]");
        }
        EmployeeInfo employeeInfo = employeeInfoMapper.findOneByCodeAndUserId(userId, code);
        if (employeeInfo == null) {
            return null;
        }
        return modelMapper.map(employeeInfo, EmployeeInfoDto.class);
    }

    /**
     * Same contract as findOneByCode: a blank number throws, and an unknown number returns null.
     */
    public EmployeeInfoDto findOneByNumber(long userId, String number) {
        if (StringUtils.isEmpty(number)) {
            throw new ValidationException("参数不允许为空[number]");
        }
        EmployeeInfo employeeInfo = employeeInfoMapper.findOneByNumberAndUserId(userId, number);
        if (employeeInfo == null) {
            return null;
        }
        return modelMapper.map(employeeInfo, EmployeeInfoDto.class);
    }

    /**
     * Begin and end are copied only when the employee has a nonzero shift, the shift is found, and
     * its status is 10. In every other case the DTO comes back without shift times.
     */
    public EmployeeInfoWithShiftDto findWithShiftByEmployeeId(long userId, long employeeId) {
        EmployeeInfo employeeInfo = employeeInfoMapper.findOneByEmployeeId(userId, employeeId);
        if (employeeInfo == null) {
            return null;
        }
        EmployeeInfoWithShiftDto employeeInfoWithShiftDto = modelMapper.map(employeeInfo, EmployeeInfoWithShiftDto.class);
        if (employeeInfo.getShift() == 0L) {
            return employeeInfoWithShiftDto;
        }
        Shift shift = shiftMapper.findNormalById(userId, employeeInfo.getShift());
        if (shift == null) {
            return employeeInfoWithShiftDto;
        }
        if (shift.getStatus() != 10) {
            return employeeInfoWithShiftDto;
        }
        employeeInfoWithShiftDto.setEnd(shift.getEnd());
        employeeInfoWithShiftDto.setBegin(shift.getBegin());
        return employeeInfoWithShiftDto;
    }

    /**
     * The photo URL is set before the tag lookup, so the early returns for no tags or no tags with
     * dictionary status 10 still give back DTOs with idPhotoUrl.
     */
    public List<EmployeeInfoDto> findListWithTagByIds(long userId, List<Long> employeeIds) {
        // With no employees, both the photo step and the tag queries are skipped.
        List<EmployeeInfoDto> employeeInfoDtoList = findListByIds(userId, employeeIds);
        if (employeeInfoDtoList.size() == 0) {
            return employeeInfoDtoList;
        }
        // A null or empty idPhoto gets Asset.NO_PIC. Any other value becomes a storage URL built
        // from COVER_URL_PREFIX plus the stored name, with the "s" argument.
        employeeInfoDtoList.forEach(employeeInfoDto -> {
            if (employeeInfoDto.getIdPhoto() == null || employeeInfoDto.getIdPhoto().length() == 0) {
                employeeInfoDto.setIdPhotoUrl(Asset.NO_PIC);
            } else {
                employeeInfoDto.setIdPhotoUrl(storageService.url(EmployeeInfo.COVER_URL_PREFIX + employeeInfoDto.getIdPhoto(), "s"));
            }
        });
        List<EmployeeTag> employeeTagList = employeeTagMapper.findListByEmployeeIdsAndUserId(userId, employeeIds);
        if (employeeTagList.size() == 0) {
            return employeeInfoDtoList;
        }
        // Keeps only tag ids whose dictionary entry has STATUS_NORMAL for this user. Tags on
        // disabled entries are dropped here.
        List<Long> dictionaryIds = dictionaryMapper.findIdsByIdsAndStatus(userId,
                employeeTagList.stream().map(EmployeeTag::getTagId).collect(Collectors.toList()),
                Dictionary.STATUS_NORMAL);
        if (dictionaryIds.size() == 0) {
            return employeeInfoDtoList;
        }
        // Compares every employee with every tag and appends matches to the list from getTagIds,
        // so that list must already exist and accept additions. An employee with no active tags
        // keeps the list it had.
        employeeInfoDtoList.forEach(employeeInfoDto -> {
            employeeTagList.forEach(employeeTag -> {
                if (employeeInfoDto.getEmployeeId() == employeeTag.getEmployeeId()) {
                    if (dictionaryIds.contains(employeeTag.getTagId())) {
                        employeeInfoDto.getTagIds().add(employeeTag.getTagId());
                    }
                }
            });
        });

        return employeeInfoDtoList;
    }

    /**
     * An empty id list returns a new empty list, so findListWithTagByIds is never called with no
     * ids.
     */
    public List<EmployeeInfoDto> findListByUserId(long userId) {
        List<Long> employeeIds = employeeMapper.findIdsByUserId(userId);
        if (employeeIds.size() == 0) {
            return new ArrayList<>();
        }
        return findListWithTagByIds(userId, employeeIds);
    }

    public List<EmployeeInfoListDto> findEmployeeListByUserId(long userId){
        // The sort compares numbers parsed by commonService.parseNumber, with flag 1 passed to
        // commonService.sort. Padding runs after sorting, so the comparison sees the raw numbers.
        List<EmployeeInfoListDto> list = employeeMapper.findListByUserId(userId).stream().sorted((o1, o2) -> {
            int n1 = commonService.parseNumber(o1.getNumber());
            int n2 = commonService.parseNumber(o2.getNumber());
            return commonService.sort(n1, n2, 1);
        }).peek(item -> item.setNumber(StringUtils.leftPad(item.getNumber(), 3, "0"))).collect(Collectors.toList());
        if (list.size() == 0) {
            return new ArrayList<>();
        }

        // Tags are looked up once for all listed employees, not per employee.
        List<Long> employeeIds = list.stream().map(EmployeeInfoListDto::getEmployeeId).distinct().collect(Collectors.toList());
        List<EmployeeTag> employeeTagList = employeeTagMapper.findListByEmployeeIdsAndUserId(userId, employeeIds);
        Map<Long,List<EmployeeTagInnerDto>> tagMap = new HashMap<>();
        if(employeeTagList.size()>0){
            List<Long> dictionaryIds = dictionaryMapper.findIdsByIdsAndStatus(userId,
                    employeeTagList.stream()
                            .map(EmployeeTag::getTagId)
                            .collect(Collectors.toList()),
                    Dictionary.STATUS_NORMAL);
            // Groups active tags by employee id. Employees without active tags have no entry, and
            // the loop below leaves their tag fields unset.
            tagMap.putAll(employeeTagList.stream()
                    .map(item->modelMapper.map(item,EmployeeTagInnerDto.class))
                    .filter(item -> dictionaryIds.contains(item.getTagId())).collect(Collectors.groupingBy(EmployeeTagInnerDto::getEmployeeId)));
        }

        // Only positive shift ids are queried. A shift of 0 or less is treated as no shift.
        List<Long> shiftIdList = list.stream().map(EmployeeInfoListDto::getShift).filter(item -> item>0).distinct().collect(Collectors.toList());
        Map<Long,ShiftDto> shiftDtoMap = new HashMap<>();
        if(shiftIdList.size()>0){
            // Unlike findListByIds, shifts that are not found are simply absent from the map and
            // cause no error.
            shiftDtoMap.putAll(
                    shiftMapper.findListByIds(userId, shiftIdList)
                            .stream()
                            .map(item->modelMapper.map(item, ShiftDto.class))
                            .collect(Collectors.toMap(ShiftDto::getId, Function.identity())));
        }
        for (EmployeeInfoListDto dto:list){
            if(tagMap.containsKey(dto.getEmployeeId())){
                dto.setEmployeeTagDtoList(tagMap.get(dto.getEmployeeId()));
                dto.setTagIds(dto.getEmployeeTagDtoList().stream()
                        .map(EmployeeTagInnerDto::getTagId)
                        .collect(Collectors.toList()));
            }
            // Runs for every row, so tagIdsList always mirrors tagIds, whether it came from the
            // tag map or from the list query.
            dto.setTagIdsList(dto.getTagIds());
            // A shift missing from the map leaves shiftString and shiftInfo unset.
            if(shiftDtoMap.containsKey(dto.getShift())){
                ShiftDto shiftDto = shiftDtoMap.get(dto.getShift());
                dto.setShiftString(shiftDto.getName());
                dto.setShiftInfo(shiftDto);
            }
        }
        return list;
    }

}
