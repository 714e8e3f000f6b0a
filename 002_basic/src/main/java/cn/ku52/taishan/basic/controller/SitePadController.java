/*
 * Handles pad login, logout and token refresh, each delegating to TokenService and wrapping the
 * result in JsonResult. Login is open to anonymous callers through the gateway and binds a
 * TokenPadRequest checked by @Valid, while logout and refresh need an operator. Logout picks the
 * token to delete from the store and employee ids held in the token context.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.TokenDto;
import cn.ku52.taishan.basic.dto.TokenPadRequest;
import cn.ku52.taishan.basic.service.TokenService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/app.php/service-pad-api/site")
public class SitePadController {

    @Autowired
    TokenService tokenService;

    /**
     * 退出登录
     */
    @ApiOperation("退出登录")
    @Authorize({"gateway", "operator"})
    @PostMapping("/logout")
    public JsonResult<Boolean> siteLogout() {
        // AuthContext is read twice, once for the store id and once for the employee id; the third
        // argument to delete is null, and the service's boolean is returned with a fixed success
        // message.
        return new JsonResult<>(
                tokenService.delete(
                        AuthContext.getOperator()
                                .getUserId(),
                        AuthContext.getOperator()
                                .getEmployeeId(),
                        null
                ),
                "操作成功");
    }

    /**
     * 认证 登录
     */
    @ApiOperation("登录")
    @Authorize({"gateway", "anonymous"})
    @PostMapping("/login")
    public JsonResult<TokenDto> login(@Valid TokenPadRequest request) {
        // TokenPadRequest is bound from request parameters, and a failing constraint stops the
        // request before padCreate is called.
        return new JsonResult<>(tokenService.padCreate(request));
    }

    /**
     * 刷新token
     */
    @ApiOperation("刷新token")
    @Authorize({"gateway", "operator"})
    @PostMapping("/refresh")
    public JsonResult<TokenDto> refresh(@RequestParam String refreshToken) {
        // The refresh token arrives as a plain request parameter, and the caller must already pass
        // the operator authorization.
        return new JsonResult<>(tokenService.refresh(refreshToken));
    }

}
