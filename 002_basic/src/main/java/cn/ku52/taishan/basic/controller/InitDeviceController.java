/*
 * Initialization endpoints for the in-room device, each a thin pass-through that reads the
 * caller's identity from AuthContext and returns a service result. InitService supplies the
 * project, hand-card, employee-card, menu and v2 data, CommonService the business date, and
 * ConfigService the pending notices. Some calls pass the full operator and others only its userId.
 * Only v2 also needs the room id.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.NoticeDeviceDto;
import cn.ku52.taishan.basic.service.CommonService;
import cn.ku52.taishan.basic.service.ConfigService;
import cn.ku52.taishan.basic.service.InitService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "初始化界面接口-上钟器")
@RestController
@RequestMapping(value = "/app.php/device-api/init")
public class InitDeviceController {

    @Resource
    CommonService commonService;

    @Resource
    InitService initService;

    @Resource
    ConfigService configService;


    @GetMapping(value = "/project")
    @ApiOperation(value = "将门店下、非普通商品、状态正常的项目，按照编号从小到大排序")
    @Authorize(value = {"gateway", "operator"})
    public JsonResult<Map<String, Object>> initDeviceProject() {
        // The whole operator is passed, so the service has every operator field available. The
        // hand-code and employee-code endpoints pass only the store id.
        return new JsonResult<>(initService.deviceProject(AuthContext.getOperator()));
    }

    @GetMapping(value = "/hand-code")
    @ApiOperation(value = "将门店下、状态非删除的手牌信息查询出来")
    @Authorize(value = {"gateway", "operator"})
    public JsonResult<Map<String, Object>> initDeviceHandCode() {
        return new JsonResult<>(initService.deviceHandCode(AuthContext.getOperator().getUserId()));
    }

    @GetMapping(value = "/employee-code")
    @ApiOperation(value = "员工卡")
    @Authorize(value = {"gateway", "operator"})
    public JsonResult<Map<String, Object>> initDeviceEmployeeCode() {
        return new JsonResult<>(initService.deviceEmployeeCode(AuthContext.getOperator().getUserId()));
    }

    @GetMapping(value = "/front-menu-v2")
    @ApiOperation(value = "收银员工初始化数据")
    @Authorize(value = {"gateway", "operator"})
    public JsonResult<Map<String, Object>> initDeviceFrontMenuV2() {
        // Passes the full operator. The employee-menu endpoint below does the same but reaches a
        // separate service method, deviceEmployeeMenu.
        return new JsonResult<>(initService.deviceFrontMenuV2(AuthContext.getOperator()));
    }

    @GetMapping(value = "/v2")
    @ApiOperation(value = "初始化")
    @Authorize(value = {"gateway", "operator"})
    public JsonResult<Map<String, Object>> initDeviceV2() {
        // This is the only endpoint here that needs a room id. Both ids come from AuthContext as
        // strings, and if either is null or non-numeric the parse throws NumberFormatException
        // before InitService is reached. Long.valueOf and Long.parseLong differ only in returning
        // a boxed or a primitive value.
        return new JsonResult<>(initService.deviceV2(Long.valueOf(AuthContext.getUserId()), Long.parseLong(AuthContext.getRoomId())));
    }

    @GetMapping(value = "/employee-menu")
    @ApiOperation(value = "技师员工初始化数据")
    @Authorize(value = {"gateway", "operator"})
    public JsonResult<Map<String, Object>> initDeviceEmployeeMenu() {
        return new JsonResult<>(initService.deviceEmployeeMenu(AuthContext.getOperator()));
    }

    @GetMapping(value = "/business-date")
    @ApiOperation(value = "当前营业日")
    @Authorize(value = {"gateway", "operator"})
    public JsonResult<String> initDeviceBusinessDate() {
        // Returned as a plain string, in whatever format CommonService.getBusinessDate produces.
        return new JsonResult<>(commonService.getBusinessDate(AuthContext.getOperator().getUserId()));
    }

    @GetMapping(value = "/notice")
    @ApiOperation(value = "需要通知的数据")
    @Authorize(value = {"gateway", "operator"})
    public JsonResult<List<NoticeDeviceDto>> notice() {
        // Reads the store id from AuthContext.getUserId rather than from the operator, as the v2
        // endpoint does.
        return new JsonResult<>(configService.noticeForDevice(Long.valueOf(AuthContext.getUserId())));
    }
}
