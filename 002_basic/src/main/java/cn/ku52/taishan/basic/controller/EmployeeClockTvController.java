/*
 * Serves two parameterless GET routes under /app.php/tv/employee-clock, both limited by @Authorize
 * to the gateway and operator roles. Each reads the userId of the current operator from
 * AuthContext and passes it to EmployeeService. The data returned is therefore scoped by the
 * caller's login rather than by anything in the request.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.DictionaryDto;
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

@Api(tags = "技师房")
@RestController
@RequestMapping("/app.php/tv/employee-clock")
public class EmployeeClockTvController {

    @Autowired
    EmployeeService employeeService;

    @ApiOperation("门店中状态正常的星级数据")
    @Authorize({"gateway", "operator"})
    @GetMapping("/star-level")
    public JsonResult<Map<Long, String>> employeeClockTvStarLevel() {
        // The Long-to-String map from tvStarLevel is returned unchanged, with no filtering or
        // reshaping in the controller.
        return new JsonResult<>(employeeService.tvStarLevel(AuthContext.getOperator().getUserId()));
    }

    @ApiOperation("门店中状态正常的标签数据")
    @Authorize({"gateway", "operator"})
    @GetMapping("/employee-tag")
    public JsonResult<List<DictionaryDto>> employeeClockTvTag() {
        // Same scoping as the star-level route; only the service method and the DictionaryDto list
        // type differ.
        return new JsonResult<>(employeeService.tvTag(AuthContext.getOperator().getUserId()));
    }

}
