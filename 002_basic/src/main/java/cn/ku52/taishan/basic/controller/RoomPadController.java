/*
 * Returns the room types for the pad client: the store id is read from the operator in the token
 * context, passed to RoomService.padType, and the list of maps is wrapped in JsonResult.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.service.RoomService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "房间接口-智客")
@RestController
@RequestMapping("/app.php/service-pad-api/room")
public class RoomPadController {


    /**
     * The same RoomService bean that the front room endpoints use.
     */
    @Autowired
    RoomService roomService;

    /**
     * Only gateway or operator callers get through, and because the store comes from the token, a
     * caller cannot ask for another store's types.
     */
    @ApiOperation("房间类型")
    @Authorize({"gateway", "operator"})
    @GetMapping("/type")
    public JsonResult<List<Map<String, Object>>> roomPadType() {
        // 从令牌上下文中 获取 userId，获取房间类型列表
        List<Map<String, Object>> list = roomService.padType(AuthContext.getOperator().getUserId());
        // 统一返回格式
        return new JsonResult<>(list);
    }


}
