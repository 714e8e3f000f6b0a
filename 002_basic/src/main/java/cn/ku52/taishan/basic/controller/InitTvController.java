/*
 * Initialization endpoints for the technician-room display. General data and room-state data both
 * come from InitService using the current operator, while announcements come from
 * AnnouncementService using only the store id. The three calls share no state in this controller,
 * so each can be requested on its own.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.AnnouncementDto;
import cn.ku52.taishan.basic.dto.InitTvDto;
import cn.ku52.taishan.basic.dto.InitTvRoomDto;
import cn.ku52.taishan.basic.service.AnnouncementService;
import cn.ku52.taishan.basic.service.InitService;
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

@Api(tags = "初始化数据-技师房")
@RestController
@RequestMapping(value = "/app.php/tv/init" )
public class InitTvController {

    @Autowired
    InitService initService;

    @Autowired
    AnnouncementService announcementService;

    @ApiOperation(value = "技师房初始化")
    @GetMapping("")
    @Authorize(value = {"gateway", "operator"})
    public JsonResult<InitTvDto> index() {
        return new JsonResult<>(initService.initTv(AuthContext.getOperator()));
    }

    @ApiOperation(value = "房态初始化")
    @GetMapping("/room")
    @Authorize(value = {"gateway", "operator"})
    public JsonResult<InitTvRoomDto> room() {
        // This and index receive the same operator object but reach different InitService methods.
        return new JsonResult<>(initService.initTvRoom(AuthContext.getOperator()));
    }

    @ApiOperation(value = "通告")
    @GetMapping("/announcement")
    @Authorize(value = {"gateway", "operator"})
    public JsonResult<List<AnnouncementDto>> announcement() {
        // Uses the string user id from AuthContext. Long.valueOf throws NumberFormatException if
        // it is null or not numeric.
        return new JsonResult<>(announcementService.findByUserIdForTv(Long.valueOf(AuthContext.getUserId())));
    }

}
