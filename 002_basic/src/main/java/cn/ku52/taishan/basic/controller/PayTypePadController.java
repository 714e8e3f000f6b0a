/*
 * Serves the pay types offered at checkout for the calling operator's store and returns the
 * service's list of maps unchanged.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.service.PayTypeService;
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

@Api(tags = "支付方式接口-智客")
@RestController
@RequestMapping("/app.php/service-pad-api/pay-type")
public class PayTypePadController {
    @Autowired
    PayTypeService payTypeService;


    @ApiOperation("结账的支付方式")
    @Authorize({"gateway", "operator"})
    @GetMapping("/list-for-order")
    public JsonResult<List<Map<String, Object>>> payTypePadListForOrder() {
        // The store id is taken from the operator in AuthContext, not from a request parameter, so
        // the request carries no userId and the result depends on who is calling.
        return new JsonResult<>(payTypeService.padListForOrder(AuthContext.getOperator().getUserId()));
    }
}
