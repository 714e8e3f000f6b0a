package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.RemindDto;
import cn.ku52.taishan.basic.service.RemindService;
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

/**
 * 提醒设置接口
 */
@Api(tags = "提醒设置接口")
@RestController
@RequestMapping("/app.php/front-api/remind")
public class RemindController {

    /**
     * 提醒设置service
     */
    @Autowired
    RemindService remindService;


    /**
     * 通过userId查询出category、type、notice字段，列表返回
     */
    @ApiOperation(value = "通过userId查询出category、type、notice字段，列表返回", notes = "")
    @GetMapping("")
    @Authorize({"gateway", "operator"})
    public JsonResult<List<RemindDto>> listRemind() {

        // 通过令牌上下文中的操作人 获取 提醒设置列表
        List<RemindDto> list = remindService.list(AuthContext.getOperator());

        // 统一返回格式
        return new JsonResult<>(list);
    }

}
