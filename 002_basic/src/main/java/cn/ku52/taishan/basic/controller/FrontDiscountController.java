/*
 * Offers one any-service GET route under /app.php/front-api/front-discount that returns a single
 * FrontDiscountDto for a given employee.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.FrontDiscountDto;
import cn.ku52.taishan.basic.service.FrontDiscountService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "员工收银优惠配置")
@RestController
@RequestMapping("/app.php/front-api/front-discount")
public class FrontDiscountController {

    @Autowired
    FrontDiscountService frontDiscountService;

    @ApiOperation("通过userId查询实体卡列表")
    @Authorize("any-service")
    @GetMapping("/findOneByEmployeeId")
    public JsonResult<FrontDiscountDto> frontDiscountFindOneByEmployeeId(@RequestParam long employeeId) {
        // employeeId comes from the query, but the userId paired with it is read from the operator
        // in AuthContext. The lookup is therefore limited to the caller's own userId.
        return new JsonResult<>(frontDiscountService.findOneByEmployeeId(AuthContext.getOperator().getUserId(), employeeId));
    }

}
