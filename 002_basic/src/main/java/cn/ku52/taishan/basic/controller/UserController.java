/*
 * Returns the ids of all stores from UserService to service callers (any-service). It shares the
 * user-info base path with UserInfoController, so any new mapping must not reuse a sub-path that
 * the other class already declares.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.service.UserService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "门店")
@RestController()
@RequestMapping("/app.php/front-api/user-info")
public class UserController {

    @Autowired
    UserService userService;
    @ApiOperation("获取所有门店ID")
    @Authorize("any-service")
    @GetMapping("/findIds")
    public JsonResult<List<Long>> userFindIds()
    {

        // The service's list is returned as the data with no filtering or paging here.
        return new JsonResult<>(userService.findAllIds());
    }

}
