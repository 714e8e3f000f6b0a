/*
 * Reads per-store dictionary settings and turns them into values, maps, DTOs and time ranges.
 * Single-value lookups fall back to the dictionary type's default when the store has no entry of
 * its own. findTime builds open and close ranges on top of that lookup, and the business, finance
 * and booking time methods reuse it with different type ids. findProjectType merges a store's own
 * project-type entries with the group owner's types that the store's projects actually use.
 * Entities become DTOs through the shared ModelMapper.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.BasicConstant;
import cn.ku52.taishan.basic.dto.BookingTimeDto;
import cn.ku52.taishan.basic.dto.BusinessTimeDto;
import cn.ku52.taishan.basic.dto.DictionaryDto;
import cn.ku52.taishan.basic.dto.DictionarySearch;
import cn.ku52.taishan.basic.dto.DictionaryTypeDto;
import cn.ku52.taishan.basic.dto.ProjectSearch;
import cn.ku52.taishan.basic.mapper.DictionaryMapper;
import cn.ku52.taishan.basic.mapper.GroupMapper;
import cn.ku52.taishan.basic.mapper.GroupUserMapper;
import cn.ku52.taishan.basic.mapper.ProjectMapper;
import cn.ku52.taishan.basic.model.Dictionary;
import cn.ku52.taishan.basic.model.Group;
import cn.ku52.taishan.basic.model.GroupUser;
import cn.ku52.taishan.basic.model.Project;
import cn.ku52.taishan.common.auth.Operator;
import cn.ku52.taishan.common.exception.DataNotExistException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DictionaryService {

    @Resource
    DictionaryMapper dictionaryMapper;

    @Autowired
    DictionaryTypeService dictionaryTypeService;

    @Resource
    GroupUserMapper groupUserMapper;

    @Resource
    GroupMapper groupMapper;

    @Resource
    ProjectMapper projectMapper;

    @Autowired
    ModelMapper modelMapper;

    @Autowired
    CommonService commonService;

    /**
     * 根据id获取关系
     *
     * @param userId
     * @param ids
     * @return
     */
    public Map<Long, String> findMapByIds(long userId, List<Long> ids) {
        // Null or empty ids return an empty map without a query; otherwise each row's id maps to
        // its value, and Collectors.toMap throws IllegalStateException if two rows share an id.
        if (ids == null || ids.size() == 0) {
            return new HashMap<>();
        }

        List<Dictionary> dictionaryList = dictionaryMapper.findByIds(userId, ids);

        return dictionaryList.stream().collect(Collectors.toMap(Dictionary::getId, Dictionary::getValue));
    }

    /**
     * 获取字典
     *
     * @param userId
     * @param id
     * @return
     */
    public DictionaryDto findById(long userId, long id) {
        // Unlike findValueById, a missing row gives null here, which findProjectType uses to skip
        // parent entries that are not found.
        Dictionary dictionary = dictionaryMapper.findById(userId, id);
        if (dictionary == null) {
            return null;
        }

        return modelMapper.map(dictionary, DictionaryDto.class);
    }

    /**
     * 验证当前员工是否需要上钟
     * @param operator
     * @return
     */
    public String findEmployeeClock(Operator operator){
        // Delegates with the operator's store id, so a store without its own entry gets the
        // default value of TYPE_EMPLOYEE_CLOCK.
        return findValueByTypeId(operator.getUserId(), Dictionary.TYPE_EMPLOYEE_CLOCK);
    }

    /**
     * 获取上钟器类型列表
     * @return
     */
    public List<Map<String, Object>> padClockType(){

        List<Map<String, Object>> res = new ArrayList<>();
        // Adds one map per entry of CLOCK_TYPE_NAME_ALIAS, with the key under tag and the name
        // under name; list order follows that map's iteration order.
        for (Map.Entry<Integer, String> entry : BasicConstant.CLOCK_TYPE_NAME_ALIAS.entrySet()){
            res.add(new HashMap<String, Object>(){
                {
                    put("tag", entry.getKey());
                    put("name", entry.getValue());
                }
            });
        }

        return res;
    }

    /**
     * 获取一个字典内容
     * @param userId
     * @param typeId
     * @return
     */
    public String findValueByTypeId(long userId, long typeId) {

        // When the store has no entry for the type, the type's default from getDef is returned; if
        // the type itself is missing, DictionaryTypeService.findById throws DataNotExistException.
        Dictionary dictionary = dictionaryMapper.findOneByTypeId(userId, typeId);
        if (dictionary == null) {

            DictionaryTypeDto dictionaryTypeDto = dictionaryTypeService.findById(typeId);
            return dictionaryTypeDto.getDef();
        }

        return dictionary.getValue();
    }

    /**
     * 获取一个字典内容
     * @param userId
     * @param typeId
     * @return
     */
    public String findValueByTypeIdAndUserId(long userId, long typeId) {

        // Same lookup and default fallback as findValueByTypeId; findFinanceTime calls this
        // variant.
        Dictionary dictionary = dictionaryMapper.findOneByTypeId(userId, typeId);
        if (dictionary == null) {
            DictionaryTypeDto dictionaryTypeDto = dictionaryTypeService.findById(typeId);
            return dictionaryTypeDto.getDef();
        }
        return dictionary.getValue();
    }

    /**
     * 获取营业时间
     * @param userId
     * @return
     */
    public BusinessTimeDto findBusinessTime(long userId) {
        // Both values are turned into strings, so a close time pushed into the next day by
        // findTime can show as a number larger than 86400.
        Map<String, Integer> map =  findTime(userId , Dictionary.TYPE_OPEN_TIME, Dictionary.TYPE_CLOSE_TIME);

        return BusinessTimeDto.builder()
                .openTime(String.valueOf(map.get("openTime")))
                .closeTime(String.valueOf(map.get("closeTime")))
                .build();
    }

    /**
     * 财务计算起始时间
     * @param userId
     * @return
     */
    public Map<String, Integer> findFinanceTime(long userId) {

        // The flag is parsed as an integer: when it equals TYPE_USE_FINANCE_NO the normal opening
        // hours are used, and any other value switches to the finance open and close entries.
        String useFinance = findValueByTypeIdAndUserId(userId, Dictionary.TYPE_USE_FINANCE);
        if (Integer.parseInt(useFinance) == Dictionary.TYPE_USE_FINANCE_NO) {
            return findTime(userId , Dictionary.TYPE_OPEN_TIME, Dictionary.TYPE_CLOSE_TIME);
        }
        return findTime(userId , Dictionary.TYPE_FINANCE_OPEN_TIME, Dictionary.TYPE_FINANCE_CLOSE_TIME);
    }

    /**
     * 获取时间段
     * @param userId
     * @param dictionaryStart
     * @param dictionaryEnd
     * @return
     */
    public Map<String, Integer> findTime(long userId, int dictionaryStart, int dictionaryEnd) {
        // Both ends use the lookup that falls back to the type default, then
        // commonService.parseNumber turns each into an int.
        String openTime = findValueByTypeId(userId, dictionaryStart);
        String closeTime = findValueByTypeId(userId, dictionaryEnd);

        int openTimeValue = commonService.parseNumber(openTime);
        int closeTimeValue = commonService.parseNumber(closeTime);

        // Equal ends are made unequal by one, so the next check treats the range as wrapping: open
        // 0 and close 0 become close -1, then 86399.
        if (closeTimeValue == openTimeValue) {
            closeTimeValue--;
        }

        // A close before the open is moved into the next day by 24*60*60 = 86400, keeping close
        // above open; for example, open 36000 and close 7200 give close 93600.
        if (closeTimeValue < openTimeValue) {
            closeTimeValue += (24 * 60 * 60);
        }

        Map<String, Integer> res = new HashMap<>();
        res.put("openTime", openTimeValue);
        res.put("closeTime", closeTimeValue);
        return res;
    }

    /**
     * 获取用户可预约时间
     * @param operator
     * @return
     */
    public BookingTimeDto findBookingTime(Operator operator) {
        // Booking uses the same range logic but returns the ints as they are rather than as
        // strings.
        Map<String, Integer> map = findTime(operator.getUserId(), Dictionary.TYPE_BOOKING_OPEN, Dictionary.TYPE_BOOKING_CLOSE);
        return BookingTimeDto.builder()
                .openTime(map.get("openTime"))
                .closeTime(map.get("closeTime"))
                .build();
    }

    /**
     * 获取字典内容
     * @param userId
     * @param id
     * @return
     */
    public String findValueById(long userId, long id){

        // A missing row yields an empty string rather than null.
        Dictionary dictionary = dictionaryMapper.findById(userId, id);
        if(dictionary == null){
            return "";
        }

        return dictionary.getValue();
    }

    /**
     * 根据id获取值
     * @param userId
     * @param ids
     * @return
     */
    public Map<Long, String> findValuesByIds(long userId, List<Long> ids){

        // Unlike findMapByIds, only an empty list skips the query; the id-to-value mapping follows
        // the same toMap rules.
        if(ids.size() == 0){
            return new HashMap<>();
        }

        List<Dictionary> dictionaryList = dictionaryMapper.findByIds(userId, ids);
        return dictionaryList.stream().collect(Collectors.toMap(Dictionary::getId, Dictionary::getValue));
    }

    /**
     * 根据id获取值
     * @param userId
     * @param ids
     * @return
     */
    public Map<Long, String> findNormalValuesByIds(long userId, List<Long> ids){

        if(ids.size() == 0){
            return new HashMap<>();
        }

        // Only rows with STATUS_NORMAL are returned, so ids with any other status are absent from
        // the map.
        List<Dictionary> dictionaryList = dictionaryMapper.findListByIdsAndStatus(userId, ids, Dictionary.STATUS_NORMAL);
        return dictionaryList.stream().collect(Collectors.toMap(Dictionary::getId, Dictionary::getValue));
    }

    /**
     * 根据类型获取字典
     *
     * @param search
     * @return
     */
    public List<DictionaryDto> listByType(DictionarySearch search) {
        // Rows come from findAllByType with the given search and are each mapped to a
        // DictionaryDto, in the order returned.
        List<Dictionary> dictionaryList = dictionaryMapper.findAllByType(search);
        return dictionaryList.stream().map(dictionary -> modelMapper.map(dictionary, DictionaryDto.class)).collect(Collectors.toList());
    }

    /**
     * 获取基础项目.服务项目
     *
     * @return
     */
    public List<DictionaryDto> findProjectType(long userId) {

        //基础数据
        DictionarySearch projectTypeSearch = DictionarySearch.builder()
                .userId(userId)
                .typeId(Dictionary.TYPE_PROJECT)
                .build();
        List<DictionaryDto> data = listByType(projectTypeSearch);

        // A store that is not in a group, or whose group is owned by the store itself, gets only
        // its own project types.
        GroupUser groupUser = groupUserMapper.findByUserId(userId);
        if (groupUser != null) {
            // A group id with no group row throws DataNotExistException carrying that id.
            Group groupInfo = groupMapper.findById(groupUser.getGroupId());
            if (groupInfo == null) {
                throw new DataNotExistException("\u96c6\u56e2\u4e0d\u5b58\u5728:#id" + groupUser.getGroupId());
            }

            //判断集团是不是自开授权
            if (groupInfo.getUserId() != userId) {
                //查询参与的业务分类
                ProjectSearch projectSearch = ProjectSearch.builder()
                        .userId(userId)
                        .status(Project.STATUS_NORMAL)
                        .build();

                // The store's normal projects are grouped by type, and only the key set is used,
                // to tell which group project types the store actually uses.
                Map<Long, List<Project>> projectGroup = projectMapper.findAll(projectSearch).stream().collect(Collectors.groupingBy(Project::getType));

                DictionarySearch groupProjectTypeSearch = DictionarySearch.builder()
                        .userId(groupInfo.getUserId())
                        .typeId(Dictionary.TYPE_PROJECT)
                        .build();
                List<DictionaryDto> groupProjectTypes = listByType(groupProjectTypeSearch);

                List<DictionaryDto> usedGroupProjectTypes = new ArrayList<>();
                for (DictionaryDto item : groupProjectTypes) {
                    // A group-owned type is kept only if its id matches a project type used by
                    // this store.
                    if (projectGroup.containsKey(item.getId())) {
                        usedGroupProjectTypes.add(item);
                    }
                }

                data.addAll(usedGroupProjectTypes);

                // Parent entries of the kept types are looked up under each type's own user id,
                // and parents that are not found are skipped.
                for (DictionaryDto item : usedGroupProjectTypes) {
                    if (item.getPid() != 0) {
                        DictionaryDto dictionaryDto = findById(item.getUserId(), item.getPid());
                        if (dictionaryDto != null) {
                            data.add(dictionaryDto);
                        }
                    }
                }

                // Own, group and parent entries can overlap, so the list is reduced to one entry
                // per id with CommonService.distinctByKey.
                data = data.stream().filter(CommonService.distinctByKey(DictionaryDto::getId)).collect(Collectors.toList());
            }
        }

        return data;
    }

}
