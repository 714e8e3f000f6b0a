/*
 * Lets other internal services look up a device's registration record by store id and device tag.
 * The handler validates both inputs itself and throws ValidationException before the service is
 * reached.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.DeviceRegisterDto;
import cn.ku52.taishan.basic.service.DeviceRegisterService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;

import javax.validation.ValidationException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "设备注册")
@RestController
@RequestMapping("/app.php/service-api/device-register")
public class DeviceRegisterController {

    @Autowired
    DeviceRegisterService deviceRegisterService;

    /**
     * 根据设备标识和门店id获取注册信息
     *
     * @param userId 门店ID
     * @param deviceTag 设备标识
     */
    @Authorize("any-service")
    @GetMapping("/findNormalByDeviceTag")
    public JsonResult<DeviceRegisterDto> deviceRegisterFindNormalByDeviceTag(@RequestParam long userId,
        @RequestParam String deviceTag) {
        // userId is a primitive long, so Spring rejects a missing value. This check catches zero
        // and negatives; for example userId=0 fails here, while userId=1 passes.
        if (userId <= 0) {
            throw new ValidationException("门店ID不允许为空");
        }
        // StringUtils.isEmpty treats both null and the empty string as missing, while a tag made
        // only of spaces still passes.
        if (StringUtils.isEmpty(deviceTag)) {
            throw new ValidationException("设备标识不允许为空");
        }
        return new JsonResult<>(deviceRegisterService.findNormalByDeviceTag(userId, deviceTag));
    }

}
