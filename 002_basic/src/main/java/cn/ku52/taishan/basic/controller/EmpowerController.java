/*
 * Accepts creation requests under /app.php/front-api/empower for the any-service role. It returns
 * the list of maps produced by EmpowerService.create without changing it.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.EmpowerCreateRequest;
import cn.ku52.taishan.basic.service.EmpowerService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "审核")
@RestController
@RequestMapping("/app.php/front-api/empower")
public class EmpowerController {

    @Autowired
    EmpowerService empowerService;

    @ApiOperation("新增")
    @Authorize("any-service")
    @PostMapping("/create")
    public JsonResult<List<Map<String, Object>>> empowerCreate(@SpringQueryMap EmpowerCreateRequest empowerCreateRequest) {
        return new JsonResult<>(empowerService.create(empowerCreateRequest));
    }

}
