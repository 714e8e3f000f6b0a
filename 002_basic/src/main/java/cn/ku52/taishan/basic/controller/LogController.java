/*
 * Paged log listing endpoint that fills in and validates the page and pageSize parameters, then
 * passes them to LogService.list.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.service.LogService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Map;

import javax.validation.ValidationException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "日志接口")
@RestController
@RequestMapping(value = "/app.php/front-api/log")
public class LogController {

    @Autowired
    LogService logService;

    @GetMapping(value = "")
    @ApiOperation(value = "")
    @Authorize(value = {"gateway", "operator"})
    public JsonResult<Map<String, Object>> logList(@RequestParam(required = false) Long page, @RequestParam(required = false) Integer pageSize) {

        // A missing page defaults to 1, and page=0 or any negative value throws, so pages are
        // counted from 1.
        if (page == null) {
            page = 1L;
        } else if(page <= 0) {
            throw new ValidationException("page不合法");
        }

        // A missing pageSize defaults to 20. An explicit value must lie from 1 to 50: 50 passes,
        // while 51 and 0 throw ValidationException.
        if (pageSize == null) {
            pageSize = 20;
        }else{
            if(pageSize > 50){
                throw new ValidationException("每页不超过50条");
            }else if(pageSize <= 0){
                throw new ValidationException("pageSize不合法");
            }
        }

        return new JsonResult<>(logService.list(page, pageSize));
    }

}
