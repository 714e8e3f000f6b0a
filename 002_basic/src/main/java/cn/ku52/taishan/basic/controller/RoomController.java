/*
 * Room endpoints under one base path: the basic list serves the gateway or operator and reads its
 * store from the token context, while every other handler accepts calls from any service and takes
 * the store id as a request parameter. Each handler checks its parameters first, throwing before
 * RoomService is reached, then wraps the service result in JsonResult. The batch lookups accept
 * between 1 and 100 ids. The injected RoomService is the only state the handlers share.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.RoomDto;
import cn.ku52.taishan.basic.dto.RoomInnerDto;
import cn.ku52.taishan.basic.dto.RoomListForInnerDto;
import cn.ku52.taishan.basic.dto.RoomSearch;
import cn.ku52.taishan.basic.dto.RoomTrendsDto;
import cn.ku52.taishan.basic.model.Room;
import cn.ku52.taishan.basic.service.RoomService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.validation.Valid;
import javax.validation.ValidationException;

import org.apache.commons.lang.StringUtils;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 房间接口
 */
@Api(tags = "房间接口")
@RestController
@RequestMapping("/app.php/front-api/room")
public class RoomController {


    @Resource
    RoomService roomService;


    /**
     * 通过userId查询出房间信息列表返回
     */
    @GetMapping("/basic")
    @ApiOperation(value = "通过userId查询出房间信息列表返回", notes = "")
    @Authorize({"gateway", "operator"})
    public JsonResult<List<RoomDto>> listRoom() {
        // 从令牌上下文中 获取 userId，封装查询条件
        RoomSearch roomSearch = RoomSearch.builder().userId(AuthContext.getOperator().getUserId()).build();
        // 通过条件获取房间列表
        List<RoomDto> list = roomService.list(roomSearch);
        // 统一返回格式
        return new JsonResult<>(list);
    }


    /**
     * Trend data for one store; because any service may call it, the store comes from the userId
     * parameter, not from the token context.
     */
    @ApiOperation("房间动态数据")
    @Authorize("any-service")
    @GetMapping("/trends")
    public JsonResult<List<RoomTrendsDto>> roomTrends(@RequestParam long userId) {
        // Zero and negative store ids are rejected, so the service only ever receives positive ids
        // here.
        if (userId <= 0) {
            throw new ValidationException("门店ID不合法");
        }
        List<RoomTrendsDto> roomTrendsDtos = roomService.trends(userId);
        return new JsonResult<>(roomTrendsDtos);
    }


    /**
     * 通过id查询出 房间信息返回
     * 内部使用的接口 ，房间的状态要为正常
     *
     */
    @ApiOperation(value = "通过id查询出 房间信息返回", notes = "房间的状态要为正常")
    @Authorize("any-service")
    @GetMapping("/findNormalById")
    public JsonResult<RoomInnerDto> roomFindOneNormalById(@RequestParam long userId, @RequestParam long id) {

        // The room id is checked before the store id, so when both are invalid the caller sees the
        // room-id message.
        if (id <= 0) {
            throw new ValidationException("ID不合法");
        }
        if (userId <= 0) {
            throw new ValidationException("门店ID不合法");
        }

        return new JsonResult<>(roomService.findOneNormalById(userId, id));
    }

    /**
     * 通过房间号查询出 房间信息返回
     * 内部使用的接口 ，房间的状态要为正常
     */
    @ApiOperation(value = "通过id查询出 房间信息返回", notes = "房间的状态要为正常")
    @Authorize("any-service")
    @GetMapping("/findNormalByNumber")
    public JsonResult<RoomInnerDto> roomFindOneNormalByNumber(@RequestParam long userId, @RequestParam String number) {

        if (userId <= 0) {
            throw new ValidationException("门店ID不合法");
        }
        // StringUtils.isEmpty is true for null and "", so a whitespace-only number still passes;
        // unlike the other checks in this class this one throws RuntimeException instead of
        // ValidationException.
        if (StringUtils.isEmpty(number)) {
            throw new RuntimeException("房间号不允许为空");
        }

        return new JsonResult<>(roomService.findOneNormalByNumber(userId, number));
    }

    /**
     * 通过id修改房间的工作状态(workStatus)
     * 内部使用的接口
     *
     * @param id
     * @param workStatus
     */
    @ApiOperation("通过id修改房间的工作状态(workStatus)")
    @Authorize("any-service")
    @PostMapping("/updateWorkStatusById")
    public JsonResult<Map<String, Object>> roomUpdateWorkStatusById(@RequestParam long userId, @RequestParam long id, @RequestParam int workStatus) {
        // Checks run in the order id, workStatus, userId, and the first failing one decides the
        // message returned.
        if (id <= 0) {
            throw new ValidationException("ID不合法");
        }

        // Accepts only values that are keys of Room.WORK_STATUS_NAME_ALIAS; any other status is
        // rejected before the service is called.
        if (!Room.WORK_STATUS_NAME_ALIAS.containsKey(workStatus)) {
            throw new ValidationException("工作状态不合法");
        }

        if (userId <= 0) {
            throw new ValidationException("门店ID不允许为空");
        }

        // The map returned by the service is passed back unchanged inside JsonResult.
        return new JsonResult<>(roomService.updateWorkStatus(userId, id, workStatus));
    }

    /**
     * 通过id修改房间的预约状态(bookingStatus)
     * 内部使用的接口
     */
    @ApiOperation("通过id修改房间的预约状态(bookingStatus)")
    @Authorize("any-service")
    @PostMapping("/updateBookingStatusById")
    public JsonResult<Map<String, Object>> roomUpdateBookingStatusById(@RequestParam long userId, @RequestParam long id, @RequestParam int bookingStatus) {
        // Throws for every input, so the endpoint stays mapped but never reaches RoomService.
        throw new ValidationException("边缘版本暂不支持房间预约操作");
    }


    /**
     * 通过HandId查询出 房间信息返回
     * 内部使用的接口 ，房间的状态要为正常
     */
    @ApiOperation(value = "通过HandId查询出 房间信息返回", notes = "房间的状态要为正常")
    @Authorize("any-service")
    @GetMapping("/findNormalByHandId")
    public JsonResult<RoomDto> roomFindOneNormalByHandId(@RequestParam long userId, @RequestParam int handId) {

        // The single hand id is an int, while the batch hand-id endpoints take List<Long>.
        if (handId <= 0) {
            throw new ValidationException("手牌ID不合法");
        }
        if (userId <= 0) {
            throw new ValidationException("门店ID不允许为空");
        }

        return new JsonResult<>(roomService.findOneNormalByHandId(userId, handId));
    }

    /**
     * 通过HandId查询出 房间信息返回
     * 内部使用的接口 ，房间的状态要为正常
     */
    @ApiOperation(value = "通过HandId查询出 房间信息返回", notes = "房间的状态要为正常")
    @Authorize("any-service")
    @GetMapping("/findNormalByHandIds")
    public JsonResult<List<RoomInnerDto>> roomFindNormalListByHandIds(@RequestParam long userId, @RequestParam List<Long> handIds) {

        // Spring binds the list from repeated or comma-separated request values; an empty list is
        // rejected here.
        if (handIds == null || handIds.size() == 0) {
            throw new ValidationException("ids不允许为空");
        }
        // Upper bound is inclusive: 100 ids pass, 101 are rejected.
        if (handIds.size() > 100) {
            throw new ValidationException("ids个数需要在1到100之间");
        }
        if (userId <= 0) {
            throw new ValidationException("门店ID不允许为空");
        }

        // The checks match findListByHandIds; the two handlers differ only in calling
        // findNormalListByHandIds instead of findListByHandIds.
        return new JsonResult<>(roomService.findNormalListByHandIds(userId, handIds));
    }

    /**
     * 通过HandId查询出 房间信息返回
     */
    @ApiOperation(value = "通过HandId查询出 房间信息返回", notes = "房间的状态要为正常")
    @Authorize("any-service")
    @GetMapping("/findListByHandIds")
    public JsonResult<List<RoomInnerDto>> roomFindListByHandIds(@RequestParam long userId, @RequestParam List<Long> handIds) {

        // Same 1-to-100 bound and store check as the normal-only variant above.
        if (handIds == null || handIds.size() == 0) {
            throw new ValidationException("ids不允许为空");
        }
        if (handIds.size() > 100) {
            throw new ValidationException("ids个数需要在1到100之间");
        }
        if (userId <= 0) {
            throw new ValidationException("门店ID不允许为空");
        }

        return new JsonResult<>(roomService.findListByHandIds(userId, handIds));
    }


    /**
     * 通过ids查询出 房间信息返回
     *
     * @param ids
     */
    @ApiOperation(value = "通过ids查询出 房间信息返回")
    @Authorize("any-service")
    @GetMapping("/findByIds")
    public JsonResult<List<RoomInnerDto>> roomFindListByIds(@RequestParam long userId, @RequestParam List<Long> ids) {

        // Room ids follow the same bound: at least 1 and at most 100 entries.
        if (ids == null || ids.size() == 0) {
            throw new ValidationException("ids不允许为空");
        }
        if (ids.size() > 100) {
            throw new ValidationException("ids个数需要在1到100之间");
        }
        if (userId <= 0) {
            throw new ValidationException("门店ID不允许为空");
        }

        return new JsonResult<>(roomService.findListByIds(userId, ids));
    }


    /**
     * 通过ids查询出 房间信息返回
     * 内部使用的接口 ，房间的状态要为正常
     *
     * @param ids
     */
    @ApiOperation(value = "通过ids查询出 房间信息返回", notes = "房间的状态要为正常")
    @Authorize("any-service")
    @GetMapping("/findNormalByIdsAndUserId")
    public JsonResult<List<RoomInnerDto>> roomFindNormalListByIdsAndUserId(@RequestParam long userId, @RequestParam List<Long> ids) {

        // Only the size of the id list is checked in this handler before the lookup of normal
        // rooms.
        if (ids == null || ids.size() == 0) {
            throw new ValidationException("ids不允许为空");
        }
        if (ids.size() > 100) {
            throw new ValidationException("ids个数需要在1到100之间");
        }

        return new JsonResult<>(roomService.findNormalListByIds(userId, ids));
    }

    /**
     * 通过userId查询出房间信息列表返回
     * 内部使用的接口
     *
     * @param roomSearch
     */
    @GetMapping("/listForInterior")
    @ApiOperation(value = "通过userId查询出房间信息列表返回", notes = "")
    @Authorize("any-service")
    public JsonResult<List<RoomListForInnerDto>> listRoomForInterior(@Valid @SpringQueryMap RoomSearch roomSearch) {

        // RoomSearch is bound from query parameters, and @Valid checks its constraints before this
        // line runs, so a constraint failure stops the request before the service is reached.
        List<RoomListForInnerDto> list = roomService.listForInterior(roomSearch);
        // 统一返回格式
        return new JsonResult<>(list);
    }

}
