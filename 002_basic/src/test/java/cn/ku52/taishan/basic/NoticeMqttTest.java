/*
 * Calls the notice endpoints as sibling services do and listens on the local MQTT broker to check
 * what each call pushes and to which topic. padMessage covers the common case. It subscribes to
 * the topic of room device n-pad-a, then posts the call inside the receive trigger so that the
 * subscription exists before anything is published. Each message is JSON with a numeric type and a
 * payload whose shape depends on that type: consumes, appointment orders, LED status, money or
 * events.
 */
package cn.ku52.taishan.basic;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The notice endpoints, called as finance/schedule call them, publish on the local mosquitto; the front
 * desk's connect test and reboot. Store 5001: room 5011 with the room device n-pad-a, room 5012 without a device.
 */
class NoticeMqttTest extends MqttTestBase {

    /**
     * Prefix of every notice endpoint; each test appends the path and the query.
     */
    private static final String NOTICE = "/app.php/front-api/notice/";
    /**
     * Topic of the device in room 5011, which receives the room-level notices.
     */
    private static final String PAD = "/pad/msg/n-pad-a";

    /** The one message on the room device's topic after the call; the call must answer success. */
    private JsonNode padMessage(String path, String body) throws Exception {
        // A one-element array lets the trigger lambda hand back the HTTP answer, since a lambda
        // cannot assign a local variable.
        JsonNode[] answer = new JsonNode[1];
        // Waits up to 8 s for one message. Messages already queued when the wait ends are added as
        // well, so a duplicate push would fail the hasSize(1) check below.
        List<Msg> received = receive(1, () -> answer[0] = postAsService(NOTICE + path, body), PAD);
        // The as() description prints the whole answer when success is false.
        assertThat(answer[0].get("success").asBoolean()).as(answer[0].toString()).isTrue();
        assertThat(received).hasSize(1);
        return received.get(0).json();
    }

    @Test
    void eventGoesToTheFrontDeskTheTvsAndTheServicePads() throws Exception {
        // A plain event of type 4 fans out to three store-wide topics, and receive waits until all
        // three messages have arrived.
        List<Msg> received = receive(3, () -> postAsService(NOTICE + "event?userId=5001&type=4&content=x", null),
                "/finance/msg/5001", "/tv/msg/5001", "/service-pad/msg/5001");
        // toMap throws on a repeated topic, so each of the three topics must have delivered
        // exactly one message.
        Map<String, JsonNode> byTopic = received.stream().collect(Collectors.toMap(Msg::topic, Msg::json));
        assertThat(byTopic.get("/finance/msg/5001").at("/payload/api").asText()).isEqualTo("push-pc");
        assertThat(byTopic.get("/tv/msg/5001").at("/payload/api").asText()).isEqualTo("push-tv");
        assertThat(byTopic.get("/service-pad/msg/5001").at("/payload/api").asText()).isEqualTo("push-service-pad");
        // All three messages carry type 101 and the event type as text content, here 4.
        byTopic.values().forEach(msg -> {
            assertThat(msg.get("type").asInt()).isEqualTo(101);
            assertThat(msg.at("/payload/content").asText()).isEqualTo("4");
        });
    }

    @Test
    void padAppointEventGoesToTheDeviceOfTheEmployeesRoom() throws Exception {
        // Event type 17 with a JSON array of appointment ids goes to the room device as push-room
        // instead of the store topics.
        JsonNode msg = padMessage("event?userId=5001&type=17&content=[\"n-ao1\"]", null);
        assertThat(msg.get("type").asInt()).isEqualTo(101);
        assertThat(msg.at("/payload/api").asText()).isEqualTo("push-room");
        // The content field holds a JSON string, which is parsed a second time here.
        JsonNode content = json(msg.at("/payload/content").asText());
        assertThat(content.at("/data/room").asText()).isEqualTo("N01 Room N");
        assertThat(content.at("/data/employee").asText()).isEqualTo("7");
        assertThat(content.at("/data/project_list/0/project").asText()).isEqualTo("Foot bath");
    }

    @Test
    void roomLedStatusOfTheFinanceServiceGoesToTheRoomDevice() throws Exception {
        // The body is a JSON list of room ids. Room 5011's device gets a type 8 message with the
        // LED status 2.
        JsonNode msg = padMessage("checkRoomNoticeLed?userId=5001", "[5011]");
        assertThat(msg.get("type").asInt()).isEqualTo(8);
        assertThat(msg.at("/payload/data").asInt()).isEqualTo(2);
    }

    @Test
    void consumeMoneyIsTheSumOfTheRoomsLiveConsumes() throws Exception {
        JsonNode msg = padMessage("mqttToDeviceByConsumeMoneyUpdate?userId=5001", "[5011]");
        // Type 7 carries the room's consumed total, compared as a string so that the two decimals
        // must match exactly.
        assertThat(msg.get("type").asInt()).isEqualTo(7);
        // 2 x 19.999 cut to 39.99; the cancelled consume (status 20) does not count
        assertThat(msg.at("/payload/data").asText()).isEqualTo("39.99");
    }

    @Test
    void consumeUpdateGoesToTheRoomDeviceAndARoomWithoutDeviceIsLeftOut() throws Exception {
        // n-c3 lies in room 5012, which has no device row: it is left out, and the call still succeeds
        JsonNode msg = padMessage("mqttToDeviceByConsumeUpdate?userId=5001", "[\"n-c1\",\"n-c3\"]");
        // Type 1 carries consumes, and action 2 marks an update; only n-c1 is listed.
        assertThat(msg.get("type").asInt()).isEqualTo(1);
        assertThat(msg.at("/payload/action").asInt()).isEqualTo(2);
        assertThat(texts(msg.at("/payload/data"), "id")).containsExactly("n-c1");
        assertThat(msg.at("/payload/data/0/project_name").asText()).isEqualTo("Foot bath");
        assertThat(msg.at("/payload/data/0/employee_str").asText()).isEqualTo("007");
        // end_time is compared as a whole number, 1700005400.
        assertThat(msg.at("/payload/data/0/end_time").asLong()).isEqualTo(1700005400L);
    }

    @Test
    void consumeDeleteSendsTheCancelledConsume() throws Exception {
        // Of the two ids only n-c2, the cancelled consume, is sent, with action 3.
        JsonNode msg = padMessage("mqttToDeviceByConsumeDelete?userId=5001", "[\"n-c1\",\"n-c2\"]");
        assertThat(msg.at("/payload/action").asInt()).isEqualTo(3);
        assertThat(texts(msg.at("/payload/data"), "id")).containsExactly("n-c2");
    }

    @Test
    void consumeDeleteGroupRoomSendsTheGivenConsumes() throws Exception {
        // Here the body lists id and room_id objects, and the id given is sent as it stands, with
        // type 1 and action 3.
        JsonNode msg = padMessage("mqttToDeviceByConsumeDeleteGroupRoom?userId=5001", "[{\"id\":\"n-c9\",\"room_id\":5011}]");
        assertThat(msg.get("type").asInt()).isEqualTo(1);
        assertThat(msg.at("/payload/action").asInt()).isEqualTo(3);
        assertThat(texts(msg.at("/payload/data"), "id")).containsExactly("n-c9");
    }

    @Test
    void appointOrderUpdateGoesToTheRoomDeviceAndARoomWithoutDeviceIsLeftOut() throws Exception {
        JsonNode msg = padMessage("mqttToDeviceByAppointOrderUpdate?userId=5001", "[\"n-ao1\",\"n-ao2\",\"n-ao3\"]");
        // Type 2 carries appointment orders. n-ao3 is left out, as the test name says its room has
        // no device.
        assertThat(msg.get("type").asInt()).isEqualTo(2);
        assertThat(msg.at("/payload/action").asInt()).isEqualTo(2);
        JsonNode items = msg.at("/payload/data");
        assertThat(texts(items, "id")).containsExactly("n-ao1", "n-ao2");
        // Numbers are compared as text, so their leading zeros are part of the expected result.
        assertThat(items.at("/0/employee_number").asText()).isEqualTo("0007");
        assertThat(items.at("/0/tag_str").asText()).isEqualTo("Tag A");
        assertThat(items.at("/0/check_auto").asInt()).isEqualTo(1);
        // The second order carries the expected employee's name and number as a nested object.
        assertThat(items.at("/1/expect_employee_info/name").asText()).isEqualTo("Finn");
        assertThat(items.at("/1/expect_employee_info/number").asText()).isEqualTo("008");
    }

    @Test
    void appointOrderDeleteSendsTheIdsOfTheRoom() throws Exception {
        // A delete sends the order ids with action 3.
        JsonNode msg = padMessage("mqttToDeviceByAppointOrderDelete?userId=5001", "[\"n-ao2\"]");
        assertThat(msg.get("type").asInt()).isEqualTo(2);
        assertThat(msg.at("/payload/action").asInt()).isEqualTo(3);
        assertThat(texts(msg.at("/payload/data"), "id")).containsExactly("n-ao2");
    }

    @Test
    void appointOrderDeleteByRoomIdSendsTheOrder() throws Exception {
        // Room and order id travel in the query, and no body is sent.
        JsonNode msg = padMessage("mqttToDeviceByAppointOrderDeleteByRoomId?userId=5001&roomId=5011&id=n-ao1", null);
        assertThat(msg.at("/payload/action").asInt()).isEqualTo(3);
        assertThat(texts(msg.at("/payload/data"), "id")).containsExactly("n-ao1");
    }

    @Test
    void frontDeskConnectTestAndRebootGoToTheStoresPads() throws Exception {
        // Both posts run in one trigger, and their messages reach the store's group topic in call
        // order: type 9 for the connect test, then 12 for the reboot.
        List<Msg> received = receive(2, () -> {
            post("/app.php/front-api/init/device-connect", operator(5001, 5201));
            post("/app.php/front-api/init/pad-reboot", operator(5001, 5201));
        }, "/pad/group/5001");
        assertThat(received).extracting(m -> m.json().get("type").asInt()).containsExactly(9, 12);
        // The connect-test message carries its text and times 2 under payload/data.
        assertThat(received.get(0).json().at("/payload/data/text").asText()).isEqualTo("hello rooms");
        assertThat(received.get(0).json().at("/payload/data/times").asInt()).isEqualTo(2);
    }

    private static JsonNode json(String text) {
        // Reuses Msg's parser, so a parse failure reports the offending text.
        return new Msg("", text).json();
    }
}
