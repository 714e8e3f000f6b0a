/*
 * Manages the IoT devices of the room held in AuthContext and records each change as a
 * TransferDto. lightSetV2 checks the control password and validates a JSON list of bluetooth light
 * configs. It then updates matching devices through updateByMap, inserts new ones in one batch,
 * and marks devices missing from the list as inactive. All of this runs in one transaction, and
 * every transfer record goes to TransferCommonService in a single call. The read methods return
 * scene texts and dictionary values for setup, per-device light configs, and a room's LED token.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.IotDeviceDto;
import cn.ku52.taishan.basic.dto.IotDeviceLightDto;
import cn.ku52.taishan.basic.dto.SettingDto;
import cn.ku52.taishan.basic.mapper.IotDeviceMapper;
import cn.ku52.taishan.basic.model.Dictionary;
import cn.ku52.taishan.basic.model.IotDevice;
import cn.ku52.taishan.basic.model.IotScene;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.dto.TransferDto;
import cn.ku52.taishan.common.service.TransferCommonService;
import cn.ku52.taishan.common.util.JsonUtil;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.ValidationException;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class IotDeviceService {

    @Resource
    private IotDeviceMapper iotDeviceMapper;

    @Resource
    private DictionaryService dictionaryService;

    @Resource
    private TransferCommonService transferCommonService;

    @Resource
    private CommonService commonService;

    @Resource
    private SettingService settingService;

    /**
     * @param userId        客户ID
     * @param id            ID
     * @param conditionData 条件
     * @param modifyData    变更数据条件
     */
    public TransferDto updateByMap(long userId, long id, String conditionData, Map<String, Object> modifyData) {
        // An empty change set returns null without writing or building a record. lightSetV2 only
        // calls this with at least two entries, so it never gets null.
        if (modifyData.isEmpty()) {
            return null;
        }
        // 更新时间
        modifyData.put("updated_at", Instant.now().getEpochSecond());
        // The caller's map is changed: updated_at is put in, replacing any earlier value, so it is
        // written to the row and also reported in modifyData.
        int res = iotDeviceMapper.updateColumnsById(userId, id, modifyData);
        // 更新失败的情况下，抛出运行时异常
        if (res == 0) {
            // Throwing on zero affected rows rolls back earlier writes when this runs inside
            // lightSetV2, whose transaction rolls back on any Exception.
            throw new RuntimeException("操作失败");
        }
        // 记录此次变更数据
        TransferDto transferDto = TransferDto
                .builder()
                .userId(userId)
                .type("iot_device:update")
                .conditionData(conditionData)
                .modifyData(JsonUtil.objToStr(modifyData)).build();

        // 条件、变更信息
        Map<String, Object> conditionDataMap = JsonUtil.strToObj(conditionData, Map.class);

        // 加上变更的信息
        conditionDataMap.putAll(modifyData);

        // data is conditionData with the changed columns laid over it; a key in both takes the
        // modify value. For example, {"id":5,"x":1} plus {"x":2,"updated_at":t} gives
        // {"id":5,"x":2,"updated_at":t}.
        transferDto.setData(JsonUtil.objToStr(conditionDataMap));
        return transferDto;
    }

    /**
     * 灯光控制第二版本
     *
     * @param userId 用户标识
     * @param pwd    密码
     * @param data   数据
     */
    @Transactional(rollbackFor = Exception.class)
    public boolean lightSetV2(long userId, String pwd, String data) {
        // The password is checked before the payload, so a wrong password fails even when data is
        // malformed. checkPwd itself throws on an empty password.
        if (!this.checkPwd(userId, pwd)) {
            throw new ValidationException("密码不正确");
        }

        if (StringUtils.isEmpty(data)) {
            throw new ValidationException("data不允许为空");
        }

        List<Map<String, Object>> dataList;
        try {
            // Any parse failure becomes a plain RuntimeException, not a ValidationException.
            dataList = JsonUtil.strToObj(data, ArrayList.class);
        } catch (Exception e) {
            throw new RuntimeException("data不合法");
        }

        // An empty array is rejected, so a request can never deactivate every device by listing
        // none.
        if (dataList.size() == 0) {
            throw new RuntimeException("data不允许为空");
        }

        // 获取房间
        long roomId = Long.parseLong(AuthContext.getRoomId());

        // 设备获取出来、等待更新的设备可以对应到此列表的ID
        Map<String, IotDevice> iotDeviceMap = iotDeviceMapper.findListByRoomId(userId, roomId)
                .stream()
                .collect(Collectors.toMap(IotDevice::getBlueTooth, Function.identity()));

        // One timestamp is shared by every insert, update and transfer record made in this call.
        long now = Instant.now().getEpochSecond();
        // Records from the update, create and deactivate steps are collected here and reported
        // together at the end.
        List<TransferDto> transferDtoList = new ArrayList<>();
        // New devices are keyed by tag so they can be inserted in one batch after the loop.
        Map<String, IotDevice> createListMap = new HashMap<>();
        // Tags seen so far in this request, used to reject repeats.
        List<String> blueToothTagList = new ArrayList<>();


        // Checks run entry by entry, and an existing device may already have been written through
        // updateByMap before a later entry fails. Only the transaction rollback undoes that
        // earlier write.
        for (Map<String, Object> map : dataList) {
            if (!map.containsKey("blue_tooth_tag")) {
                throw new ValidationException("请传递参数蓝牙标识[" + "blue_tooth_tag" + "]");
            }
            // 检测
            if (map.get("blue_tooth_tag") == null || StringUtils.isEmpty(map.get("blue_tooth_tag").toString())) {
                throw new ValidationException("蓝牙标识不允许为空[" + "blue_tooth_tag" + "]");
            }
            // The empty check above uses toString, so a non-string tag such as 5 gets past it and
            // is rejected here.
            if (!(map.get("blue_tooth_tag") instanceof String)) {
                throw new ValidationException("蓝牙标识必须是字符串");
            }
            // 蓝牙标识
            String blueToothTag = String.valueOf(map.get("blue_tooth_tag"));
            // 已经出现过的蓝牙标识，则抛出异常
            if (blueToothTagList.contains(blueToothTag)) {
                // The same tag twice in one request is rejected before any write is made for the
                // second one.
                throw new ValidationException("蓝牙标识不允许重复");
            }
            blueToothTagList.add(blueToothTag);

            if (!map.containsKey("blue_tooth_name")) {
                throw new ValidationException("请传递参数蓝牙名称[" + "blue_tooth_name" + "]");
            }
            // Only null is rejected, so an empty string is accepted as a bluetooth name.
            if (map.get("blue_tooth_name") == null) {
                throw new ValidationException("蓝牙名称不允许为空[" + "blue_tooth_name" + "]");
            }
            if (!(map.get("blue_tooth_name") instanceof String)) {
                throw new ValidationException("蓝牙名称必须是字符串");
            }

            // 名称
            String blueToothName = (String) map.get("blue_tooth_name");

            if (!map.containsKey("light_data")) {
                throw new ValidationException("请传递参数灯控数据[" + "light_data" + "]");
            }
            // Any value with a non-empty string form passes here. An empty list prints as "[]", so
            // a device with no switches is accepted.
            if (map.get("light_data") == null || StringUtils.isEmpty(map.get("light_data").toString())) {
                throw new ValidationException("灯控数据不允许为空[" + "light_data" + "]");
            }

            // 灯控数据
            List<Map<String, Object>> lightDataList = JsonUtil.strToObj(JsonUtil.objToStr(map.get("light_data")), ArrayList.class);

            // 约束 灯控ID 1~3
            List<Integer> tagList = new ArrayList<>(16);
            // tagList and nameList are created for each entry, so the same tag or name may appear
            // under different bluetooth tags.
            List<String> nameList = new ArrayList<>(16);
            // Each switch needs an Integer tag from 1 to 3 that is unique within the device, an
            // Integer icon, a String name that is unique when non-empty, and an Integer sort from
            // 1 to 10. Unique tags in 1..3 allow at most three switches per device.
            for (Map<String, Object> lightMap : lightDataList) {
                if (!lightMap.containsKey("tag")) {
                    throw new ValidationException("请传递参数开关标记[" + "tag" + "]");
                }
                if (lightMap.get("tag") == null) {
                    throw new ValidationException("开关标记不允许为空[" + "tag" + "]");
                }
                // A quoted value such as "2" is not an Integer and is rejected, even though
                // parseInt would accept it.
                if (!(lightMap.get("tag") instanceof Integer)) {
                    throw new ValidationException("开关标记必须是数字");
                }
                int tag;
                try {
                    tag = Integer.parseInt(lightMap.get("tag").toString());
                } catch (Exception e) {
                    throw new ValidationException("开关标记必须是数字");
                }
                // 灯标记位 最多三个
                if (tag > 3 || tag < 1) {
                    throw new ValidationException("开关标记必须是1~3的数字");
                }
                // 重复的tag
                if (tagList.contains(tag)) {
                    throw new ValidationException("蓝牙标识: " + blueToothTag + " 下 开关标记重复:" + tag);
                }
                tagList.add(tag);

                if (!lightMap.containsKey("icon")) {
                    throw new ValidationException("请传递参数图标标识[" + "icon" + "]");
                }
                if (lightMap.get("icon") == null) {
                    throw new ValidationException("图标标识不允许为空[" + "icon" + "]");
                }
                if (!(lightMap.get("icon") instanceof Integer)) {
                    throw new ValidationException("图标标识必须是数字");
                }
                try {
                    Integer.parseInt(lightMap.get("icon").toString());
                } catch (Exception e) {
                    throw new ValidationException("图标标识必须是数字");
                }

                if (!lightMap.containsKey("name")) {
                    throw new ValidationException("请传递参数开关名称[" + "name" + "]");
                }
                if (lightMap.get("name") == null) {
                    throw new ValidationException("开关名称不允许为空[" + "name" + "]");
                }
                if (!(lightMap.get("name") instanceof String)) {
                    throw new ValidationException("开关名称必须是字符串");
                }
                String name = lightMap.get("name").toString();

                // Empty names may repeat; only non-empty names must be unique within one device.
                if (name.length() > 0) {
                    // 内容不为空时, 重复的name
                    if (nameList.contains(name)) {
                        throw new ValidationException("蓝牙标识: " + blueToothTag + " 下 开关名称重复:" + name);
                    }
                    nameList.add(name);
                }

                if (!lightMap.containsKey("sort")) {
                    throw new ValidationException("请传递参数排序值[" + "sort" + "]");
                }
                if (lightMap.get("sort") == null) {
                    throw new ValidationException("排序值不允许为空[" + "sort" + "]");
                }
                if (!(lightMap.get("sort") instanceof Integer)) {
                    throw new ValidationException("排序值必须是数字");
                }
                int sort;
                try {
                    sort = Integer.parseInt(lightMap.get("sort").toString());
                } catch (Exception e) {
                    throw new ValidationException("排序值必须是数字");
                }

                // Only the range of sort is checked, so two switches may share a sort value.
                if (sort > 10 || sort < 1) {
                    throw new ValidationException("排序值必须是1~10的数字");
                }
            }

            // 都是验证的
            if (iotDeviceMap.containsKey(blueToothTag)) {
                // 更新逻辑
                IotDevice iotDevice = iotDeviceMap.get(blueToothTag);
                // 默认更新一个时间
                Map<String, Object> modifyData = new HashMap<String, Object>() {{
                    // updated_at is always present, so the size check below means that something
                    // besides the timestamp changed.
                    put("updated_at", now);
                }};
                // The alias is compared as text with the newly serialised light data, and any
                // textual difference counts as a change.
                if (!Objects.equals(iotDevice.getAlias(), JsonUtil.objToStr(lightDataList))) {
                    modifyData.put("alias", JsonUtil.objToStr(lightDataList));
                }
                if (!Objects.equals(iotDevice.getBlueName(), blueToothName)) {
                    modifyData.put("blue_name", blueToothName);
                }
                // A device that was inactive becomes active again when it appears in the request.
                if (iotDevice.getIsActive() != IotDevice.IS_ACTIVE_YES) {
                    modifyData.put("is_active", IotDevice.IS_ACTIVE_YES);
                }
                // if 变更信息 size > 1
                if (modifyData.size() > 1) {
                    // The device as loaded is passed as conditionData, so the record's data is the
                    // old row with these changes merged in.
                    TransferDto transferDto = this.updateByMap(userId, iotDevice.getId(), JsonUtil.objToStr(iotDevice), modifyData);

                    transferDtoList.add(transferDto);
                }
                // 已处理的设备移除，剩余设备稍后置为不活跃
                iotDeviceMap.remove(iotDevice.getBlueTooth());
            } else {
                // 添加逻辑
                if (createListMap.containsKey(blueToothTag)) {
                    throw new ValidationException("蓝牙标识不允许重复");
                }
                // New devices belong to the room from AuthContext and start active, enabled and of
                // light type, with created and updated times both set to now.
                IotDevice iotDeviceCreate = IotDevice
                        .builder()
                        .userId(userId)
                        .alias(JsonUtil.objToStr(lightDataList))
                        .blueName(blueToothName)
                        .blueTooth(blueToothTag)
                        .isActive(IotDevice.IS_ACTIVE_YES)
                        .roomId(roomId)
                        .status(IotDevice.STATUS_YES)
                        .type(IotDevice.TYPE_LIGHT)
                        .createdAt(now)
                        .updatedAt(now)
                        .build();
                createListMap.put(blueToothTag, iotDeviceCreate);
            }
        }

        // 添加逻辑，添加成功，加入上报
        if (createListMap.size() > 0) {
            // All new devices go in one insert. A row count that differs from the number built
            // throws and rolls back the transaction.
            int res = iotDeviceMapper.insertList(new ArrayList<>(createListMap.values()));
            if (res != createListMap.size()) {
                throw new RuntimeException("操作失败");
            }
            // Create records have empty conditionData and carry the whole device as both data and
            // modifyData.
            for (IotDevice iotDeviceCreate : createListMap.values()) {
                transferDtoList.add(
                        TransferDto.builder()
                                .userId(userId)
                                .type("iot_device:create")
                                .data(JsonUtil.objToStr(iotDeviceCreate))
                                .modifyData(JsonUtil.objToStr(iotDeviceCreate))
                                .conditionData("")
                                .build()
                );
            }
        }
        // 需要更新的设备列表
        if (iotDeviceMap.size() > 0) {
            // 未更新设备，更新为不活跃设备
            List<Long> ids = iotDeviceMap.values()
                    .stream()
                    .filter(item -> item.getIsActive() == IotDevice.IS_ACTIVE_YES)
                    .map(IotDevice::getId)
                    .collect(Collectors.toList());
            // Only devices that are still active are switched off, so devices already inactive get
            // neither a write nor a record.
            if (ids.size() > 0) {
                int updateRes = iotDeviceMapper.updateIsActiveByIds(userId, ids, now);
                // The affected row count must equal the number of ids, or the call throws and
                // everything rolls back.
                if (updateRes != ids.size()) {
                    throw new RuntimeException("操作失败");
                }
                // 修改数据
                for (IotDevice iotDevice : iotDeviceMap.values()) {
                    // Devices already inactive were left out of ids and get no record.
                    if (!ids.contains(iotDevice.getId())) {
                        continue;
                    }
                    // conditionData is serialised before the setters below run, so it holds the
                    // device's old state while data holds the new state.
                    TransferDto transferDto = TransferDto
                            .builder()
                            .userId(iotDevice.getUserId())
                            .type("iot_device:update")
                            .conditionData(JsonUtil.objToStr(iotDevice)).build();

                    // 变更数据
                    iotDevice.setIsActive(IotDevice.IS_ACTIVE_NO);
                    iotDevice.setUpdatedAt(now);
                    transferDto.setData(JsonUtil.objToStr(iotDevice));
                    // modifyData names only the two fields this step changes, using column-style
                    // keys.
                    Map<String, Object> modifyData = new HashMap<String, Object>() {{
                        put("is_active", iotDevice.getIsActive());
                        put("updated_at", iotDevice.getUpdatedAt());
                    }};
                    transferDto.setModifyData(JsonUtil.objToStr(modifyData));
                    transferDtoList.add(transferDto);
                }
            }
        }
        // 上报数据
        transferCommonService.insertListByDto(transferDtoList, "iot_device:light_set_v2");
        return true;
    }

    /**
     * An empty or null password throws instead of returning false. Otherwise pwd must equal the
     * stored light control password exactly, so a missing stored value never matches.
     */
    public boolean checkPwd(long userId, String pwd) {
        if (StringUtils.isEmpty(pwd)) {
            throw new ValidationException("密码不允许为空");
        }
        String value = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_LIGHT_CONTROL_PASSWORD);
        return Objects.equals(value, pwd);
    }

    /**
     * 智能场景初始化
     *
     * @param userId 用户标识
     */
    public Map<String, Object> init(long userId) {
        // The result holds scene texts for five modes, plus the test time and action times
        // dictionary values.
        Map<String, Object> resMap = new HashMap<>();

        List<SettingDto> iotSceneList = settingService.iotSceneList(userId);

        // toMap throws if two settings share a key. A mode with no setting gets null in resMap.
        Map<Integer, String> iotSceneMap = iotSceneList.stream()
                .collect(Collectors.toMap(SettingDto::getKey, SettingDto::getValue));

        resMap.put("standardStr", iotSceneMap.get(IotScene.MODE_STANDARD));
        resMap.put("quietStr", iotSceneMap.get(IotScene.MODE_QUIET));
        resMap.put("sleepStr", iotSceneMap.get(IotScene.MODE_SLEEP));
        resMap.put("leaveStr", iotSceneMap.get(IotScene.MODE_LEAVE));
        resMap.put("cleanStr", iotSceneMap.get(IotScene.MODE_CLEAN));

        resMap.put("testTime", dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_LIGHT_TEST_TIME));
        resMap.put("actionTimes", dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_LIGHT_ACTION_TIMES));
        return resMap;
    }

    /**
     * 灯光初始化
     */
    public List<IotDeviceLightDto> light(long userId) {
        // The room comes from AuthContext. Any isActive value other than IS_ACTIVE_YES is reported
        // as IS_ACTIVE_NO.
        return iotDeviceMapper
                .findLimitList(userId, Long.parseLong(AuthContext.getRoomId()))
                .stream()
                .map(item ->
                        IotDeviceLightDto
                                .builder()
                                .lightData(item.getAlias())
                                .blueToothName(item.getBlueName())
                                .blueToothTag(item.getBlueTooth())
                                .isActive(item.getIsActive() == IotDevice.IS_ACTIVE_YES ? IotDevice.IS_ACTIVE_YES : IotDevice.IS_ACTIVE_NO)
                                .build()
                )
                .collect(Collectors.toList());
    }

    /**
     * 灯光初始化 第二版
     */
    public List<Map<String, Object>> lightV2(long userId, String blueToothTags) {
        // isBlank also rejects input that is only whitespace.
        if (StringUtils.isBlank(blueToothTags)) {
            throw new ValidationException("蓝牙标记不允许为空");
        }
        List<String> tagList = new ArrayList<>();
        // String.split keeps inner empty pieces and drops trailing ones, so "a,,b" gives three
        // tags and "a,b," gives two.
        if (blueToothTags.contains(",")) {
            tagList.addAll(Arrays.asList(blueToothTags.split(",")));
        } else {
            tagList.add(blueToothTags);
        }
        // Repeated tags such as "a,a" are caught because the set is smaller than the list.
        if (tagList.size() != new HashSet<>(tagList).size()) {
            throw new ValidationException("蓝牙标记不允许重复");
        }

        return iotDeviceMapper
                .findListByBlueToothList(userId, Long.parseLong(AuthContext.getRoomId()), tagList)
                .stream()
                .map(item -> {
                    Map<String, Object> map = new HashMap<>();
                    map.put("blue_tooth_tag", item.getBlueTooth());
                    // Stored switch entries that lack sort or icon default to 1 in the response
                    // only; nothing is written back.
                    List<Map<String, Object>> aliasList = JsonUtil.strToObj(item.getAlias(), ArrayList.class);
                    for (Map<String, Object> objectMap : aliasList) {
                        if (!objectMap.containsKey("sort")) {
                            objectMap.put("sort", 1);
                        }
                        if (!objectMap.containsKey("icon")) {
                            objectMap.put("icon", 1);
                        }
                    }

                    map.put("light_data", aliasList);
                    return map;
                })
                .collect(Collectors.toList());
    }

    /**
     * 通过房间ID获得有效的iot设备列表
     */
    public List<IotDeviceDto> findActiveListByRoomId(long userId, long roomId) {
        return iotDeviceMapper.findActiveListByRoomId(userId, roomId);
    }

    public String getLedRoomToken(long userId, long roomId) {
        String token = iotDeviceMapper.getLedRoomToken(userId, roomId);
        // A room with no token gives an empty string, so callers never receive null.
        if (token == null) {
            return "";
        }

        return token;
    }
}
