/*
 * Answers an anonymous "who am I" lookup by code through the gateway. ConfigService.tvWhoami
 * returns a string map. This method checks the map's status flag and then either relays the
 * service's error text or returns only the user_id entry.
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

@Api(tags = "技师房")
@RestController()
@RequestMapping("/app.php/tv")
public class TvController {

    @Resource
    ConfigService configService;

    @GetMapping("/whoami")
    @Authorize({"gateway", "anonymous"})
    public JsonResult<Map<String, String>> whoami(@RequestParam String code) {
        Map<String,String> resultMap = configService.tvWhoami(code);
        // A map with no status key is treated as a malformed service reply. It is thrown as an
        // exception instead of being returned as a failure result.
        if(!resultMap.containsKey("status")){
            throw new RuntimeException("config处理出参有误");
        }
        String status = resultMap.get("status");
        // Only the exact string "true" counts as success. Values such as "TRUE", "1" or a null
        // status all take the failure branch.
        if(!"true".equals(status)){
            // 非true, 直接返回
            return   new JsonResult<>(false,resultMap.getOrDefault("error","config处理失败"),null);
        }
        // After a successful status, a missing user_id is also treated as a malformed reply and
        // thrown.
        if(!resultMap.containsKey("user_id")){
            throw new RuntimeException("config出参有误");
        }
        String userId = resultMap.get("user_id");
        // Only user_id is copied into a fresh map, so no other entries from the service's map
        // reach the client.
        Map<String,String> newResult = new HashMap<>();
        newResult.put("user_id",userId);
        return   new JsonResult<>(true,null, newResult);
    }
}
