package cn.ku52.taishan.basic.notice;

import cn.hutool.http.HttpUtil;
import cn.ku52.taishan.common.util.JsonUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 代理接口的调用
 */
@Service
public class ForwardService {

    private static final Logger log = LoggerFactory.getLogger(ForwardService.class);

    /**
     * 代理请求本地其它的http接口
     *
     * @param api  接口名
     * @param jsonData    请求数据
     * @return 请求结果，出错时为异常信息
     */
    public String call(String api, String jsonData) {
        String baseUrl = "http://127.0.0.1:8909";

        log.debug("api:" + api);
        log.debug("data:" + jsonData);

        Map map = JsonUtil.strToObj(jsonData, Map.class);
        try {
            String res = HttpUtil.post(baseUrl + api, map, 4000);
            log.debug("请求结果:" + res);
            return res;
        } catch (Exception e) {
            return e.getMessage();
        }
    }
}
