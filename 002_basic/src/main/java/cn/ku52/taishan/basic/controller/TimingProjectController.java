/*
 * Gives other services the normal timing projects of one store, after rejecting a non-positive
 * store id.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.TimingProjectDto;
import cn.ku52.taishan.basic.service.TimingProjectService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.ValidationException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 定时项目接口
 */
@Api(tags = "定时项目接口")
@RestController
@RequestMapping("/app.php/front-api/timing-project")
public class TimingProjectController {


    // 定时项目service
    @Autowired
    TimingProjectService timingProjectService;

    /**
     * The store id comes as a request parameter, because callers are services and not operators
     * with a token context.
     */
    @ApiOperation("根据门店ID获取 正常的定时项目")
    @Authorize({"any-service"})
    @GetMapping("/findNormalListByUserId")
    public JsonResult<List<TimingProjectDto>> timingProjectFindNormalListByUserId(@RequestParam long userId) {
        // Zero and negative ids fail here, so the service only sees positive store ids.
        if (userId <= 0) {
            throw new ValidationException("门店ID不合法");
        }
        // The service list is returned as is inside JsonResult.
        return new JsonResult<>(timingProjectService.findNormalListByUserId(userId));
    }


}
