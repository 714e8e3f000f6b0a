/*
 * Serves a store's employee data: star-level and tag dictionary lists shaped for pad and TV
 * screens, enriched employee lists, employee lookup by card code, and filtering of candidates for
 * assignment. The two list methods load employee rows and fill sex text, photo URLs and
 * zero-padded numbers. They sort by parsed number, then add shift names, star-level labels and tag
 * ids through batch lookups on the collected ids. A lookup that returns fewer entries than were
 * asked for fails the whole call. The two assignment finders narrow a list of employee ids through
 * tag, employee, employee-info, sex and shift filters, and return an empty list at the first stage
 * that leaves nothing.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.DictionaryDto;
import cn.ku52.taishan.basic.dto.DictionarySearch;
import cn.ku52.taishan.basic.dto.EmployeeBasicDto;
import cn.ku52.taishan.basic.dto.EmployeeDto;
import cn.ku52.taishan.basic.dto.EmployeeForAssignDto;
import cn.ku52.taishan.basic.dto.EmployeeInnerDto;
import cn.ku52.taishan.basic.dto.ShiftDto;
import cn.ku52.taishan.basic.mapper.EmployeeInfoMapper;
import cn.ku52.taishan.basic.mapper.EmployeeMapper;
import cn.ku52.taishan.basic.mapper.EmployeeTagMapper;
import cn.ku52.taishan.basic.mapper.ShiftMapper;
import cn.ku52.taishan.basic.model.Dictionary;
import cn.ku52.taishan.basic.model.Employee;
import cn.ku52.taishan.basic.model.EmployeeInfo;
import cn.ku52.taishan.basic.model.EmployeeTag;
import cn.ku52.taishan.basic.model.Shift;
import cn.ku52.taishan.common.constant.Asset;
import cn.ku52.taishan.common.service.storage.StorageService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

@Service
public class EmployeeService {
    @Resource
    EmployeeInfoMapper employeeInfoMapper;
    @Resource
    EmployeeMapper employeeMapper;
    @Resource
    CommonService commonService;
    @Resource
    DictionaryService dictionaryService;
    @Resource
    StorageService storageService;
    @Resource
    ShiftMapper shiftMapper;
    @Resource
    EmployeeTagMapper employeeTagMapper;
    @Resource
    ModelMapper modelMapper;

    /**
     * 根据门店ID获取可用的星级字典列表
     *
     * @param userId 门店ID
     * @return 字典列表
     */
    public List<DictionaryDto> findNormalListByUserId(long userId) {
        // 星级
        DictionarySearch starLevelSearch = DictionarySearch.builder()
                .userId(userId)
                .typeId(Dictionary.TYPE_STAR_LEVEL)
                .status(Dictionary.STATUS_NORMAL)
                .build();
        // Only dictionary entries of the star-level type with normal status are requested;
        // padStarLevel and tvStarLevel both start from this list.
        return dictionaryService.listByType(starLevelSearch);
    }

    /**
     * 构建星级数据
     *
     * @param userId 门店ID
     * @return 字典列表
     */
    public List<Map<String, Object>> padStarLevel(long userId) {
        List<DictionaryDto> starLevelList = this.findNormalListByUserId(userId);
        // Each entry becomes a map with the two keys id and value, in the order the dictionary
        // service returned them; no sorting happens here, unlike tvStarLevel.
        return starLevelList.stream()
                .map(item -> new HashMap<String, Object>() {{
                    put("id", item.getId());
                    put("value", item.getValue());
                }})
                .collect(Collectors.toList());
    }

    /**
     * 构建星级数据 电视
     *
     * @param userId 门店ID
     * @return 字典列表
     */
    public Map<Long, String> tvStarLevel(long userId) {
        // 门店所属的星级数据
        List<DictionaryDto> starLevelList = this.findNormalListByUserId(userId)
                .stream().sorted((o1, o2) -> {
                    // Sorts ascending by sort value; equal sort values fall back to
                    // commonService.sort on the two ids with flag 1, so the order of ties is
                    // decided there.
                    if (o1.getSort() > o2.getSort()) {
                        return 1;
                    } else if (o1.getSort() == o2.getSort()) {
                        return commonService.sort(o1.getId(), o2.getId(), 1);
                    }
                    return -1;
                })
                .collect(Collectors.toList());
        // A LinkedHashMap keeps the order set by the sort above; a repeated id throws
        // IllegalStateException naming the first value instead of overwriting it.
        return starLevelList.stream()
                .collect(Collectors.toMap(DictionaryDto::getId, DictionaryDto::getValue,
                        (a, b) -> {
                            throw new IllegalStateException("Duplicate key " + a);
                        },
                        LinkedHashMap::new));
    }

    /**
     * 构建标签数据 电视
     *
     * @param userId 门店ID
     * @return 字典列表
     */
    public List<DictionaryDto> tvTag(long userId) {
        // 标签
        DictionarySearch employeeTagSearch = DictionarySearch.builder()
                .userId(userId)
                .status(Dictionary.STATUS_NORMAL)
                .typeId(Dictionary.TYPE_EMPLOYEE_TAG)
                .build();
        // Uses the same tag query as padTag, but the result is kept as DTOs and sorted with the
        // same comparator as tvStarLevel.
        List<DictionaryDto> employeeTagList = dictionaryService.listByType(employeeTagSearch);
        return employeeTagList.stream()
                .sorted((o1, o2) -> {
                    if (o1.getSort() > o2.getSort()) {
                        return 1;
                    } else if (o1.getSort() == o2.getSort()) {
                        return commonService.sort(o1.getId(), o2.getId(), 1);
                    }
                    return -1;
                })
                .collect(Collectors.toList());
    }

    /**
     * 构建标签数据
     *
     * @param userId 门店ID
     * @return 字典列表
     */
    public List<Map<String, Object>> padTag(long userId) {
        // 员工标签列表
        DictionarySearch employeeTagSearch = DictionarySearch.builder()
                .userId(userId)
                .status(Dictionary.STATUS_NORMAL)
                .typeId(Dictionary.TYPE_EMPLOYEE_TAG)
                .build();
        List<DictionaryDto> employeeTagList = dictionaryService.listByType(employeeTagSearch);
        // Unlike tvTag, the list is returned unsorted, and each entry is reduced to a map with the
        // keys id and value.
        return employeeTagList.stream()
                .map(item -> new HashMap<String, Object>() {{
                    put("id", item.getId());
                    put("value", item.getValue());
                }})
                .collect(Collectors.toList());
    }

    /**
     * 查询员工基本信息
     *
     * @param userId 门店ID
     * @return 员工信息列表
     */
    public List<EmployeeBasicDto> padBasic(long userId) {
        // The peek step fills display fields on each DTO before sorting, so the sort sees padded
        // numbers; a null or empty photo name gives the NO_PIC asset, otherwise a storage URL with
        // size flag "s".
        List<EmployeeBasicDto> list = employeeMapper.findEmployeeListByUserId(userId)
                .stream()
                .peek(dto -> {
                    dto.setSexString(EmployeeInfo.handleSexString(dto.getSex()));
                    if (dto.getIdPhoto() != null && dto.getIdPhoto().length() != 0) {
                        dto.setIdPhotoUrl(storageService.url(EmployeeInfo.COVER_URL_PREFIX + dto.getIdPhoto(), "s"));
                    } else {
                        dto.setIdPhotoUrl(Asset.NO_PIC);
                    }
                    if (dto.getStylePhoto() != null && dto.getStylePhoto().length() != 0) {
                        dto.setStylePhotoUrl(storageService.url(EmployeeInfo.COVER_URL_PREFIX + dto.getStylePhoto(), "s"));
                    } else {
                        dto.setStylePhotoUrl(Asset.NO_PIC);
                    }
                    // leftPad pads to at least three characters: "7" becomes "007", "1234" stays
                    // as it is, and null stays null.
                    dto.setNumber(StringUtils.leftPad(dto.getNumber(), 3, "0"));
                })
                .sorted((o1, o2) -> {
                    // Compares the values returned by commonService.parseNumber rather than the
                    // strings themselves, and passes them to commonService.sort with flag 1.
                    int n1 = commonService.parseNumber(o1.getNumber());
                    int n2 = commonService.parseNumber(o2.getNumber());
                    return commonService.sort(n1, n2, 1);
                })
                .collect(Collectors.toList());
        // Returning here skips the batch lookups below, which would otherwise run with empty id
        // sets.
        if (list.size() == 0) {
            return list;
        }

        // 补上shiftString 班次数据
        Set<Long> shiftIds = list.stream()
                .map(EmployeeBasicDto::getShift)
                .filter(shift -> shift != 0)
                .collect(Collectors.toSet());
        // Shift id 0 is left out of the set, and the set drops repeats, so its size can be
        // compared with the number of shifts found.
        if (shiftIds.size() > 0) {
            List<Shift> shiftList = shiftMapper.findListByIds(userId, shiftIds);
            Map<Long, String> shiftMap = shiftList.stream()
                    .collect(Collectors.toMap(Shift::getId, Shift::getName));
            // If any requested shift is missing, the call fails instead of leaving blank names:
            // ids {3, 5} with only shift 3 found give a map of size 1, and the call throws.
            if (shiftMap.size() != shiftIds.size()) {
                throw new RuntimeException("获取班次信息失败");
            }
            for (EmployeeBasicDto item : list) {
                if (item.getShift() != 0 && shiftMap.containsKey(item.getShift())) {
                    item.setShiftString(shiftMap.get(item.getShift()));
                }
            }
        }
        // 补上 星级string
        List<Long> starLevelIds = list.stream()
                .map(EmployeeBasicDto::getStarLevel)
                .filter(starLevel -> starLevel != 0)
                .distinct()
                .collect(Collectors.toList());
        // The ids are made distinct, so their count matches the size of the map returned for them;
        // star level 0 is skipped.
        if (starLevelIds.size() > 0) {
            // 补上星级数据
            Map<Long, String> dictionaryMap = dictionaryService.findValuesByIds(userId, starLevelIds);
            // A missing star-level entry fails the call in the same way as a missing shift.
            if (dictionaryMap.size() != starLevelIds.size()) {
                throw new RuntimeException("获取星级数据失败");
            }
            for (EmployeeBasicDto item : list) {
                if (item.getStarLevel() != 0 && dictionaryMap.containsKey(item.getStarLevel())) {
                    item.setStarLevelString(dictionaryMap.get(item.getStarLevel()));
                }
            }
        }
        // 补上 tagId
        Set<Long> employeeIds = list.stream().map(EmployeeBasicDto::getEmployeeId).collect(Collectors.toSet());
        // Tag rows for all employees come from one query and are grouped by employee: rows (1,4),
        // (1,6), (2,4) give {1:[4,6], 2:[4]}.
        Map<Long, List<Long>> employeeTagMap = employeeTagMapper.findListByEmployeeIdsAndUserId(userId, employeeIds)
                .stream()
                .collect(Collectors.groupingBy(EmployeeTag::getEmployeeId,
                        Collectors.mapping(EmployeeTag::getTagId, Collectors.toList())));
        for (EmployeeBasicDto dto : list) {
            // Employees without tag rows keep whatever tagList the DTO already holds.
            if (employeeTagMap.containsKey(dto.getEmployeeId())) {
                dto.setTagList(employeeTagMap.get(dto.getEmployeeId()));
            }
        }

        return list;
    }

    /**
     * 查询员工列表
     *
     * @param userId 门店ID
     * @return 员工信息
     */
    public List<EmployeeDto> listForApi(long userId) {
        // Loads and formats rows like padBasic, but from findNormalAllByUserId and without the
        // style photo.
        List<EmployeeDto> all = employeeMapper.findNormalAllByUserId(userId)
                .stream()
                .peek(dto -> {
                    dto.setSexString(EmployeeInfo.handleSexString(dto.getSex()));
                    if (dto.getIdPhoto() != null && dto.getIdPhoto().length() != 0) {
                        dto.setIdPhotoUrl(storageService.url(EmployeeInfo.COVER_URL_PREFIX + dto.getIdPhoto(), "s"));
                    } else {
                        dto.setIdPhotoUrl(Asset.NO_PIC);
                    }
                    dto.setNumber(StringUtils.leftPad(dto.getNumber(), 3, "0"));
                })
                .sorted((o1, o2) -> {
                    int n1 = commonService.parseNumber(o1.getNumber());
                    int n2 = commonService.parseNumber(o2.getNumber());
                    return commonService.sort(n1, n2, 1);
                })
                .collect(Collectors.toList());
        if (all.size() == 0) {
            return all;
        }

        // 补上shiftString 班次数据
        Set<Long> shiftIds = all.stream()
                .map(EmployeeDto::getShift)
                .filter(shift -> shift != 0)
                .collect(Collectors.toSet());
        if (shiftIds.size() > 0) {
            // Each Shift is copied to a ShiftDto, so the whole shift can be attached to the
            // employee, not just its name.
            List<ShiftDto> shiftDtoList = shiftMapper.findListByIds(userId, shiftIds)
                    .stream()
                    .map(item -> modelMapper.map(item, ShiftDto.class))
                    .collect(Collectors.toList());
            Map<Long, ShiftDto> shiftDtoMap = shiftDtoList.stream()
                    .collect(Collectors.toMap(ShiftDto::getId, Function.identity()));
            // Fails when a requested shift id is missing, as padBasic does.
            if (shiftDtoMap.size() != shiftIds.size()) {
                throw new RuntimeException("获取班次信息失败");
            }
            for (EmployeeDto item : all) {
                if (item.getShift() != 0 && shiftDtoMap.containsKey(item.getShift())) {
                    item.setShiftInfo(shiftDtoMap.get(item.getShift()));
                    item.setShiftString(shiftDtoMap.get(item.getShift()).getName());
                }
            }
        }
        // 补上 星级string
        List<Long> starLevelIds = all.stream()
                .map(EmployeeDto::getStarLevel)
                .filter(starLevel -> starLevel != 0)
                .distinct()
                .collect(Collectors.toList());
        if (starLevelIds.size() > 0) {
            // 补上星级数据
            Map<Long, String> dictionaryMap = dictionaryService.findValuesByIds(userId, starLevelIds);
            if (dictionaryMap.size() != starLevelIds.size()) {
                throw new RuntimeException("获取星级数据失败");
            }
            for (EmployeeDto item : all) {
                if (item.getStarLevel() != 0 && dictionaryMap.containsKey(item.getStarLevel())) {
                    item.setStarLevelString(dictionaryMap.get(item.getStarLevel()));
                }
            }
        }
        // 补上 tagId list
        Set<Long> employeeIds = all.stream().map(EmployeeDto::getEmployeeId).collect(Collectors.toSet());
        // All tag rows for these employees are fetched once and matched in a nested loop, so the
        // work grows with employees times tag rows; getTagIds() must return a list that accepts
        // add.
        List<EmployeeTag> employeeTagList = employeeTagMapper.findListByEmployeeIdsAndUserId(userId, employeeIds);
        for (EmployeeDto dto : all) {
            for (EmployeeTag item : employeeTagList) {
                if (dto.getEmployeeId() == item.getEmployeeId()) {
                    dto.getTagIds().add(item.getTagId());
                }
            }
        }
        return all;
    }

    /**
     * @param code           二维码 code
     * @param handNumberCode 手工输入的 code
     * @return 包含 employee_id 的结果
     */
    public Map<String, Long> whoamiByCode(long userId, String code, String handNumberCode) {
        // 获取 code 或者 number 对应的id
        EmployeeInfo employeeInfo = null;
        // The scanned code is tried first; an empty code goes straight to the hand-entered one.
        if (!StringUtils.isEmpty(code)) {
            employeeInfo = employeeInfoMapper.findOneByCode(code);
        }
        // The hand-entered code is used only when the scanned code is empty or matched nothing;
        // both go through the same findOneByCode lookup.
        if (employeeInfo == null) {
            // 尝试从 handNumberCode 找
            if (StringUtils.isEmpty(handNumberCode)) {
                throw new RuntimeException("员工卡无效");
            }
            employeeInfo = employeeInfoMapper.findOneByCode(handNumberCode);
        }
        if (employeeInfo == null) {
            throw new RuntimeException("员工卡无效");
        }
        Employee employee = employeeMapper.findOneById(employeeInfo.getEmployeeId());
        // A card whose employee row cannot be found is rejected, even though the card itself
        // matched.
        if (employee == null) {
            throw new RuntimeException("员工卡对应的员工状态异常");
        }
        // Both the card record and the employee record must carry the given userId, so a card from
        // another store fails even when the employee exists.
        if (employeeInfo.getUserId() != userId || employee.getUserId() != userId) {
            throw new RuntimeException("员工卡于门店不符");
        }
        // The result holds a single entry, under the key employee_id.
        Map<String, Long> resMap = new HashMap<>();
        resMap.put("employee_id", employeeInfo.getEmployeeId());
        return resMap;
    }

    /**
     * 员工信息 根据id列表
     *
     * @param ids 员工ID
     */
    public List<EmployeeInnerDto> findByIds(long userId, List<Long> ids) {
        // Each Employee row is copied to an EmployeeInnerDto with ModelMapper, in the order the
        // mapper returns them.
        return employeeMapper.findByIds(userId, ids)
                .stream()
                .map(item -> modelMapper.map(item, EmployeeInnerDto.class))
                .collect(Collectors.toList());
    }

    /**
     * 获取员工手机号
     *
     * @param userId 门店ID
     * @param id     员工ID
     * @return 手机号，找不到时为空串
     */
    public String getMobileById(long userId, long id) {
        // The single id is wrapped in a one-element list so findByIds can be reused.
        List<Long> ids = new ArrayList<Long>();
        ids.add(id);
        List<Employee> employeeList = employeeMapper.findByIds(userId, ids);
        // No row, or more than one row, gives an empty string rather than null.
        if (employeeList.size() != 1) {
            return "";
        }

        return employeeList.get(0).getMobile();
    }

    /**
     * 查询满足条件中的技师
     */
    public List<EmployeeForAssignDto> findEmployeeWithTagClock(long userId, long tagId, List<Long> employeeIds, int sex, List<Long> shiftIds, long nowShift) {
        // This list is returned empty from every guard, so callers get an empty list instead of an
        // exception when nothing matches.
        List<EmployeeForAssignDto> employeeForAssignDtoList = new ArrayList<EmployeeForAssignDto>();

        // A non-positive userId, a null or empty id list, or a non-positive tagId each end the
        // search before any query runs.
        if (userId <= 0) {
            return employeeForAssignDtoList;
        }

        if (employeeIds == null || employeeIds.size() == 0) {
            return employeeForAssignDtoList;
        }

        if (tagId <= 0) {

            return employeeForAssignDtoList;
        }

        //查询指定标签的员工列表
        List<Long> employeeIdsWithTag = employeeTagMapper.findEmployeeIdsByTagId(userId, tagId, employeeIds);
        if (employeeIdsWithTag.size() == 0) {

            // No employee among the given ids has the tag, so no further query runs.
            return employeeForAssignDtoList;
        } 

        //过滤掉离职 或者 不是技师的用户
        List<Long> technicianIds = employeeMapper.findByIds(userId, employeeIdsWithTag).stream()
                .filter(item -> item.getStatus() == 10 && item.getType() == 10)
                .map(Employee::getId)
                .collect(Collectors.toList());
        // technicianIds keeps only ids whose Employee row has status 10 and type 10.
        if (technicianIds.size() == 0) {

            return employeeForAssignDtoList;
        }

        //过滤不符合条件的
        List<EmployeeInfo> employeeInfoList = employeeInfoMapper.findByEmployeeIdsAndUserId(userId, technicianIds).stream()
                .filter(item -> (item.getShift() != 0 && item.getType() == EmployeeInfo.TYPE_EMPLOYEE && item.getWorkStatus() == EmployeeInfo.WORK_STATUS_NORMAL))
                .collect(Collectors.toList());
        // Info rows stay only with a non-zero shift, type TYPE_EMPLOYEE and work status
        // WORK_STATUS_NORMAL.
        if (employeeInfoList.size() == 0) {

            return employeeForAssignDtoList;
        }

        //根据性别过滤
        if (sex != 3) {
            // A sex of 3 skips this block and keeps everyone; SEX_MAN or SEX_WOMAN keeps only
            // matching rows; any other value keeps nobody, and the next check then returns empty.
            List<EmployeeInfo> newEmployeeInfoList = new ArrayList<>();
            for (EmployeeInfo employeeInfo : employeeInfoList
            ) {
                if (sex == EmployeeInfo.SEX_MAN) {
                    if (employeeInfo.getSex() == EmployeeInfo.SEX_MAN) {
                        newEmployeeInfoList.add(employeeInfo);
                    }
                } else if (sex == EmployeeInfo.SEX_WOMAN) {
                    if (employeeInfo.getSex() == EmployeeInfo.SEX_WOMAN) {
                        newEmployeeInfoList.add(employeeInfo);
                    }
                }
            }
            employeeInfoList = newEmployeeInfoList;

        }
        //过滤过的技师 为0
        if (employeeInfoList.size() == 0) {

            return employeeForAssignDtoList;
        }

        //nowShift 为 20 时，过滤掉不是指定班次的用户
        if (nowShift == 20) {
            // shiftIds is read only when nowShift is 20: rows must then have a shift in it, and an
            // empty shiftIds returns empty; for any other nowShift, shiftIds is never touched.
            if (shiftIds.size() > 0) {
                employeeInfoList = employeeInfoList.stream()
                        .filter(item -> shiftIds.contains(item.getShift()))
                        .collect(Collectors.toList());

            } else {
                return employeeForAssignDtoList;

            }
        }

        //过滤过的技师 为0
        if (employeeInfoList.size() == 0) {

            return employeeForAssignDtoList;
        }

        //最后过滤的id列表循环
        for (EmployeeInfo employeeInfo : employeeInfoList
        ) {
            // Each remaining info row becomes one DTO carrying its own shift and number, in the
            // order returned by findByEmployeeIdsAndUserId.
            EmployeeForAssignDto employeeForAssignDto = EmployeeForAssignDto.builder()
                    .userId(userId)
                    .employeeId(employeeInfo.getEmployeeId())
                    .shiftId(employeeInfo.getShift())
                    .employeeNumber(employeeInfo.getNumber())
                    .build();
            employeeForAssignDtoList.add(employeeForAssignDto);

        }
        return employeeForAssignDtoList;
    }


    /**
     * 查询满足条件中的技师(无标签过滤)
     */
    public List<EmployeeForAssignDto> findEmployeeWithNoTagClock(long userId, Long tagId, List<Long> employeeIds,
                                                                 int sex, List<Long> shiftIds, long nowShift) {
        // Runs the same pipeline as findEmployeeWithTagClock, except that the tag step is
        // optional.
        List<EmployeeForAssignDto> employeeForAssignDtoList = new ArrayList<>();

        if (userId <= 0) {
            return employeeForAssignDtoList;
        }

        if (employeeIds == null || employeeIds.size() == 0) {
            return employeeForAssignDtoList;
        }

        // 有标签就传入正确的tagId，没有标签那就不过滤标签了
        List<Long> employeeIdsWithTag = employeeIds;
        // A null or non-positive tagId skips the tag query, so the given ids go on unchanged:
        // tagId null with ids [1, 2] passes [1, 2] to the employee filter.
        if (tagId != null && tagId > 0) {
            //查询指定标签的员工列表
            employeeIdsWithTag = employeeTagMapper.findEmployeeIdsByTagId(userId, tagId, employeeIds);
            if (employeeIdsWithTag.size() == 0) {
                return employeeForAssignDtoList;
            }
        }

        //过滤掉离职 或者 不是技师的用户
        List<Long> technicianIds = employeeMapper.findByIds(userId, employeeIdsWithTag).stream()
                .filter(item -> item.getStatus() == 10 && item.getType() == 10)
                .map(Employee::getId)
                .collect(Collectors.toList());
        // Only ids whose Employee row has status 10 and type 10 get past this point.
        if (technicianIds.size() == 0) {

            return employeeForAssignDtoList;
        }

        //过滤不符合条件的
        List<EmployeeInfo> employeeInfoList = employeeInfoMapper.findByEmployeeIdsAndUserId(userId, technicianIds).stream()
                .filter(item -> (item.getShift() != 0 && item.getType() == EmployeeInfo.TYPE_EMPLOYEE && item.getWorkStatus() == EmployeeInfo.WORK_STATUS_NORMAL))
                .collect(Collectors.toList());
        // Info rows need a non-zero shift, TYPE_EMPLOYEE and WORK_STATUS_NORMAL.
        if (employeeInfoList.size() == 0) {

            return employeeForAssignDtoList;
        }

        //根据性别过滤
        if (sex != 3) {
            // A sex of 3 keeps everyone; SEX_MAN or SEX_WOMAN keeps matching rows; any other value
            // leaves the list empty.
            List<EmployeeInfo> newEmployeeInfoList = new ArrayList<>();
            for (EmployeeInfo employeeInfo : employeeInfoList
            ) {
                if (sex == EmployeeInfo.SEX_MAN) {
                    if (employeeInfo.getSex() == EmployeeInfo.SEX_MAN) {
                        newEmployeeInfoList.add(employeeInfo);
                    }
                } else if (sex == EmployeeInfo.SEX_WOMAN) {
                    if (employeeInfo.getSex() == EmployeeInfo.SEX_WOMAN) {
                        newEmployeeInfoList.add(employeeInfo);
                    }
                }
            }
            employeeInfoList = newEmployeeInfoList;

        }
        //过滤过的技师 为0
        if (employeeInfoList.size() == 0) {

            return employeeForAssignDtoList;
        }

        //nowShift 为 20 时，过滤掉不是指定班次的用户
        if (nowShift == 20) {
            // When nowShift is 20, rows must have a shift in shiftIds, and an empty shiftIds
            // returns empty; for other nowShift values, shiftIds is not read.
            if (shiftIds.size() > 0) {
                employeeInfoList = employeeInfoList.stream()
                        .filter(item -> shiftIds.contains(item.getShift()))
                        .collect(Collectors.toList());

            } else {
                return employeeForAssignDtoList;

            }
        }

        //过滤过的技师 为0
        if (employeeInfoList.size() == 0) {

            return employeeForAssignDtoList;
        }

        //最后过滤的id列表循环
        for (EmployeeInfo employeeInfo : employeeInfoList
        ) {
            // One DTO is built per remaining info row, with that row's shift and number.
            EmployeeForAssignDto employeeForAssignDto = EmployeeForAssignDto.builder()
                    .userId(userId)
                    .employeeId(employeeInfo.getEmployeeId())
                    .shiftId(employeeInfo.getShift())
                    .employeeNumber(employeeInfo.getNumber())
                    .build();
            employeeForAssignDtoList.add(employeeForAssignDto);

        }
        return employeeForAssignDtoList;
    }
}
