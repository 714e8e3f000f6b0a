package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.SettingDto;
import cn.ku52.taishan.basic.service.SettingService;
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
 * 服务类型接口
 */
@Api(tags = "服务类型接口")
@RestController
@RequestMapping("/app.php/front-api/setting")
public class SettingController {


    /**
     * 服务类型service
     */
    @Autowired
    SettingService settingService;

    /**
     * 通过user_id查询出服务类型对应的可以和value
     */
    @ApiOperation(value = "通过user_id查询出服务类型对应的可以和value", notes = "")
    @GetMapping("")
    @Authorize({"gateway", "operator"})
    public JsonResult<List<SettingDto>> listSetting() {
        // 通过令牌上下文中的操作人 获取 服务类型列表
        List<SettingDto> settingDtos = settingService.serviceTypeList(AuthContext.getOperator());
        // 统一返回格式
        return new JsonResult<>(settingDtos);
    }


}
