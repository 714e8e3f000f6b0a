/*
 * Mirrors the transfer listing for transfer log records. It takes the same TransferSearch criteria
 * and has the same operator and gateway access on a GET to its base path. The TransferLogList
 * comes from TransferLogService.list and is returned inside a JsonResult.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.TransferLogList;
import cn.ku52.taishan.basic.dto.TransferSearch;
import cn.ku52.taishan.basic.service.TransferLogService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "transfer-log")
@RestController()
@RequestMapping("/app.php/front-api/transfer-log")
public class TransferLogController {
    @Autowired
    ModelMapper modelMapper;

    @Autowired
    TransferLogService transferLogService;

    @ApiOperation("获取数据")
    @Authorize({"gateway", "operator"})
    @GetMapping("")
    public JsonResult<TransferLogList> transferLogList(@Valid @SpringQueryMap TransferSearch search) {
        return new JsonResult<>(transferLogService.list(search));
    }

}
