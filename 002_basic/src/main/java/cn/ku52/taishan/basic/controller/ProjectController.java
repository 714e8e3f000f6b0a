/*
 * Exposes read-only project lookups for a store: project lists, tag groupings, prices and id-based
 * batches, each delegating to ProjectService and wrapping the result in JsonResult. Endpoints
 * marked for gateway and operator read the store id from the operator in AuthContext. The
 * any-service endpoints take userId as a request parameter instead. Input checks run here before
 * the service call and raise ValidationException, though several endpoints forward their
 * parameters with no check at all. The two price endpoints share the same clock-type and
 * service-type validation against the alias maps in BasicConstant.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.BasicConstant;
import cn.ku52.taishan.basic.dto.ProjectBasicPriceByUserIdDto;
import cn.ku52.taishan.basic.dto.ProjectBasicPriceRequest;
import cn.ku52.taishan.basic.dto.ProjectDto;
import cn.ku52.taishan.basic.dto.ProjectPriceDto;
import cn.ku52.taishan.basic.dto.ProjectPriceRequest;
import cn.ku52.taishan.basic.dto.ProjectSearch;
import cn.ku52.taishan.basic.service.ProjectService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.text.ParseException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.validation.Valid;
import javax.validation.ValidationException;

import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "项目接口")
@RestController
@RequestMapping("/app.php/front-api/project")
public class ProjectController {

    @Resource
    ProjectService projectService;

    @GetMapping("")
    @ApiOperation("通过userId查询项目列表")
    @Authorize({"gateway", "operator"})
    public JsonResult<List<ProjectDto>> listProject() {
        // The search carries only the operator's store id. The operator itself is passed alongside
        // it, so the service receives both the filter and the caller.
        ProjectSearch search = ProjectSearch.builder()
                .userId(AuthContext.getOperator().getUserId())
                .build();
        return new JsonResult<>(projectService.list(AuthContext.getOperator(), search));
    }


    @ApiOperation("获取门店下状态正常、非普通商品、单人服务(is_multi_person为否)的项目")
    @Authorize("any-service")
    @GetMapping("/findNormalNotGoodsList")
    public JsonResult<List<ProjectDto>> projectFindNormalNotGoodsList(@RequestParam long userId) {

        // userId is forwarded without the positive-value check used by goodsList and the batch
        // endpoints.
        return new JsonResult<>(projectService.findNormalNotGoodsList(userId));
    }


    @GetMapping("/tag-project-list")
    @ApiOperation("标签下的项目数据")
    @Authorize({"gateway", "operator"})
    public JsonResult<Map<String, Set<Long>>> tagProjectList() {
        return new JsonResult<>(projectService.tagProjectList(AuthContext.getOperator()));
    }

    @ApiOperation("获取项目价格")
    @Authorize("any-service")
    @GetMapping("/price")
    public JsonResult<ProjectPriceDto> projectPrice(@SpringQueryMap @Valid ProjectPriceRequest request) throws ParseException {

        // Any @Valid constraints on the request are applied during binding, before this body runs.
        // These checks then require clockType and serviceType to be keys of the alias maps.
        // clockType is checked first, so a request with both values invalid reports the clock
        // type.
        if (!BasicConstant.CLOCK_TYPE_NAME_ALIAS.containsKey(request.getClockType())) {
            throw new ValidationException("钟类型不合法[clockType]");
        }
        if (!BasicConstant.SERVICE_TYPE_NAME_ALIAS.containsKey(request.getServiceType())) {
            throw new ValidationException("服务方式不合法[serviceType]");
        }

        // ParseException from the service is declared rather than caught, so it leaves the handler
        // unchanged.
        return new JsonResult<>(projectService.projectPrice(request));
    }

    @ApiOperation("获取项目基础价格")
    @Authorize("any-service")
    @GetMapping("/basicPrice")
    public JsonResult<ProjectPriceDto> projectBasicPrice(@SpringQueryMap @Valid ProjectBasicPriceRequest request) {

        if (!BasicConstant.CLOCK_TYPE_NAME_ALIAS.containsKey(request.getClockType())) {
            throw new ValidationException("钟类型不合法[clockType]");
        }
        if (!BasicConstant.SERVICE_TYPE_NAME_ALIAS.containsKey(request.getServiceType())) {
            throw new ValidationException("服务方式不合法[serviceType]");
        }

        // Copies the five shared fields into a ProjectPriceRequest because getBasicPrice takes
        // that type. Any other ProjectPriceRequest fields stay at their builder defaults.
        ProjectPriceRequest projectPriceRequest = ProjectPriceRequest.builder()
                .projectId(request.getProjectId())
                .clockType(request.getClockType())
                .serviceType(request.getServiceType())
                .starLevel(request.getStarLevel())
                .userId(request.getUserId())
                .build();
        return new JsonResult<>(projectService.getBasicPrice(projectPriceRequest));
    }

    @ApiOperation("获取项目 在所有正常星级下的基础价格")
    @Authorize("any-service")
    @GetMapping("/basicPriceByProjectId")
    public JsonResult<List<Map<String, String>>> projectBasicPriceByProjectId(@RequestParam long userId,
                                                                              @RequestParam long projectId) {

        // Neither userId nor projectId is checked here, so zero or negative values reach the
        // service.
        return new JsonResult<>(projectService.basicPriceByProjectId(userId, projectId));
    }

    @ApiOperation("获取所有正常的项目 在所有正常星级下的基础价格")
    @Authorize("any-service")
    @GetMapping("/basicPriceByUserId")
    public JsonResult<List<ProjectBasicPriceByUserIdDto>> projectBasicPriceByUserId(@RequestParam long userId) {
        return new JsonResult<>(projectService.basicPriceByUserId(userId));
    }

    @ApiOperation("获取所有正常的商品Ids 根据类型List")
    @Authorize("any-service")
    @GetMapping("/findIdsByTypeList")
    public JsonResult<List<Long>> projectFindIdsByTypeList(@RequestParam long userId, @RequestParam List<Long> typeList) {

        // Unlike the pay-type batch lookup, an empty type list is rejected here rather than
        // answered with an empty result.
        if (typeList == null || typeList.size() == 0) {
            throw new ValidationException("类型IDS不允许为空");
        }
        // Together with the emptiness check, the list size must be between 1 and 100, so 100 ids
        // pass and 101 fail.
        if (typeList.size() > 100) {
            throw new ValidationException("类型IDS个数需要在1到100之间");
        }
        if (userId <= 0) {
            throw new ValidationException("门店ID不允许为空");
        }

        return new JsonResult<>(projectService.findIdsByTypeList(userId, typeList));
    }


    @ApiOperation("通过ids获取数据")
    @Authorize("any-service")
    @GetMapping("/findByIds")
    public JsonResult<List<ProjectDto>> projectFindListByIds(@RequestParam long userId, @RequestParam List<Long> ids) {

        // Same checks in the same order as findNormalListByIdsAndUserId; the two differ only in
        // calling findByIds versus findNormalByIds.
        if (ids == null || ids.size() == 0) {
            throw new ValidationException("IDS不允许为空");
        }

        if (ids.size() > 100) {
            throw new ValidationException("ids个数需要在1到100之间");
        }

        if (userId <= 0) {
            throw new ValidationException("门店ID不合法");
        }

        return new JsonResult<>(projectService.findByIds(userId, ids));
    }


    @ApiOperation(
            value = "通过ids获取 数据"
            , notes = "状态为正常的数据")
    @Authorize("any-service")
    @GetMapping("/findNormalListByIdsAndUserId")
    public JsonResult<List<ProjectDto>> projectFindNormalListByIdsAndUserId(@RequestParam long userId, @RequestParam List<Long> ids) {

        if (ids == null || ids.size() == 0) {
            throw new ValidationException("IDS不允许为空");
        }

        if (ids.size() > 100) {
            throw new ValidationException("ids个数需要在1到100之间");
        }

        if (userId <= 0) {
            throw new ValidationException("门店ID不合法");
        }

        return new JsonResult<>(projectService.findNormalByIds(userId, ids));
    }


    @ApiOperation("通过项目ID获取排钟的轮次ID")
    @Authorize("any-service")
    @GetMapping("/clockForProjectIds")
    public JsonResult<Long> projectClockForProjectIds(@RequestParam long userId, @RequestParam List<Long> ids) {

        // Requires at least one id but sets no upper bound on the list size, unlike the other
        // batch endpoints.
        if (ids == null || ids.size() == 0) {
            throw new ValidationException("项目ID不允许为空");
        }
        if (userId <= 0) {
            throw new ValidationException("门店ID不合法");
        }

        return new JsonResult<>(projectService.clockForProjectIds(userId, ids));
    }


    @ApiOperation("获取状态正常的商品数据")
    @Authorize("any-service")
    @GetMapping("/goodsList")
    public JsonResult<List<ProjectDto>> goodsList(@RequestParam long userId) {
        // Only userId is checked, so a value of 0 fails here before normalGoodsList is called.
        if (userId <= 0) {
            throw new ValidationException("门店ID不合法");
        }

        return new JsonResult<>(projectService.normalGoodsList(userId));
    }


}
