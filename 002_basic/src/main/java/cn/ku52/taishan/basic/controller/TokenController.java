/*
 * Exposes login and logout endpoints that hand their work to TokenService and wrap each result in
 * a JsonResult. Login is open to anonymous callers through the gateway and returns a TokenDto
 * built from a validated request. Both logout routes need an operator. They read the caller's user
 * id and employee id from AuthContext.getOperator(), so that context must already be set for the
 * request. The two routes differ only in the request parameter name they bind.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.TokenDto;
import cn.ku52.taishan.basic.dto.TokenRequest;
import cn.ku52.taishan.basic.service.TokenService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "登录注册")
@RestController()
@RequestMapping("/app.php/front-api/token")
public class TokenController {

    @Autowired
    TokenService tokenService;

    @ApiOperation("登录")
    @Authorize({"gateway", "anonymous"})
    @PostMapping("/create")
    public JsonResult<TokenDto> create(@Valid TokenRequest tokenRequest)
    {
        // Bean validation checks tokenRequest before this line runs, so the service only sees
        // requests that pass TokenRequest's constraints.
        return new JsonResult<>(tokenService.create(tokenRequest));
    }


    @ApiOperation("退出登录")
    @Authorize({"gateway", "operator"})
    @PostMapping("/delete")
    public JsonResult<String> delete(@RequestParam("employee-token") String employeeToken)
    {
        // The parameter is required, so a missing parameter already fails during binding. This
        // check also rejects a present but empty value such as employee-token=.
        if(StringUtils.isEmpty(employeeToken)) {
            throw new RuntimeException("token不允许为空");
        }
        // The token is passed together with the caller's own user id and employee id. The
        // service's returned string becomes the data, with an empty second argument and the
        // message "操作成功".
        return new JsonResult<>(tokenService.delete(AuthContext.getOperator().getUserId(),AuthContext.getOperator().getEmployeeId(), employeeToken),"","操作成功");
    }


    @ApiOperation("退出登录(只删除这个token)")
    @Authorize({"gateway", "operator"})
    @PostMapping("/delete-token")
    public JsonResult<String> deleteByToken(@RequestParam() String employeeToken )
    {
        if(StringUtils.isEmpty(employeeToken)) {
            throw new RuntimeException("token不允许为空");
        }
        return new JsonResult<>(tokenService.delete(AuthContext.getOperator().getUserId(),AuthContext.getOperator().getEmployeeId(), employeeToken),"","操作成功");
    }

}
