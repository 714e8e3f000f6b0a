/*
 * Groups employee routes under /app.php/front-api/employee. One is a gateway/operator listing
 * scoped by the logged-in operator's userId; several are any-service lookups that take userId
 * explicitly; and one is a token check. Most lookups forward their parameters straight to
 * EmployeeService. findByIds and getMobileByEmployeeId first validate their inputs and throw
 * ValidationException before the service is called. whoami is the only route that uses
 * TokenEmployeeService and also admits the anonymous role.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.EmployeeDto;
import cn.ku52.taishan.basic.dto.EmployeeForAssignDto;
import cn.ku52.taishan.basic.dto.EmployeeInnerDto;
import cn.ku52.taishan.basic.service.EmployeeService;
import cn.ku52.taishan.basic.service.TokenEmployeeService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.validation.ValidationException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "员工接口")
@RestController
@RequestMapping("/app.php/front-api/employee")
public class EmployeeController {

    @Autowired
    EmployeeService employeeService;

    @Autowired
    TokenEmployeeService tokenEmployeeService;

    @ApiOperation("通过userId查询出员工信息列表返回")
    @Authorize({"gateway", "operator"})
    @GetMapping("/basic")
    public JsonResult<List<EmployeeDto>> listEmployee() {
        // Unlike the any-service routes below, userId comes from AuthContext here, so this route
        // cannot be pointed at another userId through a parameter.
        return new JsonResult<>(employeeService.listForApi(AuthContext.getOperator().getUserId()));
    }

    /**
     * The two assignment lookups share the same parameters and differ only in tagId. It is a
     * required primitive long here and a nullable Long in findEmployeeWithNoTagClock. Spring binds
     * the list parameters from repeated or comma-separated values.
     */
    @Authorize("any-service")
    @GetMapping("/findEmployeeWithTagClock")
    public JsonResult<List<EmployeeForAssignDto>> findEmployeeWithTagClock(@RequestParam long userId,
                                                                           @RequestParam long tagId,
                                                                           @RequestParam List<Long> employeeIds,
                                                                           @RequestParam int sex,
                                                                           @RequestParam List<Long> shiftIds,
                                                                           @RequestParam long nowShift) {
        return new JsonResult<>(employeeService.findEmployeeWithTagClock(userId, tagId, employeeIds, sex, shiftIds, nowShift));
    }

    @Authorize("any-service")
    @GetMapping("/findEmployeeWithNoTagClock")
    public JsonResult<List<EmployeeForAssignDto>> findEmployeeWithNoTagClock(@RequestParam long userId,
                                                                             @RequestParam(required = false) Long tagId,
                                                                             @RequestParam List<Long> employeeIds,
                                                                             @RequestParam int sex,
                                                                             @RequestParam List<Long> shiftIds,
                                                                             @RequestParam long nowShift) {
        // tagId is optional on this route, and when it is absent it is passed to the service as
        // null.
        return new JsonResult<>(employeeService.findEmployeeWithNoTagClock(userId, tagId, employeeIds, sex, shiftIds, nowShift));
    }

    @ApiOperation("通过ids查询出员工信息")
    @Authorize("any-service")
    @GetMapping("/findByIds")
    public JsonResult<List<EmployeeInnerDto>> employeeFindListByIds(@RequestParam long userId,
                                                                    @RequestParam List<Long> ids) {
        // The checks run in a fixed order: empty ids first, then more than 100 ids, then userId <=
        // 0. For example, 101 ids with userId 0 fails on the size rule, not on the userId rule.
        if (ids == null || ids.size() == 0) throw new ValidationException("IDS不允许为空");
        if (ids.size() > 100) throw new ValidationException("ids个数需要在1到100之间");
        if (userId <= 0) throw new ValidationException("门店ID不合法");
        return new JsonResult<>(employeeService.findByIds(userId, ids));
    }

    @ApiOperation("根据员工ID获取手机号")
    @Authorize("any-service")
    @GetMapping("/getMobileByEmployeeId")
    public JsonResult<String> getMobileByEmployeeId(@RequestParam long userId,
                                                    @RequestParam Long id) {
        // id is a boxed Long, so both null and 0 are tested. Negative ids are not rejected here
        // and are forwarded to getMobileById.
        if (id == null || id == 0L) throw new ValidationException("请传入id");
        if (userId <= 0) throw new ValidationException("门店ID不合法");
        return new JsonResult<>(employeeService.getMobileById(userId, id));
    }

    @GetMapping("/whoami")
    @Authorize(value = {"gateway", "anonymous"})
    public JsonResult<Map<String, String>> whoami(@RequestParam Map<String, String> request) {
        // A missing map, a missing key and an empty value all end in the same INVALID_TOKEN error,
        // so callers cannot tell these cases apart.
        if (request == null || request.size() == 0 || request.containsKey("employee-token") == false) {
            throw new ValidationException("INVALID_TOKEN");
        }
        String employeeToken = request.get("employee-token");
        // Spring's StringUtils.isEmpty is true for both null and "". For example, ?employee-token=
        // binds an empty value and fails here.
        if (StringUtils.isEmpty(employeeToken)) {
            throw new ValidationException("INVALID_TOKEN");
        }

        // The map produced by checkToken is returned as is; this controller adds nothing to it.
        return new JsonResult<>(tokenEmployeeService.checkToken(employeeToken));
    }

}
