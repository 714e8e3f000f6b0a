/*
 * Returns a store's pay types for a batch of ids after checking the id list and the store id, and
 * delegates the lookup to PayTypeService.findNormalListByIds.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.PayTypeDto;
import cn.ku52.taishan.basic.service.PayTypeService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import javax.validation.ValidationException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "支付方式接口")
@RestController
@RequestMapping("/app.php/front-api/pay-type")
public class PayTypeController {

    @Autowired
    PayTypeService payTypeService;

    @ApiOperation(
            value = "通过ids获取 数据"
            , notes = "状态为正常的数据")
    @Authorize("any-service")
    @GetMapping("/findNormalListByIds")
    public JsonResult<List<PayTypeDto>> payTypeFindNormalListByIds(@RequestParam long userId, @RequestParam List<Long> ids) {

        if (ids == null) {
            throw new ValidationException("IDS不允许为空");
        }

        // An empty list short-circuits to an empty result before the size and userId checks, so
        // ids=[] with userId=0 succeeds with [] instead of failing validation.
        if (ids.size() == 0) {
            return new JsonResult<>(new ArrayList<>());
        }

        // Caps each request at 100 ids; a list of 101 ids raises a ValidationException before the
        // service is called.
        if (ids.size() > 100) {
            throw new ValidationException("ids个数需要在1到100之间");
        }

        // userId is checked last, so a bad list is reported before a bad store id.
        if (userId <= 0) {
            throw new ValidationException("门店ID不合法");
        }

        return new JsonResult<>(payTypeService.findNormalListByIds(userId, ids));
    }

}
