/*
 * Lists a store's projects for the tv path, mirroring the front-api list endpoint in
 * ProjectController.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.ProjectDto;
import cn.ku52.taishan.basic.dto.ProjectSearch;
import cn.ku52.taishan.basic.service.ProjectService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "项目接口")
@RestController
@RequestMapping("/app.php/tv/project")
public class ProjectTvController {

    /**
     * Field-injected; the handler has no state beyond this service.
     */
    @Autowired
    ProjectService projectService;

    @GetMapping("")
    @ApiOperation("通过userId查询项目列表")
    @Authorize({"gateway", "operator"})
    public JsonResult<List<ProjectDto>> listProjectTv() {
        // As in ProjectController.listProject, the search holds only the operator's store id and
        // the operator is passed separately. Any change to the list logic in ProjectService
        // therefore affects both paths.
        ProjectSearch search = ProjectSearch.builder()
                .userId(AuthContext.getOperator().getUserId())
                .build();
        return new JsonResult<>(projectService.list(AuthContext.getOperator(), search));
    }
}
