/*
 * Returns the clock types for pads through one GET endpoint that is open to gateway or operator
 * callers.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.service.DictionaryService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "字典接口-智客")
@RestController
@RequestMapping("/app.php/service-pad-api/dictionary")
public class DictionaryPadController {

    @Autowired
    DictionaryService dictionaryService;

    @GetMapping(value = "/clock-type")
    @ApiOperation("钟类型")
    @Authorize({"gateway", "operator"})
    public JsonResult<List<Map<String, Object>>> dictionaryPadClockType() {
        // Unlike the other dictionary handlers, this one passes no store id or operator, so the
        // service alone decides which entries to return, each as a generic key-value map.
        return new JsonResult<>(dictionaryService.padClockType());
    }
}
