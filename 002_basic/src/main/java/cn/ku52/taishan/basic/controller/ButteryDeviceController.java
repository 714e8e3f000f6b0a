/*
 * Serves the endpoints a buttery device calls: room types for its store, the server clock, a
 * reboot check and an initialisation payload. Every handler requires a gateway or operator caller.
 * Store-scoped handlers take the store id from the operator in AuthContext. The reboot and init
 * calls also read the buttery id from the same context, so the authentication layer must have set
 * both before these handlers run.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.ButteryInitDto;
import cn.ku52.taishan.basic.dto.DictionaryDto;
import cn.ku52.taishan.basic.dto.DictionarySearch;
import cn.ku52.taishan.basic.model.Dictionary;
import cn.ku52.taishan.basic.service.DeviceService;
import cn.ku52.taishan.basic.service.DictionaryService;
import cn.ku52.taishan.basic.service.InitService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.Instant;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "基础模块-上钟器")
@RestController
@RequestMapping("/app.php/device-api/buttery")
public class ButteryDeviceController {

    @Resource
    DeviceService deviceService;

    @Resource
    InitService initService;

    @Resource
    DictionaryService dictionaryService;

    @GetMapping("/room-type")
    @ApiOperation("将门店中的房间类型返回")
    @Authorize({"gateway", "operator"})
    public JsonResult<List<DictionaryDto>> butteryRoomType() {
        // Builds a dictionary search limited to the operator's store and fixed to the room type,
        // so this endpoint cannot return any other dictionary type.
        DictionarySearch roomTypeSearch = DictionarySearch.builder()
            .userId(AuthContext.getOperator().getUserId())
            .typeId(Dictionary.TYPE_ROOM)
            .build();
        return new JsonResult<>(dictionaryService.listByType(roomTypeSearch));
    }

    @GetMapping("/now-time")
    @ApiOperation("服务器当前时间的时间戳，单位秒")
    @Authorize({"gateway", "operator"})
    public JsonResult<Long> butteryNowTime() {
        // Whole seconds since the Unix epoch, with the sub-second part discarded rather than
        // rounded.
        return new JsonResult<>(Instant.now().getEpochSecond());
    }

    @GetMapping("/can-reboot")
    @ApiOperation("是否可以重启")
    @Authorize({"gateway", "operator"})
    public JsonResult<Integer> butteryCanReboot() {
        // Only forwards the store id and buttery id; the Integer flag comes from DeviceService.
        return new JsonResult<>(deviceService.canReboot(
            AuthContext.getOperator().getUserId(),
            AuthContext.getButteryId()
        ));
    }

    @GetMapping("/init")
    @Authorize({"gateway", "operator"})
    public JsonResult<ButteryInitDto> butteryInit() {
        // Delegates the whole initialisation to InitService, keyed by the store id and buttery id
        // from the auth context.
        return new JsonResult<>(initService.initButtery(
            AuthContext.getOperator().getUserId(),
            AuthContext.getButteryId()
        ));
    }
}
