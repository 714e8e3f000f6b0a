/*
 * Validates hardware devices that belong to a store and reports which store, room or buttery each
 * one belongs to, using the device, room and user mappers plus the finance client. Clock devices
 * are checked through the device, its room and the room's owning user, and can then be paired with
 * an employee lookup by code. Buttery devices are checked against the finance module and then
 * against the owning user. canReboot reads a single flag for a store's buttery device. Each
 * validation step that fails throws instead of returning null.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.mapper.DeviceMapper;
import cn.ku52.taishan.basic.mapper.RoomMapper;
import cn.ku52.taishan.basic.mapper.UserMapper;
import cn.ku52.taishan.basic.model.Device;
import cn.ku52.taishan.basic.model.Room;
import cn.ku52.taishan.basic.model.User;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.exception.DataNotExistException;
import cn.ku52.taishan.finance.client.FinanceClient;
import cn.ku52.taishan.finance.dto.inner.ButteryDto;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.validation.ValidationException;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeviceService {

    @Resource
    UserMapper userMapper;

    @Resource
    RoomMapper roomMapper;

    @Resource
    FinanceClient financeClient;

    @Resource
    DeviceMapper deviceMapper;

    @Autowired
    EmployeeService employeeService;

    /**
     * 判断是否能重启
     *
     * @param userId
     * @param butteryId
     * @return
     */
    public int canReboot(long userId, long butteryId) {

        // The lookup is scoped to both the store user and the buttery id; a missing device throws
        // rather than answering 0.
        Device device = deviceMapper.findOneByButteryId(userId, butteryId);

        if (device == null) {
            throw new RuntimeException("\u6c34\u5427\u672a\u7ed1\u5b9a\u4e0a\u949f\u5668");
        }

        // Only the CAN_REBOOT_YES value maps to 1; any other flag value yields 0.
        if (device.getCanReboot() == Device.CAN_REBOOT_YES) {
            return 1;
        }

        return 0;
    }



    /**
     * 校验上钟器设备并识别员工
     *
     * @param deviceTag
     * @param code
     * @param handNumber
     * @return
     */
    public Map<String, Long> isClockWithCode(String deviceTag, String code, String handNumber) {
        // isClock runs first, so an invalid tag throws before any employee lookup; its user_id
        // becomes the store scope passed to whoamiByCode.
        Map<String, Long> clockMap = isClock(deviceTag);

        Map<String, Long> codeMap = employeeService.whoamiByCode(clockMap.get("user_id"), code, handNumber);
        // Keys returned by whoamiByCode are merged into the clock map, and a key present in both
        // maps takes the employee lookup's value.
        clockMap.putAll(codeMap);
        return clockMap;
    }

    /**
     * 校验是否为有效的上钟器设备
     *
     * @param deviceTag
     * @return
     */
    public Map<String, Long> isClock(String deviceTag) {
        if (StringUtils.isEmpty(deviceTag)) {
            throw new ValidationException("\u8bbe\u5907\u6807\u8bc6\u4e0d\u5141\u8bb8\u4e3a\u7a7a");
        }

        // A missing device, a wrong type, no normal room, and an absent user or a user status
        // other than 10 all raise the same INVALID_DEVICE message, so callers cannot tell which
        // check failed.
        Device device = deviceMapper.findOneByDeviceTag(deviceTag);
        if (device == null) {
            throw new RuntimeException("INVALID_DEVICE");
        }

        if (device.getType() != Device.TYPE_CLOCK) {
            throw new RuntimeException("INVALID_DEVICE");
        }

        // The room must be found by findOneNormalById, and the room's owner, not the device,
        // decides which user record is checked.
        Room room = roomMapper.findOneNormalById(device.getRoomId());
        if (room == null) {
            throw new RuntimeException("INVALID_DEVICE");
        }

        User user = userMapper.findOne(room.getUserId());

        if (user == null || user.getStatus() != 10) {
            throw new RuntimeException("INVALID_DEVICE");
        }

        // A user that passes the status check still fails here when its API token is null or
        // empty.
        if (StringUtils.isEmpty(user.getApiToken())) {
            throw new RuntimeException("\u8bf7\u8054\u7cfb\u5de5\u4f5c\u4eba\u5458\u6dfb\u52a0\u5230\u949f\u63d0\u9192");
        }

        // The result carries the device's own user and room ids, read from the effectively final
        // device captured by the double-brace initializer.
        return new HashMap<String, Long>() {
            {
                put("user_id", device.getUserId());
                put("room_id", device.getRoomId());
            }
        };
    }

    /**
     * 校验是否为有效的水吧设备
     *
     * @param deviceTag
     * @return
     */
    public Map<String, Long> isButtery(String deviceTag) {
        if (StringUtils.isEmpty(deviceTag)) {
            throw new ValidationException("\u8bbe\u5907\u6807\u8bc6\u4e0d\u5141\u8bb8\u4e3a\u7a7a");
        }

        Device device = deviceMapper.findOneByDeviceTag(deviceTag);

        if (device == null) {
            throw new ValidationException("\u8bbe\u5907\u4e0d\u5b58\u5728");
        }

        if (device.getType() != Device.TYPE_BUTTERY) {
            throw new ValidationException("\u5f53\u524d\u8bbe\u5907\u4e0d\u662f\u6c34\u5427\u8bbe\u5907");
        }

        // 检查水吧
        AuthContext.setUserId(String.valueOf(device.getUserId()));
        AuthContext.setEmployeeId("0");

        // The store id and employee id 0 are held in AuthContext only around this finance call.
        JsonResult<ButteryDto> jsonResult = financeClient.butteryFindById(device.getUserId(), device.getButteryId());

        // Both ids are removed once the call returns, so later work on this thread does not see
        // the device's store.
        AuthContext.removeUserId();
        AuthContext.removeEmployeeId();

        // A failed call, a missing buttery and a buttery status other than 10 are separate errors,
        // and only the last is a ValidationException.
        if (!jsonResult.isSuccess()) {
            throw new RuntimeException("finance\u6a21\u5757\u63a5\u53e3\u9519\u8bef:" + jsonResult.getMessage());
        }

        if (jsonResult.getData() == null) {
            throw new RuntimeException("\u6c34\u5427\u4e0d\u5b58\u5728");
        }

        if (jsonResult.getData().getStatus() != 10) {
            throw new ValidationException("\u6c34\u5427\u4e0d\u662f\u6b63\u5e38\u72b6\u6001");
        }

        // 检查user
        User user = userMapper.findOne(device.getUserId());
        // The store user is checked after the buttery: a missing row raises DataNotExistException
        // and a status other than 10 raises a RuntimeException.
        if (user == null) {
            throw new DataNotExistException("\u95e8\u5e97\u4e0d\u5b58\u5728");
        }

        if (user.getStatus() != 10) {
            throw new RuntimeException("\u95e8\u5e97\u4e0d\u662f\u6b63\u5e38\u72b6\u6001");
        }

        // Returns the device's user id and buttery id under the keys user_id and buttery_id.
        return new HashMap<String, Long>() {
            {
                put("user_id", device.getUserId());
                put("buttery_id", device.getButteryId());
            }
        };
    }

}
