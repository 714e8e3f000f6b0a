/*
 * Dispatches JSON messages received over MQTT according to their action field. "api" requests are
 * replayed against this service's own HTTP endpoints and the answer is published to /edge/result.
 * "mode" fans data out to pc, tv, service-pad and pad topics for one user, and "forward"
 * republishes a payload to a topic the message names. Each of these paths deduplicates by message
 * id in the shared "mqttIds" cache under a lock on this object, then sends on a new thread so the
 * caller returns at once.
 */
package cn.ku52.taishan.basic.notice;

import cn.ku52.taishan.basic.service.NoticeService;
import cn.ku52.taishan.common.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.stereotype.Service;

/**
 * 处理mqtt数据
 */
@Service
public class HandleMessage {
    private static final Logger log = LoggerFactory.getLogger(HandleMessage.class);

    @Autowired
    ForwardService forwardService;
    @Autowired
    MqttServiceEdge mqttServiceEdge;

    @Autowired
    CacheManager cacheManager;

    @Autowired
    MqttService mqttService;

    /**
     * Inserted between "/pad/group/" and the user id when handleForUserOffline builds the pad
     * topic.
     */
    @Value("${mqtt.prev}")
    String mqttPrev;

    /**
     * 根据mqtt通知内容，转发本地进行处理
     */
    public void handle(String msg) {

        System.out.println("收到mqtt数据：" + msg);

        Map map = JsonUtil.strToObj(msg, Map.class);
        // Messages without an action field are treated as api calls; an action of "transfer" is
        // dropped without any work.
        String action = "api";
        if (map.containsKey("action")) {
            action = String.valueOf(map.get("action"));
        }
        if ("transfer".equals(action)) {
            return;
        }

        if ("mode".equals(action)) {
            handleForUserOffline(map);
            return;
        }

        if ("forward".equals(action)) {
            handleForForward(map);
            return;
        }


        if (!"api".equals(action)) {
            System.out.println("通知的操作不为api，无可响应的处理内容");
            return;
        }

        // A missing id or timestamp becomes the string "null", so Long.valueOf throws and the
        // message is abandoned.
        long id = Long.valueOf(String.valueOf(map.get("id")));
        long timestamp = Long.valueOf(String.valueOf(map.get("timestamp")));
        String api = String.valueOf(map.get("api"));
        String data = String.valueOf(map.get("data"));

        // The timestamp is in seconds. A message stamped 100 and handled at 106 is 6 seconds old
        // and is skipped, while one exactly 5 seconds old still passes.
        if (System.currentTimeMillis() / 1000 - timestamp > 5) {
            System.out.println("跳过5秒前的数据:" + id);
            return;
        }

        // The lookup and the put share one lock; otherwise two deliveries of the same id could
        // both find no entry and both be processed. A repeat is caught only while the cache still
        // holds its id.
        synchronized (this) {
            Cache cache = cacheManager.getCache("mqttIds");
            Cache.ValueWrapper valueWrapper = cache.get(id);
            if (valueWrapper != null) { //之前已经在接收了，返回
                System.out.println("跳过重复ID:" + id);
                return;
            }
            cache.put(id, true);
        }

        System.out.println("发请求");

        //新开线程异步去请求，马上结束主mqtt处理，继续监听
        new Thread(() -> {
            // The reply carries the original id so whoever reads /edge/result can match it to its
            // request. QoS 0 means a lost reply is not redelivered.
            String result = forwardService.call(api, data);
            System.out.println("请求结果:" + result);

            Map mapResult = new HashMap();
            mapResult.put("id", id);
            mapResult.put("data", result);
            mapResult.put("timestamp", System.currentTimeMillis() / 1000);

            System.out.println("发mqtt:" + JsonUtil.objToStr(mapResult));
            //mqtt发布通知
            mqttServiceEdge.send("/edge/result", JsonUtil.objToStr(mapResult), 0);
        }).start();

    }

    /**
     * 用户不在线的通知
     */
    private void handleForUserOffline(Map map) {
        // Unlike the api path, this one has no age check; the timestamp is only copied into every
        // outgoing message as mqtt_time.
        long id = Long.valueOf(String.valueOf(map.get("id")));
        long timestamp = Long.valueOf(String.valueOf(map.get("timestamp")));
        long userId = Long.valueOf(String.valueOf(map.get("userId")));
        String data = String.valueOf(map.get("data"));

        synchronized (this) {
            Cache cache = cacheManager.getCache("mqttIds");
            Cache.ValueWrapper valueWrapper = cache.get(id);
            if (valueWrapper != null) { //之前已经在接收了，返回
                System.out.println("门店模式数据，跳过重复ID:" + id);
                return;
            }
            cache.put(id, true);
        }

        System.out.println("转发门店模式数据");

        //新开线程异步去请求，马上结束主mqtt处理，继续监听
        new Thread(() -> {
            // The same data goes to four per-user topics. The first three wrap it as a V1 payload
            // naming its push target, and the pad message uses the offline type with an empty
            // action.
            Map pcPayload = new HashMap();
            pcPayload.put("api", "push-pc");
            pcPayload.put("userId", map.get("userId"));
            pcPayload.put("content", data);

            Map pcMap = new HashMap();
            pcMap.put("type", NoticeService.MQTT_TYPE_V1);
            pcMap.put("payload", pcPayload);
            pcMap.put("mqtt_time", timestamp);

            mqttService.send("/finance/msg/" + userId, JsonUtil.objToStr(pcMap), 0);


            Map tvPayload = new HashMap();
            tvPayload.put("api", "push-tv");
            tvPayload.put("userId", map.get("userId"));
            tvPayload.put("content", data);

            Map tvMap = new HashMap();
            tvMap.put("type", NoticeService.MQTT_TYPE_V1);
            tvMap.put("payload", tvPayload);
            tvMap.put("mqtt_time", timestamp);

            mqttService.send("/tv/msg/" + userId, JsonUtil.objToStr(tvMap), 0);

            Map servicePadPayload = new HashMap();
            servicePadPayload.put("api", "push-service-pad");
            servicePadPayload.put("userId", map.get("userId"));
            servicePadPayload.put("content", data);

            Map servicePadMap = new HashMap();
            servicePadMap.put("type", NoticeService.MQTT_TYPE_V1);
            servicePadMap.put("payload", servicePadPayload);
            servicePadMap.put("mqtt_time", timestamp);
            mqttService.send("/service-pad/msg/" + userId, JsonUtil.objToStr(servicePadMap), 0);


            //转发给门店领取模式的前缀
            Map padPayload = new HashMap<>();
            padPayload.put("action", "");
            padPayload.put("data", data);
            Map padMap = new HashMap<>();
            padMap.put("type", NoticeService.MQTT_TYPE_OFFLINE);
            padMap.put("payload", padPayload);
            padMap.put("mqtt_time", timestamp);

            mqttService.send("/pad/group/" + mqttPrev + userId, JsonUtil.objToStr(padMap), 0);




        }).start();
    }

    private void handleForForward(Map map) {
        long id = Long.valueOf(String.valueOf(map.get("id")));
        long timestamp = Long.valueOf(String.valueOf(map.get("timestamp")));
        long userId = Long.valueOf(String.valueOf(map.get("userId")));
        String data = String.valueOf(map.get("data"));

        // The data field must itself be a JSON string holding topic and data keys. Both are
        // checked before the id is recorded, so an incomplete message never marks its id as seen.
        Map<String, String> dataMap = JsonUtil.strToObj(data, HashMap.class);

        if (!dataMap.containsKey("topic")) {
            System.out.println("转发通知，缺失topic");
            return;
        }

        if (!dataMap.containsKey("data")) {
            System.out.println("转发通知，缺失data");
            return;
        }

        synchronized (this) {
            Cache cache = cacheManager.getCache("mqttIds");
            Cache.ValueWrapper valueWrapper = cache.get(id);
            if (valueWrapper != null) { //之前已经在接收了，返回
                System.out.println("转发数据，跳过重复ID:" + id);
                return;
            }
            cache.put(id, true);
        }

        new Thread(() -> {
            // The inner data value is published unchanged to whatever topic the message names.
            mqttService.send(dataMap.get("topic"), dataMap.get("data"), 0);
        }).start();

    }

}
