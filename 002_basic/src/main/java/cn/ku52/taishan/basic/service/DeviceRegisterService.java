/*
 * Looks up a device registration in normal state by user and device tag, and returns it copied
 * into a DTO with ModelMapper. It returns null when no such registration exists, so callers must
 * check for null.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.DeviceRegisterDto;
import cn.ku52.taishan.basic.mapper.DeviceRegisterMapper;
import cn.ku52.taishan.basic.model.DeviceRegister;

import javax.annotation.Resource;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeviceRegisterService {
    @Autowired
    ModelMapper modelMapper;

    @Resource
    DeviceRegisterMapper deviceRegisterMapper;

    public DeviceRegisterDto findNormalByDeviceTag(long userId, String deviceTag) {
        DeviceRegister deviceRegister = deviceRegisterMapper.findNormalByTagAndUserId(userId, deviceTag);
        if (deviceRegister == null) {
            return null;
        }
        return modelMapper.map(deviceRegister, DeviceRegisterDto.class);
    }
}
