/*
 * Exposes POST endpoints that forward a store's notice and device-push requests to NoticeService
 * and return its Boolean result. Each handler takes userId as a request parameter and passes it
 * through with its other inputs unchanged. The controller does no validation, so an empty list, a
 * zero userId or a blank string reaches the service as sent. Every endpoint wraps its result as
 * new JsonResult<>(value, ""). The controller holds no state of its own beyond the injected
 * service.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.service.NoticeService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "接口")
@RestController
@RequestMapping("/app.php/front-api/notice")
public class NoticeController {

    /**
     * Injected by Spring into the field; every handler below delegates to this one instance, so
     * behaviour and any state live in the service.
     */
    @Autowired
    NoticeService noticeService;

    @Authorize("any-service")
    @PostMapping("/event")
    public JsonResult<Boolean> noticeEvent(@RequestParam long userId,
                                           @RequestParam int type,
                                           @RequestParam String content) {
        // userId, type and content all come from request parameters. Because userId and type are
        // primitives, Spring rejects a request that omits them rather than binding a default, and
        // type is forwarded without any range check.
        return new JsonResult<>(noticeService.event(userId, type, content), "");
    }

    @Authorize("any-service")
    @PostMapping("/checkRoomNoticeLed")
    public JsonResult<Boolean> noticeCheckRoomNoticeLed(@RequestParam long userId,
                                                        @RequestBody List<Long> roomIds) {
        // roomIds is read from the request body as a JSON array, while userId stays a query or
        // form parameter; an empty array is forwarded unchanged.
        return new JsonResult<>(noticeService.checkRoomNoticeLed(userId, roomIds), "");
    }

    @Authorize("any-service")
    @PostMapping("/mqttToDeviceByConsumeMoneyUpdate")
    public JsonResult<Boolean> noticeMqttToDeviceByConsumeMoneyUpdate(@RequestParam long userId,
                                                                      @RequestBody List<Long> roomIds) {
        return new JsonResult<>(noticeService.mqttToDeviceByConsumeMoneyUpdate(userId, roomIds), "");
    }

    @Authorize("any-service")
    @PostMapping("/mqttToDeviceByConsumeDelete")
    public JsonResult<Boolean> noticeMqttToDeviceByConsumeDelete(@RequestParam long userId,
                                                                 @RequestBody List<String> ids) {
        // Unlike the room-based endpoints, the body here is bound to List<String>, and the ids
        // reach the service as strings without parsing.
        return new JsonResult<>(noticeService.mqttToDeviceByConsumeDelete(userId, ids), "");
    }

    @Authorize("any-service")
    @PostMapping("/mqttToDeviceByConsumeUpdate")
    public JsonResult<Boolean> noticeMqttToDeviceByConsumeUpdate(@RequestParam long userId,
                                                                 @RequestBody List<String> ids) {
        return new JsonResult<>(noticeService.mqttToDeviceByConsumeUpdate(userId, ids), "");
    }

    @Authorize("any-service")
    @PostMapping("/mqttToDeviceByAppointOrderUpdate")
    public JsonResult<Boolean> noticeMqttToDeviceByAppointOrderUpdate(@RequestParam long userId,
                                                                      @RequestBody List<String> ids) {
        return new JsonResult<>(noticeService.mqttToDeviceByAppointOrderUpdate(userId, ids), "");
    }

    @Authorize("any-service")
    @PostMapping("/mqttToDeviceByAppointOrderDelete")
    public JsonResult<Boolean> noticeMqttToDeviceByAppointOrderDelete(@RequestParam long userId,
                                                                      @RequestBody List<String> ids) {
        return new JsonResult<>(noticeService.mqttToDeviceByAppointOrderDelete(userId, ids), "");
    }

    @Authorize("any-service")
    @PostMapping("/mqttToDeviceByConsumeDeleteGroupRoom")
    public JsonResult<Boolean> noticeMqttToDeviceByConsumeDeleteGroupRoom(@RequestParam long userId,
                                                                          @RequestBody String consumeDtoList) {
        // The body is bound to a plain String, so Spring passes the raw request text through
        // without deserializing it; any parsing of consumeDtoList is left to the service.
        return new JsonResult<>(noticeService.mqttToDeviceByConsumeDeleteGroupRoom(userId, consumeDtoList), "");
    }

    @Authorize("any-service")
    @PostMapping("/mqttToDeviceByAppointOrderDeleteByRoomId")
    public JsonResult<Boolean> noticeMqttToDeviceByAppointOrderDeleteByRoomId(@RequestParam long userId,
                                                                              @RequestParam long roomId,
                                                                              @RequestParam String id) {
        // No request body is read here. roomId and id are both parameters, and roomId is a
        // primitive long, so it must be present for the request to bind.
        return new JsonResult<>(noticeService.mqttToDeviceByAppointOrderDeleteByRoomId(userId, roomId, id), "");
    }


    @ApiOperation("mqtt呼叫服务 新增")
    @Authorize("any-service")
    @PostMapping("/mqttToDeviceByCallServe")
    public JsonResult<Boolean> noticeMqttToDeviceByCallServe(@RequestParam long userId,
                                                               @RequestBody List<Long> ids) {
        // Takes numeric ids in the body, like the room endpoints, rather than the string ids used
        // by the consume and appointment-order endpoints.
        return new JsonResult<>(noticeService.mqttToDeviceByCallServe(userId, ids), "");
    }

    @ApiOperation("mqtt呼叫服务 更新")
    @Authorize("any-service")
    @PostMapping("/mqttToDeviceByCallServeStatus")
    public JsonResult<Boolean> noticeMqttToDeviceByCallServeStatus(@RequestParam long userId,
                                                                   @RequestBody List<Long> ids) {
        return new JsonResult<>(noticeService.mqttToDeviceByCallServeStatus(userId, ids), "");
    }

}
