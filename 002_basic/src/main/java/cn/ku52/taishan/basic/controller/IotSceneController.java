/*
 * Internal endpoint that looks up scene records for a store by a set of device ids and a mode,
 * passing all three request parameters straight to IotSceneService.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.IotSceneDto;
import cn.ku52.taishan.basic.service.IotSceneService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "智能控制场景")
@RestController
@RequestMapping(value = "/app.php/device-api/iot-scene")
public class IotSceneController {

    @Autowired
    private IotSceneService iotSceneService;

    @ApiOperation(value = "根据设备IDs查找执行的场景的数据")
    @GetMapping(value = "/findListByIotDeviceIdsAndMode")
    @Authorize("any-service")
    public JsonResult<List<IotSceneDto>> findListByIotDeviceIdsAndMode(@RequestParam long userId, @RequestParam List<Long> iotDeviceIds, @RequestParam int mode) {
        return new JsonResult<>(iotSceneService.findListByIotDeviceIdsAndMode(userId, iotDeviceIds, mode));
    }

}
