/*
 * Lets a pad check its token by store id and device tag, open to anonymous callers through the
 * gateway.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.service.TokenEmployeeService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "设备注册")
@RestController
@RequestMapping("/app.php/service-pad-api/device-register")
public class DeviceRegisterPadController {

    @Autowired
    TokenEmployeeService tokenEmployeeService;


    /**
     * 验证token
     *
     * @param userId 门店ID
     * @param deviceTag 平板唯一id
     */
    @GetMapping("/whoami")
    @Authorize({"gateway", "anonymous"})
    public JsonResult<String> whoami(
        @RequestParam long userId,
        @RequestParam String deviceTag
    ) {
        // Does no range or emptiness checks, so userId 0 or an empty deviceTag reach
        // TokenEmployeeService unchanged, and the service's string result is returned as is.
        return new JsonResult<>(tokenEmployeeService.padCheckToken(userId, deviceTag));
    }
}
