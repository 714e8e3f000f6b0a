/*
 * Serves project data and project prices for one store user id. Listing methods load Project rows
 * and copy them into DTOs with ModelMapper; most of them also resolve dictionary names or cover
 * URLs. Price resolution runs through projectPrice, which tries the price plans in force at the
 * bill's time, matched on half-hour slot, weekday and day of month. Whenever no plan, match or
 * detail turns up, it falls back to getBasicPrice, the store's basic plan. Percentage details are
 * applied to the basic price using the rounding mode configured in the dictionary.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.DictionaryDto;
import cn.ku52.taishan.basic.dto.DictionarySearch;
import cn.ku52.taishan.basic.dto.ProjectBasicPriceByUserIdDto;
import cn.ku52.taishan.basic.dto.ProjectDto;
import cn.ku52.taishan.basic.dto.ProjectPriceDto;
import cn.ku52.taishan.basic.dto.ProjectPriceRequest;
import cn.ku52.taishan.basic.dto.ProjectSearch;
import cn.ku52.taishan.basic.mapper.DictionaryMapper;
import cn.ku52.taishan.basic.mapper.PricePlanDetailMapper;
import cn.ku52.taishan.basic.mapper.PricePlanMapper;
import cn.ku52.taishan.basic.mapper.ProjectMapper;
import cn.ku52.taishan.basic.mapper.TagProjectMapper;
import cn.ku52.taishan.basic.model.Dictionary;
import cn.ku52.taishan.basic.model.PricePlan;
import cn.ku52.taishan.basic.model.PricePlanDetail;
import cn.ku52.taishan.basic.model.Project;
import cn.ku52.taishan.basic.model.TagProject;
import cn.ku52.taishan.common.auth.Operator;
import cn.ku52.taishan.common.constant.Asset;
import cn.ku52.taishan.common.service.storage.StorageService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.ValidationException;

import org.apache.commons.lang.StringUtils;
import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

@Service
public class ProjectService {

    @Resource
    TagProjectMapper tagProjectMapper;

    @Resource
    ProjectMapper projectMapper;

    @Resource
    ModelMapper modelMapper;

    @Resource
    StorageService storageService;

    @Resource
    CommonService commonService;

    @Resource
    DictionaryService dictionaryService;

    @Resource
    PricePlanDetailMapper pricePlanDetailMapper;

    @Resource
    PricePlanMapper pricePlanMapper;

    @Resource
    EmployeeService employeeService;

    @Resource
    DictionaryMapper dictionaryMapper;

    public List<Long> findIdsByTypeList(long userId, List<Long> typeList) {
        // An empty type list returns an empty list without querying.
        if (typeList.size() == 0) return new ArrayList<>();
        return projectMapper.findIdsByTypeList(userId, typeList);
    }


    /**
     * 根据门店ID查询项目（按编号排序）及各员工职称对应的基础价格
     */
    public List<ProjectBasicPriceByUserIdDto> basicPriceByUserId(long userId) {
        // Zero and negative ids are rejected before any query.
        if (userId <= 0L) {
            throw new ValidationException("门店ID不合法");
        }

        // Only normal-status projects are loaded, ordered by number as parsed by commonService.
        List<ProjectBasicPriceByUserIdDto> projectList = projectMapper.findListByUserIdAndStatus(userId, Project.STATUS_NORMAL).stream().map(item -> modelMapper.map(item, ProjectBasicPriceByUserIdDto.class)).sorted((o1, o2) -> {
            int n1 = commonService.parseNumber(o1.getNumber());
            int n2 = commonService.parseNumber(o2.getNumber());
            return commonService.sort(n1, n2, 1);
        }).collect(Collectors.toList());


        if (projectList.size() == 0) {
            return projectList;
        }

        List<DictionaryDto> dictionaryDtoList = employeeService.findNormalListByUserId(userId);
        // Without any titles, the sorted projects are returned with no price entries added.
        if (dictionaryDtoList.size() == 0) {
            return projectList;
        }

        // Every project is priced once per title, so 5 projects and 3 titles make 15 getBasicPrice
        // calls, each running its own plan and detail queries; each entry pairs the title name
        // with its price string.
        for (ProjectBasicPriceByUserIdDto dto : projectList) {
            for (DictionaryDto dictionaryDto : dictionaryDtoList) {
                String price = getBasicPrice(ProjectPriceRequest.builder().projectId(dto.getId()).serviceType(10).clockType(10).userId(userId).starLevel(dictionaryDto.getId()).build()).getPrice();
                dto.getPriceList().add(new HashMap<String, String>() {{
                    put("name", dictionaryDto.getValue());
                    put("price", price);
                }});
            }
        }
        return projectList;
    }


    /**
     * 根据门店ID和项目ID查询员工职称基础价格
     */
    public List<Map<String, String>> basicPriceByProjectId(long userId, long projectId) {
        // Both ids must be positive, or ValidationException is thrown.
        if (userId <= 0) {
            throw new ValidationException("门店ID不合法");
        }

        if (projectId <= 0) {
            throw new ValidationException("项目ID不合法");
        }

        List<DictionaryDto> dictionaryDtoList = employeeService.findNormalListByUserId(userId);

        if (dictionaryDtoList.size() == 0) {
            return new ArrayList<>();
        }

        // One entry per title, in the order employeeService returns them, holding the title name
        // and its basic price.
        return dictionaryDtoList.stream().map(item -> {
            String price = getBasicPrice(ProjectPriceRequest.builder().projectId(projectId).serviceType(10).clockType(10).userId(userId).starLevel(item.getId()).build()).getPrice();

            return new HashMap<String, String>() {{
                put("name", item.getValue());
                put("price", price);
            }};
        }).collect(Collectors.toList());

    }

    /**
     * 查询项目基础价格
     */
    public ProjectPriceDto getBasicPrice(ProjectPriceRequest request) {
        // Only the store's single basic plan is read; without one the price is "0.00" with id 0.
        PricePlan pricePlan = pricePlanMapper.findOneBasicPrice(request.getUserId());

        if (pricePlan == null) {
            return ProjectPriceDto.builder().price("0.00").id(0L).build();
        }

        // 查询当前价格方案是否有对这个项目有设置价格
        List<PricePlanDetail> pricePlanDetailList = pricePlanDetailMapper.findListByPricePlanIds(request.getUserId(), new ArrayList<Long>() {{
            add(pricePlan.getId());
        }}, request);

        // A basic plan with no detail for this request also yields "0.00" and id 0.
        if (pricePlanDetailList.size() == 0) {
            return ProjectPriceDto.builder().price("0.00").id(0L).build();
        }

        // Only the first detail returned is used, and the id is the basic plan's id.
        return ProjectPriceDto.builder().price(pricePlanDetailList.get(0).getPrice()).id(pricePlan.getId()).build();
    }

    /**
     * 查询特殊价格
     */
    public ProjectPriceDto projectPrice(ProjectPriceRequest request) throws ParseException {
        // When the config check applies, a non-numeric dictionary value makes Integer.parseInt
        // throw NumberFormatException.
        if (request.isCheckConfig()) {
            //查询系统默认参数（3650-项目价格选择规则）
            String def = dictionaryService.findValueByTypeId(request.getUserId(), 3650L);
            //值为1时直接使用基础价格
            if (Integer.parseInt(def) == 1) {
                return getBasicPrice(request);
            }
        }

        // A missing or non-positive bill time falls back to the current time in epoch seconds.
        long timestamp = request.getBillCreatedAt();
        if (timestamp <= 0L) {
            timestamp = Instant.now().getEpochSecond();
        }

        // 先查询所有有效期内的特殊价格方案
        List<PricePlan> pricePlanList = pricePlanMapper.findListByTimestamp(request.getUserId(), timestamp);

        // With no plan in force at that time, the basic price applies.
        if (pricePlanList.size() == 0) return getBasicPrice(request);


        Map<String, Integer> params = getParams(timestamp);

        Set<Long> pricePlanIds = new LinkedHashSet<>();

        // A plan matches on the bill's own day when its week string contains the weekday, its days
        // are "-1" or list the day of month, and its effectiveTime has '1' at the slot index.
        // Failing that, the same test runs with the previous day's weekday and date and the slot
        // plus 48: 01:30 gives slot 3, so the second test reads index 51, and that string must be
        // longer than 51 characters. Week matching uses contains on the raw string.
        for (PricePlan pricePlan : pricePlanList) {
            if (pricePlan.getWeek().contains(String.valueOf(params.get("week"))) && ("-1".equals(pricePlan.getDays()) || Arrays.asList(pricePlan.getDays().split(",")).contains(String.valueOf(params.get("days")))) && (pricePlan.getEffectiveTime().charAt(params.get("effectiveTime")) == '1')) {
                pricePlanIds.add(pricePlan.getId());
            } else if (pricePlan.getWeek().contains(String.valueOf(params.get("weekNext"))) && ("-1".equals(pricePlan.getDays()) || Arrays.asList(pricePlan.getDays().split(",")).contains(String.valueOf(params.get("daysNext")))) && (pricePlan.getEffectiveTime().charAt(params.get("effectiveTimeNext")) == '1')) {
                pricePlanIds.add(pricePlan.getId());
            }
        }


        // No plan matched the time, so the basic price applies.
        if (pricePlanIds.size() == 0) return getBasicPrice(request);

        // pricePlanIds keeps the mapper's order (highest sort first), so when several matching
        // plans have details, the one with the highest sort is returned.
        List<PricePlanDetail> pricePlanDetailList = pricePlanDetailMapper.findListByPricePlanIds(request.getUserId(), pricePlanIds, request);

        if (pricePlanDetailList.size() == 0) return getBasicPrice(request);

        // Details are keyed by plan id; if a plan has several details, the last one listed
        // overwrites the others.
        Map<Long, PricePlanDetail> pricePlanDetailMap = new HashMap<>();
        for (PricePlanDetail pricePlanDetail : pricePlanDetailList) {
            pricePlanDetailMap.put(pricePlanDetail.getPricePlanId(), pricePlanDetail);
        }

        // Plans are tried in the order collected, and the first that has a detail decides the
        // price; the returned id is that plan's id, even for percentage prices.
        for (Long pricePlanId : pricePlanIds) {
            if (pricePlanDetailMap.containsKey(pricePlanId)) {
                PricePlanDetail pricePlanDetail = pricePlanDetailMap.get(pricePlanId);
                // A non-percentage detail's price string is returned as stored.
                if (pricePlanDetail.getIsPercentage() == PricePlanDetail.IS_PERCENTAGE_NO) {
                    return ProjectPriceDto.builder().id(pricePlanId).price(pricePlanDetail.getPrice()).build();
                } else {
                    // A zero percentage returns "0.00" without looking up the basic price.
                    if (Double.parseDouble(pricePlanDetail.getPrice()) == 0) {
                        return ProjectPriceDto.builder().id(pricePlanId).price("0.00").build();
                    }

                    ProjectPriceDto basicPriceDto = getBasicPrice(request);

                    RoundingMode roundingMode = getDictionaryRoundingRule(request.getUserId());
                    // The basic price times the percentage is divided by 100 to a whole number and
                    // then shown with two decimals: basic "88.00" at 85 gives 74.8, so HALF_UP and
                    // CEILING yield "75.00" and DOWN yields "74.00".
                    return ProjectPriceDto.builder().id(pricePlanId).price(new BigDecimal(basicPriceDto.getPrice()).multiply(new BigDecimal(pricePlanDetail.getPrice())).divide(new BigDecimal(100), 0, roundingMode).setScale(2, roundingMode).toString()).build();
                }
            }
        }

        // Reached when details came back but none belongs to a matched plan id.
        return getBasicPrice(request);
    }

    /**
     * 获取数据字典配置的取整规则
     */
    public RoundingMode getDictionaryRoundingRule(long userId) {
        // The dictionary value must parse as an int, otherwise NumberFormatException is thrown;
        // the down rule maps to DOWN, the up rule to CEILING, and any other value to HALF_UP.
        String openRes = dictionaryService.findValueByTypeIdAndUserId(userId, 2270L);
        int roundingRule = Integer.parseInt(openRes);
        if (roundingRule == Dictionary.ROUNDING_RULE_DOWN) {
            return RoundingMode.DOWN;
        }
        if (roundingRule == Dictionary.ROUNDING_RULE_UP) {
            return RoundingMode.CEILING;
        }
        return RoundingMode.HALF_UP;
    }

    /**
     * 获取当日0点的那个时间戳
     */
    public long getStartOfTodaySecond(String dateStr) throws ParseException {
        // Parsing uses the JVM default time zone, so the result is that day's local midnight; the
        // Calendar step returns the same instant as the parsed Date.
        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.getTimeInMillis() / 1000;
    }

    /**
     * 计算时间戳对应的时段、星期、日期及其前一日的对应值
     */
    public Map<String, Integer> getParams(long timestamp) throws ParseException {
        // 那个时间戳当天的0点时间戳
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting to a date string and parsing it back drops the time of day.
        String time = sdf.format(new Date(timestamp * 1000));
        long startDay = getStartOfTodaySecond(time);

        Map<String, Integer> map = new HashMap<>();
        // 当前时间在当日中的半小时时段序号（当日 48 个时段）
        int num = (int) ((timestamp - startDay) / 1800);

        // On a normal day slots run from 0 to 47: 09:45 is 35100 seconds after midnight, and
        // dividing by 1800 gives slot 19.
        map.put("effectiveTime", num);

        // 按前一日计算时的时段序号（累加48个时段）
        map.put("effectiveTimeNext", num + 48);

        Date date = new Date(timestamp * 1000);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Calendar.DAY_OF_WEEK (1 to 7, Sunday = 1) is translated through PricePlan.WEEK_BY_CALENDAR_DAY. The
        // previous weekday wraps from 1 to 7.
        int week = PricePlan.WEEK_BY_CALENDAR_DAY.get(calendar.get(Calendar.DAY_OF_WEEK));
        map.put("week", week);

        if (week == 1) {
            map.put("weekNext", 7);
        } else {
            map.put("weekNext", week - 1);
        }

        int days = calendar.get(Calendar.DAY_OF_MONTH);
        map.put("days", days);

        // On the 1st, setting DATE to 0 rolls the calendar back to the last day of the previous
        // month, so 1 May gives 30.
        if (days == 1) {
            calendar.set(calendar.DATE, 0);
            map.put("daysNext", calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            map.put("daysNext", days - 1);
        }
        return map;
    }

    public List<Map<String, Object>> padType(long userId) {
        // Each dictionary entry of the project type for this user is reduced to id, pid and value.
        DictionarySearch projectTypeSearch = DictionarySearch.builder().userId(userId).typeId(Dictionary.TYPE_PROJECT).build();

        return dictionaryService.listByType(projectTypeSearch).stream().map(item -> new HashMap<String, Object>() {{
            put("id", item.getId());
            put("pid", item.getPid());
            put("value", item.getValue());
        }}).collect(Collectors.toList());
    }

    public Map<String, Set<Long>> tagProjectList(Operator operator) {
        List<Project> projectList = projectMapper.findListByUserIdAndStatus(operator.getUserId(), Project.STATUS_NORMAL);

        // Without normal projects, the tag query is skipped and an empty map is returned.
        if (projectList.size() == 0) return new HashMap<>();

        List<TagProject> tagProjectList = tagProjectMapper.findListByProjectIds(operator.getUserId(), projectList.stream().map(Project::getId).collect(Collectors.toList()));

        // Keys are tag ids as strings and values are sets of linked project ids, so a project
        // linked twice to one tag appears once.
        return tagProjectList.stream().collect(Collectors.groupingBy(item -> String.valueOf(item.getTagId()), Collectors.mapping(TagProject::getProjectId, Collectors.toSet())));
    }

    public List<ProjectDto> findNormalNotGoodsList(long userId) {
        final List<Project> list = projectMapper.findNormalNotGoodsManyPeopleList(userId);

        if (list.size() == 0) {
            return new ArrayList<>();
        }

        // Type, unit and bed-type ids above zero are gathered into one list, so a single
        // dictionary lookup resolves all three names.
        final List<Long> ids = list.stream().map(Project::getType).filter(item -> item > 0).distinct().collect(Collectors.toList());

        ids.addAll(list.stream().map(Project::getUnit).filter(item -> item > 0).distinct().collect(Collectors.toList()));

        ids.addAll(list.stream().map(Project::getBedType).filter(item -> item > 0).distinct().collect(Collectors.toList()));
        final Map<Long, String> dictionaryMap = dictionaryService.findMapByIds(userId, ids);

        return list.stream().map(item -> {
            final ProjectDto dto = modelMapper.map(item, ProjectDto.class);

            // Numbers are left-padded to three characters ("7" to "007") before the sort, so the
            // sort parses the padded form.
            dto.setNumber(StringUtils.leftPad(dto.getNumber(), 3, "0"));
            dto.setTypeString(dictionaryMap.getOrDefault(dto.getType(), ""));
            dto.setUnitString(dictionaryMap.getOrDefault(dto.getUnit(), ""));
            // A missing type or unit name becomes an empty string and a missing bed type shows
            // "--"; results are sorted ascending by parsed number.
            dto.setBedTypeString(dictionaryMap.getOrDefault(dto.getBedType(), "--"));
            return dto;
        }).sorted(Comparator.comparingInt(item -> commonService.parseNumber(item.getNumber()))).collect(Collectors.toList());
    }

    public List<ProjectDto> list(Operator operator, ProjectSearch request) {
        final List<Project> list = projectMapper.findAll(request);

        if (list.size() == 0) {
            return new ArrayList<>();
        }

        // As in findNormalNotGoodsList, ids from the three fields are resolved in one lookup, here
        // under the operator's user id.
        final List<Long> ids = list.stream().map(Project::getType).filter(item -> item > 0).distinct().collect(Collectors.toList());
        ids.addAll(list.stream().map(Project::getUnit).filter(item -> item > 0).distinct().collect(Collectors.toList()));
        ids.addAll(list.stream().map(Project::getBedType).filter(item -> item > 0).distinct().collect(Collectors.toList()));

        final Map<Long, String> dictionaryMap = dictionaryService.findMapByIds(operator.getUserId(), ids);

        return list.stream().map(project -> {
            final ProjectDto dto = modelMapper.map(project, ProjectDto.class);

            // A null or empty cover falls back to Asset.NO_PIC; otherwise the storage key is the
            // cover prefix plus the cover value, requested with "s".
            if (!Objects.isNull(project.getCover()) && project.getCover().length() != 0) {
                dto.setCoverUrl(storageService.url(Project.COVER_URL_PREFIX + project.getCover(), "s"));
            } else {
                dto.setCoverUrl(Asset.NO_PIC);
            }

            dto.setTypeString(dictionaryMap.getOrDefault(project.getType(), ""));
            dto.setUnitString(dictionaryMap.getOrDefault(project.getUnit(), ""));
            dto.setBedTypeString(dictionaryMap.getOrDefault(project.getBedType(), "--"));

            return dto;
        }).sorted(Comparator.comparingInt(ProjectDto::getSort).thenComparing(item -> commonService.parseNumber(item.getNumber()), Comparator.reverseOrder())).collect(Collectors.toList());
    }

    public List<ProjectDto> findByIds(long userId, List<Long> ids) {
        // An empty id list returns an empty list without querying; covers are resolved as in list.
        if (ids.size() == 0) {
            return new ArrayList<>();
        }

        List<Project> projectList = projectMapper.findByIds(userId, ids);

        return projectList.stream().map(project -> {
            final ProjectDto projectDto = modelMapper.map(project, ProjectDto.class);

            if (!Objects.isNull(projectDto.getCover()) && projectDto.getCover().length() != 0) {
                projectDto.setCoverUrl(storageService.url(Project.COVER_URL_PREFIX + projectDto.getCover(), "s"));
            } else {
                projectDto.setCoverUrl(Asset.NO_PIC);
            }
            return projectDto;
        }).collect(Collectors.toList());
    }

    public long clockForProjectIds(long userId, List<Long> ids) {
        if (ids.size() == 0) {
            throw new ValidationException("请传入项目数据");
        }

        final List<Project> projectList = projectMapper.findByIds(userId, ids);

        // If the mapper returns a different number of rows than ids given, the call is rejected.
        if (projectList.size() != ids.size()) {
            throw new ValidationException("项目ID不合法");
        }

        final List<Project> projectDefList = projectList.stream().filter(item -> item.getClockId() == 0).collect(Collectors.toList());

        // A single project without a clock id makes the whole set return 0.
        if (projectDefList.size() > 0) return 0;

        final List<Long> dictionaryIds = projectList.stream().map(Project::getClockId).filter(clockId -> clockId != 0).collect(Collectors.toList());
        final Map<Long, String> dictionaryMap = dictionaryMapper.findListByIdsAndStatus(userId, dictionaryIds, Dictionary.STATUS_NORMAL).stream().collect(Collectors.toMap(Dictionary::getId, Dictionary::getValue));

        // Only dictionary entries with normal status count; if none of the clock ids is normal, 0
        // is returned.
        if (dictionaryMap.size() == 0) return 0;

        // The first clock id in project order that is still normal wins, so clocks [12, 15] with
        // 12 disabled give 15.
        for (Long dictionaryId : dictionaryIds) {
            if (dictionaryMap.containsKey(dictionaryId)) {
                return dictionaryId;
            }
        }

        return 0;
    }

    public List<ProjectDto> findNormalByIds(long userId, List<Long> ids) {
        // Empty ids skip the query; only normal-status projects are returned, with the same cover
        // handling.
        if (ids.size() == 0) return new ArrayList<>();

        List<Project> projectList = projectMapper.findListByIdsAndStatus(userId, ids, Project.STATUS_NORMAL);
        return projectList.stream().map(project -> {
            final ProjectDto projectDto = modelMapper.map(project, ProjectDto.class);

            if (!Objects.isNull(projectDto.getCover()) && projectDto.getCover().length() != 0) {
                projectDto.setCoverUrl(storageService.url(Project.COVER_URL_PREFIX + projectDto.getCover(), "s"));
            } else {
                projectDto.setCoverUrl(Asset.NO_PIC);
            }
            return projectDto;
        }).collect(Collectors.toList());
    }

    public List<ProjectDto> normalGoodsList(long userId) {
        final List<Project> goodsList = projectMapper.findNormalGoodsList(userId);
        // Goods are copied to DTOs as returned, without dictionary names, covers or sorting.
        return goodsList.stream().map(project -> modelMapper.map(project, ProjectDto.class)).collect(Collectors.toList());
    }

}
