/*
 * Serves hand-number lookups under /app.php/front-api/hand-number through HandNumberService,
 * injected with @Resource. The root GET lists entries for the operator's userId from AuthContext
 * and admits gateway and operator. The other four routes admit any-service and take userId
 * explicitly. findOne receives the ids the caller already has in use so the service can leave them
 * out, and the code and number routes each resolve one entry.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.HandNumberDto;
import cn.ku52.taishan.basic.dto.HandNumberForListDto;
import cn.ku52.taishan.basic.service.HandNumberService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "手牌接口")
@RestController
@RequestMapping("/app.php/front-api/hand-number")
public class HandNumberController {

    @Resource
    HandNumberService handNumberService;

    @GetMapping("")
    @ApiOperation("通过userId查询手牌列表")
    @Authorize({"gateway", "operator"})
    public JsonResult<List<HandNumberForListDto>> listHandNumber() {
        // The empty path means this handler answers GET on the base mapping itself.
        return new JsonResult<>(handNumberService.list(AuthContext.getOperator().getUserId()));
    }

    @ApiOperation(value = "获取一个正常的 空闲的手牌ID", notes = "排除正在使用的手牌ID")
    @Authorize("any-service")
    @GetMapping("/findOne")
    public JsonResult<Long> handNumberFindOne(@RequestParam long userId, @RequestParam List<Long> useHandIds) {
        return new JsonResult<>(handNumberService.findNormalOne(userId, useHandIds));
    }

    @ApiOperation("通过userId查询手牌列表")
    @Authorize("any-service")
    @GetMapping("/findByIdsAndUserId")
    public JsonResult<List<HandNumberDto>> handNumberFindListByIdsAndUserId(@RequestParam long userId, @RequestParam List<Long> ids) {
        // No size limit or emptiness check is applied to ids here, unlike the employee bulk
        // lookups.
        return new JsonResult<>(handNumberService.findListNormalByIds(userId, ids));
    }

    @ApiOperation("通过number查询手牌信息")
    @Authorize("any-service")
    @GetMapping("/findByNumber")
    public JsonResult<HandNumberDto> handNumberFindOneByNumber(@RequestParam long userId, @RequestParam String number) {
        return new JsonResult<>(handNumberService.findOneByNumber(userId, number));
    }

    @ApiOperation("通过code查询手牌信息")
    @Authorize("any-service")
    @GetMapping("/findByCode")
    public JsonResult<HandNumberDto> handNumberFindOneByCode(@RequestParam long userId, @RequestParam String code,
                                                             @RequestParam(required = false) String employeeCode) {
        return new JsonResult<>(handNumberService.findOneByCode(userId, code, employeeCode));
    }
}
