/*
 * Exposes one GET route under /app.php/front-api/discount, guarded by @Authorize("any-service").
 * It takes userId as an explicit query parameter rather than from the auth context, passes it to
 * DiscountService.findNormalListByUserId and wraps the returned list in a JsonResult.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.DiscountDto;
import cn.ku52.taishan.basic.service.DiscountService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "员工接口")
@RestController
@RequestMapping("/app.php/front-api/discount")
public class DiscountController {

    @Autowired
    DiscountService discountService;

    @ApiOperation("通过userId查询出当前门店有效的减免配置")
    @Authorize("any-service")
    @GetMapping("/findNormalListByUserId")
    public JsonResult<List<DiscountDto>> discountFindNormalListByUserId(@RequestParam long userId) {
        // No check is made on userId here, so zero or negative values reach the service as they
        // are.
        return new JsonResult<>(discountService.findNormalListByUserId(userId));
    }

}
