/*
 * Lists the physical cards of the caller's store through one GET endpoint that is open to gateway
 * or operator callers.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.CodeDto;
import cn.ku52.taishan.basic.service.CodeService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "实体卡接口")
@RestController
@RequestMapping("/app.php/front-api/code")
public class CodeController {

    @Resource
    CodeService codeService;

    @GetMapping(value = "")
    @ApiOperation("通过userId查询实体卡列表")
    @Authorize({"gateway", "operator"})
    public JsonResult<List<CodeDto>> listCode() {
        // The whole operator object is passed down rather than only its user id, so CodeService
        // decides which of its fields limit the query.
        return new JsonResult<>(codeService.list(AuthContext.getOperator()));
    }


}
