/*
 * REST endpoint that returns the project records linked to one hand card, passing the work
 * entirely to HandProjectService. The caller supplies both the store's userId and the handId as
 * request parameters, rather than having them read from AuthContext.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.HandProjectDto;
import cn.ku52.taishan.basic.service.HandProjectService;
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

@Api(tags = "手牌接口")
@RestController
@RequestMapping(value = "/app.php/front-api/hand-project")
public class HandProjectController {

    @Autowired
    HandProjectService handProjectService;

    @ApiOperation(value = "通过handId查询手牌关联的 项目数据")
    @Authorize("any-service")
    @GetMapping("/findListByHandId")
    public JsonResult<List<HandProjectDto>> handProjectFindListByHandId(@RequestParam long userId, @RequestParam long handId) {
        return new JsonResult<>(handProjectService.findListByHandId(userId, handId));
    }


}
