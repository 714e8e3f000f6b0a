/*
 * Returns the list of Long values the service associates with an employee in a store, after
 * checking that both ids are positive.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.service.ProjectEmployeeService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.ValidationException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "项目接口")
@RestController
@RequestMapping("/app.php/front-api/project-employee")
public class ProjectEmployeeController {
    /**
     * Field-injected service that performs the lookup; the controller keeps no other state.
     */
    @Autowired
    ProjectEmployeeService projectEmployeeService;

    @ApiOperation("通过employeeId获取数据")
    @Authorize("any-service")
    @GetMapping("/findByEmployeeId")
    public JsonResult<List<Long>> projectEmployeeFindByEmployeeId(@RequestParam long userId, @RequestParam long employeeId) {

        // employeeId is checked before userId, so employeeId=0 with userId=0 reports the
        // employee-id error. Either check failing stops the request before the service call.
        if (employeeId <= 0) {
            throw new ValidationException("技师ID不合法");
        }
        if (userId <= 0) {
            throw new ValidationException("门店ID不合法");
        }

        return new JsonResult<>(projectEmployeeService.findByEmployeeId(userId, employeeId));
    }
}
