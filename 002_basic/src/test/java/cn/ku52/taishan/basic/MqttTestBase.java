package cn.ku52.taishan.basic;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/**
 * Watches the local mosquitto (mqtt.url, user accessKey{transfer.access_key}) with its own Paho client while a job
 * of the program runs, and publishes on it as the edge broker's senders do.
 */
abstract class MqttTestBase extends BasicTestBase {

    private static final ObjectMapper JSON = new ObjectMapper();

    @Value("${mqtt.url}")
    String mqttUrl;

    @Value("${transfer.access_key}")
    String accessKey;

    @Value("${transfer.access_secret}")
    String secret;

    /** A message that arrived: its topic and its payload. */
    record Msg(String topic, String payload) {
        JsonNode json() {
            try {
                return JSON.readTree(payload);
            } catch (Exception e) {
                throw new IllegalStateException("not JSON: " + payload, e);
            }
        }
    }

    /**
     * Subscribes to the topics, runs the trigger, and collects the messages that {@code wanted} accepts until
     * {@code count} of them arrived (at most 8 s), then goes on collecting for {@code afterMillis}.
     */
    protected List<Msg> receive(int count, long afterMillis, Predicate<Msg> wanted, Runnable trigger, String... topics)
            throws Exception {
        MqttClient client = connect();
        BlockingQueue<Msg> queue = new LinkedBlockingQueue<>();
        try {
            for (String topic : topics) {
                client.subscribe(topic, 1, (t, m) -> queue.add(new Msg(t, new String(m.getPayload(), StandardCharsets.UTF_8))));
            }
            trigger.run();
            List<Msg> received = new ArrayList<>();
            long end = System.currentTimeMillis() + 8000;
            while (received.size() < count && System.currentTimeMillis() < end) {
                Msg msg = queue.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                if (msg != null && wanted.test(msg)) {
                    received.add(msg);
                }
            }
            Thread.sleep(afterMillis);
            queue.stream().filter(wanted).forEach(received::add);
            return received;
        } finally {
            client.disconnect();
            client.close();
        }
    }

    /** The first {@code count} messages on the topics after the trigger. */
    protected List<Msg> receive(int count, Runnable trigger, String... topics) throws Exception {
        return receive(count, 0, msg -> true, trigger, topics);
    }

    /** Publishes a message as the edge broker's senders do, to /edge/node/{transfer.access_key}. */
    protected void publishToNode(String payload) {
        try {
            MqttClient client = connect();
            client.publish("/edge/node/" + accessKey, payload.getBytes(StandardCharsets.UTF_8), 1, false);
            client.disconnect();
            client.close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private MqttClient connect() throws Exception {
        MqttClient client = new MqttClient(mqttUrl, "test-" + UUID.randomUUID(), new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName("accessKey" + accessKey);
        options.setPassword(secret.toCharArray());
        client.connect(options);
        return client;
    }

    /** POST as a sibling service calls: userId and the other parameters in the query, the list as JSON body. */
    protected JsonNode postAsService(String path, String jsonBody) {
        HttpHeaders headers = service();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(jsonBody, headers), JsonNode.class).getBody();
    }
}
