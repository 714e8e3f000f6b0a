/*
 * Builds the start-up payloads that store clients load: in-room devices, TV boards, pads, the
 * front-desk PC, a buttery terminal and a customer display. Each method takes a store user id,
 * either directly or from an Operator. Most of them read per-store settings through
 * DictionaryService, join those with mapper rows and, for booking, occupancy, LED status and
 * buttery records, with the finance service via FinanceClient, then return a HashMap or a
 * builder-made DTO. Beyond its injected collaborators the service keeps no state, and only
 * deviceEmployeeMenu relies on another method here, deviceFrontMenuV2. Most settings arrive as
 * strings parsed with Integer.parseInt, so one missing or non-numeric value fails the whole call.
 */
package cn.ku52.taishan.basic.service;

import cn.hutool.core.bean.BeanUtil;
import cn.ku52.taishan.basic.dto.BookingTimeDto;
import cn.ku52.taishan.basic.dto.BusinessTimeDto;
import cn.ku52.taishan.basic.dto.ButteryInitDto;
import cn.ku52.taishan.basic.dto.DictionaryDto;
import cn.ku52.taishan.basic.dto.DictionarySearch;
import cn.ku52.taishan.basic.dto.InitDto;
import cn.ku52.taishan.basic.dto.InitPadDto;
import cn.ku52.taishan.basic.dto.InitTaskDto;
import cn.ku52.taishan.basic.dto.InitTvDto;
import cn.ku52.taishan.basic.dto.InitTvRoomDto;
import cn.ku52.taishan.basic.dto.PayTypeDto;
import cn.ku52.taishan.basic.dto.PayTypeSearch;
import cn.ku52.taishan.basic.dto.ProjectDto;
import cn.ku52.taishan.basic.dto.ProjectPriceRequest;
import cn.ku52.taishan.basic.dto.SettingDto;
import cn.ku52.taishan.basic.dto.ShiftDto;
import cn.ku52.taishan.basic.dto.ShiftSearch;
import cn.ku52.taishan.basic.mapper.DeviceMapper;
import cn.ku52.taishan.basic.mapper.DigitalMapper;
import cn.ku52.taishan.basic.mapper.EmployeeInfoMapper;
import cn.ku52.taishan.basic.mapper.EmployeeMapper;
import cn.ku52.taishan.basic.mapper.HandNumberMapper;
import cn.ku52.taishan.basic.mapper.HiddenMapper;
import cn.ku52.taishan.basic.mapper.ProjectEmployeeMapper;
import cn.ku52.taishan.basic.mapper.ProjectMapper;
import cn.ku52.taishan.basic.mapper.RoomMapper;
import cn.ku52.taishan.basic.mapper.TagProjectMapper;
import cn.ku52.taishan.basic.mapper.UserInfoMapper;
import cn.ku52.taishan.basic.model.Device;
import cn.ku52.taishan.basic.model.Dictionary;
import cn.ku52.taishan.basic.model.Digital;
import cn.ku52.taishan.basic.model.EmployeeInfo;
import cn.ku52.taishan.basic.model.IotScene;
import cn.ku52.taishan.basic.model.Project;
import cn.ku52.taishan.basic.model.Room;
import cn.ku52.taishan.basic.model.TagProject;
import cn.ku52.taishan.basic.model.UserInfo;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Operator;
import cn.ku52.taishan.common.constant.Asset;
import cn.ku52.taishan.common.exception.DataNotExistException;
import cn.ku52.taishan.common.service.GateService;
import cn.ku52.taishan.common.service.storage.StorageService;
import cn.ku52.taishan.common.util.JsonUtil;
import cn.ku52.taishan.finance.client.FinanceClient;
import cn.ku52.taishan.finance.dto.RoomBookingDto;
import cn.ku52.taishan.finance.dto.RoomOccupyDto;
import cn.ku52.taishan.finance.dto.inner.ButteryDto;

import java.math.BigDecimal;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.ValidationException;

import org.apache.commons.lang.StringUtils;
import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

/**
 * 数据初始化， update 不得出现在此处，初始化只有查询，不得改变
 */
@Service
public class InitService {

    /**
     * Project-to-tag links; deviceV2 groups them by tag id.
     */
    @Resource
    TagProjectMapper tagProjectMapper;

    @Resource
    RoomMapper roomMapper;

    @Resource
    UserInfoMapper userInfoMapper;

    /**
     * Source of project and goods rows: deviceV2 and deviceProject take only normal non-goods
     * projects, while initTvRoom takes every project of the store.
     */
    @Resource
    ProjectMapper projectMapper;

    @Resource
    DeviceMapper deviceMapper;

    @Resource
    HiddenMapper hiddenMapper;

    @Resource
    ProjectEmployeeMapper projectEmployeeMapper;

    @Resource
    HandNumberMapper handNumberMapper;

    @Resource
    EmployeeInfoMapper employeeInfoMapper;

    @Resource
    EmployeeMapper employeeMapper;

    /**
     * Supplies parseNumber and the three-argument sort helper used as a comparator tie-breaker,
     * plus the day-start value that initButtery adds its open and close times to.
     */
    @Resource
    CommonService commonService;

    @Resource
    ShiftService shiftService;

    /**
     * Turns stored file names into URLs for project covers and double-screen media.
     */
    @Resource
    StorageService storageService;

    /**
     * Holds nearly every per-store setting read here; values come back as strings looked up by a
     * Dictionary type id constant and the store user id.
     */
    @Resource
    DictionaryService dictionaryService;

    /**
     * Copies Project entities into ProjectDto before display fields are filled in.
     */
    @Resource
    ModelMapper modelMapper;

    /**
     * Each finance call returns a JsonResult whose isSuccess flag is checked before getData is
     * read; an unsuccessful result is turned into a RuntimeException that aborts the whole
     * payload.
     */
    @Resource
    FinanceClient financeClient;

    @Resource
    ProjectService projectService;

    @Resource
    PayTypeService payTypeService;

    /**
     * Returns a boolean per employee id and numeric code; only task uses it.
     */
    @Resource
    GateService gateService;
    @Resource
    ConfigService configService;

    /**
     * Sends the connect and reboot notices for deviceConnect and padReboot; a false return is
     * turned into an exception.
     */
    @Resource
    NoticeService noticeService;

    @Resource
    SettingService settingService;

    /**
     * Supplies the LED room token, which is requested only for LED room version V2.
     */
    @Resource
    IotDeviceService iotDeviceService;

    /**
     * Lists the media rows shown on a room device's second screen.
     */
    @Resource
    DigitalMapper digitalMapper;

    /**
     * 获取设备前端技师信息
     */
    public Map<String, Object> deviceEmployeeMenu(Operator operator) {
        // Returns the logged-in device employee, the show-only-own-projects flag and the
        // employee's project ids.
        Map<String, Object> resMap = new HashMap<>();
        // Reuses deviceFrontMenuV2 only for its employeeInfo entry, so this call also needs a
        // numeric room id in AuthContext and a successful finance booking lookup, and fails
        // whenever those do; the notice data built there is dropped.
        resMap.put("employeeInfo", this.deviceFrontMenuV2(operator).get("employeeInfo"));
        // The setting is parsed as an int, so an empty or non-numeric value throws
        // NumberFormatException before any project ids are read.
        String value = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_EMPLOYEE_ADD_SHOW_ONLY_SELF_PROJECT);

        // Any value other than the YES constant, including other valid codes, maps to 0, so the
        // client gets a plain 1/0 flag instead of the raw setting.
        if (Integer.parseInt(value) == Dictionary.TYPE_EMPLOYEE_ADD_SHOW_ONLY_SELF_PROJECT_YES) {
            resMap.put("addShowOnlySelfProject", 1);
        } else {
            resMap.put("addShowOnlySelfProject", 0);
        }

        // Project ids assigned to the operator's employee. They are sent whatever the flag says,
        // so the client decides whether to filter the project list with them.
        List<Long> projectIds = projectEmployeeMapper.findListByEmployeeId(operator.getUserId(), operator.getEmployeeId());
        resMap.put("projectIds", projectIds);

        return resMap;
    }

    /**
     * Builds the full configuration for one in-room device: tag, call-service, project, goods and
     * room-type lists, the room with its LED state, dozens of dictionary flags, IoT scene strings,
     * LED colours and double-screen media. Steps run in order, and any failed lookup or parse
     * aborts the whole map. The room must belong to userId.
     */
    public Map<String, Object> deviceV2(Long userId, long roomId) {
        Map<String, Object> resMap = new HashMap<>();
        // 员工标签清单
        DictionarySearch employeeTagSearch = DictionarySearch.builder()
                .userId(userId)
                .typeId(Dictionary.TYPE_EMPLOYEE_TAG)
                .build();
        // Unlike the TV-room and PC loaders, this tag search sets no status, so tags of every
        // status are included. Each tag becomes a two-key map with the dictionary id under tag and
        // its text under name.
        List<Map<String, Object>> employeeTagList = dictionaryService.listByType(employeeTagSearch)
                .stream()
                .map(item -> new HashMap<String, Object>() {{
                    put("tag", item.getId());
                    put("name", item.getValue());
                }})
                .collect(Collectors.toList());
        resMap.put("tagList", employeeTagList);
        // 呼叫服务列表
        DictionarySearch callServeSearch = DictionarySearch.builder()
                .userId(userId)
                .typeId(2450L)
                .status(Dictionary.STATUS_NORMAL)
                .build();
        // Limited to normal-status entries of the raw type id above and passed on as full DTOs.
        List<DictionaryDto> callServeList = dictionaryService.listByType(callServeSearch);
        resMap.put("callServeList", callServeList);
        // 项目分类清单
        List<DictionaryDto> projectTypeList = dictionaryService.findProjectType(userId);
        resMap.put("projectTypeList", projectTypeList);
        // 项目清单
        List<ProjectDto> projectList = projectMapper.findNormalNotGoodsList(userId)
                .stream()
                .map(item -> modelMapper.map(item, ProjectDto.class))
                .collect(Collectors.toList());
        // Only normal projects that are not goods land here; goods go into goodsList with a
        // computed price.
        resMap.put("projectList", projectList);
        // 拥有标签的服务
        Map<Long, List<Long>> projectIdsGroupTagId = tagProjectMapper.findListByUserId(userId)
                .stream()
                .collect(Collectors.groupingBy(TagProject::getTagId, Collectors.mapping(TagProject::getProjectId, Collectors.toList())));
        // Groups tag links by tag id. For example, rows (tag 5, project 1), (tag 5, project 2) and
        // (tag 7, project 1) give {5: [1, 2], 7: [1]}, so a project can appear under several tags.
        resMap.put("projectIdsGroupTagId", projectIdsGroupTagId);
        // 商品清单
        List<Map<String, Object>> goodsList = projectMapper.findNormalGoodsList(userId)
                .stream()
                .map(project -> {
                    // One price lookup per goods item, always with serviceType 10, clockType 10,
                    // starLevel 0 and the item's own userId, so the number of lookups grows with
                    // the number of goods.
                    String price = projectService.getBasicPrice(ProjectPriceRequest.builder()
                            .projectId(project.getId())
                            .serviceType(10)
                            .clockType(10)
                            .userId(project.getUserId())
                            .starLevel(0L)
                            .build()).getPrice();
                    // Serialising the entity to JSON and reading it back yields a mutable HashMap
                    // keyed by JsonUtil's field naming; the price string is then added to it.
                    Map<String, Object> map = JsonUtil.strToObj(JsonUtil.objToStr(project), HashMap.class);
                    map.put("price", price);
                    return map;
                })
                .collect(Collectors.toList());
        resMap.put("goodsList", goodsList);
        // 包房类型清单
        DictionarySearch roomTypeSearch = DictionarySearch.builder()
                .userId(userId)
                .typeId(Dictionary.TYPE_ROOM)
                .build();
        List<DictionaryDto> roomTypeList = dictionaryService.listByType(roomTypeSearch);
        resMap.put("roomTypeList", roomTypeList);
        // 开单配置
        String createBillType = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_BEGIN_BILL);
        // createBillType is reused below to decide handNumberRoomOpen and the
        // deviceBeginCanInputHand and deviceAddCanInputHand pair.
        resMap.put("createBillType", createBillType);
        // 是否可以手牌开房
        if (createBillType.equals(Dictionary.TYPE_BEGIN_BILL_ROOM)) {
            // Room-based billing forces handNumberRoomOpen to the Integer 2 without reading the
            // hand-number setting. Every other mode sends the raw setting string, so the JSON type
            // of this field depends on the billing mode.
            resMap.put("handNumberRoomOpen", 2);
        } else {
            String handNumberEnableRoomOpen = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_HAND_NUMBER_ENABLE_ROOM_OPEN);
            resMap.put("handNumberRoomOpen", handNumberEnableRoomOpen);
        }
        // 设备包房信息
        Room room = roomMapper.findOneById(userId, roomId);
        // The lookup is scoped to the store, so a room id from another store is reported as
        // missing and nothing further is built.
        if (room == null) {
            throw new DataNotExistException("当前设备房间不存在");
        }
        // A round trip through JSON turns the Room into a mutable map, so led_status can sit
        // beside the room's own fields.
        HashMap<String, Object> roomMap = JsonUtil.strToObj(JsonUtil.objToStr(room), HashMap.class);
        // With LED rooms switched off, led_status is an empty string and finance is not called.
        // Otherwise the integer from finance is used, and an unsuccessful response aborts the
        // whole init.
        if (Integer.parseInt(dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_USE_LED_ROOM)) == Dictionary.TYPE_USE_LED_ROOM_NO) {
            roomMap.put("led_status", "");
        } else {
            JsonResult<Integer> ledStatusRes = financeClient.initDeviceLedStatus(userId, roomId);
            if (!ledStatusRes.isSuccess()) {
                throw new RuntimeException("finance模块接口错误: " + ledStatusRes.getMessage());
            }
            roomMap.put("led_status", ledStatusRes.getData());
        }
        resMap.put("room", roomMap);
        // 设备技师下钟规则
        String employeeClockRule = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_EMPLOYEE_CLOCK);
        resMap.put("employeeClockRule", employeeClockRule);
        // 设备商品是否可以手牌来开单
        String deviceGoodsCanInputHand = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_ADD_GOODS_INPUT_HAND);
        resMap.put("deviceGoodsCanInputHand", deviceGoodsCanInputHand);
        // 前端是否显示今日未排钟员工
        String showNotShiftRule = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_SHOW_NOT_SHIFT_EMPLOYEE);
        resMap.put("showNotShiftRule", showNotShiftRule);
        // 设备是否可以无预约开单
        String beginWithNoAppointRule = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_BEGIN_WITH_NO_APPOINT);
        resMap.put("beginWithNoAppointRule", beginWithNoAppointRule);
        // PAD首页添加商品时是否要求输入工号
        String padHomeAddGoodsNeedEmployeeCode = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_PAD_HOME_ADD_GOODS_NEED_EMPLOYEE_CODE);
        resMap.put("padHomeAddGoodsNeedEmployeeCode", padHomeAddGoodsNeedEmployeeCode);
        // pad预约时是否可以选择房间
        String padAppointChooseRoom = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_PAD_APPOINT_CHOOSE_ROOM);
        resMap.put("padAppointChooseRoom", padAppointChooseRoom);
        // pad开单时是否可以选择房间
        String padBeginChooseRoom = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_PAD_BEGIN_CHOOSE_ROOM);
        resMap.put("padBeginChooseRoom", padBeginChooseRoom);
        // 设备前端是否展示会员时间卡次卡
        String showMemberInDevice = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_SHOW_MEMBER_IN_DEVICE);
        resMap.put("showMemberInDevice", showMemberInDevice);
        // 手动安钟时是否只显示已分配项目内的员工
        String arrangeShowOnlyAllotProject = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_ARRANGE_SHOW_ONLY_ALLOT_PROJECT);
        resMap.put("arrangeShowOnlyAllotProject", arrangeShowOnlyAllotProject);
        // 是否可以直接开手牌继续服务
        if (createBillType.equals(Dictionary.TYPE_BEGIN_BILL_HAND_NUMBER)) {
            // The two hand-number input settings are consulted only when billing is by hand
            // number; every other billing mode sends the Integer 2 for both.
            String deviceBeginCanInputHand = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_BEGIN_CAN_INPUT_HAND);
            resMap.put("deviceBeginCanInputHand", deviceBeginCanInputHand);
            String deviceAddCanInputHand = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_ADD_CAN_INPUT_HAND);
            resMap.put("deviceAddCanInputHand", deviceAddCanInputHand);
        } else {
            resMap.put("deviceBeginCanInputHand", 2);
            resMap.put("deviceAddCanInputHand", 2);
        }
        // 一键小费
        String employeeAddOneClickQuantity = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_EMPLOYEE_ADD_ONE_CLICK_QUANTITY);
        // Normalises the one-click tip quantity to a positive multiple of 0.5. "1.5" divides to
        // quotient 3 with remainder 0 and is kept; "1.2" leaves remainder 0.2 and becomes "0.5";
        // "0" and "-1" fail this first check and become "0.5". A non-numeric value throws
        // NumberFormatException.
        if (Double.parseDouble(employeeAddOneClickQuantity) <= 0) {
            resMap.put("employeeAddOneClickQuantity", "0.5");
        } else {
            // divideAndRemainder returns [quotient, remainder], and only the remainder at index 1
            // is tested. compareTo ignores scale, so a remainder of 0.0 still counts as zero.
            BigDecimal[] quantityRes = new BigDecimal(employeeAddOneClickQuantity).divideAndRemainder(new BigDecimal("0.5"));
            if (quantityRes[1].compareTo(new BigDecimal("0")) != 0) {
                resMap.put("employeeAddOneClickQuantity", "0.5");
            } else {
                resMap.put("employeeAddOneClickQuantity", employeeAddOneClickQuantity);
            }
        }
        // 一键加钟次数
        String employeeBeginOneClickQuantity = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_BEGIN_OPERATE_QUANTITY);
        // The same 0.5-step normalisation as the tip quantity, applied to the one-click add-clock
        // count.
        if (Double.parseDouble(employeeBeginOneClickQuantity) <= 0) {
            resMap.put("employeeBeginOneClickQuantity", "0.5");
        } else {
            BigDecimal[] quantityRes = new BigDecimal(employeeBeginOneClickQuantity).divideAndRemainder(new BigDecimal("0.5"));
            if (quantityRes[1].compareTo(new BigDecimal("0")) != 0) {
                resMap.put("employeeBeginOneClickQuantity", "0.5");
            } else {
                resMap.put("employeeBeginOneClickQuantity", employeeBeginOneClickQuantity);
            }
        }
        resMap.put("userId", userId);
        // 设备id
        Long deviceId = deviceMapper.findOneByRoomId(userId, roomId);
        // The id of the device bound to this room, passed on as the mapper returns it.
        resMap.put("deviceId", deviceId);
        // 设备音乐设置
        String playMusicSetting = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_PLAY_MUSIC);
        // Sent as an int, unlike most flags in this map, which stay as strings.
        resMap.put("playMusicSetting", Integer.parseInt(playMusicSetting));
        // 前端是否能打印
        String canPrint1 = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_ADD_PROJECT_PRINT);
        String canPrint2 = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_ADD_GOODS_PRINT);
        // canPrint is 10 when the project-print or goods-print setting equals its YES constant,
        // and 20 only when neither does. Because of ||, the goods value is not parsed once the
        // project value matches.
        if (Integer.parseInt(canPrint1) == Dictionary.TYPE_DEVICE_ADD_PROJECT_PRINT_YES || Integer.parseInt(canPrint2) == Dictionary.TYPE_DEVICE_ADD_GOODS_PRINT_YES) {
            resMap.put("canPrint", 10);
        } else {
            resMap.put("canPrint", 20);
        }
        // The store record supplies the name for both user_info and the welcome line; a store
        // named A yields "A 欢迎您". The logo is always sent empty.
        UserInfo userInfo = userInfoMapper.findOneById(userId);
        resMap.put("user_info", new HashMap<String, String>() {
            {
                put("name", userInfo.getName());
            }
        });
        resMap.put("home_config", new HashMap<String, String>() {
            {
                put("logo", "");
                put("welcome", userInfo.getName() + " 欢迎您");
            }
        });
        String deviceHomeShowConsumeMoney = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_HOME_SHOW_CONSUME_MONEY);
        resMap.put("deviceHomeShowConsumeMoney", deviceHomeShowConsumeMoney);
        // deviceUseLight and deviceSellReplaceRoom are sent as raw setting strings.
        resMap.put("deviceUseLight", dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_USE_LIGHT));
        String deviceSellReplaceRoom = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_SELL_REPLACE_ROOM);
        resMap.put("deviceSellReplaceRoom", deviceSellReplaceRoom);
        // Server time in epoch seconds, taken when this map is built.
        resMap.put("nowTime", Instant.now().getEpochSecond());
        // initTv, initTvRoom, initPad and init return the same offlineVersion literal, so changing
        // it here alone leaves those clients on the old value.
        resMap.put("offlineVersion", "20221031");
        // 是否展示开机时间和关机时间
        String devicePowerOnTime = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_POWER_ON_TIME);
        // A dash in the power-on or shutdown setting is sent as an empty string; any other value
        // passes through unchanged.
        resMap.put("powerOnTime", "-".equals(devicePowerOnTime) ? "" : devicePowerOnTime);
        String deviceShutdownTime = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_SHUTDOWN_TIME);
        resMap.put("shutdownTime", "-".equals(deviceShutdownTime) ? "" : deviceShutdownTime);
        // 包房关灯时间
        resMap.put("roomLedOffTime", dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_ROOM_LED_OFF_TIME));
        // 包房开灯时间
        resMap.put("roomLedOnTime", dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_ROOM_LED_ON_TIME));
        // 服务结束提示音
        resMap.put("serviceEndVoice", dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_SERVICE_END_VOICE));
        // 前端房内容
        resMap.put("deviceRoomContent", dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_ROOM_CONTENT));
        // 前段标准灯显示
        resMap.put("homeStandardShow", dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_HOME_STANDARD));
        // 前端安静灯显示
        resMap.put("homeQuietShow", dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_HOME_QUIET));
        // 前段睡觉灯显示
        resMap.put("homeSleepShow", dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_HOME_SLEEP));
        // 前端离开灯显示
        resMap.put("homeLeaveShow", dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_HOME_LEAVE));
        // 前端清洁灯显示
        resMap.put("homeCleanShow", dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_HOME_CLEAN));
        // iot 配置
        List<SettingDto> iotSceneList = settingService.iotSceneList(userId);
        // Maps each IoT scene key to its value string. Collectors.toMap throws
        // IllegalStateException if two settings share a key. A scene mode with no setting gives
        // null for its Str entry.
        Map<Integer, String> iotSceneMap = iotSceneList.stream().collect(Collectors.toMap(SettingDto::getKey, SettingDto::getValue));
        resMap.put("standardStr", iotSceneMap.get(IotScene.MODE_STANDARD));
        resMap.put("quietStr", iotSceneMap.get(IotScene.MODE_QUIET));
        resMap.put("sleepStr", iotSceneMap.get(IotScene.MODE_SLEEP));
        resMap.put("leaveStr", iotSceneMap.get(IotScene.MODE_LEAVE));
        resMap.put("cleanStr", iotSceneMap.get(IotScene.MODE_CLEAN));

        // 服务铃刷新实践
        resMap.put("refreshTime", dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_OFFLINE_REFRESH_TIME));
        // 停少灯时长
        resMap.put("lightTimes", Integer.valueOf(dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_LIGHT_ACTION_TIMES)));
        // 服务铃是否显示
        resMap.put("serviceBellVersion", dictionaryService.findValueByTypeId(userId, 5340L));
        // 是否做出商品限制
        resMap.put("goodsLimit", Integer.parseInt(dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_PROJECT_LIMIT_SALE)) == Dictionary.TYPE_PROJECT_LIMIT_SALE_YES ? 1 : 2);

        // The token is fetched only for LED room version V2, and every other version sends an
        // empty token. room.getId() is the id of the room loaded above.
        int ledRoomVersion = Integer.parseInt(dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_LED_ROOM_VERSION));
        String ledRoomToken = "";
        if (ledRoomVersion == Dictionary.TYPE_LED_ROOM_VERSION_V2) {
            ledRoomToken = iotDeviceService.getLedRoomToken(userId, room.getId());
        }
        // 房灯版本
        resMap.put("ledRoomVersion", ledRoomVersion);
        // 房灯token
        resMap.put("ledRoomToken", ledRoomToken);
        // 房灯服务中颜色
        resMap.put("ledRoomBusyColor", dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_LED_ROOM_BUSY_COLOR));
        // 房灯空房空闭包颜色
        resMap.put("ledRoomFreeColor", dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_LED_ROOM_FREE_COLOR));
        // 房灯待清洁颜色
        resMap.put("ledRoomCleanColor", dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_LED_ROOM_CLEAN_COLOR));
        // 房灯预定颜色
        resMap.put("ledRoomBookingColor", dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_LED_ROOM_BOOKING_COLOR));
        // 房灯默认颜色
        resMap.put("ledRoomDefaultColor", dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_LED_ROOM_DEFAULT_COLOR));
        // 房灯等待服务颜色
        resMap.put("ledRoomWaitColor", dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_LED_ROOM_WAIT_COLOR));
        resMap.put("ledRoomOccupyColor", dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_LED_ROOM_OCCUPY_COLOR));
        resMap.put("ledRoomCallColor", dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_LED_ROOM_CALL_COLOR));
        // 双屏促销信息
        int doubleScreen = Integer.parseInt(dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DOUBLE_SCREEN));
        resMap.put("doubleScreen", doubleScreen);
        List<Map<String, Object>> digitalData = new ArrayList<>();
        // Media entries are built only when double screen is on; otherwise digitalList is an empty
        // list, never null.
        if (doubleScreen == Dictionary.TYPE_DOUBLE_SCREEN_YES) {
            // Rows are scoped to both the store and this room, and each becomes a map of its type
            // and a file URL.
            List<Digital> digitalList = digitalMapper.findListByRoom(userId, roomId);
            if (digitalList.size() > 0) {
                for (int i = 0; i < digitalList.size(); i++) {
                    Digital digital = digitalList.get(i);
                    digitalData.add(new HashMap<String, Object>() {
                        {
                            put("type", digital.getType());
                            // File URLs are built under the digital/ prefix with null as the
                            // second argument to storageService.url, whereas project covers pass
                            // "s".
                            put("file_url", storageService.url("digital/" + digital.getFile(), null));
                        }
                    });
                }
            }
        }
        resMap.put("digitalList", digitalData);
        // 是否用蓝牙打印
        resMap.put("blueToothSetting", Integer.parseInt(dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_BLUE_TOOTH)));
        return resMap;
    }

    // 设备端员工登陆
    public Map<String, Object> deviceFrontMenuV2(Operator operator) {
        // Returns the room's current notice (a booking, else an occupancy, else none) plus the
        // logged-in employee's details. The room id comes from AuthContext rather than from a
        // parameter.
        Map<String, Object> resMap = new HashMap<>();
        // 房间预约状态
        long roomId = Long.parseLong(AuthContext.getRoomId());
        // Held in a one-element final array, the same pattern the occupancy result uses so that
        // its value can be read inside the double-brace map below.
        final JsonResult<RoomBookingDto>[] roomBookingRes = new JsonResult[]{financeClient.roomBookingFindDefaultByRoomId(operator.getUserId(), roomId)};
        if (!roomBookingRes[0].isSuccess()) {
            throw new RuntimeException("finance模块接口错误: " + roomBookingRes[0].getMessage());
        }
        // A default booking wins. When one exists, occupancy is not queried at all, and noticeInfo
        // is the booking DTO itself.
        if (roomBookingRes[0].getData() != null) {
            resMap.put("noticeType", "booking");
            resMap.put("noticeInfo", roomBookingRes[0].getData());
        } else {
            final JsonResult<RoomOccupyDto>[] roomOccupyRes = new JsonResult[]{financeClient.roomOccupyFindNormalByRoomId(operator.getUserId(), roomId)};
            if (!roomOccupyRes[0].isSuccess()) {
                throw new RuntimeException("finance模块接口错误: " + roomOccupyRes[0].getMessage());
            }
            if (roomOccupyRes[0].getData() != null) {
                resMap.put("noticeType", "occupy");
                // The occupying employee must exist in this store, or the call fails. A missing
                // operator record below, by contrast, only sets employeeInfo to null.
                final EmployeeInfo employeeInfo = employeeInfoMapper.findOneByEmployeeId(operator.getUserId(), roomOccupyRes[0].getData().getEmployeeId());
                if (employeeInfo == null) throw new RuntimeException("技师数据不存在");
                resMap.put("noticeInfo", new HashMap<String, Object>() {
                    {
                        put("room_id", roomId);
                        put("created_at", roomOccupyRes[0].getData().getCreatedAt());
                        put("employee_id", employeeInfo.getEmployeeId());
                        put("employee_str", employeeInfo.getNumber() + " " + employeeInfo.getName());
                    }
                });
            } else {
                // With neither a booking nor an occupancy, noticeType is an empty string and
                // noticeInfo is null.
                resMap.put("noticeType", "");
                resMap.put("noticeInfo", null);
            }
        }
        // The operator's own employee record. When it is missing, the notice data is still
        // returned, with employeeInfo set to null.
        final EmployeeInfo employeeInfo = employeeInfoMapper.findOneByEmployeeId(operator.getUserId(), operator.getEmployeeId());
        if (employeeInfo == null) {
            resMap.put("employeeInfo", null);
            return resMap;
        }
        // Snake-case keys copied from EmployeeInfo; deviceEmployeeMenu forwards this map
        // unchanged.
        Map<String, Object> employeeInfoMap = new HashMap<String, Object>() {
            {
                put("employee_id", employeeInfo.getEmployeeId());
                put("number", employeeInfo.getNumber());
                put("name", employeeInfo.getName());
                put("user_id", employeeInfo.getUserId());
                put("type", employeeInfo.getType());
                put("sell", employeeInfo.getSell());
                put("is_cleaning", employeeInfo.getIsCleaning());
                put("sex", employeeInfo.getSex());
                put("star_level", employeeInfo.getStarLevel());
                put("has_grant_end", employeeInfo.getHasGrantEnd());
                put("code", employeeInfo.getCode());
                put("shift", employeeInfo.getShift());
            }
        };
        resMap.put("employeeInfo", employeeInfoMap);
        return resMap;
    }

    /**
     * Returns the store's employee code rows under employeeCodeAndTypeList.
     */
    public Map<String, Object> deviceEmployeeCode(long userId) {
        // Keeps only rows whose code is present and non-empty once turned into a string; the kept
        // rows pass through as the mapper returned them.
        List<Map<String, Object>> list = employeeMapper
                .findEmployeeCodeListByUserId(userId)
                .stream()
                .filter(item -> item != null && item.get("code") != null && !StringUtils.isEmpty(String.valueOf(item.get("code"))))
                .collect(Collectors.toList());

        return new HashMap<String, Object>() {{
            put("employeeCodeAndTypeList", list);
        }};
    }

    /**
     * Returns every hand number of the store, each with its code, id and padded number.
     */
    public Map<String, Object> deviceHandCode(long userId) {
        List<Map<String, Object>> list = handNumberMapper.findAllByUserId(userId)
                .stream()
                .map(item -> new HashMap<String, Object>() {{
                    put("code", item.getCode());
                    put("id", item.getId());
                    // Pads numbers on the left with zeros to three characters, so "7" becomes
                    // "007" and "42" becomes "042"; values of three or more characters are left
                    // unchanged.
                    put("number", StringUtils.leftPad(item.getNumber(), 3, "0"));
                }}).collect(Collectors.toList());
        return new HashMap<String, Object>() {{
            put("handNumberList", list);
        }};
    }

    public Map<String, Object> deviceProject(Operator operator) {
        List<ProjectDto> projectDtoList = projectMapper
                .findNormalNotGoodsList(operator.getUserId())
                .stream()
                .map(item -> {
                    // Maps each normal non-goods project to a DTO before padding and sorting.
                    ProjectDto dto = modelMapper.map(item, ProjectDto.class);
                    // Padding happens before sorting, so the comparator parses the padded form,
                    // such as "007" rather than "7".
                    dto.setNumber(StringUtils.leftPad(dto.getNumber(), 3, "0"));
                    return dto;
                })
                .sorted((o1, o2) -> {
                    // The order comes from commonService.sort on the two parsed numbers with
                    // direction flag 1.
                    int n1 = commonService.parseNumber(o1.getNumber());
                    int n2 = commonService.parseNumber(o2.getNumber());
                    return commonService.sort(n1, n2, 1);
                })
                .collect(Collectors.toList());
        // Project types are returned in lookup order with five of their fields.
        List<Map<String, Object>> projectTypeList = dictionaryService
                .findProjectType(operator.getUserId())
                .stream()
                .map(item -> new HashMap<String, Object>() {{
                    put("id", item.getId());
                    put("value", item.getValue());
                    put("pid", item.getPid());
                    put("sort", item.getSort());
                    put("status", item.getStatus());
                }}).collect(Collectors.toList());
        return new HashMap<String, Object>() {{
            put("projectList", projectDtoList);
            put("projectTypeList", projectTypeList);
        }};
    }

    /**
     * Builds the TV board settings from values read with findValueByTypeIdAndUserId, a different
     * lookup from the findValueByTypeId used by the other loaders.
     */
    public InitTvDto initTv(Operator operator) {
        long userId = operator.getUserId();
        // bookingVoice defaults to 2 and becomes 1 only when the booking version is V2 and TV
        // booking voice is YES. Because && stops early, the voice setting is neither read nor
        // parsed unless the version is V2.
        int bookingVoice = 2;
        if (Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, Dictionary.TYPE_BOOKING_VERSION)) == Dictionary.TYPE_BOOKING_VERSION_V2 && Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, Dictionary.TYPE_BOOKING_TV_VOICE)) == Dictionary.TYPE_BOOKING_TV_VOICE_YES) {
            bookingVoice = 1;
        }
        // Most fields are parsed to int here, while voiceTimes, employeeClockType,
        // showNoShiftEmployee and appointOrderBeginTime stay as raw strings.
        return InitTvDto.builder()
                .offlineVersion("20221031")
                .voiceTimes(dictionaryService.findValueByTypeIdAndUserId(userId, Dictionary.TYPE_APPOINT_ORDER_VOICE_TIMES))
                .employeeClockType(dictionaryService.findValueByTypeIdAndUserId(userId, Dictionary.TYPE_EMPLOYEE_CLOCK))
                .openTime(Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, Dictionary.TYPE_OPEN_TIME)))
                .showNoShiftEmployee(dictionaryService.findValueByTypeIdAndUserId(userId, Dictionary.TYPE_SHOW_NOT_SHIFT_EMPLOYEE))
                .appointOrderBeginTime(dictionaryService.findValueByTypeIdAndUserId(userId, Dictionary.TYPE_BEGIN_APPOINT_ORDER_TIME))
                .voiceRoomContent(Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, Dictionary.TYPE_TV_VOICE_ROOM_CONTENT)))
                .roomContent(Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, Dictionary.TYPE_TV_ROOM_CONTENT)))
                .showRoundNum(Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, Dictionary.TV_SHOW_ROUND_NUM)))
                .showCallNum((Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, Dictionary.TV_SHOW_CALL_NUM))))
                .showAddNum((Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, Dictionary.TV_SHOW_ADD_NUM))))
                .showJumpNum((Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, Dictionary.TV_SHOW_JUMP_NUM))))
                .showTotalNum((Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, Dictionary.TV_SHOW_TOTAL_NUM))))
                .noEmployeeAppointShowProject(Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, Dictionary.TV_NO_EMPLOYEE_APPOINT_SHOW_PROJECT)))
                .appointShowRoom(Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, Dictionary.TYPE_TV_APPOINT_SHOW_ROOM)))
                .bookingVoice(bookingVoice)
                .bookingVoiceTimes(Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, Dictionary.TYPE_BOOKING_TV_VOICE_TIMES)))
                .build();
    }

    /**
     * Gathers settings and sorted lists for the TV room board: normal-status employee tags, star
     * levels, every project of the store with resolved dictionary names and cover URLs, and room
     * types.
     */
    public InitTvRoomDto initTvRoom(Operator operator) {
        String createBillType = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_BEGIN_BILL);
        BusinessTimeDto businessTimeDto = dictionaryService.findBusinessTime(operator.getUserId());
        String frontRoomAndBottomEmployee = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_FRONT_ROOM_AND_BOTTOM_EMPLOYEE);
        String showNotShiftEmployee = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_SHOW_NOT_SHIFT_EMPLOYEE);
        String callServeRoomShow = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_CALL_SERVE_ROOM_SHOW);
        String roomShowServe = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_ROOM_SHOW_SERVE);
        // 员工标签清单
        DictionarySearch employeeTagSearch = DictionarySearch.builder()
                .userId(operator.getUserId())
                .status(Dictionary.STATUS_NORMAL)
                .typeId(Dictionary.TYPE_EMPLOYEE_TAG)
                .build();
        List<DictionaryDto> employeeTagList = dictionaryService.listByType(employeeTagSearch)
                .stream()
                .sorted((o1, o2) -> {
                    // The smaller sort value comes first. Equal sort values fall back to
                    // commonService.sort on the ids with direction 1.
                    if (o1.getSort() > o2.getSort()) {
                        return 1;
                    } else if (o1.getSort() == o2.getSort()) {
                        return commonService.sort(o1.getId(), o2.getId(), 1);
                    } else {
                        return -1;
                    }
                }).collect(Collectors.toList());
        // 技师星级清单
        DictionarySearch starLevelSearch = DictionarySearch.builder()
                .userId(operator.getUserId())
                .typeId(Dictionary.TYPE_STAR_LEVEL)
                .build();
        // 技师星级清单
        List<DictionaryDto> starLevelList = dictionaryService.listByType(starLevelSearch)
                .stream()
                .sorted((o1, o2) -> commonService.sort(o1.getId(), o2.getId(), -1))
                .collect(Collectors.toList());
        // Loads all of the store's projects, not only the normal non-goods ones that deviceV2
        // uses.
        List<Project> list = projectMapper.findAllByUserId(operator.getUserId());
        Map<Long, String> dictionaryMap = new HashMap<>();
        // Collects the dictionary ids used by project type, unit and bed type, skipping values of
        // 0 or less, and resolves them in one findMapByIds call. distinct works per attribute, so
        // an id shared by two attributes is sent twice. With no projects the lookup is skipped.
        if (list.size() > 0) {
            List<Long> ids = list.stream().map(Project::getType).filter(item -> item > 0).distinct().collect(Collectors.toList());
            ids.addAll(list.stream().map(Project::getUnit).filter(item -> item > 0).distinct().collect(Collectors.toList()));
            ids.addAll(list.stream().map(Project::getBedType).filter(item -> item > 0).distinct().collect(Collectors.toList()));
            dictionaryMap.putAll(dictionaryService.findMapByIds(operator.getUserId(), ids));
        }
        // peek fills each DTO's type, unit and bed-type names from the map, or an empty string
        // when an id is missing or 0. The list is then ordered by sort ascending and, within one
        // sort value, by parsed number descending; numbers parsing to 3 and 12 come out 12 first.
        List<ProjectDto> projectList = list.stream().map(item -> modelMapper.map(item, ProjectDto.class)).peek(dto -> {
            // 设置项目名
            dto.setTypeString(dictionaryMap.getOrDefault(dto.getType(), ""));
            dto.setUnitString(dictionaryMap.getOrDefault(dto.getUnit(), ""));
            dto.setBedTypeString(dictionaryMap.getOrDefault(dto.getBedType(), ""));
            // 处理上传图片
            if (dto.getCover() == null || dto.getCover().length() == 0) {
                // A null or empty cover uses the shared placeholder; otherwise the URL is built
                // from the cover prefix with "s" as the second argument.
                dto.setCoverUrl(Asset.NO_PIC);
            } else {
                dto.setCoverUrl(storageService.url(Project.COVER_URL_PREFIX + dto.getCover(), "s"));
            }
        }).sorted(Comparator.comparingInt(ProjectDto::getSort).thenComparing((item) -> commonService.parseNumber(item.getNumber()), Comparator.reverseOrder())).collect(Collectors.toList());
        // 包房类型清单
        DictionarySearch roomTypeSearch = DictionarySearch.builder()
                .userId(operator.getUserId())
                .typeId(Dictionary.TYPE_ROOM)
                .build();
        List<DictionaryDto> roomTypeList = dictionaryService.listByType(roomTypeSearch)
                .stream()
                .sorted((o1, o2) -> {
                    // The same sort-then-id ordering as the employee tags above.
                    if (o1.getSort() > o2.getSort()) {
                        return 1;
                    } else if (o1.getSort() == o2.getSort()) {
                        return commonService.sort(o1.getId(), o2.getId(), 1);
                    } else {
                        return -1;
                    }
                })
                .collect(Collectors.toList());
        // openTime comes from the business-time record; this DTO carries no close time.
        return InitTvRoomDto.builder()
                .projectList(projectList)
                .createBillType(createBillType)
                .roomShowServe(roomShowServe)
                .callServeRoomShow(callServeRoomShow)
                .openTime(businessTimeDto.getOpenTime())
                .frontRoomAndBottomEmployee(frontRoomAndBottomEmployee)
                .employeeTagList(employeeTagList)
                .starLevelList(starLevelList)
                .roomTypeList(roomTypeList)
                .offlineVersion("20221031")
                .showNotShiftEmployee(showNotShiftEmployee)
                .build();
    }

    /**
     * Builds the pad start-up DTO. The store and the operator's employee record must both exist,
     * and every dictionary flag is parsed to int, so one bad value fails the whole call.
     */
    public InitPadDto initPad(Operator operator) {
        String createBillType = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_BEGIN_BILL);
        String manageMemberMessage = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_FRONT_MANAGE_MEMBER_MESSAGE);
        String servicePadHomeBusiness = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_SERVICE_PAD_HOME_BUSINESS);
        // The member password check comes from ConfigService as an int, not from the dictionary.
        int checkMemberPassword = configService.memberPasswordCheck(operator.getUserId());
        Map<String, Object> userInfoMap = new HashMap<>();
        UserInfo userInfo = userInfoMapper.findOneById(operator.getUserId());
        // A missing store throws ValidationException, while a missing employee below throws
        // RuntimeException.
        if (userInfo == null) throw new ValidationException("获取门店信息失败");
        userInfoMap.put("user_id", operator.getUserId());
        userInfoMap.put("number", userInfo.getNumber());
        userInfoMap.put("name", userInfo.getName());
        userInfoMap.put("brand", userInfo.getBrand());
        userInfoMap.put("phone", userInfo.getPhone());
        userInfoMap.put("address", userInfo.getPhone());
        userInfoMap.put("cover_url", userInfo.getCover());
        Map<String, Object> employeeInfo = new HashMap<>();
        EmployeeInfo employee = employeeInfoMapper.findOneByEmployeeId(operator.getUserId(), operator.getEmployeeId());
        if (employee == null) throw new RuntimeException("获取当前员工数据失败");
        employeeInfo.put("show_name", employee.getName());
        employeeInfo.put("id", employee.getEmployeeId());
        String cardCreateCommission = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.CARD_CREATE_EMPLOYEE);
        String appointChooseCustomer = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_SERVICE_APPOINT_CHOOSE_CUSTOMER);
        String cardRechargeCommission = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.CARD_RECHARGE_EMPLOYEE);
        String serviceCreateWithClockType = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_SERVICE_CREATE_WITH_CLOCK_TYPE);
        String serviceCreateWithMoreEmployee = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_SERVICE_CREATE_WITH_MORE_EMPLOYEE);
        String serviceShowAppoint = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_SERVICE_SHOW_APPOINT);
        String serviceShowCardValid = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_SERVICE_SHOW_CARD_VALID);
        String serviceShowCardCommission = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_SERVICE_SHOW_CARD_COMMISSION);
        String serviceShowOrderPrint = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_SERVICE_SHOW_ORDER_PRINT);
        int memberConsumeNoCheck = configService.memberConsumeNoCheckCheck(operator.getUserId());
        String arrangeShowOnlyAllotProject = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_ARRANGE_SHOW_ONLY_ALLOT_PROJECT);
        // Business hours are passed on as the strings that BusinessTimeDto holds.
        BusinessTimeDto businessTimeDto = dictionaryService.findBusinessTime(operator.getUserId());
        String openTime = businessTimeDto.getOpenTime();
        String closeTime = businessTimeDto.getCloseTime();
        Map<String, String> businessTime = new HashMap<>();
        businessTime.put("openTime", openTime);
        businessTime.put("closeTime", closeTime);
        // Finance hours come back as Integers and are turned into strings in the builder below; a
        // missing key becomes the text "null" through String.valueOf.
        Map<String, Integer> financeTime = dictionaryService.findFinanceTime(operator.getUserId());
        // 预约来源
        DictionarySearch sourceSearch = DictionarySearch.builder()
                .userId(operator.getUserId())
                .typeId(Dictionary.TYPE_CUSTOMER_SOURCE)
                .build();
        // Customer sources reduced to id and value pairs.
        List<Map<String, Object>> sourceList = dictionaryService.listByType(sourceSearch)
                .stream()
                .map(item -> new HashMap<String, Object>() {{
                    put("id", item.getId());
                    put("value", item.getValue());
                }}).collect(Collectors.toList());
        String bookingVersion = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_BOOKING_VERSION);

        // payVersion is a fixed 2. goodsLimit is 1 when limited sale equals its YES constant and 2
        // otherwise, the same rule deviceV2 applies.
        return InitPadDto.builder()
                .createBillType(Integer.parseInt(createBillType))
                .bookingVersion(Integer.parseInt(bookingVersion))
                .manageMemberMessage(Integer.parseInt(manageMemberMessage))
                .checkMemberPassword(checkMemberPassword)
                .userInfo(userInfoMap)
                .employeeInfo(employeeInfo)
                .cardCreateCommission(Integer.parseInt(cardCreateCommission))
                .cardRechargeCommission(Integer.parseInt(cardRechargeCommission))
                .serviceCreateWithClockType(Integer.parseInt(serviceCreateWithClockType))
                .serviceCreateWithMoreEmployee(Integer.parseInt(serviceCreateWithMoreEmployee))
                .serviceShowAppoint(Integer.parseInt(serviceShowAppoint))
                .serviceShowCardValid(Integer.parseInt(serviceShowCardValid))
                .serviceShowCardCommission(Integer.parseInt(serviceShowCardCommission))
                .serviceShowOrderPrint(Integer.parseInt(serviceShowOrderPrint))
                .arrangeShowOnlyAllotProject(Integer.parseInt(arrangeShowOnlyAllotProject))
                .memberConsumeNoCheck(memberConsumeNoCheck)
                .businessTime(businessTime)
                .sourceList(sourceList)
                .servicePadHomeBusiness(Integer.parseInt(servicePadHomeBusiness))
                .appointChooseCustomer(Integer.parseInt(appointChooseCustomer))
                .financeTime(new HashMap<String, String>() {
                    {
                        put("openTime", String.valueOf(financeTime.get("openTime")));
                        put("closeTime", String.valueOf(financeTime.get("closeTime")));
                    }
                })
                .offlineVersion("20221031")
                .payVersion(2)
                .goodsLimit(Integer.parseInt(dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_PROJECT_LIMIT_SALE)) == Dictionary.TYPE_PROJECT_LIMIT_SALE_YES ? 1 : 2)
                .build();
    }

    /**
     * Turns gate checks and config values for one employee into front-end flags. Each of the nine
     * report codes becomes 1 when gateService.task is true and 2 otherwise.
     */
    public InitTaskDto task(long userId, long employeeId) {
        boolean frontReportRoom = gateService.task(employeeId, 153001L);
        boolean frontReportEmployee = gateService.task(employeeId, 153002L);
        boolean frontReportWaitMoney = gateService.task(employeeId, 153003L);
        boolean frontReportWaitPerson = gateService.task(employeeId, 153004L);
        boolean frontReportFinishPerson = gateService.task(employeeId, 153005L);
        boolean frontReportTotalPerson = gateService.task(employeeId, 153006L);
        boolean frontReportBooking = gateService.task(employeeId, 153007L);
        boolean frontReportFinishOrderMoney = gateService.task(employeeId, 153008L);
        boolean frontReportFinishCardMoney = gateService.task(employeeId, 153009L);
        // Block-list rows for this employee within the store, passed on as key-value maps.
        List<Map<String, String>> hiddenList = hiddenMapper.findBlockListByEmployeeId(userId, employeeId);
        // True only when memberPasswordCheck returns exactly 1.
        boolean canMemberUsePwd = configService.memberPasswordCheck(userId) == 1;
        String tvCode = configService.getTvCode(userId);
        String frontRoomShowPercentage = configService.frontRoomShowPercentage(userId);
        String frontBottomEmployeeShowPercentage = configService.frontBottomEmployeeShowPercentage(userId);
        // frontCancelBooking and frontUpdateSellEmployee are passed as booleans, unlike the 1/2
        // report flags.
        return InitTaskDto.builder()
                .frontCancelBooking(gateService.task(employeeId, 121008L))
                .frontUpdateSellEmployee(gateService.task(employeeId, 121012L))
                .canMemberUsePwd(canMemberUsePwd)
                .tvCode(tvCode)
                .frontRoomShowPercentage(frontRoomShowPercentage)
                .frontBottomEmployeeShowPercentage(frontBottomEmployeeShowPercentage)
                .frontReportRoom(frontReportRoom ? 1 : 2)
                .frontReportEmployee(frontReportEmployee ? 1 : 2)
                .frontReportWaitMoney(frontReportWaitMoney ? 1 : 2)
                .frontReportWaitPerson(frontReportWaitPerson ? 1 : 2)
                .frontReportFinishPerson(frontReportFinishPerson ? 1 : 2)
                .frontReportTotalPerson(frontReportTotalPerson ? 1 : 2)
                .frontReportBooking(frontReportBooking ? 1 : 2)
                .frontReportFinishOrderMoney(frontReportFinishOrderMoney ? 1 : 2)
                .frontReportFinishCardMoney(frontReportFinishCardMoney ? 1 : 2)
                .hiddenList(hiddenList)
                .build();
    }

    public ButteryInitDto initButtery(long userId, long butteryId) {
        // A non-positive id is rejected before any remote call.
        if (butteryId <= 0) throw new ValidationException("水吧ID不允许为空");
        JsonResult<ButteryDto> jsonResult = financeClient.butteryFindById(userId, butteryId);
        // The failure message includes the whole JsonResult's string form rather than only its
        // message.
        if (!jsonResult.isSuccess()) throw new RuntimeException("finance模块接口错误:" + jsonResult);
        if (jsonResult.getData() == null) throw new RuntimeException("水吧信息不存在");
        BusinessTimeDto businessTimeDto = dictionaryService.findBusinessTime(userId);
        String openTime = businessTimeDto.getOpenTime();
        String closeTime = businessTimeDto.getCloseTime();
        // startTime and endTime add the parsed open and close values to this day-start value. A
        // day start of 1000 with openTime "36000" and closeTime "79200" gives 37000 and 80200.
        // Non-numeric times throw NumberFormatException.
        long zero = commonService.getStartDateWithZero(userId);
        String canPrint = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_BUTTERY_PRINT);
        // The buttery must be bound to a device, whose id is returned as deviceId. This check runs
        // only after the finance lookup and the dictionary reads.
        Device device = deviceMapper.findOneByButteryId(userId, butteryId);
        if (device == null) throw new ValidationException("水吧未绑定上钟器");
        // The buttery DTO from finance is flattened into a map with BeanUtil.beanToMap.
        return ButteryInitDto.builder()
                .buttery(BeanUtil.beanToMap(jsonResult.getData()))
                .openTime(openTime)
                .closeTime(closeTime)
                .startTime(zero + Long.parseLong(openTime))
                .endTime(zero + Long.parseLong(closeTime))
                .userId(userId)
                .deviceId(device.getId())
                .canPrint(Integer.parseInt(canPrint))
                .refreshTime(Integer.parseInt(dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_OFFLINE_REFRESH_TIME)))
                .build();
    }

    /**
     * Assembles the front-desk PC configuration: active shifts, star levels, sorted project types,
     * room types, areas, pay types and tags, followed by dozens of dictionary flags, business and
     * booking times and the operator's name. The operator's employee record must exist.
     */
    public InitDto init(Operator operator) {
        ShiftSearch shiftSearch = ShiftSearch.builder()
                .userId(operator.getUserId())
                .status(10)
                .build();
        // Only shifts with status 10 are listed.
        List<ShiftDto> shiftList = shiftService.list(shiftSearch);
        // 技师星级清单
        DictionarySearch starLevelSearch = DictionarySearch.builder()
                .userId(operator.getUserId())
                .typeId(Dictionary.TYPE_STAR_LEVEL)
                .build();
        // 技师星级清单
        List<DictionaryDto> starLevelList = dictionaryService.listByType(starLevelSearch);
        // 项目分类清单
        List<DictionaryDto> projectTypeList = dictionaryService.findProjectType(operator.getUserId())
                .stream()
                .sorted((o1, o2) -> {
                    // Ties on sort are broken by commonService.sort on ids with direction -1 here,
                    // while room types and tags below use 1. Changing one flag changes the tie
                    // order of that list only.
                    if (o1.getSort() > o2.getSort()) {
                        return 1;
                    } else if (o1.getSort() == o2.getSort()) {
                        return commonService.sort(o1.getId(), o2.getId(), -1);
                    } else {
                        return -1;
                    }
                })
                .collect(Collectors.toList());
        // 包房类型清单
        DictionarySearch roomTypeSearch = DictionarySearch.builder()
                .userId(operator.getUserId())
                .typeId(Dictionary.TYPE_ROOM)
                .build();
        List<DictionaryDto> roomTypeList = dictionaryService.listByType(roomTypeSearch)
                .stream()
                .sorted((o1, o2) -> {
                    if (o1.getSort() > o2.getSort()) {
                        return 1;
                    } else if (o1.getSort() == o2.getSort()) {
                        return commonService.sort(o1.getId(), o2.getId(), 1);
                    } else {
                        return -1;
                    }
                })
                .collect(Collectors.toList());
        // 包房区域清单
        DictionarySearch roomAreaSearch = DictionarySearch.builder()
                .userId(operator.getUserId())
                .typeId(Dictionary.TYPE_AREA)
                .build();
        List<DictionaryDto> roomAreaList = dictionaryService.listByType(roomAreaSearch);
        // 支付模式类型
        DictionarySearch payTypeTypeSearch = DictionarySearch.builder()
                .userId(operator.getUserId())
                .typeId(Dictionary.TYPE_PAY)
                .build();
        List<DictionaryDto> payTypeTypeList = dictionaryService.listByType(payTypeTypeSearch);
        // 支付模式
        PayTypeSearch payTypeSearch = PayTypeSearch.builder()
                .userId(operator.getUserId())
                .noTag(12)
                .status(10)
                .build();
        // Pay types are searched with noTag 12 and status 10.
        List<PayTypeDto> payTypeList = payTypeService.list(payTypeSearch);
        // 员工标签清单
        DictionarySearch employeeTagSearch = DictionarySearch.builder()
                .userId(operator.getUserId())
                .status(Dictionary.STATUS_NORMAL)
                .typeId(Dictionary.TYPE_EMPLOYEE_TAG)
                .build();
        List<DictionaryDto> employeeTagList = dictionaryService.listByType(employeeTagSearch)
                .stream()
                .sorted((o1, o2) -> {
                    if (o1.getSort() > o2.getSort()) {
                        return 1;
                    } else if (o1.getSort() == o2.getSort()) {
                        return commonService.sort(o1.getId(), o2.getId(), 1);
                    } else {
                        return -1;
                    }
                }).collect(Collectors.toList());
        // 开单方式
        String createBillType = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_BEGIN_BILL);
        // 项目是否增加
        String projectAdd = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_PROJECT_ADD);
        // 是否自动开单
        String autoBeginService = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_AUTO_BEGIN_SERVICE);
        // 手牌是否有明牌
        String handNumberShowRemark = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_HAND_NUMBER_SHOW_REMARK);
        // 滞留房间提醒时间
        String billNoticeStay = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_BILL_NOTICE_STAY);
        // 消费金额
        String billNoticeMoney = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_BILL_NOTICE_MONEY);
        // 未进行消费
        String billNoticeNoConsume = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_BILL_NOTICE_NO_CONSUME);
        // 营业时间
        BusinessTimeDto businessTimeDto = dictionaryService.findBusinessTime(operator.getUserId());
        // Open and close times are kept as strings here and parsed to int when the DTO is built,
        // so non-numeric values fail there.
        String openTime = businessTimeDto.getOpenTime();
        String closeTime = businessTimeDto.getCloseTime();
        // 工钟技师显示内容
        String showNotShiftEmployee = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_SHOW_NOT_SHIFT_EMPLOYEE);
        // 开单界面内容
        String billShowContent = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_BILL_SHOW_CONTENT);
        // 开单方式
        DictionarySearch billTypeSearch = DictionarySearch.builder()
                .userId(operator.getUserId())
                .typeId(Dictionary.TYPE_BILL_TYPE)
                .build();
        List<DictionaryDto> billTypeList = dictionaryService.listByType(billTypeSearch);
        // 前台区域展示技师排版
        String frontRoomAndBottomEmployee = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_FRONT_ROOM_AND_BOTTOM_EMPLOYEE);
        // 金额取整规则
        String roundingRule = dictionaryService.findValueByTypeId(operator.getUserId(), 2270L);
        // 开卡打印分数
        String cardPrintNum = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_CARD_PRINT);
        // 开单结账分数
        String checkoutPrintNum = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_CHECKOUT_PRINT);
        // 是否展示手机号
        String mobile = dictionaryService.findValueByTypeId(operator.getUserId(), 2380L);
        // 预约时间
        BookingTimeDto bookingTime = dictionaryService.findBookingTime(operator);
        // 前端开单是否有项目
        String frontBeginBillWithProject = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_BEGIN_BILL_WITH_PROJECT);
        // 前端项目界面和房间界面是否展示技师
        String frontDefaultEmployeeShow = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_FRONT_DEFAULT_EMPLOYEE_SHOW);
        // 前段技师弹窗列表中只展示预约数据
        String frontOnlyShowBookingEmployee = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_FRONT_ONLY_SHOW_BOOKING_EMPLOYEE);
        // 前端是否展示技师
        String frontEmployeeShow = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_FRONT_EMPLOYEE_SHOW);
        // 服务铃是否显示房间
        String serveFrontNotice = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_SERVE_FRONT_NOTICE);
        // 顾客呼叫是否显示技师
        String callServeRoomShow = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_CALL_SERVE_ROOM_SHOW);
        // 前台手牌预约页面是否显示预约信息
        String frontHandAndRoomShowAppointInfo = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_FRONT_HAND_AND_ROOM_SHOW_APPOINT_INFO);
        // 前台页面是否展示营业信息数据
        String frontFooterShowConsumeData = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_FRONT_FOOTER_SHOW_CONSUME_DATA);
        // 底部技师添钟切换跳动
        String frontBottomEmployeeAddClockFlicker = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_FRONT_BOTTOM_EMPLOYEE_ADD_CLOCK_FLICKER);
        // service类型为 10外部调用加钟走beginService
        String serviceOutAddConsumeBeginTime = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_SERVICE_OUT_ADD_CONSUME_BEGIN_TIME);
        // 前端是否展示预约数量
        String frontShowAppointManQuantity = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_FRONT_SHOW_APPOINT_MAN_QUANTITY);
        // 是否使用钟表
        String hasClock = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_HAS_CLOCK);
        // 开单房内容
        String billRoomShowConsume = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_BILL_ROOM_SHOW_CONSUME);
        // PC预约是否展示标签服务
        String pcAppointShowTagProject = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_PC_APPOINT_SHOW_TAG_PROJECT);
        // PC结账是否展示零元品
        String pcCheckoutShowZeroGoods = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_FRONT_CHECKOUT_SHOW_ZERO_GOODS);
        // PC是否显示呼叫服务通知
        String pcCallServiceNoticeVoice = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_PC_CALL_SERVICE_NOTICE_VOICE);
        // 二开单排序方式
        String pcBillSort = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_PC_BILL_SORT);
        // 预约版本
        String bookingVersion = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_BOOKING_VERSION);
        Map<String, String> employeeInfo = new HashMap<>();
        EmployeeInfo employee = employeeInfoMapper.findOneByEmployeeId(operator.getUserId(), operator.getEmployeeId());
        // A missing employee record aborts the load, with the employee id in the message.
        if (employee == null) throw new RuntimeException("获取当前登陆人失败:e:" + operator.getEmployeeId());
        employeeInfo.put("name", employee.getName());
        // 关闭房间是否可以同时点钟
        String roomCloseCanOneHandRule = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_ROOM_CLOSE_CAN_ONE_HAND);
        // PC手牌的单子是否可分组
        String noBillCanGroup = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_NO_BILL_CAN_GROUP);

        // Several flags are reduced while building. projectAdd is true only for "2". mobile is
        // true unless the value is "2". hasClock, billRoomShowConsume and pcAppointShowTagProject
        // map "1" to 1 and anything else to 0. pcCallServiceNoticeVoice maps "1" to 1 and anything
        // else to 2.
        InitDto initDto = InitDto.builder()
                .roomCloseCanOneHandRule(roomCloseCanOneHandRule)
                .noBillCanGroup(noBillCanGroup)
                .shiftList(shiftList)
                .starLevelList(starLevelList)
                .projectTypeList(projectTypeList)
                .roomTypeList(roomTypeList)
                .roomAreaList(roomAreaList)
                .payTypeTypeList(payTypeTypeList)
                .payTypeList(payTypeList)
                .employeeTagList(employeeTagList)
                .createBillType(createBillType)
                .projectAdd("2".equals(projectAdd))
                .autoBeginService(autoBeginService)
                .openTime(Integer.parseInt(openTime))
                .closeTime(Integer.parseInt(closeTime))
                .billShowContent(Integer.parseInt(billShowContent))
                .showNotShiftEmployee(showNotShiftEmployee)
                .billTypeList(billTypeList)
                .frontRoomAndBottomEmployee(frontRoomAndBottomEmployee)
                .roundingRule(roundingRule)
                .cardPrintNum(cardPrintNum)
                .checkoutPrintNum(checkoutPrintNum)
                .mobile(!"2".equals(mobile))
                .bookingTime(bookingTime)
                .frontBeginBillWithProject(frontBeginBillWithProject)
                .frontDefaultEmployeeShow(frontDefaultEmployeeShow)
                .frontOnlyShowBookingEmployee(frontOnlyShowBookingEmployee)
                .frontEmployeeShow(frontEmployeeShow)
                .handNumberShowRemark(handNumberShowRemark)
                .serveFrontNotice(serveFrontNotice)
                .callServeRoomShow(callServeRoomShow)
                .frontHandAndRoomShowAppointInfo(frontHandAndRoomShowAppointInfo)
                .frontFooterShowConsumeData(frontFooterShowConsumeData)
                .frontBottomEmployeeAddClockFlicker(frontBottomEmployeeAddClockFlicker)
                .serviceOutAddConsumeBeginTime(serviceOutAddConsumeBeginTime)
                .frontShowAppointManQuantity(frontShowAppointManQuantity)
                .hasClock("1".equals(hasClock) ? 1 : 0)
                .billRoomShowConsume("1".equals(billRoomShowConsume) ? 1 : 0)
                .pcAppointShowTagProject("1".equals(pcAppointShowTagProject) ? 1 : 0)
                .pcCheckoutShowZeroGoods(pcCheckoutShowZeroGoods)
                .pcCallServiceNoticeVoice("1".equals(pcCallServiceNoticeVoice) ? 1 : 2)
                .pcBillSort(pcBillSort)
                .employeeInfo(employeeInfo)
                .billNoticeStay(billNoticeStay)
                .billNoticeMoney(billNoticeMoney)
                .billNoticeNoConsume(billNoticeNoConsume)
                .bookingVersion(bookingVersion)
                .offlineVersion("20221031")
                .payVersion(2) // 支付版本
                .financeRoomContent(Integer.parseInt(dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_FINANCE_ROOM_CONTENT)))
                .beginBillRoom(Integer.parseInt(dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_FINANCE_BEGIN_BILL_ROOM)))
                .pcCheckoutRoomContent(Integer.parseInt(dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_PC_CHECKOUT_ROOM_CONTENT)))
                .pcRoomShowAppointCreate(Integer.parseInt(dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_PC_ROOM_SHOW_APPOINT_CREATE)))
                .doorQrcode(Integer.parseInt(dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_DOOR_QRCODE)))
                .employeeAppointFlash(dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_EMPLOYEE_APPOINT_FLASH))
                .build();

        // 手牌开房是否开启
        if (createBillType.equals(Dictionary.TYPE_BEGIN_BILL_ROOM)) {
            // handNumberRoomOpen is set after build with the same rule as deviceV2, except that
            // the setting is parsed to int here.
            initDto.setHandNumberRoomOpen(2);
        } else {
            String handNumberEnableRoomOpen = dictionaryService.findValueByTypeId(operator.getUserId(), Dictionary.TYPE_HAND_NUMBER_ENABLE_ROOM_OPEN);
            initDto.setHandNumberRoomOpen(Integer.parseInt(handNumberEnableRoomOpen));
        }
        return initDto;
    }

    public boolean deviceConnect(long userId) {
        String text = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_CONNECT_TEXT);
        // times is parsed before text is checked, so a non-numeric count fails first with
        // NumberFormatException.
        int times = Integer.parseInt(dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_CONNECT_TIMES));
        // An empty or null text is refused. "".equals(text) is false for null, so the null test
        // that follows still catches it.
        if ("".equals(text) || text == null) throw new RuntimeException("没有通信内容");
        if (times <= 0) throw new RuntimeException("通信播报次数只有大于0的时候才能通信哦");
        // Returns true only after the notice is sent. A false result from NoticeService becomes a
        // RuntimeException, so callers never see false.
        if (!noticeService.mqttToDeviceConnect(userId, text, times)) throw new RuntimeException("通知失败");
        return true;
    }

    public boolean padReboot(long userId) {
        // Like deviceConnect, this returns true or throws, never false.
        if (!noticeService.mqttToDeviceReboot(userId)) throw new RuntimeException("通知失败");
        return true;
    }

    public Map<String, Object> initForCustomDisplay(long userId) {
        Map<String, Object> resMap = new HashMap<>();
        // Only the store name is exposed, under user_info, in the same shape deviceV2 uses; a
        // missing store throws.
        UserInfo userInfo = userInfoMapper.findOneById(userId);
        if (userInfo == null) throw new RuntimeException("商户信息不存在");
        resMap.put("user_info", new HashMap<String, String>() {
            {
                put("name", userInfo.getName());
            }
        });
        return resMap;
    }
}
