/*
 * Single initialization endpoint for the customer display, returning a loosely typed map that
 * InitService builds for the current store.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.service.InitService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "初始化-客显")
@RestController
@RequestMapping(value = "/app.php/custom-display-api/init")
public class InitCustomDisplayController {

    @Resource
    InitService initService;

    @GetMapping(value = "")
    @ApiOperation(value = "初始化")
    @Authorize(value = {"gateway", "operator"})
    public JsonResult<Map<String, Object>> index() {
        // AuthContext gives the user id as a string, and it is parsed here. A null or non-numeric
        // value makes Long.parseLong throw NumberFormatException before the service is called.
        return new JsonResult<>(initService.initForCustomDisplay(Long.parseLong(AuthContext.getUserId())));
    }

}
