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
import cn.ku52.taishan.basic.model.Digital;
import cn.ku52.taishan.basic.model.EmployeeInfo;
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

    @Resource
    TagProjectMapper tagProjectMapper;

    @Resource
    RoomMapper roomMapper;

    @Resource
    UserInfoMapper userInfoMapper;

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

    @Resource
    CommonService commonService;

    @Resource
    ShiftService shiftService;

    @Resource
    StorageService storageService;

    @Resource
    DictionaryService dictionaryService;

    @Resource
    ModelMapper modelMapper;

    @Resource
    FinanceClient financeClient;

    @Resource
    ProjectService projectService;

    @Resource
    PayTypeService payTypeService;

    @Resource
    GateService gateService;
    @Resource
    ConfigService configService;

    @Resource
    NoticeService noticeService;

    @Resource
    SettingService settingService;

    @Resource
    IotDeviceService iotDeviceService;

    @Resource
    DigitalMapper digitalMapper;

    /**
     * 获取设备前端技师信息
     */
    public Map<String, Object> deviceEmployeeMenu(Operator operator) {
        Map<String, Object> resMap = new HashMap<>();
        // Only employeeInfo is kept, but the full menu still runs. Finance errors and a missing
        // room id in AuthContext from that call propagate here.
        resMap.put("employeeInfo", this.deviceFrontMenuV2(operator).get("employeeInfo"));
        String value = dictionaryService.findValueByTypeId(operator.getUserId(), 3600L);

        // "1" sends 1 and any other number sends 0. A non-numeric value makes parseInt throw.
        if (Integer.parseInt(value) == 1) {
            resMap.put("addShowOnlySelfProject", 1);
        } else {
            resMap.put("addShowOnlySelfProject", 0);
        }

        // Project ids allotted to the logged-in employee.
        List<Long> projectIds = projectEmployeeMapper.findListByEmployeeId(operator.getUserId(), operator.getEmployeeId());
        resMap.put("projectIds", projectIds);

        return resMap;
    }

    /**
     * Builds the full settings and lists payload for a room device. Every lookup is scoped to
     * userId, and any failed parse or remote call aborts the whole response.
     */
    public Map<String, Object> deviceV2(Long userId, long roomId) {
        Map<String, Object> resMap = new HashMap<>();
        // 员工标签清单
        DictionarySearch employeeTagSearch = DictionarySearch.builder()
                .userId(userId)
                .typeId(2460L)
                .build();
        // No status is set on this tag search, unlike the ones in initTvRoom and init, which pass
        // status 10.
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
                .status(10)
                .build();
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
        resMap.put("projectList", projectList);
        // 拥有标签的服务
        Map<Long, List<Long>> projectIdsGroupTagId = tagProjectMapper.findListByUserId(userId)
                .stream()
                .collect(Collectors.groupingBy(TagProject::getTagId, Collectors.mapping(TagProject::getProjectId, Collectors.toList())));
        resMap.put("projectIdsGroupTagId", projectIdsGroupTagId);
        // 商品清单
        List<Map<String, Object>> goodsList = projectMapper.findNormalGoodsList(userId)
                .stream()
                .map(project -> {
                    // Each goods item makes one price call with service type 10, clock type 10 and
                    // star level 0, using the project's own user id.
                    String price = projectService.getBasicPrice(ProjectPriceRequest.builder()
                            .projectId(project.getId())
                            .serviceType(10)
                            .clockType(10)
                            .userId(project.getUserId())
                            .starLevel(0L)
                            .build()).getPrice();
                    // The JSON round trip turns the entity into a plain map so the extra price key
                    // can be added beside its fields.
                    Map<String, Object> map = JsonUtil.strToObj(JsonUtil.objToStr(project), HashMap.class);
                    map.put("price", price);
                    return map;
                })
                .collect(Collectors.toList());
        resMap.put("goodsList", goodsList);
        // 包房类型清单
        DictionarySearch roomTypeSearch = DictionarySearch.builder()
                .userId(userId)
                .typeId(1001L)
                .build();
        List<DictionaryDto> roomTypeList = dictionaryService.listByType(roomTypeSearch);
        resMap.put("roomTypeList", roomTypeList);
        // 开单配置
        String createBillType = dictionaryService.findValueByTypeId(userId, 2360L);
        resMap.put("createBillType", createBillType);
        // 是否可以手牌开房
        if (createBillType.equals("2")) {
            resMap.put("handNumberRoomOpen", 2);
        } else {
            String handNumberEnableRoomOpen = dictionaryService.findValueByTypeId(userId, 4410L);
            resMap.put("handNumberRoomOpen", handNumberEnableRoomOpen);
        }
        // 设备包房信息
        Room room = roomMapper.findOneById(userId, roomId);
        // This throws before the room entry is built. A room id not found under this user yields
        // no response at all.
        if (room == null) {
            throw new DataNotExistException("当前设备房间不存在");
        }
        HashMap<String, Object> roomMap = JsonUtil.strToObj(JsonUtil.objToStr(room), HashMap.class);
        // A value of 2 skips the finance call and sends an empty led_status. Otherwise the finance
        // call must succeed, or the whole device init fails.
        if (Integer.parseInt(dictionaryService.findValueByTypeId(userId, 3740L)) == 2) {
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
        String employeeClockRule = dictionaryService.findValueByTypeId(userId, 2590L);
        resMap.put("employeeClockRule", employeeClockRule);
        // 设备商品是否可以手牌来开单
        String deviceGoodsCanInputHand = dictionaryService.findValueByTypeId(userId, 4880L);
        resMap.put("deviceGoodsCanInputHand", deviceGoodsCanInputHand);
        // 前端是否显示今日未排钟员工
        String showNotShiftRule = dictionaryService.findValueByTypeId(userId, 2530L);
        resMap.put("showNotShiftRule", showNotShiftRule);
        // 设备是否可以无预约开单
        String beginWithNoAppointRule = dictionaryService.findValueByTypeId(userId, 3080L);
        resMap.put("beginWithNoAppointRule", beginWithNoAppointRule);
        // PAD首页添加商品时是否要求输入工号
        String padHomeAddGoodsNeedEmployeeCode = dictionaryService.findValueByTypeId(userId, 3120L);
        resMap.put("padHomeAddGoodsNeedEmployeeCode", padHomeAddGoodsNeedEmployeeCode);
        // pad预约时是否可以选择房间
        String padAppointChooseRoom = dictionaryService.findValueByTypeId(userId, 3150L);
        resMap.put("padAppointChooseRoom", padAppointChooseRoom);
        // pad开单时是否可以选择房间
        String padBeginChooseRoom = dictionaryService.findValueByTypeId(userId, 3160L);
        resMap.put("padBeginChooseRoom", padBeginChooseRoom);
        // 设备前端是否展示会员时间卡次卡
        String showMemberInDevice = dictionaryService.findValueByTypeId(userId, 3400L);
        resMap.put("showMemberInDevice", showMemberInDevice);
        // 手动安钟时是否只显示已分配项目内的员工
        String arrangeShowOnlyAllotProject = dictionaryService.findValueByTypeId(userId, 3580L);
        resMap.put("arrangeShowOnlyAllotProject", arrangeShowOnlyAllotProject);
        // 是否可以直接开手牌继续服务
        if (createBillType.equals("1")) {
            String deviceBeginCanInputHand = dictionaryService.findValueByTypeId(userId, 4600L);
            resMap.put("deviceBeginCanInputHand", deviceBeginCanInputHand);
            String deviceAddCanInputHand = dictionaryService.findValueByTypeId(userId, 4610L);
            resMap.put("deviceAddCanInputHand", deviceAddCanInputHand);
        } else {
            resMap.put("deviceBeginCanInputHand", 2);
            resMap.put("deviceAddCanInputHand", 2);
        }
        // 一键小费
        String employeeAddOneClickQuantity = dictionaryService.findValueByTypeId(userId, 3610L);
        // A zero or negative value becomes "0.5" without the multiple check. A value that is not
        // numeric makes Double.parseDouble throw, and the whole init fails.
        if (Double.parseDouble(employeeAddOneClickQuantity) <= 0) {
            resMap.put("employeeAddOneClickQuantity", "0.5");
        } else {
            // The quantity is kept only when it is an exact multiple of 0.5; anything else falls
            // back to "0.5". For example, "1.5" divided by 0.5 leaves remainder 0 and is kept,
            // while "1.2" leaves 0.2 and becomes "0.5".
            BigDecimal[] quantityRes = new BigDecimal(employeeAddOneClickQuantity).divideAndRemainder(new BigDecimal("0.5"));
            if (quantityRes[1].compareTo(new BigDecimal("0")) != 0) {
                resMap.put("employeeAddOneClickQuantity", "0.5");
            } else {
                resMap.put("employeeAddOneClickQuantity", employeeAddOneClickQuantity);
            }
        }
        // 一键加钟次数
        String employeeBeginOneClickQuantity = dictionaryService.findValueByTypeId(userId, 5350L);
        if (Double.parseDouble(employeeBeginOneClickQuantity) <= 0) {
            resMap.put("employeeBeginOneClickQuantity", "0.5");
        } else {
            // Same rule as the tip quantity above. "2" is kept because 2 / 0.5 leaves no
            // remainder, and "0.7" becomes "0.5".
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
        resMap.put("deviceId", deviceId);
        // 设备音乐设置
        String playMusicSetting = dictionaryService.findValueByTypeId(userId, 3910L);
        // Some settings are sent parsed to int and others as raw strings. Changing one changes its
        // JSON type for the client.
        resMap.put("playMusicSetting", Integer.parseInt(playMusicSetting));
        // 前端是否能打印
        String canPrint1 = dictionaryService.findValueByTypeId(userId, 3890L);
        String canPrint2 = dictionaryService.findValueByTypeId(userId, 3900L);
        // Printing is 10 when either print setting is "1", and 20 only when neither is.
        if (Integer.parseInt(canPrint1) == 1 || Integer.parseInt(canPrint2) == 1) {
            resMap.put("canPrint", 10);
        } else {
            resMap.put("canPrint", 20);
        }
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
        String deviceHomeShowConsumeMoney = dictionaryService.findValueByTypeId(userId, 4090L);
        resMap.put("deviceHomeShowConsumeMoney", deviceHomeShowConsumeMoney);
        resMap.put("deviceUseLight", dictionaryService.findValueByTypeId(userId, 4230L));
        String deviceSellReplaceRoom = dictionaryService.findValueByTypeId(userId, 4750L);
        resMap.put("deviceSellReplaceRoom", deviceSellReplaceRoom);
        // Epoch seconds from the server clock.
        resMap.put("nowTime", Instant.now().getEpochSecond());
        // The same offline version literal is sent by deviceV2, initTv, initTvRoom, initPad and
        // init. Keep them equal when changing it.
        resMap.put("offlineVersion", "20221031");
        // 是否展示开机时间和关机时间
        String devicePowerOnTime = dictionaryService.findValueByTypeId(userId, 4800L);
        // A stored "-" means no time is set and is sent as an empty string.
        resMap.put("powerOnTime", "-".equals(devicePowerOnTime) ? "" : devicePowerOnTime);
        String deviceShutdownTime = dictionaryService.findValueByTypeId(userId, 4810L);
        // Same "-" to empty-string rule as the power-on time.
        resMap.put("shutdownTime", "-".equals(deviceShutdownTime) ? "" : deviceShutdownTime);
        // 包房关灯时间
        resMap.put("roomLedOffTime", dictionaryService.findValueByTypeId(userId, 4910L));
        // 包房开灯时间
        resMap.put("roomLedOnTime", dictionaryService.findValueByTypeId(userId, 4920L));
        // 服务结束提示音
        resMap.put("serviceEndVoice", dictionaryService.findValueByTypeId(userId, 4990L));
        // 前端房内容
        resMap.put("deviceRoomContent", dictionaryService.findValueByTypeId(userId, 5000L));
        // 前段标准灯显示
        resMap.put("homeStandardShow", dictionaryService.findValueByTypeId(userId, 5160L));
        // 前端安静灯显示
        resMap.put("homeQuietShow", dictionaryService.findValueByTypeId(userId, 5170L));
        // 前段睡觉灯显示
        resMap.put("homeSleepShow", dictionaryService.findValueByTypeId(userId, 5180L));
        // 前端离开灯显示
        resMap.put("homeLeaveShow", dictionaryService.findValueByTypeId(userId, 5190L));
        // 前端清洁灯显示
        resMap.put("homeCleanShow", dictionaryService.findValueByTypeId(userId, 5470L));
        // iot 配置
        List<SettingDto> iotSceneList = settingService.iotSceneList(userId);
        // Collectors.toMap throws if two scenes share a key or a scene has a null value. A key
        // missing from the list makes the matching get below put null.
        Map<Integer, String> iotSceneMap = iotSceneList.stream().collect(Collectors.toMap(SettingDto::getKey, SettingDto::getValue));
        resMap.put("standardStr", iotSceneMap.get(1));
        resMap.put("quietStr", iotSceneMap.get(2));
        resMap.put("sleepStr", iotSceneMap.get(3));
        resMap.put("leaveStr", iotSceneMap.get(4));
        resMap.put("cleanStr", iotSceneMap.get(5));

        // 服务铃刷新实践
        resMap.put("refreshTime", dictionaryService.findValueByTypeId(userId, 5340L));
        // 停少灯时长
        resMap.put("lightTimes", Integer.valueOf(dictionaryService.findValueByTypeId(userId, 5200L)));
        // 服务铃是否显示
        resMap.put("serviceBellVersion", dictionaryService.findValueByTypeId(userId, 5340L));
        // 是否做出商品限制
        resMap.put("goodsLimit", Integer.parseInt(dictionaryService.findValueByTypeId(userId, 5300L)) == 1 ? 1 : 2);

        int ledRoomVersion = Integer.parseInt(dictionaryService.findValueByTypeId(userId, 5380L));
        String ledRoomToken = "";
        // The room light token is only fetched for version 2. Every other version sends an empty
        // string.
        if (ledRoomVersion == 2) {
            ledRoomToken = iotDeviceService.getLedRoomToken(userId, room.getId());
        }
        // 房灯版本
        resMap.put("ledRoomVersion", ledRoomVersion);
        // 房灯token
        resMap.put("ledRoomToken", ledRoomToken);
        // 房灯服务中颜色
        resMap.put("ledRoomBusyColor", dictionaryService.findValueByTypeId(userId, 5390L));
        // 房灯空房空闭包颜色
        resMap.put("ledRoomFreeColor", dictionaryService.findValueByTypeId(userId, 5400L));
        // 房灯待清洁颜色
        resMap.put("ledRoomCleanColor", dictionaryService.findValueByTypeId(userId, 5410L));
        // 房灯预定颜色
        resMap.put("ledRoomBookingColor", dictionaryService.findValueByTypeId(userId, 5420L));
        // 房灯默认颜色
        resMap.put("ledRoomDefaultColor", dictionaryService.findValueByTypeId(userId, 5430L));
        // 房灯等待服务颜色
        resMap.put("ledRoomWaitColor", dictionaryService.findValueByTypeId(userId, 5440L));
        resMap.put("ledRoomOccupyColor", dictionaryService.findValueByTypeId(userId, 5450L));
        resMap.put("ledRoomCallColor", dictionaryService.findValueByTypeId(userId, 5460L));
        // 双屏促销信息
        int doubleScreen = Integer.parseInt(dictionaryService.findValueByTypeId(userId, 5490L));
        resMap.put("doubleScreen", doubleScreen);
        List<Map<String, Object>> digitalData = new ArrayList<>();
        // Digital files are loaded only when double screen is 1. Otherwise digitalList is an empty
        // list, not null.
        if (doubleScreen == 1) {
            List<Digital> digitalList = digitalMapper.findListByRoom(userId, roomId);
            if (digitalList.size() > 0) {
                for (int i = 0; i < digitalList.size(); i++) {
                    Digital digital = digitalList.get(i);
                    digitalData.add(new HashMap<String, Object>() {
                        {
                            put("type", digital.getType());
                            // Each file URL is built under the "digital/" prefix with a null
                            // second argument, unlike project covers, which pass "s".
                            put("file_url", storageService.url("digital/" + digital.getFile(), null));
                        }
                    });
                }
            }
        }
        resMap.put("digitalList", digitalData);
        // 是否用蓝牙打印
        resMap.put("blueToothSetting", Integer.parseInt(dictionaryService.findValueByTypeId(userId, 5500L)));
        return resMap;
    }

    // 设备端员工登陆
    public Map<String, Object> deviceFrontMenuV2(Operator operator) {
        Map<String, Object> resMap = new HashMap<>();
        // 房间预约状态
        long roomId = Long.parseLong(AuthContext.getRoomId());
        // The result is held in a final one-element array. The anonymous map initialisers below
        // read it, and any local they capture must be effectively final.
        final JsonResult<RoomBookingDto>[] roomBookingRes = new JsonResult[]{financeClient.roomBookingFindDefaultByRoomId(operator.getUserId(), roomId)};
        if (!roomBookingRes[0].isSuccess()) {
            throw new RuntimeException("finance模块接口错误: " + roomBookingRes[0].getMessage());
        }
        // A booking takes precedence. The occupy lookup is only called when the room has no
        // default booking.
        if (roomBookingRes[0].getData() != null) {
            resMap.put("noticeType", "booking");
            resMap.put("noticeInfo", roomBookingRes[0].getData());
        } else {
            // Same array holder as the booking result. Its data is read inside the noticeInfo
            // initialiser.
            final JsonResult<RoomOccupyDto>[] roomOccupyRes = new JsonResult[]{financeClient.roomOccupyFindNormalByRoomId(operator.getUserId(), roomId)};
            if (!roomOccupyRes[0].isSuccess()) {
                throw new RuntimeException("finance模块接口错误: " + roomOccupyRes[0].getMessage());
            }
            if (roomOccupyRes[0].getData() != null) {
                resMap.put("noticeType", "occupy");
                final EmployeeInfo employeeInfo = employeeInfoMapper.findOneByEmployeeId(operator.getUserId(), roomOccupyRes[0].getData().getEmployeeId());
                // Occupy data must resolve to a technician of this user, otherwise the whole menu
                // call fails.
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
                // When the room has neither a booking nor an occupy record, noticeType is an empty
                // string and noticeInfo is null.
                resMap.put("noticeType", "");
                resMap.put("noticeInfo", null);
            }
        }
        // A missing logged-in employee returns early with employeeInfo null instead of throwing,
        // unlike initPad and init. The notice fields set above are still returned.
        final EmployeeInfo employeeInfo = employeeInfoMapper.findOneByEmployeeId(operator.getUserId(), operator.getEmployeeId());
        if (employeeInfo == null) {
            resMap.put("employeeInfo", null);
            return resMap;
        }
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
     * Employee codes for the device. The list keeps the mapper's own entries and only filters
     * them.
     */
    public Map<String, Object> deviceEmployeeCode(long userId) {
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
     * Hand number list with numbers padded to at least three characters.
     */
    public Map<String, Object> deviceHandCode(long userId) {
        List<Map<String, Object>> list = handNumberMapper.findAllByUserId(userId)
                .stream()
                .map(item -> new HashMap<String, Object>() {{
                    put("code", item.getCode());
                    put("id", item.getId());
                    // Numbers shorter than three characters are zero-padded, so "7" becomes "007".
                    // "1234" is left unchanged.
                    put("number", StringUtils.leftPad(item.getNumber(), 3, "0"));
                }}).collect(Collectors.toList());
        return new HashMap<String, Object>() {{
            put("handNumberList", list);
        }};
    }

    /**
     * Non-goods projects with padded numbers, ordered through commonService, plus the project type
     * dictionary.
     */
    public Map<String, Object> deviceProject(Operator operator) {
        List<ProjectDto> projectDtoList = projectMapper
                .findNormalNotGoodsList(operator.getUserId())
                .stream()
                .map(item -> {
                    ProjectDto dto = modelMapper.map(item, ProjectDto.class);
                    // Padding is applied before sorting, so the comparator below parses the padded
                    // form.
                    dto.setNumber(StringUtils.leftPad(dto.getNumber(), 3, "0"));
                    return dto;
                })
                .sorted((o1, o2) -> {
                    int n1 = commonService.parseNumber(o1.getNumber());
                    int n2 = commonService.parseNumber(o2.getNumber());
                    return commonService.sort(n1, n2, 1);
                })
                .collect(Collectors.toList());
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
     * TV settings. Every value is read with findValueByTypeIdAndUserId, and most are parsed to
     * int.
     */
    public InitTvDto initTv(Operator operator) {
        long userId = operator.getUserId();
        // Booking voice is 1 only when setting 4720 is "2" and setting 5270 is "1". In every other
        // case it is 2.
        int bookingVoice = 2;
        if (Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, 4720L)) == 2 && Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, 5270L)) == 1) {
            bookingVoice = 1;
        }
        return InitTvDto.builder()
                .offlineVersion("20221031")
                .voiceTimes(dictionaryService.findValueByTypeIdAndUserId(userId, 2620L))
                .employeeClockType(dictionaryService.findValueByTypeIdAndUserId(userId, 2590L))
                .openTime(Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, 2240L)))
                .showNoShiftEmployee(dictionaryService.findValueByTypeIdAndUserId(userId, 2530L))
                .appointOrderBeginTime(dictionaryService.findValueByTypeIdAndUserId(userId, 2560L))
                .voiceRoomContent(Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, 4950L)))
                .roomContent(Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, 4960L)))
                .showRoundNum(Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, 5050L)))
                .showCallNum((Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, 5060L))))
                .showAddNum((Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, 5070L))))
                .showJumpNum((Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, 5080L))))
                .showTotalNum((Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, 5110L))))
                .noEmployeeAppointShowProject(Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, 5090L)))
                .appointShowRoom(Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, 5100L)))
                .bookingVoice(bookingVoice)
                .bookingVoiceTimes(Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(userId, 5280L)))
                .build();
    }

    /**
     * TV room settings. The tag, star level, project and room type lists are each sorted before
     * they are returned.
     */
    public InitTvRoomDto initTvRoom(Operator operator) {
        String createBillType = dictionaryService.findValueByTypeId(operator.getUserId(), 2360L);
        BusinessTimeDto businessTimeDto = dictionaryService.findBusinessTime(operator.getUserId());
        String frontRoomAndBottomEmployee = dictionaryService.findValueByTypeId(operator.getUserId(), 2480L);
        String showNotShiftEmployee = dictionaryService.findValueByTypeId(operator.getUserId(), 2530L);
        String callServeRoomShow = dictionaryService.findValueByTypeId(operator.getUserId(), 2950L);
        String roomShowServe = dictionaryService.findValueByTypeId(operator.getUserId(), 2960L);
        // 员工标签清单
        DictionarySearch employeeTagSearch = DictionarySearch.builder()
                .userId(operator.getUserId())
                .status(10)
                .typeId(2460L)
                .build();
        List<DictionaryDto> employeeTagList = dictionaryService.listByType(employeeTagSearch)
                .stream()
                .sorted((o1, o2) -> {
                    // Ordered by ascending sort, with ties decided by id through
                    // commonService.sort in direction 1.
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
                .typeId(1008L)
                .build();
        // 技师星级清单
        List<DictionaryDto> starLevelList = dictionaryService.listByType(starLevelSearch)
                .stream()
                .sorted((o1, o2) -> commonService.sort(o1.getId(), o2.getId(), -1))
                .collect(Collectors.toList());
        List<Project> list = projectMapper.findAllByUserId(operator.getUserId());
        Map<Long, String> dictionaryMap = new HashMap<>();
        // With no projects the lookup is skipped and dictionaryMap stays empty.
        if (list.size() > 0) {
            // One dictionary lookup covers type, unit and bed type ids. Ids of zero or less are
            // treated as unset and never queried.
            List<Long> ids = list.stream().map(Project::getType).filter(item -> item > 0).distinct().collect(Collectors.toList());
            ids.addAll(list.stream().map(Project::getUnit).filter(item -> item > 0).distinct().collect(Collectors.toList()));
            ids.addAll(list.stream().map(Project::getBedType).filter(item -> item > 0).distinct().collect(Collectors.toList()));
            dictionaryMap.putAll(dictionaryService.findMapByIds(operator.getUserId(), ids));
        }
        // peek fills the display fields and cover URL on each DTO before sorting. The sort only
        // reads sort and number.
        List<ProjectDto> projectList = list.stream().map(item -> modelMapper.map(item, ProjectDto.class)).peek(dto -> {
            // 设置项目名
            dto.setTypeString(dictionaryMap.getOrDefault(dto.getType(), ""));
            dto.setUnitString(dictionaryMap.getOrDefault(dto.getUnit(), ""));
            dto.setBedTypeString(dictionaryMap.getOrDefault(dto.getBedType(), ""));
            // 处理上传图片
            if (dto.getCover() == null || dto.getCover().length() == 0) {
                dto.setCoverUrl(Asset.NO_PIC);
            } else {
                dto.setCoverUrl(storageService.url("project/" + dto.getCover(), "s"));
            }
        }).sorted(Comparator.comparingInt(ProjectDto::getSort).thenComparing((item) -> commonService.parseNumber(item.getNumber()), Comparator.reverseOrder())).collect(Collectors.toList());
        // 包房类型清单
        DictionarySearch roomTypeSearch = DictionarySearch.builder()
                .userId(operator.getUserId())
                .typeId(1001L)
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
     * The store must exist, or ValidationException is thrown. The logged-in employee must exist,
     * or RuntimeException is thrown.
     */
    public InitPadDto initPad(Operator operator) {
        String createBillType = dictionaryService.findValueByTypeId(operator.getUserId(), 2360L);
        String manageMemberMessage = dictionaryService.findValueByTypeId(operator.getUserId(), 3090L);
        String servicePadHomeBusiness = dictionaryService.findValueByTypeId(operator.getUserId(), 4380L);
        int checkMemberPassword = configService.memberPasswordCheck(operator.getUserId());
        Map<String, Object> userInfoMap = new HashMap<>();
        UserInfo userInfo = userInfoMapper.findOneById(operator.getUserId());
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
        // A missing employee fails the pad init, unlike deviceFrontMenuV2, which returns null
        // employee info.
        if (employee == null) throw new RuntimeException("获取当前员工数据失败");
        employeeInfo.put("show_name", employee.getName());
        employeeInfo.put("id", employee.getEmployeeId());
        String cardCreateCommission = dictionaryService.findValueByTypeId(operator.getUserId(), 2280L);
        String appointChooseCustomer = dictionaryService.findValueByTypeId(operator.getUserId(), 4290L);
        String cardRechargeCommission = dictionaryService.findValueByTypeId(operator.getUserId(), 2290L);
        String serviceCreateWithClockType = dictionaryService.findValueByTypeId(operator.getUserId(), 3430L);
        String serviceCreateWithMoreEmployee = dictionaryService.findValueByTypeId(operator.getUserId(), 3440L);
        String serviceShowAppoint = dictionaryService.findValueByTypeId(operator.getUserId(), 3450L);
        String serviceShowCardValid = dictionaryService.findValueByTypeId(operator.getUserId(), 3460L);
        String serviceShowCardCommission = dictionaryService.findValueByTypeId(operator.getUserId(), 3470L);
        String serviceShowOrderPrint = dictionaryService.findValueByTypeId(operator.getUserId(), 3480L);
        int memberConsumeNoCheck = configService.memberConsumeNoCheckCheck(operator.getUserId());
        String arrangeShowOnlyAllotProject = dictionaryService.findValueByTypeId(operator.getUserId(), 3580L);
        BusinessTimeDto businessTimeDto = dictionaryService.findBusinessTime(operator.getUserId());
        String openTime = businessTimeDto.getOpenTime();
        String closeTime = businessTimeDto.getCloseTime();
        Map<String, String> businessTime = new HashMap<>();
        businessTime.put("openTime", openTime);
        businessTime.put("closeTime", closeTime);
        Map<String, Integer> financeTime = dictionaryService.findFinanceTime(operator.getUserId());
        // 预约来源
        DictionarySearch sourceSearch = DictionarySearch.builder()
                .userId(operator.getUserId())
                .typeId(4300L)
                .build();
        List<Map<String, Object>> sourceList = dictionaryService.listByType(sourceSearch)
                .stream()
                .map(item -> new HashMap<String, Object>() {{
                    put("id", item.getId());
                    put("value", item.getValue());
                }}).collect(Collectors.toList());
        String bookingVersion = dictionaryService.findValueByTypeId(operator.getUserId(), 4720L);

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
                        // String.valueOf turns a missing key into the text "null" rather than
                        // omitting the entry.
                        put("openTime", String.valueOf(financeTime.get("openTime")));
                        put("closeTime", String.valueOf(financeTime.get("closeTime")));
                    }
                })
                .offlineVersion("20221031")
                .payVersion(2)
                .goodsLimit(Integer.parseInt(dictionaryService.findValueByTypeId(operator.getUserId(), 5300L)) == 1 ? 1 : 2)
                .build();
    }

    /**
     * Each permission check maps true to 1 and false to 2 in the result.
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
        List<Map<String, String>> hiddenList = hiddenMapper.findBlockListByEmployeeId(userId, employeeId);
        // Member password use is true only when the check returns exactly 1.
        boolean canMemberUsePwd = configService.memberPasswordCheck(userId) == 1;
        String tvCode = configService.getTvCode(userId);
        String frontRoomShowPercentage = configService.frontRoomShowPercentage(userId);
        String frontBottomEmployeeShowPercentage = configService.frontBottomEmployeeShowPercentage(userId);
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

    /**
     * Needs a positive buttery id, an existing buttery in finance and a device bound to it, in
     * that order.
     */
    public ButteryInitDto initButtery(long userId, long butteryId) {
        // A zero or negative id is rejected before the finance call.
        if (butteryId <= 0) throw new ValidationException("水吧ID不允许为空");
        JsonResult<ButteryDto> jsonResult = financeClient.butteryFindById(userId, butteryId);
        // The whole JsonResult is put in the message, not just its message text.
        if (!jsonResult.isSuccess()) throw new RuntimeException("finance模块接口错误:" + jsonResult);
        if (jsonResult.getData() == null) throw new RuntimeException("水吧信息不存在");
        BusinessTimeDto businessTimeDto = dictionaryService.findBusinessTime(userId);
        String openTime = businessTimeDto.getOpenTime();
        String closeTime = businessTimeDto.getCloseTime();
        // Start and end are the day base from commonService plus the configured open and close
        // values parsed as long. With a base of 1000 and openTime "3600", startTime is 4600.
        long zero = commonService.getStartDateWithZero(userId);
        String canPrint = dictionaryService.findValueByTypeId(userId, 3920L);
        Device device = deviceMapper.findOneByButteryId(userId, butteryId);
        // The device binding is checked only after the finance lookup has succeeded.
        if (device == null) throw new ValidationException("水吧未绑定上钟器");
        return ButteryInitDto.builder()
                .buttery(BeanUtil.beanToMap(jsonResult.getData()))
                .openTime(openTime)
                .closeTime(closeTime)
                .startTime(zero + Long.parseLong(openTime))
                .endTime(zero + Long.parseLong(closeTime))
                .userId(userId)
                .deviceId(device.getId())
                .canPrint(Integer.parseInt(canPrint))
                .refreshTime(Integer.parseInt(dictionaryService.findValueByTypeId(userId, 5340L)))
                .build();
    }

    /**
     * PC front init. Only queries are made, and the logged-in employee must exist, or it throws
     * with the employee id.
     */
    public InitDto init(Operator operator) {
        ShiftSearch shiftSearch = ShiftSearch.builder()
                .userId(operator.getUserId())
                .status(10)
                .build();
        List<ShiftDto> shiftList = shiftService.list(shiftSearch);
        // 技师星级清单
        DictionarySearch starLevelSearch = DictionarySearch.builder()
                .userId(operator.getUserId())
                .typeId(1008L)
                .build();
        // 技师星级清单
        List<DictionaryDto> starLevelList = dictionaryService.listByType(starLevelSearch);
        // 项目分类清单
        List<DictionaryDto> projectTypeList = dictionaryService.findProjectType(operator.getUserId())
                .stream()
                .sorted((o1, o2) -> {
                    if (o1.getSort() > o2.getSort()) {
                        return 1;
                    } else if (o1.getSort() == o2.getSort()) {
                        // Ties on sort use direction -1 here, unlike the room type and employee
                        // tag lists in this method, which use 1.
                        return commonService.sort(o1.getId(), o2.getId(), -1);
                    } else {
                        return -1;
                    }
                })
                .collect(Collectors.toList());
        // 包房类型清单
        DictionarySearch roomTypeSearch = DictionarySearch.builder()
                .userId(operator.getUserId())
                .typeId(1001L)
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
                .typeId(1002L)
                .build();
        List<DictionaryDto> roomAreaList = dictionaryService.listByType(roomAreaSearch);
        // 支付模式类型
        DictionarySearch payTypeTypeSearch = DictionarySearch.builder()
                .userId(operator.getUserId())
                .typeId(1007L)
                .build();
        List<DictionaryDto> payTypeTypeList = dictionaryService.listByType(payTypeTypeSearch);
        // 支付模式
        PayTypeSearch payTypeSearch = PayTypeSearch.builder()
                .userId(operator.getUserId())
                .noTag(12)
                .status(10)
                .build();
        List<PayTypeDto> payTypeList = payTypeService.list(payTypeSearch);
        // 员工标签清单
        DictionarySearch employeeTagSearch = DictionarySearch.builder()
                .userId(operator.getUserId())
                .status(10)
                .typeId(2460L)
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
        String createBillType = dictionaryService.findValueByTypeId(operator.getUserId(), 2360L);
        // 项目是否增加
        String projectAdd = dictionaryService.findValueByTypeId(operator.getUserId(), 2650L);
        // 是否自动开单
        String autoBeginService = dictionaryService.findValueByTypeId(operator.getUserId(), 2610L);
        // 手牌是否有明牌
        String handNumberShowRemark = dictionaryService.findValueByTypeId(operator.getUserId(), 4390L);
        // 滞留房间提醒时间
        String billNoticeStay = dictionaryService.findValueByTypeId(operator.getUserId(), 4440L);
        // 消费金额
        String billNoticeMoney = dictionaryService.findValueByTypeId(operator.getUserId(), 4450L);
        // 未进行消费
        String billNoticeNoConsume = dictionaryService.findValueByTypeId(operator.getUserId(), 4460L);
        // 营业时间
        BusinessTimeDto businessTimeDto = dictionaryService.findBusinessTime(operator.getUserId());
        String openTime = businessTimeDto.getOpenTime();
        String closeTime = businessTimeDto.getCloseTime();
        // 工钟技师显示内容
        String showNotShiftEmployee = dictionaryService.findValueByTypeId(operator.getUserId(), 2530L);
        // 开单界面内容
        String billShowContent = dictionaryService.findValueByTypeId(operator.getUserId(), 4490L);
        // 开单方式
        DictionarySearch billTypeSearch = DictionarySearch.builder()
                .userId(operator.getUserId())
                .typeId(2520L)
                .build();
        List<DictionaryDto> billTypeList = dictionaryService.listByType(billTypeSearch);
        // 前台区域展示技师排版
        String frontRoomAndBottomEmployee = dictionaryService.findValueByTypeId(operator.getUserId(), 2480L);
        // 金额取整规则
        String roundingRule = dictionaryService.findValueByTypeId(operator.getUserId(), 2270L);
        // 开卡打印分数
        String cardPrintNum = dictionaryService.findValueByTypeId(operator.getUserId(), 2410L);
        // 开单结账分数
        String checkoutPrintNum = dictionaryService.findValueByTypeId(operator.getUserId(), 2400L);
        // 是否展示手机号
        String mobile = dictionaryService.findValueByTypeId(operator.getUserId(), 2380L);
        // 预约时间
        BookingTimeDto bookingTime = dictionaryService.findBookingTime(operator);
        // 前端开单是否有项目
        String frontBeginBillWithProject = dictionaryService.findValueByTypeId(operator.getUserId(), 2800L);
        // 前端项目界面和房间界面是否展示技师
        String frontDefaultEmployeeShow = dictionaryService.findValueByTypeId(operator.getUserId(), 2840L);
        // 前段技师弹窗列表中只展示预约数据
        String frontOnlyShowBookingEmployee = dictionaryService.findValueByTypeId(operator.getUserId(), 2910L);
        // 前端是否展示技师
        String frontEmployeeShow = dictionaryService.findValueByTypeId(operator.getUserId(), 2930L);
        // 服务铃是否显示房间
        String serveFrontNotice = dictionaryService.findValueByTypeId(operator.getUserId(), 2940L);
        // 顾客呼叫是否显示技师
        String callServeRoomShow = dictionaryService.findValueByTypeId(operator.getUserId(), 2950L);
        // 前台手牌预约页面是否显示预约信息
        String frontHandAndRoomShowAppointInfo = dictionaryService.findValueByTypeId(operator.getUserId(), 3210L);
        // 前台页面是否展示营业信息数据
        String frontFooterShowConsumeData = dictionaryService.findValueByTypeId(operator.getUserId(), 3240L);
        // 底部技师添钟切换跳动
        String frontBottomEmployeeAddClockFlicker = dictionaryService.findValueByTypeId(operator.getUserId(), 3270L);
        // service类型为 10外部调用加钟走beginService
        String serviceOutAddConsumeBeginTime = dictionaryService.findValueByTypeId(operator.getUserId(), 3420L);
        // 前端是否展示预约数量
        String frontShowAppointManQuantity = dictionaryService.findValueByTypeId(operator.getUserId(), 3570L);
        // 是否使用钟表
        String hasClock = dictionaryService.findValueByTypeId(operator.getUserId(), 3760L);
        // 开单房内容
        String billRoomShowConsume = dictionaryService.findValueByTypeId(operator.getUserId(), 3940L);
        // PC预约是否展示标签服务
        String pcAppointShowTagProject = dictionaryService.findValueByTypeId(operator.getUserId(), 4050L);
        // PC结账是否展示零元品
        String pcCheckoutShowZeroGoods = dictionaryService.findValueByTypeId(operator.getUserId(), 4110L);
        // PC是否显示呼叫服务通知
        String pcCallServiceNoticeVoice = dictionaryService.findValueByTypeId(operator.getUserId(), 4160L);
        // 二开单排序方式
        String pcBillSort = dictionaryService.findValueByTypeId(operator.getUserId(), 4240L);
        // 预约版本
        String bookingVersion = dictionaryService.findValueByTypeId(operator.getUserId(), 4720L);
        Map<String, String> employeeInfo = new HashMap<>();
        EmployeeInfo employee = employeeInfoMapper.findOneByEmployeeId(operator.getUserId(), operator.getEmployeeId());
        if (employee == null) throw new RuntimeException("获取当前登陆人失败:e:" + operator.getEmployeeId());
        employeeInfo.put("name", employee.getName());
        // 关闭房间是否可以同时点钟
        String roomCloseCanOneHandRule = dictionaryService.findValueByTypeId(operator.getUserId(), 4670L);
        // PC手牌的单子是否可分组
        String noBillCanGroup = dictionaryService.findValueByTypeId(operator.getUserId(), 4770L);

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
                .financeRoomContent(Integer.parseInt(dictionaryService.findValueByTypeId(operator.getUserId(), 4970L)))
                .beginBillRoom(Integer.parseInt(dictionaryService.findValueByTypeId(operator.getUserId(), 4980L)))
                .pcCheckoutRoomContent(Integer.parseInt(dictionaryService.findValueByTypeId(operator.getUserId(), 5010L)))
                .pcRoomShowAppointCreate(Integer.parseInt(dictionaryService.findValueByTypeId(operator.getUserId(), 5040L)))
                .doorQrcode(Integer.parseInt(dictionaryService.findValueByTypeId(operator.getUserId(), 5150L)))
                .employeeAppointFlash(dictionaryService.findValueByTypeId(operator.getUserId(), 5240L))
                .build();

        // 手牌开房是否开启
        if (createBillType.equals("2")) {
            // Same rule as deviceV2: bill type "2" forces 2 and skips setting 4410. Here the value
            // is parsed to an int, while deviceV2 passes the raw string.
            initDto.setHandNumberRoomOpen(2);
        } else {
            // Read only when the bill type is not "2". Parsing throws if the value is not numeric.
            String handNumberEnableRoomOpen = dictionaryService.findValueByTypeId(operator.getUserId(), 4410L);
            initDto.setHandNumberRoomOpen(Integer.parseInt(handNumberEnableRoomOpen));
        }
        return initDto;
    }

    public boolean deviceConnect(long userId) {
        String text = dictionaryService.findValueByTypeId(userId, 4270L);
        int times = Integer.parseInt(dictionaryService.findValueByTypeId(userId, 4280L));
        // Parsing the count on the line above runs first. A non-numeric count therefore fails
        // before the empty-text check.
        if ("".equals(text) || text == null) throw new RuntimeException("没有通信内容");
        // Connecting requires at least one broadcast, so a count of zero or below is rejected.
        if (times <= 0) throw new RuntimeException("通信播报次数只有大于0的时候才能通信哦");
        // Returns true only when the MQTT notice reports success. A failed send always throws.
        if (!noticeService.mqttToDeviceConnect(userId, text, times)) throw new RuntimeException("通知失败");
        return true;
    }

    public boolean padReboot(long userId) {
        // Returns true only when the reboot notice reports success. A failed send always throws.
        if (!noticeService.mqttToDeviceReboot(userId)) throw new RuntimeException("通知失败");
        return true;
    }

    /**
     * Only the store name is exposed. A missing store throws.
     */
    public Map<String, Object> initForCustomDisplay(long userId) {
        Map<String, Object> resMap = new HashMap<>();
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
