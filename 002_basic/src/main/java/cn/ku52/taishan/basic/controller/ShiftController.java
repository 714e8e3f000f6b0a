/*
 * Lets other services read a store's shift records, either by a time value or by a list of shift
 * ids. Request parameters are passed straight to ShiftService, and the returned lists are wrapped
 * in JsonResult.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.ShiftDto;
import cn.ku52.taishan.basic.service.ShiftService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 服务类型接口
 */
@Api(tags = "服务类型接口")
@RestController
@RequestMapping("/app.php/front-api/shift")
public class ShiftController {

    // 排班service
    @Resource
    ShiftService shiftService;

    /**
     * 通过时间 获取 商家管理人员声明的上下班时间记录(排班列表)
     *
     * @param userId 门店ID
     * @param time   时间戳
     */
    @Authorize({"any-service"})
    @GetMapping("/findNormalListByTime")
    public JsonResult<List<ShiftDto>> shiftFindNormalListByTime(@RequestParam long userId, @RequestParam long time) {
        // No parameter checks here: userId and time reach the service as given, unlike the room
        // endpoints, which reject non-positive ids first.
        return new JsonResult<>(shiftService.findListByTime(userId, time));
    }

    /**
     * 通过排班ids 获取商家管理人员 声明的上下班时间记录(排班列表)
     *
     * @param userId 门店ID
     * @param ids    排班ID列表
     */
    @Authorize({"any-service"})
    @GetMapping("/findListByIds")
    public JsonResult<List<ShiftDto>> shiftFindListByIds(@RequestParam long userId, @RequestParam List<Long> ids) {
        // No size bound is applied to ids here, so the list goes to the service as Spring bound it
        // from the request.
        return new JsonResult<>(shiftService.findListByIds(userId, ids));

    }


}
