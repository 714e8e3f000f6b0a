/*
 * Front-desk initialization endpoints that take the logged-in operator from AuthContext and pass
 * it, or its userId and employeeId, to InitService. The reboot endpoint first asks GateService
 * whether the operator's employee may perform the action, and only then lets InitService issue the
 * notice. The other three endpoints call the service directly.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.InitDto;
import cn.ku52.taishan.basic.dto.InitTaskDto;
import cn.ku52.taishan.basic.service.InitService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Authorize;
import cn.ku52.taishan.common.service.GateService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "初始化界面接口")
@RestController
@RequestMapping(value = "/app.php/front-api/init")
public class InitController {

    @Autowired
    InitService initService;

    @Autowired
    GateService gateService;

    @GetMapping(value = "/v2")
    @ApiOperation(value = "通过userId获取收银初始化信息", notes = "")
    @Authorize(value = {"gateway", "operator"})
    public JsonResult<InitDto> init() {
        // Passes the whole operator object, whereas the other endpoints here extract only the ids
        // they need.
        return new JsonResult<>(initService.init(AuthContext.getOperator()));
    }

    @ApiOperation(value = "初始化")
    @Authorize(value = {"gateway", "operator"})
    @GetMapping(value = "/task")
    public JsonResult<InitTaskDto> initTask() {
        // The task data is scoped by both store and employee, so two employees of the same store
        // can get different results.
        return new JsonResult<>(initService.task(AuthContext.getOperator().getUserId(), AuthContext.getOperator().getEmployeeId()));
    }

    @ApiOperation(value = "通信测试")
    @Authorize(value = {"gateway", "operator"})
    @PostMapping(value = "/device-connect")
    public JsonResult<String> deviceConnect() {
        // Whatever the service returns is wrapped with the fixed text "success".
        return new JsonResult<>(initService.deviceConnect(AuthContext.getOperator().getUserId()), "success");
    }

    @ApiOperation(value = "客房上钟器重启")
    @Authorize(value = {"gateway", "operator"})
    @PostMapping(value = "/pad-reboot")
    public JsonResult<String> padReboot() {
        // checks the employee's permission for restarting the room device
        boolean allowed = gateService.task(AuthContext.getOperator().getEmployeeId(), 123016L);
        // A denied check throws before initService.padReboot runs, so no reboot notice is issued
        // without the permission.
        if (!allowed) {
            throw new RuntimeException("您没有[重启上钟器]的权限哦");
        }

        return new JsonResult<>(initService.padReboot(AuthContext.getOperator().getUserId()), "已通知重启");
    }


}
