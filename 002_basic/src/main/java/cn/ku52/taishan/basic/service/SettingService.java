/*
 * Builds display lists of configurable labels for a store. Each method starts from fixed default
 * labels, replaces them with the store's saved Setting rows of one setting type, and returns
 * key/value DTOs. The LinkedHashMap keeps the defaults' insertion order in the result. Saved rows
 * whose key has no default are ignored, so the output holds only the default keys, one entry per
 * distinct key.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.SettingDto;
import cn.ku52.taishan.basic.mapper.SettingMapper;
import cn.ku52.taishan.basic.model.IotScene;
import cn.ku52.taishan.basic.model.Setting;
import cn.ku52.taishan.common.auth.Operator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SettingService {

    @Resource
    SettingMapper settingMapper;

    /**
     * Service types use setting type 10. With defaults for keys 10 and 20 and a saved row for key
     * 20, the result is key 10 with its default label, then key 20 with the saved value.
     */
    public List<SettingDto> serviceTypeList(final Operator operator) {
        Map<Integer, String> map = new LinkedHashMap<>();
        map.put(10, "店内");
        map.put(20, "上门");

        List<Setting> settingList = settingMapper.findAllByUserIdAndType(operator.getUserId(),
                10);
        for (Setting setting : settingList) {
            if (map.containsKey(setting.getKey())) {
                map.put(setting.getKey(), setting.getValue());
            }
        }

        List<SettingDto> list = new ArrayList<>();
        for (Integer key : map.keySet()) {
            SettingDto settingDto = new SettingDto();
            settingDto.setKey(key);
            settingDto.setValue(map.get(key));
            list.add(settingDto);
        }
        return list;
    }

    public List<SettingDto> iotSceneList(final long userId) {
        Map<Integer, String> map = new LinkedHashMap<>();
        map.put(IotScene.MODE_STANDARD, "标准");
        map.put(IotScene.MODE_QUIET, "安静");
        map.put(IotScene.MODE_SLEEP, "睡眠");
        map.put(IotScene.MODE_LEAVE, "离开");
        map.put(IotScene.MODE_CLEAN, "清洁");

        // Scene labels use setting type 20, with the five IotScene mode constants as keys.
        List<Setting> settingList = settingMapper.findAllByUserIdAndType(userId,
                20);
        for (Setting setting : settingList) {
            if (map.containsKey(setting.getKey())) {
                map.put(setting.getKey(), setting.getValue());
            }
        }

        List<SettingDto> list = new ArrayList<>();
        for (Integer key : map.keySet()) {
            SettingDto settingDto = new SettingDto();
            settingDto.setKey(key);
            settingDto.setValue(map.get(key));
            list.add(settingDto);
        }
        return list;
    }
}
