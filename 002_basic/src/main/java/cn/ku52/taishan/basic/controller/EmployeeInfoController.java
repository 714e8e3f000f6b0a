/*
 * Publishes employee-info lookups and two work-status actions under
 * /app.php/front-api/employee-info, all guarded by @Authorize("any-service"). Most lookups take
 * userId as a query parameter and forward it to EmployeeInfoService. findWithTagByEmployeeIds and
 * the two POST routes instead read userId from the operator in AuthContext. The POST routes share
 * updateWorkStatus and differ only in the EmployeeInfo work-status constant they pass, with the
 * caller supplying now.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.EmployeeInfoDto;
import cn.ku52.taishan.basic.dto.EmployeeInfoListDto;
import cn.ku52.taishan.basic.dto.EmployeeInfoWithShiftDto;
import cn.ku52.taishan.basic.model.EmployeeInfo;
import cn.ku52.taishan.basic.service.EmployeeInfoService;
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

@Api(tags = "员工接口")
@RestController
@RequestMapping("/app.php/front-api/employee-info")
public class EmployeeInfoController {

    @Autowired
    EmployeeInfoService employeeInfoService;

    @ApiOperation("通过ids查询出员工信息")
    @Authorize("any-service")
    @GetMapping("/findByEmployeeIdsAndUserId")
    public JsonResult<List<EmployeeInfoDto>> employeeInfoFindListByEmployeeIdsAndUserId(@RequestParam long userId, @RequestParam List<Long> ids) {
        // The ids list must hold 1 to 100 entries, as in the other bulk lookups. userId is not
        // checked here, unlike in EmployeeController.findByIds.
        if (ids == null || ids.size() == 0) throw new ValidationException("IDS不允许为空");
        if (ids.size() > 100) throw new ValidationException("ids个数需要在1到100之间");
        return new JsonResult<>(employeeInfoService.findListByIds(userId, ids));
    }

    @ApiOperation("通过门店ID查询出员工信息")
    @Authorize("any-service")
    @GetMapping("/findListByUserId")
    public JsonResult<List<EmployeeInfoDto>> employeeInfoFindListByUserId(@RequestParam long userId) {
        return new JsonResult<>(employeeInfoService.findListByUserId(userId));
    }

    @ApiOperation("通过id查询出员工信息")
    @Authorize("any-service")
    @GetMapping("/findWithShiftByEmployeeId")
    public JsonResult<EmployeeInfoWithShiftDto> employeeInfoFindWithShiftByEmployeeId(@RequestParam long userId, @RequestParam long employeeId) {
        // Both ids are primitive longs: a missing parameter fails during binding, but zero or
        // negative values are forwarded without a check.
        return new JsonResult<>(employeeInfoService.findWithShiftByEmployeeId(userId, employeeId));
    }

    @ApiOperation("通过code查询出员工信息")
    @Authorize("any-service")
    @GetMapping("/findOneByCode")
    public JsonResult<EmployeeInfoDto> employeeInfoFindOneByCode(@RequestParam long userId, @RequestParam String code) {
        // code and number lookups are separate routes, and each forwards one string with userId
        // unchanged.
        return new JsonResult<>(employeeInfoService.findOneByCode(userId, code));
    }

    @ApiOperation("通过number查询出员工信息")
    @Authorize("any-service")
    @GetMapping("/findOneByNumber")
    public JsonResult<EmployeeInfoDto> employeeInfoFindOneByNumber(@RequestParam long userId, @RequestParam String number) {
        // Mirrors findOneByCode; only the field passed to the service differs.
        return new JsonResult<>(employeeInfoService.findOneByNumber(userId, number));
    }

    @ApiOperation(value = "通过userId查询出员工信息", notes = "查询门店中 普通员工(pre_employee的type为普通)、状态正常(pre_employee的status为正常)、技师(pre_employee_info的type为技师) 的员工数据")
    @Authorize("any-service")
    @GetMapping("/findEmployeeListByUserId")
    public JsonResult<List<EmployeeInfoListDto>> employeeInfoFindEmployeeListByUserId(@RequestParam long userId) {
        return new JsonResult<>(employeeInfoService.findEmployeeListByUserId(userId));
    }

    @ApiOperation(value = "通过ids查询出员工信息", notes = "标签信息")
    @Authorize("any-service")
    @GetMapping("/findWithTagByEmployeeIds")
    public JsonResult<List<EmployeeInfoDto>> employeeInfoFindWithTagListByEmployeeIds(@RequestParam List<Long> ids) {
        if (ids == null || ids.size() == 0) throw new ValidationException("IDS不允许为空");
        if (ids.size() > 100) throw new ValidationException("ids个数需要在1到100之间");
        // The size checks on ids run before AuthContext is read, so an invalid ids list is
        // rejected before any operator lookup.
        return new JsonResult<>(employeeInfoService.findListWithTagByIds(AuthContext.getOperator().getUserId(), ids));
    }

    @ApiOperation("隐藏技师")
    @Authorize("any-service")
    @PostMapping("/suspendById")
    public JsonResult<Map<String, Object>> employeeInfoSuspendById(@RequestParam long id, @RequestParam long now) {
        // Only id is validated; now is forwarded exactly as the caller sent it.
        if (id <= 0) throw new ValidationException("技师ID不合法");
        // Suspend and recover go through the same service method. The target state is chosen here
        // by the constant: WORK_STATUS_SUSPEND on this route and WORK_STATUS_NORMAL on
        // recoverById.
        return new JsonResult<>(employeeInfoService.updateWorkStatus(AuthContext.getOperator().getUserId(), id, EmployeeInfo.WORK_STATUS_SUSPEND, now));
    }

    @ApiOperation("复牌技师")
    @Authorize("any-service")
    @PostMapping("/recoverById")
    public JsonResult<Map<String, Object>> employeeInfoRecoverById(@RequestParam long id, @RequestParam long now) {
        if (id <= 0) throw new ValidationException("技师ID不合法");
        // Identical to suspendById except for the constant, so both routes share the same id rule
        // and userId source.
        return new JsonResult<>(employeeInfoService.updateWorkStatus(AuthContext.getOperator().getUserId(), id, EmployeeInfo.WORK_STATUS_NORMAL, now));
    }
}
