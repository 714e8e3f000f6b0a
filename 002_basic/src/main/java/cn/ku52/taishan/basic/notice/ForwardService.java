package cn.ku52.taishan.basic.notice;

import cn.hutool.http.HttpRequest;
import cn.ku52.taishan.common.config.AuthHeaders;
import cn.ku52.taishan.common.util.JsonUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

/**
 * 代理接口的调用
 */
@Service
public class ForwardService {

    private static final Logger log = LoggerFactory.getLogger(ForwardService.class);

    @Autowired
    Environment environment;

    /**
     * 代理请求本地其它的http接口
     *
     * @param api  接口名
     * @param jsonData    请求数据
     * @return 请求结果，出错时为异常信息
     */
    public String call(String api, String jsonData) {
        // 本服务实际监听的端口（server.port）
        String baseUrl = "http://127.0.0.1:" + environment.getProperty("local.server.port");

        log.debug("api:" + api);
        log.debug("data:" + jsonData);

        // 只允许以 / 开头的本地路径，保证请求始终发往本服务
        if (api == null || !api.startsWith("/")) {
            // Rejecting here happens before any parsing or network work, and the rejection is
            // returned as text like every other outcome.
            return "invalid api: " + api;
        }

        Map map = JsonUtil.strToObj(jsonData, Map.class);
        try {
            // 转发的是兄弟服务（any-service）的调用，带上调用方服务名
            String res = HttpRequest.post(baseUrl + api).header(AuthHeaders.SERVICE, "edge").form(map).timeout(4000).execute().body();
            log.debug("请求结果:" + res);
            return res;
        } catch (Exception e) {
            return e.getMessage();
        }
    }
}
