/*
 * Lets anonymous callers, through the gateway, check whether a device tag belongs to a clock
 * device or a buttery device. One variant can also check an employee card code or hand number.
 * Each handler passes its request parameters straight to DeviceService and wraps the returned map
 * of long values in a JsonResult.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.service.DeviceService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "设备")
@RestController
@RequestMapping("/app.php/front-api/device")
public class DeviceController {

    @Autowired
    DeviceService deviceService;

    @ApiOperation("是否为上钟器设备")
    @GetMapping("/is-clock")
    @Authorize({"gateway", "anonymous"})
    public JsonResult<Map<String, Long>> isClock(@RequestParam String deviceTag) {
        // deviceTag is a required request parameter, so Spring rejects a request without it before
        // this method runs.
        return new JsonResult<>(deviceService.isClock(deviceTag));
    }

    @ApiOperation("是否为水吧设备")
    @GetMapping("/is-buttery")
    @Authorize({"gateway", "anonymous"})
    public JsonResult<Map<String, Long>> isButtery(@RequestParam String deviceTag) {
        // Same contract as isClock, but DeviceService checks the tag against buttery devices.
        return new JsonResult<>(deviceService.isButtery(deviceTag));
    }

    @ApiOperation("带着员工卡验证是否为上钟器设备，同时员工卡验证")
    @GetMapping("/is-clock-with-code")
    @Authorize({"gateway", "anonymous"})
    public JsonResult<Map<String, Long>> isClockWithCode(@RequestParam String deviceTag,
        @RequestParam(required = false) String code, @RequestParam(required = false) String handNumber) {
        // code and handNumber are optional and arrive as null when absent, so the service receives
        // either one, both or neither.
        return new JsonResult<>(deviceService.isClockWithCode(deviceTag, code, handNumber));
    }

}
