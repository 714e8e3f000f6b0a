/*
 * Serves project data for the pad path, reading the store from the operator in AuthContext instead
 * of from request parameters.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.service.ProjectService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "项目接口-智客")
@RestController
@RequestMapping("/app.php/service-pad-api/project")
public class ProjectPadController {
    @Autowired
    ProjectService projectService;


    @GetMapping("/project-ids-group-tag")
    @ApiOperation("标签项目数据")
    @Authorize({"gateway", "operator"})
    public JsonResult<Map<String, Set<Long>>> projectPadProjectIdsGroupTag() {
        // Calls the same tagProjectList as the front-api tag endpoint and passes the whole
        // operator, so both paths return the same map of string keys to project id sets for a
        // given caller.
        return new JsonResult<>(projectService.tagProjectList(AuthContext.getOperator()));
    }

    @GetMapping("/type")
    @ApiOperation("项目类型")
    @Authorize({"gateway", "operator"})
    public JsonResult<List<Map<String, Object>>> projectPadType() {
        // padType receives just the operator's store id, and its list of maps is returned
        // unchanged.
        return new JsonResult<>(projectService.padType(AuthContext.getOperator().getUserId()));
    }
}
