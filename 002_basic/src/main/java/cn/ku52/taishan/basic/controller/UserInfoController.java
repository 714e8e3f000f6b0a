/*
 * Looks up store info for a list of store ids and returns UserInfoService's DTOs to service
 * callers (any-service). It shares the user-info base path with UserController.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.UserInfoInnerDto;
import cn.ku52.taishan.basic.service.UserInfoService;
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

@Api(tags = "门店")
@RestController()
@RequestMapping("/app.php/front-api/user-info")
public class UserInfoController {

    @Autowired
    UserInfoService userInfoService;


    @ApiOperation("根据门店ID获取 门店相关信息")
    @Authorize("any-service")
    @GetMapping("/findListByUserIds")
    public JsonResult<List<UserInfoInnerDto>> userInfoFindListByUserIds(@RequestParam List<Long> userIds)
    {

        return new JsonResult<>(userInfoService.findListByUserIds(userIds));
    }


}
