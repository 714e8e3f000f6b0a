/*
 * Internal endpoint that returns a store's employee list to other services. Unlike the
 * front-facing controllers, it takes the store id as a request parameter and checks it before
 * calling EmployeeService.listForApi.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.EmployeeDto;
import cn.ku52.taishan.basic.service.EmployeeService;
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

@Api(tags = "基础模块-内部调用接口")
@RestController
@RequestMapping(value = "/app.php/interior-api")
public class InteriorController {

    @Autowired
    EmployeeService employeeService;

    @ApiOperation(value = "通过userId查询出员工信息列表返回")
    @Authorize("any-service")
    @GetMapping("/basic")
    public JsonResult<List<EmployeeDto>> listEmployee(@RequestParam("userId") long userId) {
        // Any id of zero or less is rejected with a ValidationException, so userId=0, for example,
        // never reaches the service. A missing or non-numeric parameter fails earlier, while it is
        // bound to the primitive long.
        if (userId <=0 ) {
            throw new ValidationException("门店ID不允许为空");
        }
        return new JsonResult<>(employeeService.listForApi(userId));
    }


}
