/*
 * Serves the technician-room TV its store settings, each read from the dictionary by a fixed type
 * constant on Dictionary and the operator's store id. Every handler requires a gateway or operator
 * caller. Each returns the stored string value unchanged, except the business open time, which is
 * parsed to an integer.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.model.Dictionary;
import cn.ku52.taishan.basic.service.DictionaryService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "技师房")
@RestController
@RequestMapping("/app.php/tv/dictionary")
public class DictionaryTvController {

    @Autowired
    DictionaryService dictionaryService;

    @ApiOperation("获取小程序下单的待起钟时间")
    @Authorize({"gateway", "operator"})
    @GetMapping(value = "/get-begin-time")
    public JsonResult<String> dictionaryTvGetBeginTime() {
        // Every string endpoint here follows this pattern: the type constant picks the setting,
        // the operator's user id picks the store, and the value is returned as stored. Adding a
        // setting therefore means adding a constant and a handler like this one.
        return new JsonResult<>(
            dictionaryService.findValueByTypeIdAndUserId(AuthContext.getOperator().getUserId(),
                Dictionary.TYPE_BEGIN_APPOINT_ORDER_TIME)
        );
    }

    @ApiOperation("新房态是否展示技师状态")
    @Authorize({"gateway", "operator"})
    @GetMapping(value = "/room-front-new-employee")
    public JsonResult<String> dictionaryTvRoomFrontNewEmployee() {
        return new JsonResult<>(
            dictionaryService.findValueByTypeIdAndUserId(AuthContext.getOperator().getUserId(),
                Dictionary.TYPE_ROOM_FRONT_NEW_EMPLOYEE)
        );
    }

    @ApiOperation("技师房播报次数")
    @Authorize({"gateway", "operator"})
    @GetMapping(value = "/appoint-order-voice-times")
    public JsonResult<String> dictionaryTvAppointOrderVoiceTimes() {
        // The repeat count is returned as a string, not parsed, so whatever is stored reaches the
        // TV unchanged.
        return new JsonResult<>(
            dictionaryService.findValueByTypeIdAndUserId(AuthContext.getOperator().getUserId(),
                Dictionary.TYPE_APPOINT_ORDER_VOICE_TIMES)
        );
    }

    @ApiOperation("是否显示非当班人员")
    @Authorize({"gateway", "operator"})
    @GetMapping(value = "/show-not-shift-employee-by-tv")
    public JsonResult<String> dictionaryTvShowNotShiftEmployee() {
        return new JsonResult<>(
            dictionaryService.findValueByTypeIdAndUserId(AuthContext.getOperator().getUserId(),
                Dictionary.TYPE_SHOW_NOT_SHIFT_EMPLOYEE)
        );
    }

    @ApiOperation("技师排钟方式")
    @Authorize({"gateway", "operator"})
    @GetMapping(value = "/employee-clock-by-tv")
    public JsonResult<String> dictionaryTvEmployeeClock() {
        return new JsonResult<>(
            dictionaryService.findValueByTypeIdAndUserId(AuthContext.getOperator().getUserId(),
                Dictionary.TYPE_EMPLOYEE_CLOCK)
        );
    }

    @ApiOperation("获取营业开始时间")
    @Authorize({"gateway", "operator"})
    @GetMapping(value = "/get-business-open-time-by-tv")
    public JsonResult<Integer> dictionaryTvGetBusinessOpenTime() {
        // Integer.parseInt throws NumberFormatException when the stored value is null, blank or
        // not a plain integer. For example "9" yields 9 while "9a" fails the request, so the open
        // time must be stored as digits for this endpoint to succeed.
        return new JsonResult<>(
            Integer.parseInt(dictionaryService.findValueByTypeIdAndUserId(AuthContext.getOperator().getUserId(),
                Dictionary.TYPE_OPEN_TIME))
        );
    }

}
