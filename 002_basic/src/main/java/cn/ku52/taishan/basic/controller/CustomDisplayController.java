/*
 * Answers a customer display's whoami request by resolving its code through ConfigService and
 * returning only the store's user id. The service replies with a string map carrying a status
 * flag. A missing status key, or a missing user_id on success, is thrown as a runtime error. Any
 * status other than "true" becomes a failed JsonResult carrying the service's error text.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.service.ConfigService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "客显")
@RestController
@RequestMapping(path = "/app.php/custom-display-api")
public class CustomDisplayController {

    @Resource
    ConfigService configService;

    @GetMapping(value = "/whoami")
    @Authorize({"gateway", "anonymous"})
    public JsonResult<Map<String, String>> whoami(@RequestParam String code) {
        Map<String, String> resultMap = configService.customDisplayWhoami(code);
        // A reply without a status key breaks the service contract, so this throws instead of
        // returning a business failure.
        if (!resultMap.containsKey("status")) {
            throw new RuntimeException("config处理出参有误");
        }
        String status = resultMap.get("status");
        // Only the exact string "true" counts as success. "TRUE", "1" or a null status all take
        // the failure branch, which uses a default message when no error key is present.
        if (!"true".equals(status)) {
            return new JsonResult<>(
                false,
                resultMap.getOrDefault("error", "config处理失败"),
                null
            );
        }
        if (!resultMap.containsKey("user_id")) {
            throw new RuntimeException("config出参有误");
        }
        String userId = resultMap.get("user_id");
        // Copies only user_id into a fresh map, so no other keys the service returned are sent to
        // the display.
        Map<String, String> newResult = new HashMap<>();
        newResult.put("user_id", userId);
        return new JsonResult<>(true, null, newResult);
    }
}
