/*
 * Supplies star-level, tag and basic employee data for the service pad under
 * /app.php/service-pad-api/employee. Each route is scoped by the userId of the operator in
 * AuthContext. The tag route also admits the any-service role, while the other two accept only
 * gateway and operator.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.EmployeeBasicDto;
import cn.ku52.taishan.basic.service.EmployeeService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "员工接口")
@RestController
@RequestMapping("/app.php/service-pad-api/employee")
public class EmployeePadController {

    @Autowired
    EmployeeService employeeService;

    @ApiOperation("门店中状态正常的星级数据")
    @Authorize({"gateway", "operator"})
    @GetMapping("/star-level")
    public JsonResult<List<Map<String, Object>>> employeePadStarLevel() {
        // Unlike the TV star-level route, which returns a Long-to-String map, this one returns the
        // list of maps produced by padStarLevel.
        return new JsonResult<>(employeeService.padStarLevel(AuthContext.getOperator().getUserId()));
    }

    @ApiOperation("门店中状态正常的标签数据")
    @Authorize({"gateway", "operator", "any-service"})
    @GetMapping("/tag")
    public JsonResult<List<Map<String, Object>>> employeePadTag() {
        // Even for any-service callers, userId is read from AuthContext rather than taken from a
        // parameter.
        return new JsonResult<>(employeeService.padTag(AuthContext.getOperator().getUserId()));
    }

    @ApiOperation("员工基础数据")
    @Authorize({"gateway", "operator"})
    @GetMapping("/basic")
    public JsonResult<List<EmployeeBasicDto>> employeePadBasic() {
        // The EmployeeBasicDto list from padBasic is returned unchanged.
        return new JsonResult<>(employeeService.padBasic(AuthContext.getOperator().getUserId()));
    }

}
