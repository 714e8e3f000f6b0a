/*
 * Reads per-user settings stored as named Config rows, where each name embeds the user id. It
 * checks "userId-code" strings sent by TV and custom-display clients, reads member check flags and
 * display percentages with their defaults, and reports when each pad notice setting was last
 * updated.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.NoticeDeviceDto;
import cn.ku52.taishan.basic.mapper.ConfigMapper;
import cn.ku52.taishan.basic.mapper.UserMapper;
import cn.ku52.taishan.basic.model.Config;
import cn.ku52.taishan.basic.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigService {
    @Autowired
    ConfigMapper configMapper;
    @Autowired
    UserMapper userMapper;


    private String tvCodeName(long userId) {
        // For user 42 this gives "42-tv-code"; getTvCode and tvWhoami both look up this row.
        return userId + "-tv-code";
    }

    /**
     * Every failure returns status "false" with an error message. Only a code that passes all the
     * checks gets status "true" and the user id.
     */
    public Map<String, String> tvWhoami(String code) {
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("status", "false");
        // code must not be null, since isEmpty is called on it directly.
        if (code.isEmpty()) {
            resultMap.put("error", "code为空");
            return resultMap;
        }

        // The code is split at the first hyphen, so "42-ab-c" gives user "42" and TV code "ab-c".
        int index = code.indexOf("-");
        if (index == -1) {
            resultMap.put("error", "code格式不正确");
            return resultMap;
        }
        String userId = code.substring(0, index);
        String tvCode = code.substring(index + 1);

        if (userId.isEmpty()) {
            resultMap.put("error", "code格式不正确");
            return resultMap;
        }

        if (tvCode.isEmpty()) {
            resultMap.put("error", "code格式不正确");
            return resultMap;
        }

        long uid;
        try {
            uid = Long.parseLong(userId);
        } catch (NumberFormatException e) {
            resultMap.put("error", "code格式不正确");
            return resultMap;
        }
        String name = this.tvCodeName(uid);
        Config config = configMapper.findOneByName(name);

        // The stored TV code is checked before the user row is loaded, so an unset code is
        // reported even if the user does not exist.
        if (config == null) {
            resultMap.put("error", "门店未设置通讯码");
            return resultMap;
        }

        if (!tvCode.equals(config.getValue())) {
            resultMap.put("error", "通讯码不匹配");
            return resultMap;
        }

        User user = userMapper.findOne(uid);
        if (user == null) {
            resultMap.put("error", "门店不存在");
            return resultMap;
        }

        // Only a user status of 10 is accepted.
        if (user.getStatus() != 10) {
            resultMap.put("error", "门店状态异常");
            return resultMap;
        }

        resultMap.put("status", "true");
        // The user id is returned as the original text, so "042-abc" yields user_id "042" even
        // though the lookup used 42.
        resultMap.put("user_id", userId);
        return resultMap;
    }

    /**
     * Checks the same format, user existence and status as tvWhoami. The part after the hyphen is
     * only checked for being non-empty; it is not compared with any stored value.
     */
    public Map<String, String> customDisplayWhoami(String code) {
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("status", "false");
        if (code.isEmpty()) {
            resultMap.put("error", "code为空");
            return resultMap;
        }

        int index = code.indexOf("-");
        if (index == -1) {
            resultMap.put("error", "code格式不正确");
            return resultMap;
        }
        String userId = code.substring(0, index);
        String customDisplayCode = code.substring(index + 1);

        if (userId.isEmpty()) {
            resultMap.put("error", "code格式不正确");
            return resultMap;
        }

        if (customDisplayCode.isEmpty()) {
            resultMap.put("error", "code格式不正确");
            return resultMap;
        }

        long uid;
        try {
            uid = Long.parseLong(userId);
        } catch (NumberFormatException e) {
            resultMap.put("error", "code格式不正确");
            return resultMap;
        }
        User user = userMapper.findOne(uid);
        if (user == null) {
            resultMap.put("error", "门店不存在");
            return resultMap;
        }

        if (user.getStatus() != 10) {
            resultMap.put("error", "门店状态异常");
            return resultMap;
        }

        resultMap.put("status", "true");
        resultMap.put("user_id", userId);
        return resultMap;
    }

    public int memberPasswordCheck(long userId) {
        String name = "member:password:user:" + userId;

        Config config = configMapper.findOneByName(name);

        if (config == null) {
            return 2;
        }

        // Returns 1 only when the stored value parses to 1. A missing row or any other number
        // gives 2, while a non-numeric value throws NumberFormatException.
        if (Integer.parseInt(config.getValue()) == 1) {
            return 1;
        }

        return 2;
    }

    public int memberConsumeNoCheckCheck(long userId) {
        String name = "member:consume:no_check:user:" + userId;
        Config config = configMapper.findOneByName(name);
        if (config == null) {
            return 2;
        }
        // Same 1/2 rule as memberPasswordCheck, applied to the no-check consume setting.
        if (Integer.parseInt(config.getValue()) == 1) {
            return 1;
        }
        return 2;
    }

    public String frontRoomShowPercentage(long userId) {
        String name = "f_r_show_perc:" + userId;
        Config config = configMapper.findOneByName(name);
        if (config == null) {
            // With no row the default is the string "100"; a stored value is returned unparsed.
            return "100";
        }
        return config.getValue();
    }

    public String frontBottomEmployeeShowPercentage(long userId) {
        String name = "f_b_e_show_perc:" + userId;
        Config config = configMapper.findOneByName(name);
        if (config == null) {
            return "100";
        }
        return config.getValue();
    }


    public String tvCodeShow(long userId) {
        // When no TV code is set, this returns just "42-" for user 42.
        return userId + "-" + getTvCode(userId);
    }

    public String getTvCode(long userId) {
        String name = tvCodeName(userId);
        Config config = configMapper.findOneByName(name);
        if (config == null) {
            return "";
        }

        return config.getValue();
    }

    /**
     * Maps three pad notice config names to the type labels sent to devices.
     */
    public List<NoticeDeviceDto> noticeForDevice(long userId) {
        Map<String, String> typeList = new HashMap<>();
        typeList.put("pad:room:notice:employee:user:" + userId, "employee_code");
        typeList.put("pad:room:notice:hand:user:" + userId, "hand_code");
        typeList.put("pad:room:notice:project:user:" + userId, "project");

        // All three names are fetched in one query; duplicate names in the result would make toMap
        // throw.
        List<Config> configList = configMapper.findListByName(typeList.keySet());
        Map<String, Config> configMap = configList.stream().collect(Collectors.toMap(Config::getName, Function.identity()));
        List<NoticeDeviceDto> noticeDeviceDtoList = new ArrayList<>();
        // Only settings that exist produce an entry, carrying their update time. The order follows
        // HashMap key iteration, not insertion order.
        for (String key : typeList.keySet()) {
            if (!configMap.containsKey(key)) {
                continue;
            }
            noticeDeviceDtoList.add(NoticeDeviceDto.builder().type(typeList.get(key)).time(configMap.get(key).getUpdatedAt()).build());
        }
        return noticeDeviceDtoList;
    }
}
