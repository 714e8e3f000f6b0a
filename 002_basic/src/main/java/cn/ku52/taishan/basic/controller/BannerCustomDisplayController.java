/*
 * Exposes one GET endpoint that returns the banner list for the calling store to gateway or
 * operator callers, with each banner as a generic key-value map.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.service.BannerService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "广告-客显")
@RestController
@RequestMapping(path = "/app.php/custom-display-api/banner")
public class BannerCustomDisplayController {

    @Resource
    BannerService bannerService;

    @GetMapping(value = "")
    @ApiOperation("广告列表")
    @Authorize({"gateway", "operator"})
    public JsonResult<List<Map<String, Object>>> index() {
        // The user id comes from the auth context as a string, and Long.parseLong throws
        // NumberFormatException if it is null or not numeric, so such a request fails before
        // BannerService is called.
        return new JsonResult<>(bannerService.findListForCustomByUserId(Long.parseLong(AuthContext.getUserId())));
    }

}
