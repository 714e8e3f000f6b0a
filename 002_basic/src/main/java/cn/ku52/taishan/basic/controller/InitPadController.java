/*
 * Single initialization endpoint for the service pad, which forwards the current operator from
 * AuthContext to InitService.initPad and wraps the typed InitPadDto it returns.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.InitPadDto;
import cn.ku52.taishan.basic.service.InitService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "初始化界面接口-智客")
@RestController
@RequestMapping(value = "/app.php/service-pad-api/init")
public class InitPadController {

    @Autowired
    InitService initService;

    @GetMapping(value = "")
    @ApiOperation(value = "初始化")
    @Authorize(value = {"gateway", "operator"})
    public JsonResult<InitPadDto> initPad() {
        // The entire operator is handed over, so the service, not this controller, picks which of
        // its fields scope the result.
        return new JsonResult<>(initService.initPad(AuthContext.getOperator()));
    }

}
