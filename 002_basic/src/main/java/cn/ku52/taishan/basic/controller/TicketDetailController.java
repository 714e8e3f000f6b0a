/*
 * Returns the deduction data of a ticket found by its code, scoped to the store of the current
 * operator; an empty code is rejected before TicketDetailService is called.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.service.TicketDetailService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Map;

import javax.validation.ValidationException;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 卡券接口
 */
@Api(tags = "卡券接口")
@RestController
@RequestMapping("/app.php/front-api/ticket-detail")
public class TicketDetailController {

    @Autowired
    TicketDetailService ticketDetailService;

    /**
     * 根据卡券code获取卡券抵扣数据
     *
     * @param code
     */
    @ApiOperation("根据卡券code获取卡券抵扣数据")
    @Authorize("any-service")
    @GetMapping("/findOneByCode")
    public JsonResult<Map<String, Object>> ticketDetailFindOneByCode(@RequestParam String code) {
        // Null and "" are rejected, but a whitespace-only code passes on to the service.
        if (StringUtils.isEmpty(code)) {
            throw new ValidationException("卡券code不允许为空");
        }
        // Although any service may call this, the store id comes from the operator in AuthContext,
        // not from a request parameter, so the lookup is scoped by the token context.
        return new JsonResult<>(
                ticketDetailService.findNormalOneByCode(
                        AuthContext
                                .getOperator()
                                .getUserId(),
                        code
                ));
    }
}
