/*
 * WebSocket client whose callbacks only log; it keeps no state of its own, so connecting, sending
 * and closing are left to the caller through the inherited WebSocketClient methods.
 */
package cn.ku52.taishan.basic.notice;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * WebSocket 客户端, used by WebSocketService to send one message.
 */
public class MyWebSocketClient extends WebSocketClient {
    private static final Logger log = LoggerFactory.getLogger(MyWebSocketClient.class);

    /**
     * new URI throws URISyntaxException for a malformed url, before any connection is tried.
     */
    public MyWebSocketClient(String url) throws URISyntaxException {
        super(new URI(url));
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        log.debug("websocket open: {}", getURI());
    }

    @Override
    public void onMessage(String message) {
        log.debug("websocket message: {}", message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        log.debug("websocket close: {} {}", code, reason);
    }

    @Override
    public void onError(Exception ex) {
        // Only the exception message is logged, at warn level; the stack trace is dropped.
        log.warn("websocket error: {}", ex.getMessage());
    }
}
