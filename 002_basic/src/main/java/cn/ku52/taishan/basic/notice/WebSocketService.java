/*
 * Sends a single text message per call by opening a new WebSocket client to the configured URL,
 * sending, and closing it. Any exception closes the client if it was created and returns false.
 */
package cn.ku52.taishan.basic.notice;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class WebSocketService {
    @Value("${socket.url}")
    String socketUrl;

    public boolean send(String msg) {
        // The default connect timeout is 3000 ms.
        return send(msg, 3000L);
    }

    public boolean send(String msg, long timeout) {
        MyWebSocketClient myWebSocketClient = null;
        try {
            myWebSocketClient = new MyWebSocketClient(socketUrl);
            myWebSocketClient.connectBlocking(timeout, TimeUnit.MILLISECONDS);
            //使用send方法发送消息
            myWebSocketClient.send(msg);
            //关闭连接
            myWebSocketClient.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (myWebSocketClient != null) {
                myWebSocketClient.close();
            }
            return false;
        }
        return true;
    }
}
