/*
 * Publishes hand-built JSON commands to the node topic and checks what the program republishes on
 * the result topic and the store topics. Each test draws a fresh id from a shared counter and
 * stamps the current time in seconds. That way the duplicate check and the age check only trigger
 * where a test means them to.
 */
package cn.ku52.taishan.basic;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Messages published to /edge/node/{transfer.access_key} on the edge broker (mqtt.edge-url, here the local
 * mosquitto) are handled by the program: api calls this service and answers on /edge/result, mode fans out, forward
 * republishes; a repeated id is handled once and an api message older than 5 s is dropped.
 */
class EdgeCommandTest extends MqttTestBase {

    /**
     * Seeded from the clock so that ids do not repeat those of an earlier run.
     */
    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis());

    /** An api message for the notice event endpoint (a sibling-service endpoint) of store 5001. */
    private static String apiMessage(long id, long timestamp) {
        // The data field is JSON nested inside a JSON string, so its quotes are escaped twice: the
        // Java text \\\" becomes \" in the message.
        return "{\"id\":" + id + ",\"timestamp\":" + timestamp + ",\"userId\":5001,"
                + "\"api\":\"/app.php/front-api/notice/event\","
                + "\"data\":\"{\\\"userId\\\":5001,\\\"type\\\":20,\\\"content\\\":\\\"x\\\"}\"}";
    }

    /**
     * Returns seconds, the unit of the timestamp field that the age check compares.
     */
    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    @Test
    void apiMessageCallsThisServiceAndTheAnswerComesBackOnEdgeResult() throws Exception {
        long id = IDS.incrementAndGet();
        // Two messages are expected: the api answer and the notice that the endpoint pushes to the
        // service pad of store 5001.
        List<Msg> received = receive(2, () -> publishToNode(apiMessage(id, now())), "/edge/result", "/service-pad/msg/5001");
        assertThat(received).extracting(Msg::topic).containsExactlyInAnyOrder("/edge/result", "/service-pad/msg/5001");
        Map<String, Msg> byTopic = received.stream().collect(Collectors.toMap(Msg::topic, m -> m));
        assertThat(byTopic.get("/edge/result").json().get("id").asLong()).isEqualTo(id);
        String answer = byTopic.get("/edge/result").json().get("data").asText();
        // The answer travels as text, so it is parsed again by wrapping it in a Msg with no topic.
        assertThat(new Msg("", answer).json().get("success").asBoolean()).as(answer).isTrue();
        assertThat(byTopic.get("/service-pad/msg/5001").json().at("/payload/content").asText()).isEqualTo("20");
    }

    @Test
    void modeMessageFansOutToTheFourTopicsOfTheStore() throws Exception {
        String message = "{\"action\":\"mode\",\"id\":" + IDS.incrementAndGet() + ",\"timestamp\":" + now()
                + ",\"userId\":5001,\"data\":\"store-mode\"}";
        // One mode command must reach the finance, tv, service-pad and pad-group topics of store
        // 5001, each with its own payload shape.
        List<Msg> received = receive(4, () -> publishToNode(message),
                "/finance/msg/5001", "/tv/msg/5001", "/service-pad/msg/5001", "/pad/group/5001");
        Map<String, Msg> byTopic = received.stream().collect(Collectors.toMap(Msg::topic, m -> m));
        assertThat(byTopic.get("/finance/msg/5001").json().at("/payload/api").asText()).isEqualTo("push-pc");
        assertThat(byTopic.get("/tv/msg/5001").json().at("/payload/api").asText()).isEqualTo("push-tv");
        assertThat(byTopic.get("/service-pad/msg/5001").json().at("/payload/content").asText()).isEqualTo("store-mode");
        assertThat(byTopic.get("/pad/group/5001").json().get("type").asInt()).isEqualTo(10);
        assertThat(byTopic.get("/pad/group/5001").json().at("/payload/data").asText()).isEqualTo("store-mode");
    }

    @Test
    void forwardMessageIsRepublishedOnItsTopic() throws Exception {
        String message = "{\"action\":\"forward\",\"id\":" + IDS.incrementAndGet() + ",\"timestamp\":" + now()
                + ",\"userId\":5001,\"data\":\"{\\\"topic\\\":\\\"/pad/msg/n-pad-a\\\",\\\"data\\\":\\\"forwarded\\\"}\"}";
        List<Msg> received = receive(1, () -> publishToNode(message), "/pad/msg/n-pad-a");
        assertThat(received).extracting(Msg::payload).containsExactly("forwarded");
    }

    @Test
    void aRepeatedIdIsHandledOnce() throws Exception {
        long id = IDS.incrementAndGet();
        // The filter keeps only results carrying this test's id, so results from other tests
        // cannot inflate the count.
        List<Msg> results = receive(1, 1500, m -> m.json().get("id").asLong() == id, () -> {
            publishToNode(apiMessage(id, now()));
            publishToNode(apiMessage(id, now()));
        }, "/edge/result");
        assertThat(results).hasSize(1);
    }

    @Test
    void anApiMessageOlderThanFiveSecondsIsDropped() throws Exception {
        long stale = IDS.incrementAndGet();
        long fresh = IDS.incrementAndGet();
        // The stale message is stamped ten seconds back, twice the five-second limit. Both ids
        // pass the filter, so a result for the stale one would show up in the list.
        List<Msg> results = receive(1, 1000, m -> m.json().get("id").asLong() == stale || m.json().get("id").asLong() == fresh, () -> {
            publishToNode(apiMessage(stale, now() - 10));
            publishToNode(apiMessage(fresh, now()));
        }, "/edge/result");
        assertThat(results).extracting(m -> m.json().get("id").asLong()).containsExactly(fresh);
    }
}
