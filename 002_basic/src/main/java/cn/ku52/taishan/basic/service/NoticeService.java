/*
 * Routes tenant events (keyed by userId) to MQTT topics for PC clients, TV screens, service pads
 * and room panel devices. event dispatches an integer type to handlers that build a map with an
 * "api" key. send reads that key, picks a topic per api and wraps the map in a MQTT_TYPE_V1
 * envelope; mqttAction then stamps mqtt_time, serializes it to JSON and publishes it through
 * MqttService. The public mqttToDevice* methods first check a per-tenant Dictionary switch, pull
 * appointments, consumes, bills, rooms and devices from the schedule and finance clients and the
 * mappers, and group rows by room before pushing type/action/data payloads to each room's device
 * topic. Every schedule and finance client call is preceded by setting the AuthContext user id and
 * employee id "0" and followed by clearing both. Most public entry points print exceptions and
 * report failure as false.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.BasicConstant;
import cn.ku52.taishan.basic.dto.EmployeeInfoDto;
import cn.ku52.taishan.basic.dto.ProjectDto;
import cn.ku52.taishan.basic.mapper.DeviceMapper;
import cn.ku52.taishan.basic.mapper.RoomMapper;
import cn.ku52.taishan.basic.model.Device;
import cn.ku52.taishan.basic.model.Dictionary;
import cn.ku52.taishan.basic.model.Room;
import cn.ku52.taishan.basic.notice.MqttService;
import cn.ku52.taishan.basic.notice.WebSocketService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.util.JsonUtil;
import cn.ku52.taishan.finance.client.FinanceClient;
import cn.ku52.taishan.finance.dto.BillServeDto;
import cn.ku52.taishan.finance.dto.ConsumeDto;
import cn.ku52.taishan.finance.dto.ConsumeServeDto;
import cn.ku52.taishan.finance.dto.WorkDto;
import cn.ku52.taishan.schedule.client.ScheduleClient;
import cn.ku52.taishan.schedule.dto.inner.AppointOrderInnerDto;
import cn.ku52.taishan.schedule.dto.inner.ExpectAppointInnerDto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 通知
 */
@Service
public class NoticeService {

    final private static Logger log = LoggerFactory.getLogger(NoticeService.class);

    /**
     * Loads Room rows by id for the money display and the LED checks.
     */
    @Resource
    RoomMapper roomMapper;

    /**
     * Resolves project names for the bill items shown on panels.
     */
    @Autowired
    ProjectService projectService;

    /**
     * Remote finance calls used here: consumes per employee, consume batches, work records, the
     * tenant's bill list and per-room LED status.
     */
    @Autowired
    FinanceClient financeClient;

    /**
     * Remote schedule calls for appointments, pre-scheduled employees and waiting counts.
     */
    @Autowired
    ScheduleClient scheduleClient;

    /**
     * Supplies employee names and numbers for panel items.
     */
    @Autowired
    EmployeeInfoService employeeInfoService;

    /**
     * Per-tenant settings that switch each notice on or off and hold LED times and tag texts.
     */
    @Autowired
    DictionaryService dictionaryService;

    /**
     * Finds panel devices by room; every device push needs a device tag taken from here.
     */
    @Resource
    DeviceMapper deviceMapper;

    /**
     * Publisher for every message in this class; all paths end in mqttAction, which calls it.
     */
    @Autowired
    MqttService mqttService;

    @Value("${socket.url}")
    String socketUrl;

    /**
     * Prefix from mqtt.prev. When non-empty it is prepended to the device tag or user id in the
     * /pad/msg/ and /pad/group/ topics, e.g. prefix "t_" and tag "A1" give /pad/msg/t_A1. The
     * /finance, /tv and /service-pad topics do not use it.
     */
    @Value("${mqtt.prev}")
    String mqttPrev;

    @Autowired
    WebSocketService webSocketService;

    /**
     * 房间类型
     */
    public static final int TYPE_ROOM = 2;

    /**
     * 员工类型
     */
    public static final int TYPE_EMPLOYEE = 3;

    /**
     * 账单类型
     */
    public static final int TYPE_BILL = 4;

    /**
     * 上钟通知
     */
    public static final int TYPE_CALL_SERVICE = 8;

    /**
     * 预约开单通知
     */
    public static final int TYPE_APPOINT_ORDER = 9;

    /**
     * 技师提示类型通知
     */
    public static final int TYPE_EMPLOYEE_REMIND = 10;

    /**
     * 技师状态变更
     */
    public static final int TYPE_CALL_SERVICE_STATUS = 12;

    /**
     * pad预约通知
     */
    public static final int TYPE_CALL_APPOINT_FOR_PAD = 17;

    /**
     * 项目一体机通知
     */
    public static final int TYPE_SERVICE_PAD_ORDER = 20;

    /**
     * 预约更换房间
     */
    public static final int TYPE_APPOINT_ORDER_CHANGE_ROOM = 23;
    /**
     * Event code for a cancelled appointment; event routes it to
     * handleForTypeAppointCancelNoticeDevice, which pushes to the clock device in the assigned
     * employee's room.
     */
    public static final int TYPE_APPOINT_CANCEL_NOTICE_DEVICE = 27;

    /**
     * 消费转移
     */
    public static final int TYPE_CONSUME_TRANSFER = 28;


    /**
     * 开房推送房间设备
     */
    public static final int TYPE_ROOM_OPEN = 29;

    /**
     * 打印消费删除通知
     */
    public static final int TYPE_PRINT_CONSUME_DELETE = 30;

    /**
     * 消费退单打印，这里不打印，仅仅提醒消费删除
     */
    public static final int TYPE_PRINT_BILL_BACK = 31;

    /**
     * 打印消费转移通知
     */
    public static final int TYPE_PRINT_CONSUME_TRANSFER = 33;

    /**
     * 预订信息
     */
    public static final int TYPE_EMPLOYEE_BOOKING = 34;

    /**
     * mqtt面板推送类型，账单数据
     */
    public final static int MQTT_TYPE_BILL = 1;

    /**
     * mqtt面板推送类型,预约数据
     */
    public final static int MQTT_TYPE_APPOINT_ORDER = 2;

    /**
     * mqtt面板推送类型,上钟数据
     */
    public final static int MQTT_TYPE_CALL_SERVE = 3;

    /**
     * mqtt面板推送类型,消费展示金额数据，为用户信息展示，与具体消费显示不同
     */
    public final static int MQTT_TYPE_DEVICE_CONSUME_MONEY = 7;

    /**
     * mqtt面板推送类型,房间led灯状态
     */
    public final static int MQTT_TYPE_ROOM_LED = 8;

    /**
     * mqtt面板推送类型,连接测试
     */
    public final static int MQTT_TYPE_CONNECT_TEST = 9;

    /**
     * 断连通知
     */
    public final static int MQTT_TYPE_OFFLINE = 10;

    /**
     * 重启面板
     */
    public final static int MQTT_TYPE_ROOM_REBOOT = 12;

    /**
     * 确认重推
     */
    public final static int MQTT_TYPE_V1 = 101;

    /**
     * Action codes that mqttToDeviceWithList and mqttToDeviceWithObject place in payload.action
     * next to the MQTT type and the data.
     */
    public final static int MQTT_ACTION_CREATE = 1;

    public final static int MQTT_ACTION_UPDATE = 2;

    public final static int MQTT_ACTION_DELETE = 3;

    public final static int MQTT_ACTION_CLEAR = 4;

    public final static int MQTT_ACTION_REPLACE = 5;

    /**
     * 默认接口
     */
    public boolean event(long userId, int type, String content) {
        // Any exception thrown by a handler is printed and reported as false instead of reaching
        // the caller. This covers schedule or finance errors rethrown as RuntimeException,
        // non-numeric settings, and JSON or null content problems.
        try {
            // Types 28, 27, 29, 30, 31, 33 and 23 get their own paths; every other code, including
            // codes with no constant in this class, goes to socketNoticeOther.
            switch (type) {
                case TYPE_CONSUME_TRANSFER:
                    return handleForTypeConsumeTransfer(userId, type, content);

                case TYPE_APPOINT_CANCEL_NOTICE_DEVICE:
                    return handleForTypeAppointCancelNoticeDevice(userId, type, content);

                //开房时调用，一对多
                case TYPE_ROOM_OPEN:
                    return handleForTypeRoomOpen(userId, type, content);

                case TYPE_PRINT_CONSUME_DELETE:
                    return handleForTypePrintConsumeDelete(userId, type, content);

                case TYPE_PRINT_BILL_BACK:
                    return handleForTypePrintBillBack(userId, type, content);

                case TYPE_PRINT_CONSUME_TRANSFER:
                    return handleForTypePrintConsumeTransfer(userId, type, content);

                case TYPE_APPOINT_ORDER_CHANGE_ROOM:
                    // A room change is pushed to the TV screens only; the content is the type code
                    // as a string, here "23".
                    Map<String, Object> stringMapTv = new HashMap<>();
                    stringMapTv.put("api", "push-tv");
                    stringMapTv.put("userId", String.valueOf(userId));
                    stringMapTv.put("content", String.valueOf(type));
                    return send(stringMapTv);

                default:
                    return socketNoticeOther(userId, type, content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 消费转移
     * @param userId
     * @param type
     * @param content
     * @return
     */
    private boolean handleForTypeConsumeTransfer(long userId, int type, String content) {
        return eventForTypeConsumeTransfer(userId, type, content);
    }

    /**
     * 开房时调用，一对多
     * @param userId
     * @param type
     * @param content
     * @return
     */
    private boolean handleForTypeRoomOpen(long userId, int type, String content) {
        return eventForTypeRoomOpen(userId, type, content);
    }

    /**
     * Tells the PC client which consumes were removed. Content is a JSON array of consume ids,
     * e.g. ["a","b"], which becomes {"type":30,"consumeIds":["a","b"]} serialized into the push-pc
     * content.
     */
    private boolean handleForTypePrintConsumeDelete(long userId, int type, String content) {
        // Empty content or an empty id set means nothing to announce and counts as success. Null
        // content throws here, and event turns that into false.
        if (content.length() == 0) {
            return true;
        }
        // Content is parsed into a Set, so duplicate ids collapse, e.g. ["a","a"] yields one
        // entry.
        Set<String> consumeIds = (Set<String>) JsonUtil.strToObj(content, Set.class);
        if (consumeIds.size() == 0) {
            return true;
        }
        //发送通知
        Map<String, Object> sendContent = new HashMap<String, Object>();
        sendContent.put("type", type);
        sendContent.put("consumeIds", consumeIds);
        //给pc发送通知
        Map<String, Object> stringMapPc = new HashMap<>();
        stringMapPc.put("api", "push-pc");
        stringMapPc.put("userId", String.valueOf(userId));
        stringMapPc.put("content", JsonUtil.objToStr(sendContent));
        return send(stringMapPc);
    }

    /**
     * Bill-back reuses the delete notice unchanged, so the PC receives the same consumeIds shape
     * with type 31 instead of 30.
     */
    private boolean handleForTypePrintBillBack(long userId, int type, String content) {
        return handleForTypePrintConsumeDelete(userId, type, content);
    }

    /**
     * Sends the same PC push as the delete notice but under the key ids. Unlike
     * handleForTypePrintConsumeDelete, it sends even when the parsed set is empty, as long as the
     * content string itself is non-empty.
     */
    private boolean handleForTypePrintConsumeTransfer(long userId, int type, String content) {
        if (content.length() == 0) {
            return true;
        }
        //发送通知
        Map<String, Object> sendContent = new HashMap<String, Object>();
        sendContent.put("type", type);
        sendContent.put("ids", JsonUtil.strToObj(content, Set.class));
        //给pc发送通知
        Map<String, Object> stringMapPc = new HashMap<>();
        stringMapPc.put("api", "push-pc");
        stringMapPc.put("userId", String.valueOf(userId));
        stringMapPc.put("content", JsonUtil.objToStr(sendContent));
        return send(stringMapPc);
    }


    /**
     * socket的通知，其他类型
     * @param userId
     * @param type
     * @param content
     * @return
     */
    private boolean socketNoticeOther(long userId, int type, String content) {
        //少数接口走另一个
        if (type == TYPE_APPOINT_ORDER) {
            // Types 9, 3, 10 and 17 use helpers that push to their own targets. A false from a
            // helper ends the method before the shared fan-out below.
            boolean result = eventForTypeAppointOrder(userId, type);
            if (!result) {
                return false;
            }
        } else if (type == TYPE_EMPLOYEE) {
            boolean result = eventForTypeEmployee(userId, type);
            if (!result) {
                return false;
            }
        } else if (type == TYPE_EMPLOYEE_REMIND) {
            boolean result = eventForTypeEmployeeRemind(userId, type);
            if (!result) {
                return false;
            }
        } else if (type == TYPE_CALL_APPOINT_FOR_PAD) {
            boolean result = eventForTypeCallAppointForPad(userId, type, content);
            if (!result) {
                return false;
            }
        } else if (type == TYPE_SERVICE_PAD_ORDER) {
            // Type 20 refreshes the service pads only; it is in none of the later lists, so
            // nothing else is sent for it.
            Map<String, Object> stringMapServicePad = new HashMap<>();
            stringMapServicePad.put("api", "push-service-pad");
            stringMapServicePad.put("userId", String.valueOf(userId));
            stringMapServicePad.put("content", String.valueOf(type));
            if (!send(stringMapServicePad)) {
                return false;
            }
        } else {
            //进入单元，pc客户端刷新
            Map<String, Object> stringMapPc = new HashMap<>();
            // Every remaining type, e.g. 4, 2, 8, 12 or 34, first refreshes the PC client with the
            // bare type code as content.
            stringMapPc.put("api", "push-pc");
            stringMapPc.put("userId", String.valueOf(userId));
            stringMapPc.put("content", String.valueOf(type));
            if (!send(stringMapPc)) {
                return false;
            }
        }

        //结账、房间、预约开单、上钟通知、技师状态变更、技师提示，预约通知，都需要给技师一体机发送通知
        if (type == TYPE_BILL
                || type == TYPE_ROOM
                || type == TYPE_EMPLOYEE_BOOKING
                || type == TYPE_EMPLOYEE
                || type == TYPE_APPOINT_ORDER
                || type == TYPE_CALL_SERVICE
                || type == TYPE_CALL_SERVICE_STATUS
                || type == TYPE_EMPLOYEE_REMIND
        ) {
            // Fan-out traced for type 9: eventForTypeAppointOrder has already sent push-tv and
            // push-pc, this block sends push-tv again, and the service-pad and mobile-app blocks
            // below also fire. Types 17 and 20 reach none of these three blocks.
            Map<String, Object> stringMapTv = new HashMap<>();
            stringMapTv.put("api", "push-tv");
            stringMapTv.put("userId", String.valueOf(userId));
            stringMapTv.put("content", String.valueOf(type));
            if (!send(stringMapTv)) {
                return false;
            }
        }

        //房间、技师、结账、预约开单都需要通知项目一体机
        if (type == TYPE_ROOM || type == TYPE_EMPLOYEE || type == TYPE_BILL || type == TYPE_APPOINT_ORDER) {
            // Each block returns false on the first failed send, so targets earlier in the
            // sequence may already have been notified when false comes back.
            Map<String, Object> stringMapServicePad = new HashMap<>();
            stringMapServicePad.put("api", "push-service-pad");
            stringMapServicePad.put("userId", String.valueOf(userId));
            stringMapServicePad.put("content", String.valueOf(type));
            if (!send(stringMapServicePad)) {
                return false;
            }
        }

        //预约开单、结账推送移动端提醒
        if (type == TYPE_APPOINT_ORDER || type == TYPE_BILL) {
            Map<String, Object> stringMapMobileApp = new HashMap<>();
            stringMapMobileApp.put("api", "push-mobile-app");
            stringMapMobileApp.put("userId", String.valueOf(userId));
            stringMapMobileApp.put("content", String.valueOf(type));
            if (!send(stringMapMobileApp)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 消费转移
     * @param userId
     * @param type
     * @param content
     * @return
     */
    private boolean eventForTypeConsumeTransfer(long userId, int type, String content) {
        // The PC receives type 28 with the id set under ids. Here the map holds type as a String,
        // whereas the print notices put the int type.
        Map<String, Object> message = new HashMap<>();
        message.put("type", String.valueOf(type));
        // Content must be a JSON array of ids. No emptiness check is made, so an empty array still
        // produces a push.
        message.put("ids", JsonUtil.strToObj(content, Set.class));
        //给pc发送通知
        Map<String, Object> stringMapPc = new HashMap<>();
        stringMapPc.put("api", "push-pc");
        stringMapPc.put("userId", String.valueOf(userId));
        stringMapPc.put("content", JsonUtil.objToStr(message));
        return send(stringMapPc);
    }

    /**
     * 开房
     * @param userId
     * @param type
     * @param content
     * @return
     */
    private boolean eventForTypeRoomOpen(long userId, int type, String content) {
        // Room opening refreshes the PC client first and then the service pads; a failed PC send
        // stops before the pad push.
        Map<String, Object> stringMapPc = new HashMap<>();
        stringMapPc.put("api", "push-pc");
        stringMapPc.put("userId", String.valueOf(userId));
        stringMapPc.put("content", String.valueOf(type));
        if (!send(stringMapPc)) {
            return false;
        }

        Map<String, Object> stringMapServicePad = new HashMap<>();
        stringMapServicePad.put("api", "push-service-pad");
        stringMapServicePad.put("userId", String.valueOf(userId));
        stringMapServicePad.put("content", String.valueOf(type));
        return send(stringMapServicePad);
    }

    /**
     * 预约开单，也需要通知给房间一体机和后台
     * @param userId
     * @param type
     * @return
     */
    private boolean eventForTypeAppointOrder(long userId, int type) {
        // The TV is pushed first, then the PC, each receiving only the type code. A failed TV send
        // returns false without reaching the PC.
        Map<String, Object> stringMapTv = new HashMap<>();
        stringMapTv.put("api", "push-tv");
        stringMapTv.put("userId", String.valueOf(userId));
        stringMapTv.put("content", String.valueOf(type));
        if (!send(stringMapTv)) {
            return false;
        }
        //给pc发送通知
        Map<String, Object> stringMapPc = new HashMap<>();
        stringMapPc.put("api", "push-pc");
        stringMapPc.put("userId", String.valueOf(userId));
        stringMapPc.put("content", String.valueOf(type));
        return send(stringMapPc);
    }

    /**
     * 给技师发通知，上钟和下钟，也需要通知给前端的后台
     * @param userId
     * @param type
     * @return
     */
    private boolean eventForTypeEmployee(long userId, int type) {
        // No employee data is included; the content of both pushes is only the type code, e.g.
        // "3".
        Map<String, Object> stringMapTv = new HashMap<>();
        stringMapTv.put("api", "push-tv");
        stringMapTv.put("userId", String.valueOf(userId));
        stringMapTv.put("content", String.valueOf(type));
        if (!send(stringMapTv)) {
            return false;
        }
        //给pc发送通知
        Map<String, Object> stringMapPc = new HashMap<>();
        stringMapPc.put("api", "push-pc");
        stringMapPc.put("userId", String.valueOf(userId));
        stringMapPc.put("content", String.valueOf(type));
        return send(stringMapPc);
    }

    /**
     * 技师提示类型变动时的提示需要通知给一体机和前端的后台
     * @param userId
     * @param type
     * @return
     */
    private boolean eventForTypeEmployeeRemind(long userId, int type) {
        // Same TV-then-PC pair as the appointment and employee helpers, with content "10".
        Map<String, Object> stringMapTv = new HashMap<>();
        stringMapTv.put("api", "push-tv");
        stringMapTv.put("userId", String.valueOf(userId));
        stringMapTv.put("content", String.valueOf(type));
        if (!send(stringMapTv)) {
            return false;
        }
        //给pc发送通知
        Map<String, Object> stringMapPc = new HashMap<>();
        stringMapPc.put("api", "push-pc");
        stringMapPc.put("userId", String.valueOf(userId));
        stringMapPc.put("content", String.valueOf(type));
        return send(stringMapPc);
    }


    /**
     * pad预约通知到技师所在房间的设备
     * @param userId
     * @param type
     * @param content
     * @return
     */
    private boolean eventForTypeCallAppointForPad(long userId, int type, String content) {
        //获取是否开启后系统设置
        final String setting = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_CALL_NOTICE_PAD_EMPLOYEE);
        // The tenant switch must parse as an int. Any value other than the YES constant disables
        // the feature and returns true, so a disabled notice counts as success.
        if (Integer.parseInt(setting) != Dictionary.TYPE_CALL_NOTICE_PAD_EMPLOYEE_YES) {
            return true;
        }
        // Content is a JSON array of appointment ids. Each id is looked up separately, so n ids
        // cost n schedule calls plus one finance call and one device lookup for each id that
        // passes the filters.
        HashSet<String> appointOrderIds = (HashSet<String>) JsonUtil.strToObj(content, HashSet.class);
        for (String appointOrderId : appointOrderIds) {
            AuthContext.setUserId(String.valueOf(userId));
            AuthContext.setEmployeeId("0");
            JsonResult<AppointOrderInnerDto> appointOrderInnerDtoJsonResult = scheduleClient.appointOrderFindById(userId, appointOrderId);
            AuthContext.removeUserId();
            AuthContext.removeEmployeeId();
            // A failed schedule response aborts the whole batch with an exception; a missing
            // appointment only skips that id.
            if (!appointOrderInnerDtoJsonResult.isSuccess()) {
                throw new RuntimeException("schedule模块接口错误: " + appointOrderInnerDtoJsonResult.getMessage());
            }
            if (appointOrderInnerDtoJsonResult.getData() == null) {
                continue;
            }
            AppointOrderInnerDto appointOrderInnerDto = appointOrderInnerDtoJsonResult.getData();
            // Only clock type 40 continues; appointments of any other clock type are skipped
            // without a push.
            if (appointOrderInnerDto.getClockType() != 40) {
                //非临时
                continue;
            }
            long employeeId = appointOrderInnerDto.getEmployeeId();
            if (employeeId == 0) {
                continue;
            }
            // The target room is not the appointment's room. It is the room that
            // getRoomIdForEmployee derives from that employee's finance consumes.
            long roomId = getRoomIdForEmployee(userId, employeeId);
            if (roomId == 0) {
                continue;
            }
            // Only a device of type Device.TYPE_CLOCK in that room receives the message; if there
            // is none, the id is skipped.
            Device device = getDeviceByRoomId(userId, roomId);
            if (device == null) {
                continue;
            }

            Map<String, Object> data = new HashMap<String, Object>();
            // room joins the room number and name with a space, e.g. 101 and VIP give "101 VIP".
            // clock_type is a display alias, or "" when the code has none.
            data.put("room", appointOrderInnerDto.getRoomNumber() + " " + appointOrderInnerDto.getRoomName());
            data.put("employee", appointOrderInnerDto.getEmployeeNumber());
            data.put("clock_type", BasicConstant.CLOCK_TYPE_NAME_ALIAS.getOrDefault(appointOrderInnerDto.getClockType(), ""));
            // projectContent is a JSON array of objects. Only project_name and quantity are
            // copied, each through String.valueOf, so a missing key becomes the text "null".
            List<Map<String, Object>> contentList = (List<Map<String, Object>>) JsonUtil.strToObj(appointOrderInnerDto.getProjectContent(), ArrayList.class);
            data.put("project_list", contentList.stream().map((item)-> new HashMap<String, String>(){{
                put("project", String.valueOf(item.get("project_name")));
                put("quantity", String.valueOf(item.get("quantity")));
            }}).collect(Collectors.toList()));
            Map<String, Object> sendContent = new HashMap<String, Object>();
            sendContent.put("type", type);
            sendContent.put("data", data);

            //给一体机随身poc发送推送
            Map<String, Object> stringMap = new HashMap<>();
            // push-room is routed to sendToRoomDeviceByMqtt, which needs userId and deviceTag as
            // strings; deviceId travels only inside the payload.
            stringMap.put("api", "push-room");
            stringMap.put("userId", String.valueOf(userId));
            stringMap.put("deviceId", String.valueOf(device.getId()));
            stringMap.put("deviceTag", String.valueOf(device.getDeviceTag()));
            stringMap.put("content", JsonUtil.objToStr(sendContent));
            // Stops at the first failed publish, after earlier ids have already been pushed.
            // HashSet iteration order is unspecified, so which ids went out first is not
            // predictable.
            if (!send(stringMap)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Mirrors eventForTypeCallAppointForPad with a different switch and filter. Only appointments
     * with status 30 are pushed, and the payload carries type 27.
     */
    private boolean handleForTypeAppointCancelNoticeDevice(long userId, int type, String content) {
        //获取是否开启预约取消通知设备后系统设置
        final String setting = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_APPOINT_CANCEL_NOTICE_DEVICE);
        if (Integer.parseInt(setting) != Dictionary.TYPE_APPOINT_CANCEL_NOTICE_DEVICE_YES) {
            return true;
        }
        HashSet<String> appointOrderIds = (HashSet<String>) JsonUtil.strToObj(content, HashSet.class);
        for (String appointOrderId : appointOrderIds) {
            AuthContext.setUserId(String.valueOf(userId));
            AuthContext.setEmployeeId("0");
            JsonResult<AppointOrderInnerDto> appointOrderInnerDtoJsonResult = scheduleClient.appointOrderFindById(userId, appointOrderId);
            AuthContext.removeUserId();
            AuthContext.removeEmployeeId();
            if (!appointOrderInnerDtoJsonResult.isSuccess()) {
                throw new RuntimeException("schedule模块接口错误: " + appointOrderInnerDtoJsonResult.getMessage());
            }
            if (appointOrderInnerDtoJsonResult.getData() == null) {
                continue;
            }
            AppointOrderInnerDto appointOrderInnerDto = appointOrderInnerDtoJsonResult.getData();
            // Status 30 is the only status that continues; every other status is skipped.
            if (appointOrderInnerDto.getStatus() != 30) {
                //非作废类型
                continue;
            }
            long employeeId = appointOrderInnerDto.getEmployeeId();
            if (employeeId == 0) {
                continue;
            }
            long roomId = getRoomIdForEmployee(userId, employeeId);
            if (roomId == 0) {
                continue;
            }
            Device device = getDeviceByRoomId(userId, roomId);
            if (device == null) {
                continue;
            }

            Map<String, Object> data = new HashMap<String, Object>();
            data.put("room", appointOrderInnerDto.getRoomNumber() + " " + appointOrderInnerDto.getRoomName());
            data.put("employee", appointOrderInnerDto.getEmployeeNumber());
            data.put("clock_type", BasicConstant.CLOCK_TYPE_NAME_ALIAS.getOrDefault(appointOrderInnerDto.getClockType(), ""));
            List<Map<String, Object>> contentList = (List<Map<String, Object>>) JsonUtil.strToObj(appointOrderInnerDto.getProjectContent(), ArrayList.class);
            data.put("project_list", contentList.stream().map((item) -> new HashMap<String, String>() {{
                put("project", String.valueOf(item.get("project_name")));
                put("quantity", String.valueOf(item.get("quantity")));
            }}).collect(Collectors.toList()));
            Map<String, Object> sendContent = new HashMap<String, Object>();
            sendContent.put("type", type);
            sendContent.put("data", data);

            //给一体机随身poc发送推送
            Map<String, Object> stringMap = new HashMap<>();
            stringMap.put("api", "push-room");
            stringMap.put("userId", String.valueOf(userId));
            stringMap.put("deviceId", String.valueOf(device.getId()));
            stringMap.put("deviceTag", String.valueOf(device.getDeviceTag()));
            stringMap.put("content", JsonUtil.objToStr(sendContent));
            if (!send(stringMap)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Finds the room for an employee from the finance consumes returned for them. Consumes without
     * a room are dropped, and the room of the one with the largest serviceBegin is returned.
     * Example: (room 5, begin 100), (room 0, begin 300) and (room 7, begin 200) give 7. Returns 0
     * when no consume has a room; a failed response throws.
     */
    private long getRoomIdForEmployee(long userId, long employeeId) {
        AuthContext.setUserId(String.valueOf(userId));
        AuthContext.setEmployeeId("0");
        JsonResult<List<ConsumeDto>> consumeRes = financeClient.listNoEndByEmployeeId(userId, employeeId);
        AuthContext.removeUserId();
        AuthContext.removeEmployeeId();
        if (!consumeRes.isSuccess()) {
            throw new RuntimeException("finance模块接口错误: " + consumeRes.getMessage());
        }
        // On success the data list must be non-null; a null list would throw NullPointerException
        // here.
        List<ConsumeDto> consumeList = consumeRes.getData().stream().filter((item) -> item.getRoomId() > 0).collect(Collectors.toList());
        if (consumeList.size() == 0) {
            return 0;
        }
        // The list is non-empty at this point, so get() on the maximum cannot fail.
        return consumeList.stream().max(Comparator.comparing(ConsumeDto::getServiceBegin)).get().getRoomId();
    }

    /**
     * Callers treat a null result as "no clock device in this room" and skip the push.
     */
    private Device getDeviceByRoomId(long userId, long roomId) {
        return deviceMapper.findOneByRoomIdAndType(userId, roomId, Device.TYPE_CLOCK);
    }

    /**
     * 发送通知
     * @param data
     * @return
     */
    private boolean send(Map<String, Object> data) {
        // Dispatches on the api key to a topic-specific sender; a map without api is rejected with
        // an exception.
        if (!data.containsKey("api")) {
            throw new RuntimeException("通知有误，没有API");
        }
        String api = (String) data.get("api");
        switch (api) {
            case "push-pc":
                return sendToPcByMqtt(data);
            case "push-tv":
                return sendToTvByMqtt(data);
            case "push-service-pad":
                return sendToServicePadByMqtt(data);
            case "push-buttery":
                return sendToButteryByMqtt(data);
            case "push-room":
                return sendToRoomDeviceByMqtt(data);
            // An api value with no case here falls through and returns true without publishing
            // anything.
            default:
        }
        return true;
    }

    /**
     * pc需要刷新通知到page层，通过mqtt发送
     * @param data
     * @return
     */
    private boolean sendToPcByMqtt(Map<String, Object> data) {
        // The whole data map, including api and userId, becomes the payload under type 101, e.g.
        // on topic /finance/msg/8 for user 8.
        if (!data.containsKey("userId")) {
            throw new RuntimeException("push-pc通知缺失userId");
        }
        String topic = "/finance/msg/" + data.get("userId");
        Map<String, Object> mqttContent = new HashMap<>();
        mqttContent.put("type", MQTT_TYPE_V1);
        mqttContent.put("payload", data);
        return mqttAction(topic, mqttContent);
    }

    /**
     * pc需要一体机刷新通知，通过mqtt发送
     * @param data
     * @return
     */
    private boolean sendToTvByMqtt(Map<String, Object> data) {
        if (!data.containsKey("userId")) {
            throw new RuntimeException("push-tv通知缺失userId");
        }
        // Tenant TV screens receive on /tv/msg/{userId}; unlike the /pad/ topics, mqttPrev is not
        // applied.
        String topic = "/tv/msg/" + data.get("userId");
        Map<String, Object> mqttContent = new HashMap<>();
        mqttContent.put("type", MQTT_TYPE_V1);
        mqttContent.put("payload", data);
        return mqttAction(topic, mqttContent);
    }

    /**
     * pc需要通知到项目一体机
     * @param data
     * @return
     */
    private boolean sendToServicePadByMqtt(Map<String, Object> data) {
        if (!data.containsKey("userId")) {
            throw new RuntimeException("push-service-pad通知缺失userId");
        }
        // Service pads share one topic per tenant, /service-pad/msg/{userId}, with the same
        // envelope as the PC and TV pushes.
        String topic = "/service-pad/msg/" + data.get("userId");
        Map<String, Object> mqttContent = new HashMap<>();
        mqttContent.put("type", MQTT_TYPE_V1);
        mqttContent.put("payload", data);
        return mqttAction(topic, mqttContent);
    }

    /**
     * pc需要通知到掌柜的随身poc上去
     * @param data
     * @return
     */
    private boolean sendToButteryByMqtt(Map<String, Object> data) {
        // Unlike the tenant-wide topics, this goes to a single device topic, so both userId and
        // deviceTag are required. userId must be a numeric String, because it is cast and parsed
        // back to a long.
        if (!data.containsKey("userId")) {
            throw new RuntimeException("push-buttery通知缺失userId");
        }
        if (!data.containsKey("deviceTag")) {
            throw new RuntimeException("push-buttery通知缺失deviceTag");
        }
        Map<String, Object> mqttContent = new HashMap<>();
        mqttContent.put("type", MQTT_TYPE_V1);
        mqttContent.put("payload", data);
        return mqttWithDeviceTagAction(Long.parseLong((String) data.get("userId")), (String) data.get("deviceTag"), mqttContent);
    }

    /**
     * pc需要通知到房间面板设备
     * @param data
     * @return
     */
    private boolean sendToRoomDeviceByMqtt(Map<String, Object> data) {
        // Same checks as the buttery path. The V1 envelope wraps the full map, including deviceId,
        // and is sent to /pad/msg/ followed by the optional prefix and the device tag.
        if (!data.containsKey("userId")) {
            throw new RuntimeException("push-room通知缺失userId");
        }
        if (!data.containsKey("deviceTag")) {
            throw new RuntimeException("push-room通知缺失deviceTag");
        }
        Map<String, Object> mqttContent = new HashMap<>();
        mqttContent.put("type", MQTT_TYPE_V1);
        mqttContent.put("payload", data);
        return mqttWithDeviceTagAction(Long.valueOf((String)data.get("userId")), (String) data.get("deviceTag"), mqttContent);
    }

    /**
     * 房间预约通知到buttery上
     * @param ids
     * @param userId
     * @return
     */
    public boolean mqttToDeviceByAppointOrderUpdate(long userId, List<String> ids) {
        try {
            // Blank and duplicate ids are removed first, e.g. ["a","","a","b"] becomes ["a","b"].
            // If nothing remains, no setting or remote call is made.
            List<String> idList = ids.stream().filter((item) -> !StringUtils.isEmpty(item)).distinct().collect(Collectors.toList());
            if (idList.size() == 0) {
                return true;
            }
            final String setting = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_HOME_SHOW_APPOINT);
            // The panel appointment list is maintained only when the tenant's show-appointment
            // setting is on; otherwise the method returns true.
            if (Integer.parseInt(setting) != Dictionary.TYPE_DEVICE_HOME_SHOW_APPOINT_YES) {
                return true;
            }
            AuthContext.setUserId(String.valueOf(userId));
            AuthContext.setEmployeeId("0");
            JsonResult<List<AppointOrderInnerDto>> scheduleRes = scheduleClient.appointOrderFindByIds(userId, idList);
            AuthContext.removeUserId();
            AuthContext.removeEmployeeId();
            if (!scheduleRes.isSuccess()) {
                throw new RuntimeException("schedule模块接口错误: " + scheduleRes.getMessage());
            }
            List<AppointOrderInnerDto> appointOrderDtoList = scheduleRes.getData();
            if (appointOrderDtoList.size() == 0) {
                return true;
            }
            // Only appointments with a positive room id can reach a panel, so devices are loaded
            // for those rooms only.
            List<Long> roomIds = appointOrderDtoList.stream().map(AppointOrderInnerDto::getRoomId).filter((roomId) -> roomId > 0).distinct().collect(Collectors.toList());
            if (roomIds.size() == 0) {
                return true;
            }
            // Each room must map to at most one device, because the toMap below throws
            // IllegalStateException on a repeated room id, which the outer catch turns into false.
            List<Device> deviceList = deviceMapper.findListByRoomIds(userId, roomIds);
            if (deviceList.size() == 0) {
                return true;
            }
            //获取房间设备，与房间作关联
            Map<Long, Device> deviceMapByRoomId = deviceList.stream().collect(Collectors.toMap(Device::getRoomId, Function.identity()));
            //根据房间id，将预约记录数据分配
            Map<Long, List<Map<String, Object>>> dataMap = new HashMap<>();
            // dataMap collects payload items per room; appointments without a room are dropped
            // here, so every later step works on placed orders only.
            List<AppointOrderInnerDto> appointOrderDtos = appointOrderDtoList.stream().filter((item) -> item.getRoomId() > 0).collect(Collectors.toList());

            //获取技师标签
            List<Long> tagIds = appointOrderDtos.stream().map(AppointOrderInnerDto::getEmployeeTagId).distinct().collect(Collectors.toList());
            // Every distinct tag id must resolve to a text; if the count differs, the method
            // throws and returns false.
            Map<Long, String> tagMap = dictionaryService.findValuesByIds(userId, tagIds);
            if (tagMap.size() != tagIds.size()) {
                throw new RuntimeException("获取技师标签数据失败");
            }

            // 获取预排技师id和数据
            List<String> appointOrderIds = appointOrderDtos.stream().filter((item)-> item.getEmployeeId() == 0).map(AppointOrderInnerDto::getId).collect(Collectors.toList());
            // Orders without an assigned employee may have a pre-scheduled employee. Their ids are
            // sent in one call, and the answers are keyed by appointment id, which must be unique
            // or toMap throws.
            Map<String, ExpectAppointInnerDto> expectAppointInnerDtoMap = new HashMap<>();
            if (appointOrderIds.size() > 0) {
                AuthContext.setUserId(String.valueOf(userId));
                AuthContext.setEmployeeId("0");
                JsonResult<List<ExpectAppointInnerDto>> expectAppointRes = scheduleClient.expectAppointFindIdByEmployeeId(userId, appointOrderIds);
                AuthContext.removeUserId();
                AuthContext.removeEmployeeId();
                if (!expectAppointRes.isSuccess()) {
                    throw new RuntimeException("schedule模块接口错误:" + expectAppointRes.getMessage());
                }
                expectAppointInnerDtoMap = expectAppointRes.getData().stream().collect(Collectors.toMap(ExpectAppointInnerDto::getAppointOrderId, Function.identity()));
            }
            // 获取技师数据
            List<Long> expectEmployeeIds = expectAppointInnerDtoMap.values().stream().map(ExpectAppointInnerDto::getEmployeeId).distinct().collect(Collectors.toList());
            Map<Long, EmployeeInfoDto> employeeInfoDtoMap = new HashMap<>();
            if (expectEmployeeIds.size() > 0) {
                // Details are loaded only for pre-scheduled employees, and the size check requires
                // all of them to be found before the loop reads name and number from these
                // entries.
                employeeInfoDtoMap = employeeInfoService.findListByIds(userId, expectEmployeeIds).stream().collect(Collectors.toMap(EmployeeInfoDto::getEmployeeId, Function.identity()));
                if (employeeInfoDtoMap.size() != expectEmployeeIds.size()) {
                    throw new RuntimeException("获取预排技师数据失败");
                }
            }
            // Builds one display item per placed appointment. For example, employee 12 with
            // employeeTime 500 gives time 500, while an order with no employee gets time =
            // createdAt.
            for (AppointOrderInnerDto appointOrderDto : appointOrderDtos) {
                Map<String, Object> itemData = new HashMap<>();
                itemData.put("id", appointOrderDto.getId());
                itemData.put("clock_type_str", BasicConstant.CLOCK_TYPE_NAME_ALIAS.getOrDefault(appointOrderDto.getClockType(), ""));
                itemData.put("tag_str", tagMap.getOrDefault(appointOrderDto.getEmployeeTagId(), ""));
                itemData.put("sex_str", BasicConstant.EMPLOYEE_SEX_NAME_ALIAS.getOrDefault(appointOrderDto.getEmployeeSex(), ""));
                if (appointOrderDto.getEmployeeId() > 0 && appointOrderDto.getEmployeeTime() > 0) {
                    itemData.put("time", appointOrderDto.getEmployeeTime());
                } else {
                    itemData.put("time", appointOrderDto.getCreatedAt());
                }
                itemData.put("employee_id", appointOrderDto.getEmployeeId());
                if (StringUtils.isEmpty(appointOrderDto.getEmployeeNumber())) {
                    itemData.put("employee_number", "");
                } else {
                    // leftPad to width 4 with zeros: "7" becomes "0007", while "12345" is already
                    // longer and stays unchanged.
                    itemData.put("employee_number", org.apache.commons.lang.StringUtils.leftPad(appointOrderDto.getEmployeeNumber(), 4, "0"));
                }
                itemData.put("project_list", JsonUtil.strToObj(appointOrderDto.getProjectContent(), ArrayList.class));
                // expect_employee_info is null for orders that already have an employee or got no
                // pre-scheduled answer. Otherwise it holds the pre-scheduled employee's id, name,
                // number and end time.
                if (!expectAppointInnerDtoMap.containsKey(appointOrderDto.getId())) {
                    itemData.put("expect_employee_info", null);
                } else {
                    ExpectAppointInnerDto expectAppointDto = expectAppointInnerDtoMap.get(appointOrderDto.getId());
                    EmployeeInfoDto employeeInfoDto = employeeInfoDtoMap.get(expectAppointDto.getEmployeeId());
                    itemData.put("expect_employee_info", new HashMap<String, Object>() {{
                        put("employee_id", expectAppointDto.getEmployeeId());
                        put("name", employeeInfoDto.getName());
                        put("number", employeeInfoDto.getNumber());
                        put("end_time", expectAppointDto.getEndTime());
                    }});
                }

                // wait_person costs one schedule call per assigned order, passing both the
                // employee and the order id; unassigned orders get 0.
                if (appointOrderDto.getEmployeeId() > 0) {
                    AuthContext.setUserId(String.valueOf(userId));
                    AuthContext.setEmployeeId("0");
                    JsonResult<Integer> waitPersonRes = scheduleClient.appointOrderFindWaitPersonByEmployeeId(userId, appointOrderDto.getEmployeeId(), appointOrderDto.getId());
                    AuthContext.removeUserId();
                    AuthContext.removeEmployeeId();
                    if (!waitPersonRes.isSuccess()) {
                        throw new RuntimeException("schedule模块接口错误:" + waitPersonRes.getMessage());
                    }
                    itemData.put("wait_person", waitPersonRes.getData());
                } else {
                    itemData.put("wait_person", 0);
                }

                // check_auto is 1 for order type 20 and 2 for every other type.
                if (appointOrderDto.getType() == 20) {
                    //自动确认
                    itemData.put("check_auto", 1);
                } else {
                    //非自动确认
                    itemData.put("check_auto", 2);
                }
                // Items accumulate per room in input order; the first item for a room creates its
                // list.
                if (dataMap.containsKey(appointOrderDto.getRoomId())) {
                    dataMap.get(appointOrderDto.getRoomId()).add(itemData);
                } else {
                    dataMap.put(appointOrderDto.getRoomId(), new ArrayList<Map<String, Object>>() {{
                        add(itemData);
                    }});
                }
            }
            // Sends one MQTT_TYPE_APPOINT_ORDER/UPDATE message per room carrying all of that
            // room's items. Rooms without a device are skipped, and the first failed publish
            // returns false after earlier rooms were already updated.
            for (Map.Entry<Long, List<Map<String, Object>>> entry : dataMap.entrySet()) {
                Long roomId = entry.getKey();
                List<Map<String, Object>> itemList = entry.getValue();
                if (!deviceMapByRoomId.containsKey(roomId)) {
                    continue;
                }
                String deviceTag = deviceMapByRoomId.get(roomId).getDeviceTag();
                boolean result = mqttToDeviceWithList(userId, deviceTag, MQTT_TYPE_APPOINT_ORDER, MQTT_ACTION_UPDATE, itemList);
                if (!result) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
           e.printStackTrace();
        }
        return false;
    }

    /**
     * 房间预约删除通知到buttery上
     * @param ids
     * @param userId
     * @return
     */
    public boolean mqttToDeviceByAppointOrderDelete(long userId, List<String> ids) {
        try {
            // Same cleaning and setting gate as the update path; only ids that survive reach the
            // schedule call.
            List<String> idList = ids.stream().filter((item) -> !StringUtils.isEmpty(item)).distinct().collect(Collectors.toList());
            if (idList.size() == 0) {
                return true;
            }
            final String setting = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_HOME_SHOW_APPOINT);
            if (Integer.parseInt(setting) != Dictionary.TYPE_DEVICE_HOME_SHOW_APPOINT_YES) {
                return true;
            }
            AuthContext.setUserId(String.valueOf(userId));
            AuthContext.setEmployeeId("0");
            JsonResult<List<AppointOrderInnerDto>> scheduleRes = scheduleClient.appointOrderFindByIds(userId, idList);
            AuthContext.removeUserId();
            AuthContext.removeEmployeeId();
            if (!scheduleRes.isSuccess()) {
                throw new RuntimeException("schedule模块接口错误: " + scheduleRes.getMessage());
            }
            List<AppointOrderInnerDto> appointOrderDtoList = scheduleRes.getData();
            if (appointOrderDtoList.size() == 0) {
                return true;
            }
            List<Long> roomIds = appointOrderDtoList.stream().map(AppointOrderInnerDto::getRoomId).filter((roomId) -> roomId > 0).distinct().collect(Collectors.toList());
            if (roomIds.size() == 0) {
                return true;
            }
            List<Device> deviceList = deviceMapper.findListByRoomIds(userId, roomIds);
            if (deviceList.size() == 0) {
                return true;
            }
            //获取房间设备，与房间作关联
            Map<Long, Device> deviceMapByRoomId = deviceList.stream().collect(Collectors.toMap(Device::getRoomId, Function.identity()));
            //根据房间id，将预约记录数据分配
            Map<Long, List<AppointOrderInnerDto>> appointOrderListGroupRoomId = appointOrderDtoList.stream().collect(Collectors.groupingBy(AppointOrderInnerDto::getRoomId));
            // Orders are grouped by their raw room id. Any group whose room has no entry in
            // deviceMapByRoomId is skipped by the containsKey check.
            for (Map.Entry<Long, List<AppointOrderInnerDto>> entry : appointOrderListGroupRoomId.entrySet()) {
                Long roomId = entry.getKey();
                List<AppointOrderInnerDto> itemList = entry.getValue();
                if (!deviceMapByRoomId.containsKey(roomId)) {
                    continue;
                }
                String deviceTag = deviceMapByRoomId.get(roomId).getDeviceTag();
                // A delete message needs only ids: each room's device gets action 3 with data
                // [{"id":...},...] under MQTT_TYPE_APPOINT_ORDER.
                List<Map<String, Object>> contentList = new ArrayList<>();
                for (AppointOrderInnerDto appointOrderInnerDto : itemList) {
                    Map<String, Object> tempMap = new HashMap<>();
                    tempMap.put("id", appointOrderInnerDto.getId());
                    contentList.add(tempMap);
                }
                boolean result = mqttToDeviceWithList(userId, deviceTag, MQTT_TYPE_APPOINT_ORDER, MQTT_ACTION_DELETE, contentList);
                if (!result) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据房间id，删除房间下的预约
     * @param userId
     * @param roomId
     * @param id
     * @return
     */
    public boolean mqttToDeviceByAppointOrderDeleteByRoomId(long userId, long roomId, String id) {
        try {
             // Room 0 or an empty id means there is nothing to remove and counts as success; a
             // null id throws and is caught as false.
             if (roomId == 0) {
                 return true;
             }
             if (id.isEmpty()) {
                 return true;
             }
            final String setting = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_HOME_SHOW_APPOINT);
            if (Integer.parseInt(setting) != Dictionary.TYPE_DEVICE_HOME_SHOW_APPOINT_YES) {
                return true;
            }
            AuthContext.setUserId(String.valueOf(userId));
            AuthContext.setEmployeeId("0");
            // The roomId argument only gates the call; the device is looked up from the room
            // stored on the fetched appointment.
            JsonResult<AppointOrderInnerDto> appointOrderInnerDtoJsonResult = scheduleClient.appointOrderFindById(userId, id);
            AuthContext.removeUserId();
            AuthContext.removeEmployeeId();
            if (!appointOrderInnerDtoJsonResult.isSuccess()) {
                throw new RuntimeException("schedule模块接口错误: " + appointOrderInnerDtoJsonResult.getMessage());
            }
            if (appointOrderInnerDtoJsonResult.getData() == null) {
                return true;
            }
            AppointOrderInnerDto appointOrderInnerDto = appointOrderInnerDtoJsonResult.getData();
            if (appointOrderInnerDto.getRoomId() == 0) {
                return true;
            }
            Device device = getDeviceByRoomId(userId, appointOrderInnerDto.getRoomId());
            if (device == null) {
                return true;
            }
            String deviceTag = device.getDeviceTag();
            List<Map<String, Object>> contentData = new ArrayList<>();
            Map<String, Object> contentItem = new HashMap<>();
            contentItem.put("id", id);
            contentData.add(contentItem);
            // Sends a one-item delete list, e.g. [{"id":"X"}], to the clock device of that
            // appointment's room.
            return mqttToDeviceWithList(userId, deviceTag, MQTT_TYPE_APPOINT_ORDER, MQTT_ACTION_DELETE, contentData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 长集合拆分多个集合
     * @param list
     * @param pageSize
     * @return
     */
    public List<List<String>> pagination(List<String> list, int pageSize) {
        List<List<String>> listRes = new ArrayList<>();
        int sourceListSize = list.size();
        // Ceiling division. Size 250 with pageSize 100 gives 250/100 = 2, plus 1 for the remainder
        // 50, so pages of 100, 100 and 50. Size 200 gives exactly 2 pages, and an empty list gives
        // none. A pageSize of 0 throws ArithmeticException at the modulo.
        int subCount = sourceListSize % pageSize == 0 ? sourceListSize / pageSize : sourceListSize / pageSize + 1;
        for (int i = 0; i < subCount; i++) {
            // Each page re-streams the source from the start and skips i*pageSize items. The long
            // cast keeps the skip count from overflowing int.
            listRes.add(list.stream().skip((long) i * pageSize).limit(pageSize).collect(Collectors.toList()));
        }
        return listRes;
    }

    /**
     * 分批获取消费单，每批最多100个
     * @param userId
     * @param list
     * @return
     */
    private List<ConsumeDto> batchAcquisitionConsume(long userId, List<String> list) {
        // Null or empty input returns an empty list without calling finance.
        if (list == null || list.size() == 0) {
            return new ArrayList<>();
        }
        // Ids go to finance in pages of at most 100, and results are appended in page order. A
        // failed page throws, and the pages already fetched are discarded with it.
        List<List<String>> idList = pagination(list, 100);
        List<ConsumeDto> resList = new ArrayList<>();
        for (List<String> ids : idList) {
            AuthContext.setUserId(String.valueOf(userId));
            AuthContext.setEmployeeId("0");
            JsonResult<List<ConsumeDto>> financeRes = financeClient.consumeFindListByIds(userId, ids);
            AuthContext.removeUserId();
            AuthContext.removeEmployeeId();
            if (!financeRes.isSuccess()) {
                throw new RuntimeException("schedule模块接口错误:" + financeRes.getMessage());
            }
            resList.addAll(financeRes.getData());
        }
        return resList;
    }

    /**
     * 消费单通知到buttery
     * @param userId
     * @param ids
     * @return
     */
    public boolean mqttToDeviceByConsumeUpdate(long userId, List<String> ids) {
        try {
            // Blank and duplicate ids are dropped; an empty result or a disabled bill-display
            // setting returns true before any remote call.
            List<String> idList = ids.stream().filter((item) -> !StringUtils.isEmpty(item)).distinct().collect(Collectors.toList());
            if (idList.size() == 0) {
                return true;
            }
            final String setting = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_HOME_SHOW_BILL);
            if (Integer.parseInt(setting) != Dictionary.TYPE_DEVICE_HOME_SHOW_BILL_YES) {
                return true;
            }
            List<ConsumeDto> consumeDtos = batchAcquisitionConsume(userId, idList);
            // This filter is the exact complement of the one in mqttToDeviceByConsumeDelete. A
            // consume goes to update only when its status is not 20 and serviceEnd is 0; otherwise
            // it goes to delete, so each fetched consume fits exactly one of the two.
            List<ConsumeDto> consumeDtoList =  consumeDtos.stream().filter((item) -> item.getStatus() != 20 && item.getServiceEnd() == 0).collect(Collectors.toList());
            if (consumeDtoList.size() == 0) {
                return true;
            }

            // The helper drops consumes with star level 0 or no room, loads devices, and returns
            // an empty map when nothing is left. Whenever the map is non-empty, both of its keys
            // are present.
            Map<String, Object> handleResult = handleDeviceAndGroupRoomForMqttDeviceConsume(userId, consumeDtoList);
            if (handleResult.isEmpty()) {
                return true;
            }
            List<Device> deviceList = (List<Device>) handleResult.get("deviceList");
            Map<Long, List<ConsumeDto>> consumeListGroupRoomId = (Map<Long, List<ConsumeDto>>) handleResult.get("consumeListGroupRoomId");
            if (deviceList.size() == 0) {
                return true;
            }
            if (consumeListGroupRoomId.isEmpty()) {
                return true;
            }
            // toMap needs one device per room id; a repeated room id throws, and the method
            // returns false.
            Map<Long, Device> deviceMap = deviceList.stream().collect(Collectors.toMap(Device::getRoomId, Function.identity()));
            // Project names are resolved once for all rooms; a project id with no result shows as
            // an empty project_name.
            List<Long> projectIds = consumeListGroupRoomId.values().stream().flatMap(Collection::stream).map(ConsumeDto::getProjectId).distinct().collect(Collectors.toList());
            Map<Long, String> projectNameMap = projectService.findByIds(userId, projectIds).stream().collect(Collectors.toMap(ProjectDto::getId, ProjectDto::getName));
            List<String> consumeIds = consumeListGroupRoomId.values().stream().flatMap(Collection::stream).map(ConsumeDto::getId).collect(Collectors.toList());
            AuthContext.setUserId(String.valueOf(userId));
            AuthContext.setEmployeeId("0");
            // Work records for all consume ids are fetched in a single call and grouped by consume
            // id, which gives the employees of each consume.
            JsonResult<List<WorkDto>> workRes = financeClient.workFindListByConsumeIds(userId, consumeIds);
            AuthContext.removeUserId();
            AuthContext.removeEmployeeId();
            if (!workRes.isSuccess()) {
                throw new RuntimeException("finance模块接口错误:" + workRes.getMessage());
            }
            Map<String, List<WorkDto>> workMap = workRes.getData().stream().collect(Collectors.groupingBy(WorkDto::getConsumeId));
            List<Long> employeeIds = workRes.getData().stream().map(WorkDto::getEmployeeId).distinct().collect(Collectors.toList());
            Map<Long, EmployeeInfoDto> employeeInfoDtoMap = new HashMap<>();
            if (employeeIds.size() > 0) {
                employeeInfoDtoMap = employeeInfoService.findListByIds(userId, employeeIds).stream().collect(Collectors.toMap(EmployeeInfoDto::getEmployeeId, Function.identity()));
            }
            for (Map.Entry<Long, List<ConsumeDto>> entry: consumeListGroupRoomId.entrySet()) {
                Long roomId = entry.getKey();
                List<ConsumeDto> tempConsumeList = entry.getValue();
                if (tempConsumeList.size() == 0) {
                    continue;
                }
                if (!deviceMap.containsKey(roomId)) {
                    continue;
                }
                String deviceTag = deviceMap.get(roomId).getDeviceTag();
                // The lambda below needs an effectively final variable, and employeeInfoDtoMap is
                // reassigned above, hence this copy.
                Map<Long, EmployeeInfoDto> finalEmployeeInfoDtoMap = employeeInfoDtoMap;
                List<Map<String, Object>> contentData = tempConsumeList.stream().map((item) -> {
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", item.getId());
                    map.put("clock_type_str", BasicConstant.CLOCK_TYPE_NAME_ALIAS.getOrDefault(item.getClockType(), ""));
                    map.put("project_name", projectNameMap.getOrDefault(item.getProjectId(), ""));
                    if (workMap.containsKey(item.getId())) {
                        // employee_str joins the employee numbers of all work records of the
                        // consume with commas, e.g. numbers 3 and 15 give "3,15". An employee
                        // missing from the map contributes the number of a freshly built
                        // EmployeeInfoDto.
                        String employeeStr = workMap.get(item.getId()).stream().map((workDto ->
                           finalEmployeeInfoDtoMap.getOrDefault(workDto.getEmployeeId(), new EmployeeInfoDto()).getNumber()
                        )).collect(Collectors.joining(","));
                        map.put("employee_str", employeeStr);
                    } else {
                        map.put("employee_str", "");
                    }
                    map.put("created_at", item.getCreatedAt());
                    long endTime = 0L;
                    // This always holds here, because the update filter keeps serviceEnd at 0. The
                    // end is serviceTime × quantity × 60 added to serviceBegin and rounded up with
                    // CEILING, e.g. serviceTime 45, quantity 2 and serviceBegin 1000 give
                    // 45×2×60+1000 = 6400.
                    if (item.getServiceEnd() <= 0) {
                        endTime = new BigDecimal(item.getServiceTime()).multiply(new BigDecimal(item.getQuantity())).multiply(new BigDecimal(60)).add(new BigDecimal(item.getServiceBegin())).setScale(0, RoundingMode.CEILING).longValue();
                    }
                    map.put("end_time", endTime);
                    return map;
                }).collect(Collectors.toList());
                // Each room's device receives that room's full current consume list as
                // MQTT_TYPE_BILL with UPDATE.
                boolean result = mqttToDeviceWithList(userId, deviceTag, MQTT_TYPE_BILL, MQTT_ACTION_UPDATE, contentData);
                if (!result) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 消费删除通知到buttery
     * @param userId
     * @param ids
     * @return
     */
    public boolean mqttToDeviceByConsumeDelete(long userId, List<String> ids) {
        try {
            List<String> idList = ids.stream().filter((item) -> !StringUtils.isEmpty(item)).distinct().collect(Collectors.toList());
            if (idList.size() == 0) {
                return true;
            }
            final String setting = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_HOME_SHOW_BILL);
            if (Integer.parseInt(setting) != Dictionary.TYPE_DEVICE_HOME_SHOW_BILL_YES) {
                return true;
            }
            List<ConsumeDto> consumeDtos = batchAcquisitionConsume(userId, idList);
            if (consumeDtos.size() == 0) {
                return true;
            }
            // Keeps consumes with status 20 or a non-zero serviceEnd, which are exactly the ones
            // the update path leaves out.
            List<ConsumeDto> newConsumeList =  consumeDtos.stream().filter((item) -> item.getStatus() == 20 || item.getServiceEnd() != 0).collect(Collectors.toList());
            if (newConsumeList.size() == 0) {
                return true;
            }
            Map<String, Object> handleResult = handleDeviceAndGroupRoomForMqttDeviceConsume(userId, newConsumeList);
            if (handleResult.isEmpty()) {
                return true;
            }
            List<Device> deviceList = (List<Device>) handleResult.get("deviceList");
            Map<Long, List<ConsumeDto>> consumeListGroupRoomId = (Map<Long, List<ConsumeDto>>) handleResult.get("consumeListGroupRoomId");
            if (deviceList.size() == 0) {
                return true;
            }
            if (consumeListGroupRoomId.isEmpty()) {
                return true;
            }
            Map<Long, Device> deviceMap = deviceList.stream().collect(Collectors.toMap(Device::getRoomId, Function.identity()));
            for (Map.Entry<Long, List<ConsumeDto>> entry: consumeListGroupRoomId.entrySet()) {
                Long roomId = entry.getKey();
                List<ConsumeDto> tempConsumeList = entry.getValue();
                if (tempConsumeList.size() == 0) {
                    continue;
                }
                if (!deviceMap.containsKey(roomId)) {
                    continue;
                }
                String deviceTag = deviceMap.get(roomId).getDeviceTag();
                // Delete messages carry only the consume ids of that room.
                List<Map<String, Object>> contentData = tempConsumeList.stream().map((item) ->
                    new HashMap<String, Object>() {{
                        put("id", item.getId());
                    }}
                ).collect(Collectors.toList());
                boolean result = mqttToDeviceWithList(userId, deviceTag, MQTT_TYPE_BILL, MQTT_ACTION_DELETE, contentData);
                if (!result) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据房间id，删除该房间下面所有消费，这里仅仅是作废消费单
     * @param userId
     * @param consumeDtoMapListString
     * @return
     */
    public boolean mqttToDeviceByConsumeDeleteGroupRoom(long userId, String consumeDtoMapListString) {
        try {
            // Input is a JSON array of objects with id and room_id, e.g.
            // [{"id":"c1","room_id":5}], and only those two fields are read. A missing key throws
            // NullPointerException, which the catch below turns into false.
            if (StringUtils.isEmpty(consumeDtoMapListString)) {
                return true;
            }
            List<Map<String, Object>> consumeDtoMapList = (List<Map<String, Object>>) JsonUtil.strToObj(consumeDtoMapListString, ArrayList.class);
            List<ConsumeDto> consumeDtoList = consumeDtoMapList.stream().map((item) ->
                    ConsumeDto.builder().id(item.get("id").toString()).roomId(Long.parseLong(item.get("room_id").toString())).build()
            ).collect(Collectors.toList());
            // The JSON is parsed before the setting is checked, so malformed input fails with
            // false even when the feature is off.
            final String setting = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_HOME_SHOW_BILL);
            if (Integer.parseInt(setting) != Dictionary.TYPE_DEVICE_HOME_SHOW_BILL_YES) {
                return true;
            }
            List<Long> roomIds = consumeDtoList.stream().map(ConsumeDto::getRoomId).filter((roomId) -> roomId > 0).distinct().collect(Collectors.toList());
            if (roomIds.size() == 0) {
                return true;
            }
            List<Device> deviceList = deviceMapper.findListByRoomIds(userId, roomIds);
            if (deviceList.size() == 0) {
                return true;
            }
            Map<Long, Device> deviceMap = deviceList.stream().collect(Collectors.toMap(Device::getRoomId, Function.identity()));
            // Unlike the other consume paths, no finance lookup or star-level filter is applied;
            // every listed consume with a room is deleted from its room's panel.
            Map<Long, List<ConsumeDto>> consumeListGroupRoomId = consumeDtoList.stream().filter((item) -> item.getRoomId() > 0).collect(Collectors.groupingBy(ConsumeDto::getRoomId));
            for (Map.Entry<Long, List<ConsumeDto>> entry: consumeListGroupRoomId.entrySet()) {
                Long roomId = entry.getKey();
                List<ConsumeDto> tempConsumeList = entry.getValue();
                if (tempConsumeList.size() == 0) {
                    continue;
                }
                if (!deviceMap.containsKey(roomId)) {
                    continue;
                }
                String deviceTag = deviceMap.get(roomId).getDeviceTag();
                List<Map<String, Object>> contentData = tempConsumeList.stream().map((item) ->
                        new HashMap<String, Object>() {{
                            put("id", item.getId());
                        }}
                ).collect(Collectors.toList());
                boolean mqttResult = mqttToDeviceWithList(userId, deviceTag, MQTT_TYPE_BILL, MQTT_ACTION_DELETE, contentData);
                if (!mqttResult) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 给消费发通知，通知到面板时需要验证设备数据和消费是否属于一个房间
     * @param userId
     * @param consumeDtoList
     * @return
     */
    private Map<String, Object> handleDeviceAndGroupRoomForMqttDeviceConsume(long userId, List<ConsumeDto> consumeDtoList) {
        // Shared by the consume update and delete paths; returns either an empty map or one
        // holding deviceList and consumeListGroupRoomId. Example: consumes with star levels 0, 2
        // and 3 in rooms 5, 5 and 0 leave only the level-2 consume, grouped under room 5.
        Map<String, Object> returnData = new HashMap<>();
        //过滤掉星级为0的消费
        List<ConsumeDto> newConsumeList = new ArrayList<>();
        for (ConsumeDto consumeDto : consumeDtoList) {
            if (consumeDto.getStarLevel() == 0) {
                continue;
            }
            newConsumeList.add(consumeDto);
        }

        consumeDtoList = newConsumeList;
        if (consumeDtoList.size() == 0) {
            return returnData;
        }

        // Devices are looked up only for rooms that still have a consume after the star filter. If
        // none of those rooms has a device, the empty map tells callers to stop.
        List<Long> roomIds = consumeDtoList.stream().map(ConsumeDto::getRoomId).filter((roomId) -> roomId > 0).distinct().collect(Collectors.toList());
        if (roomIds.size() == 0) {
            return returnData;
        }
        List<Device> deviceList = deviceMapper.findListByRoomIds(userId, roomIds);
        if (deviceList.size() == 0) {
            return returnData;
        }
        //根据房间id，将消费记录数据分配
        Map<Long, List<ConsumeDto>> consumeListGroupRoomId = consumeDtoList.stream().filter((item) -> item.getRoomId() > 0).collect(Collectors.groupingBy(ConsumeDto::getRoomId));
        returnData.put("deviceList", deviceList);
        returnData.put("consumeListGroupRoomId", consumeListGroupRoomId);
        return returnData;
    }

    /**
     * 根据消费单通知房间展示金额
     * @param userId
     * @param roomIds
     * @return
     */
    public boolean mqttToDeviceByConsumeMoneyUpdate(long userId, List<Long> roomIds) {
        try {
            // Room ids are reduced to distinct positive values, e.g. [0,5,5,7] becomes [5,7]. The
            // method returns true without sending if none remain or the money display setting is
            // off.
            if (roomIds.size() == 0) {
                return true;
            }
            List<Long> tempRoomIds = roomIds.stream().filter((item)-> item > 0).distinct().collect(Collectors.toList());
            if (tempRoomIds.size() == 0) {
                return true;
            }
            roomIds = tempRoomIds;
            final String setting = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_DEVICE_HOME_SHOW_CONSUME_MONEY);
            if (Integer.parseInt(setting) != Dictionary.TYPE_DEVICE_HOME_SHOW_CONSUME_MONEY_YES) {
                return true;
            }
            List<Room> roomList = roomMapper.findListByIds(userId, roomIds);
            if (roomList.size() == 0) {
                return true;
            }
            // A room is processed in the loop only if it has both a Room row and a device; both
            // maps are keyed by room id.
            Map<Long, Room> roomMap = roomList.stream().collect(Collectors.toMap(Room::getId, Function.identity()));
            List<Device> deviceList = deviceMapper.findListByRoomIds(userId, roomIds);
            if (deviceList.size() == 0) {
                return true;
            }
            // 获取设备与房间的关联数据
            Map<Long, Device> deviceMap = deviceList.stream().collect(Collectors.toMap(Device::getRoomId, Function.identity()));
            AuthContext.setUserId(String.valueOf(userId));
            AuthContext.setEmployeeId("0");
            // billServeList takes only the tenant, so the bills it returns are loaded once and all
            // their consumes are flattened into one list shared by every room.
            JsonResult<List<BillServeDto>> billRes = financeClient.billServeList(userId);
            AuthContext.removeUserId();
            AuthContext.removeEmployeeId();
            if (!billRes.isSuccess()) {
                throw new RuntimeException("finance模块接口错误:" + billRes.getMessage());
            }
            List<BillServeDto> billDtoList = billRes.getData();
            List<ConsumeServeDto> consumeDtoList = billDtoList.stream().map(BillServeDto::getConsume).flatMap(Collection::stream).collect(Collectors.toList());
            for (Long roomId : roomIds) {
                if (!roomMap.containsKey(roomId)) {
                    continue;
                }
                if (!deviceMap.containsKey(roomId)) {
                    continue;
                }
                // money is a decimal string such as "39.99", sent as the data of
                // MQTT_TYPE_DEVICE_CONSUME_MONEY with UPDATE.
                String money = handleConsumeMoneyForDeviceHome(userId, roomMap.get(roomId), billDtoList, consumeDtoList);
                String deviceTag = deviceMap.get(roomId).getDeviceTag();
                boolean result = mqttToDeviceWithObject(userId, deviceTag, MQTT_TYPE_DEVICE_CONSUME_MONEY, MQTT_ACTION_UPDATE, money);
                if (!result) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 计算房间面板展示的消费总金额
     * @param userId
     * @param room
     * @param billServeDtoList
     * @param consumeServeDtoList
     */
    private String handleConsumeMoneyForDeviceHome(long userId, Room room, List<BillServeDto> billServeDtoList, List<ConsumeServeDto> consumeServeDtoList) {
        // Starts from "0" and returns it whenever there are no bills, no consumes, no room or no
        // match, so the result is always a numeric string.
        String money = "0";
        if (billServeDtoList.size() == 0) {
            return money;
        }
        if (consumeServeDtoList.size() == 0) {
            return money;
        }
        if (room == null) {
            return money;
        }
        long roomId = room.getId();
        // Consumes are grouped by bill id so that whole bills can be selected below.
        Map<String, List<ConsumeServeDto>> consumeListGroupBill = consumeServeDtoList.stream().collect(Collectors.groupingBy(ConsumeServeDto::getBillId));
        List<ConsumeServeDto> handleConsumeList = new ArrayList<>();

        //开启了母单的情况下，在当前母单下的所有账单的消费都可以在房间面板显示
        final String setting = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_BEGIN_BILL);
        // When the begin-bill setting equals TYPE_BEGIN_BILL_ROOM, the room's handId picks the
        // single bill with that hand id, and all consumes of that bill count, whatever room they
        // are in. Bills are keyed by handId with toMap, so two bills sharing a handId throw, and
        // the caller returns false.
        if (setting.equals(Dictionary.TYPE_BEGIN_BILL_ROOM)) {
            long handId = room.getHandId();
            Map<Long, BillServeDto> billListGroupHandId = billServeDtoList.stream().collect(Collectors.toMap(BillServeDto::getHandId, Function.identity()));
            if (!billListGroupHandId.containsKey(handId)) {
                return money;
            }
            BillServeDto billServeDto = billListGroupHandId.get(handId);
            if (!consumeListGroupBill.containsKey(billServeDto.getId())) {
                return money;
            }
            handleConsumeList = consumeListGroupBill.get(billServeDto.getId());
        } else {
            //这里需要响应一体机面板显示，有的地方，一体机只需要显示当前房间的消费，有的地方，需要显示同一个房间内的多个消费
            final String showMoreRoomConsume = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_BILL_ROOM_SHOW_CONSUME);
            // With this setting on, a bill is included whole if any of its consumes is in this
            // room: a bill with consumes in rooms 5 and 6 adds both to room 5's total. Otherwise
            // only consumes whose own room is this room count.
            if (Integer.parseInt(showMoreRoomConsume) == Dictionary.TYPE_BILL_ROOM_SHOW_CONSUME_YES) {
                for (Map.Entry<String, List<ConsumeServeDto>> entry : consumeListGroupBill.entrySet()) {
                    boolean check = false;
                    for (ConsumeServeDto consumeServeDto : entry.getValue()) {
                        if (consumeServeDto.getRoomId() == 0) {
                            continue;
                        }
                        if (consumeServeDto.getRoomId() == roomId) {
                            check = true;
                            break;
                        }
                    }
                    if (check) {
                        handleConsumeList.addAll(entry.getValue());
                    }
                }
            } else {
                for (ConsumeServeDto consumeServeDto : consumeServeDtoList) {
                    if (consumeServeDto.getRoomId() == 0) {
                        continue;
                    }
                    if (consumeServeDto.getRoomId() == roomId) {
                        handleConsumeList.add(consumeServeDto);
                    }
                }
            }
        }

        // The total below skips consumes with status 20, truncates each quantity × price to 2
        // decimals and adds with truncation. Example: quantity 2 at 19.999 gives 39.998, truncated
        // to 39.99; adding quantity 1 at 5.5 yields "45.49".
        if (handleConsumeList.size() == 0) {
            return money;
        }

        //计算所有消费金额（总金额）
        return handleConsumeList.stream().filter((item) -> item.getStatus() != 20).map(
                (item) -> new BigDecimal(item.getQuantity()).multiply(new BigDecimal(item.getPrice())).setScale(2, RoundingMode.DOWN).toString()
        ).reduce(money, (original, item) -> new BigDecimal(original).add(new BigDecimal(item)).setScale(2, RoundingMode.DOWN).toString());
    }

    /**
     * 房间led状态通知
     * @param roomIds
     * @param userId
     * @return
     */
    public boolean checkRoomNoticeLed(long userId, List<Long> roomIds) {
        // This method has no outer catch, so a null roomIds throws from here. An empty or
        // all-non-positive list returns true.
        if (roomIds.size() == 0) {
            return true;
        }
        List<Long> tempRoomIds = roomIds.stream().filter((item)-> item > 0).distinct().collect(Collectors.toList());
        if (tempRoomIds.size() == 0) {
            return true;
        }
        roomIds = tempRoomIds;
        final String setting = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_USE_LED_ROOM);
        if (Integer.parseInt(setting) != Dictionary.TYPE_USE_LED_ROOM_YES) {
            return true;
        }
        //判断当前是否处于关灯时间段
        long nowTime = Instant.now().getEpochSecond();
        // If an off time is configured, an on time is also required; without one the method
        // returns without pushing. Both are "HH:mm" texts, completed to "yyyy-MM-dd HH:mm:00" on
        // today's date in the server's default time zone, and the push is skipped inside the off
        // window.
        String roomLedOffTimeStr = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_ROOM_LED_OFF_TIME);
        if (!Dictionary.TYPE_ROOM_LED_TIME_NO.equals(roomLedOffTimeStr)) {
            String roomLedOnTimeStr = dictionaryService.findValueByTypeId(userId, Dictionary.TYPE_ROOM_LED_ON_TIME);
            if (Dictionary.TYPE_ROOM_LED_TIME_NO.equals(roomLedOnTimeStr)) {
                return true;
            }
            String nowDateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date( nowTime * 1000));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
            try {
                long roomLedOffTime = simpleDateFormat.parse(nowDateStr + " " + roomLedOffTimeStr + ":00").getTime() / 1000;
                long roomLedOnTime = simpleDateFormat.parse(nowDateStr + " " + roomLedOnTimeStr + ":00").getTime() / 1000;
                //进行区间判断
                if (roomLedOnTime < roomLedOffTime) {
                    // An on time earlier than the off time means the window wraps midnight: off
                    // 23:00 and on 08:00 skip when now is after 23:00 or before 08:00. Otherwise
                    // the window lies within one day: off 01:00 and on 06:00 skip only strictly
                    // between them. Exactly at either boundary the push still goes out.
                    if (nowTime > roomLedOffTime) {
                        return true;
                    }
                    if (nowTime < roomLedOnTime) {
                        return true;
                    }
                } else {
                    if (nowTime > roomLedOffTime && nowTime < roomLedOnTime) {
                        return true;
                    }
                }
            } catch (Exception e) {
                // A time text that fails to parse is only printed, and the method goes on to push
                // LED states as if no window applied.
                e.printStackTrace();
            }
        }
        List<Device> deviceList = deviceMapper.findListByRoomIds(userId, roomIds);
        if (deviceList.size() == 0) {
            return true;
        }
        // Rooms are re-read for the devices' room ids, so a device whose room row is missing is
        // skipped in the loop.
        List<Long> deviceRoomIds = new ArrayList<>();
        for(Device device : deviceList) {
            deviceRoomIds.add(device.getRoomId());
        }
        List<Room> roomList = roomMapper.findListByIds(userId, deviceRoomIds);
        Map<Long, Room> roomMap = roomList.stream().collect(Collectors.toMap(Room::getId, Function.identity()));
        for (Device device : deviceList) {
            long roomId = device.getRoomId();
            if (!roomMap.containsKey(roomId)) {
                continue;
            }
            AuthContext.setUserId(String.valueOf(userId));
            AuthContext.setEmployeeId("0");
            // Finance computes the LED status per room, one call per device. A failed answer
            // throws out of this method, since nothing here catches it.
            JsonResult<Integer> deviceLedStatusRes = financeClient.initDeviceLedStatus(userId, roomId);
            AuthContext.removeUserId();
            AuthContext.removeEmployeeId();
            if (!deviceLedStatusRes.isSuccess()) {
                throw new RuntimeException("finance模块接口错误:" + deviceLedStatusRes.getMessage());
            }
            int ledStatus = deviceLedStatusRes.getData();
            // A false from any device publish stops the loop; earlier devices have already been
            // updated.
            boolean result = mqttToDeviceByRoomLed(userId, ledStatus, device);
            if (!result) {
                return false;
            }
        }
        return true;
    }

    /**
     * 消费推送到指定面板获取面板通知到房间面板设备
     * @param userId
     * @param roomLedStatus 如果有空闲状态，就显示空闲状态，否，不亮灯
     * @param device
     * @return
     */
    public boolean mqttToDeviceByRoomLed(long userId, int roomLedStatus, Device device) {
        // Sends the LED status as the data of MQTT_TYPE_ROOM_LED with UPDATE; a null device or any
        // send error yields false rather than an exception.
        boolean result = false;
        try {
            String deviceTag = device.getDeviceTag();
            result = mqttToDeviceWithObject(userId, deviceTag, MQTT_TYPE_ROOM_LED, MQTT_ACTION_UPDATE, roomLedStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean mqttToDeviceByCallServe(long userId, List<Long> ids) {
        //todo 上钟实现
        return true;
    }

    public boolean mqttToDeviceByCallServeStatus(long userId, List<Long> ids) {
        //todo 技师状态修改实现
        return true;
    }

    /**
     * mqtt程序运行状态通知
     * @param userId
     * @param text
     * @param times
     * @return
     */
    public boolean mqttToDeviceConnect(long userId, String text, int times) {
        // Nothing is sent for times of 0 or below, or for empty or null text. The null test works
        // because "".equals(null) is false, so the second check catches it.
        if (times <= 0) {
            return true;
        }
        if ("".equals(text) || text == null) {
            return true;
        }
        // The test message goes to the tenant-wide /pad/group/ topic, with mqttPrev prepended to
        // the user id when set, e.g. user 8 and prefix "t_" give /pad/group/t_8. The payload
        // action is an empty string rather than an action code.
        Map<String, Object> content = new HashMap<>();
        content.put("text", text);
        content.put("times", times);
        Map<String, Object> payload = new HashMap<>();
        payload.put("action", "");
        payload.put("data", content);
        Map<String, Object> mqttContent = new HashMap<>();
        mqttContent.put("type", MQTT_TYPE_CONNECT_TEST);
        mqttContent.put("payload", payload);
        String noticeTag = String.valueOf(userId);
        if (!mqttPrev.isEmpty()) {
            noticeTag = mqttPrev + noticeTag;
        }
        String topic = "/pad/group/" + noticeTag;
        return mqttAction(topic, mqttContent);
    }

    /**
     * Sends MQTT_TYPE_ROOM_REBOOT with empty data to every panel on the tenant group topic, using
     * the same topic rule as mqttToDeviceConnect.
     */
    public boolean mqttToDeviceReboot(long userId) {
        Map<String, Object> content = new HashMap<>();
        Map<String, Object> payload = new HashMap<>();
        payload.put("action", "");
        payload.put("data", content);
        Map<String, Object> mqttContent = new HashMap<>();
        mqttContent.put("type", MQTT_TYPE_ROOM_REBOOT);
        mqttContent.put("payload", payload);
        String noticeTag = String.valueOf(userId);
        if (!mqttPrev.isEmpty()) {
            noticeTag = mqttPrev + noticeTag;
        }
        String topic = "/pad/group/" + noticeTag;
        return mqttAction(topic, mqttContent);
    }

    /**
     * 发送集合数据
     * @param userId
     * @param deviceTag
     * @param type
     * @param action
     * @param contentData
     * @return
     */
    private boolean mqttToDeviceWithList(long userId, String deviceTag, int type, int action, List<Map<String, Object>> contentData) {
        // Panel envelope: {"type":type,"payload":{"action":action,"data":contentData}}, to which
        // mqttAction later adds mqtt_time.
        Map<String, Object> payload = new HashMap<>();
        payload.put("action", action);
        payload.put("data", contentData);
        Map<String, Object> mqttContent = new HashMap<>();
        mqttContent.put("type", type);
        mqttContent.put("payload", payload);
        return mqttWithDeviceTagAction(userId, deviceTag, mqttContent);
    }

    /**
     * 发送对象数据
     * @param userId
     * @param deviceTag
     * @param type
     * @param action
     * @param content
     * @return
     */
    private boolean mqttToDeviceWithObject(long userId, String deviceTag, int type, int action, Object content) {
        // Same envelope as mqttToDeviceWithList, but data is a single value, such as a money
        // string or an LED status int.
        Map<String, Object> payload = new HashMap<>();
        payload.put("action", action);
        payload.put("data", content);
        Map<String, Object> mqttContent = new HashMap<>();
        mqttContent.put("type", type);
        mqttContent.put("payload", payload);
        return mqttWithDeviceTagAction(userId, deviceTag, mqttContent);
    }

    private boolean mqttWithDeviceTagAction(long userId, String deviceTag, Map<String, Object> content) {
        // The prefix is applied to the tag, not to the /pad/msg/ part: prefix "t_" and tag "A1"
        // give /pad/msg/t_A1, while an empty prefix leaves the tag unchanged.
        if (!mqttPrev.isEmpty()) {
            deviceTag = mqttPrev + deviceTag;
        }
        String topic = "/pad/msg/" + deviceTag;
        return mqttAction(topic, content);
    }

    private boolean mqttAction(String topic, Map<String, Object> content) {
        try {
            // Stamps the current epoch second into the caller's map as mqtt_time just before
            // serializing, so the map passed in is modified.
            long nowTime = Instant.now().getEpochSecond();
            content.put("mqtt_time", nowTime);
            String mqttContent = JsonUtil.objToStr(content);
            // MqttService.send receives the topic, the JSON text and 3000L, and its boolean
            // becomes the result. Any exception while stamping, serializing or sending becomes
            // false.
            return mqttService.send(topic, mqttContent, 3000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
