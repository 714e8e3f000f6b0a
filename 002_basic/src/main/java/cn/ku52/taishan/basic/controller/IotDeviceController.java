/*
 * IoT device endpoints for rooms: initialization, listing light controls, listing
 * Bluetooth-controllable switches, checking a password and setting lights. Each of these is scoped
 * by the operator's userId from AuthContext and handed to IotDeviceService. One internal endpoint
 * instead takes userId and roomId as parameters and validates them first. light-set-v2 takes the
 * password again in the same request as the data, rather than relying on any state kept from
 * check-pwd in this controller.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.IotDeviceDto;
import cn.ku52.taishan.basic.dto.IotDeviceLightDto;
import cn.ku52.taishan.basic.service.IotDeviceService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.validation.ValidationException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "设备")
@RestController
@RequestMapping(value = "/app.php/device-api/iot-device")
public class IotDeviceController {

    @Autowired
    private IotDeviceService iotDeviceService;

    @ApiOperation(value = "初始化")
    @GetMapping(value = "/v2")
    @Authorize(value = {"gateway", "operator"})
    public JsonResult<Map<String, Object>> iotDeviceInit() {
        return new JsonResult<>(iotDeviceService.init(AuthContext.getOperator().getUserId()));
    }


    @ApiOperation(value = "获取当前房间中、状态正常、类型为灯控的，最新的20条数据")
    @GetMapping(value = "/light")
    @Authorize(value = {"gateway", "operator"})
    public JsonResult<List<IotDeviceLightDto>> iotDeviceLight() {
        return new JsonResult<>(iotDeviceService.light(AuthContext.getOperator().getUserId()));
    }


    @ApiOperation(value = "房间当前蓝牙可控开关")
    @GetMapping(value = "/control-light-v2")
    @Authorize(value = {"gateway", "operator"})
    public JsonResult<List<Map<String,Object>>> iotDeviceLightV2(@RequestParam(value = "blue_tooth_tags") String blueToothTags) {
        // The blue_tooth_tags parameter is a single required string handed to the service
        // unparsed, so the service decides how it is split or matched.
        return new JsonResult<>(iotDeviceService.lightV2(AuthContext.getOperator().getUserId(), blueToothTags));
    }

    @ApiOperation(value = "验证密码")
    @PostMapping(value = "/check-pwd")
    @Authorize(value = {"gateway", "operator"})
    public JsonResult<Boolean> iotDeviceCheckPwd(@RequestParam(value = "pwd") String pwd) {
        // The boolean is returned as the payload and also picks the text beside it: true pairs
        // with "success" and false with "fail".
        boolean pwdCorrect = iotDeviceService.checkPwd(AuthContext.getOperator().getUserId(), pwd);
        return new JsonResult<>(pwdCorrect, pwdCorrect ? "success" : "fail");
    }

    @ApiOperation(value = "设置房间的灯控")
    @PostMapping(value = "/light-set-v2")
    @Authorize(value = {"gateway", "operator"})
    public JsonResult<Boolean> iotDeviceLightSetV2(@RequestParam(value = "pwd") String pwd, @RequestParam(value = "data") String data) {
        // Both pwd and data are required raw strings passed on unparsed. The fixed text is
        // attached whatever boolean the service returns.
        return new JsonResult<>(iotDeviceService.lightSetV2(AuthContext.getOperator().getUserId(), pwd, data), "操作成功");
    }

    @ApiOperation(value = "根据房间查找除对应选中的蓝牙设备")
    @Authorize("any-service")
    @GetMapping("/actionListByRoom")
    public JsonResult<List<IotDeviceDto>> activeListByRoom(@RequestParam("userId") long userId, @RequestParam("roomId") long roomId) {
        // userId must be positive, so 0 is rejected here.
        if (userId <=0 ) {
            throw new ValidationException("门店ID不允许为空");
        }
        // Only negative room ids are rejected, so roomId=0 passes through to the service, unlike
        // userId, where 0 is refused.
        if (roomId < 0 ) {
            throw new ValidationException("房间不允许为空");
        }
        return new JsonResult<>(iotDeviceService.findActiveListByRoomId(userId, roomId));
    }


}
