package cn.ku52.taishan.basic;

import static org.assertj.core.api.Assertions.assertThat;

import cn.ku52.taishan.common.config.AuthHeaders;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/** A room clock device's initialisation, its lights and IoT scenes, and a buttery device. */
class RoomDeviceTest extends BasicTestBase {

    @Autowired
    JdbcTemplate jdbc;

    /** Headers the gateway sets for a room clock device (is-clock), with the technician signed in on it or 0. */
    private static HttpHeaders clock(long userId, long roomId, long employeeId) {
        HttpHeaders headers = operator(userId, employeeId);
        headers.set(AuthHeaders.ROOM_ID, String.valueOf(roomId));
        return headers;
    }

    @Test
    void clockDeviceInitialisesWithItsRoomAndFinanceData() {
        JsonNode one = get("/app.php/device-api/init/v2", clock(1, 11, 0)).get("data");
        assertThat(one.at("/room/number").asText()).isEqualTo("A01");
        assertThat(one.at("/room/led_status").asInt()).isEqualTo(2);
        assertThat(one.get("deviceId").asLong()).isEqualTo(3011);
        assertThat(one.get("standardStr").asText()).isEqualTo("Bright");
        assertThat(one.at("/projectIdsGroupTagId/3307").get(0).asLong()).isEqualTo(3701);

        JsonNode two = get("/app.php/device-api/init/v2", clock(2, 21, 0)).get("data");
        assertThat(two.at("/room/led_status").asInt()).isEqualTo(1);
        assertThat(two.at("/user_info/name").asText()).isEqualTo("Store Two");

        assertThat(get("/app.php/device-api/init/front-menu-v2", clock(1, 11, 0)).at("/data/noticeInfo/name").asText())
                .isEqualTo("Mr Lee");
        JsonNode occupied = get("/app.php/device-api/init/front-menu-v2", clock(2, 21, 3201)).get("data");
        assertThat(occupied.get("noticeType").asText()).isEqualTo("occupy");
        assertThat(occupied.at("/noticeInfo/employee_str").asText()).isEqualTo("9 Erin");
        assertThat(occupied.at("/employeeInfo/code").asText()).isEqualTo("card-3201");
    }

    @Test
    void clockDeviceListsAreTheStores() {
        HttpHeaders device = clock(1, 11, 3101);
        assertThat(texts(get("/app.php/device-api/init/project", device).at("/data/projectList"), "name")).contains("Foot massage");
        assertThat(texts(get("/app.php/device-api/init/hand-code", device).at("/data/handNumberList"), "number")).contains("008");
        assertThat(texts(get("/app.php/device-api/init/employee-code", device).at("/data/employeeCodeAndTypeList"), "code"))
                .contains("card-3101").doesNotContain("card-3201");
        JsonNode menu = get("/app.php/device-api/init/employee-menu", device).get("data");
        assertThat(menu.at("/employeeInfo/name").asText()).isEqualTo("Dave");
        assertThat(menu.at("/projectIds/0").asLong()).isEqualTo(3701);
        assertThat(texts(get("/app.php/device-api/init/notice", device).get("data"), "type")).contains("project");
        assertThat(get("/app.php/device-api/init/business-date", device).get("data").asText()).matches("\\d{4}-\\d{2}-\\d{2}");
    }

    @Test
    void lightsAndScenesOfARoom() {
        assertThat(texts(get("/app.php/device-api/iot-device/light", clock(2, 21, 0)).get("data"), "blue_tooth_tag"))
                .containsExactly("bt-c01");
        JsonNode control = get("/app.php/device-api/iot-device/control-light-v2?blue_tooth_tags=bt-a01,bt-c01", clock(1, 11, 0));
        assertThat(texts(control.get("data"), "blue_tooth_tag")).containsExactly("bt-a01");
        assertThat(control.at("/data/0/light_data/0/name").asText()).isEqualTo("Main");
        assertThat(get("/app.php/device-api/iot-device/v2", clock(1, 11, 0)).at("/data/testTime").asText()).isEqualTo("5");

        JsonNode active = get("/app.php/device-api/iot-device/actionListByRoom?userId=2&roomId=21", service());
        assertThat(texts(active.get("data"), "blue_tooth")).containsExactly("bt-c01");
        JsonNode scenes = get("/app.php/device-api/iot-scene/findListByIotDeviceIdsAndMode?userId=1&iotDeviceIds=3921,3922&mode=1",
                service());
        assertThat(texts(scenes.get("data"), "id")).containsExactly("3931");
    }

    @Test
    void lightsAreSetWithTheStoresPasswordOnly() {
        String data = "[{\"blue_tooth_tag\":\"bt-a02\",\"blue_tooth_name\":\"Desk\","
                + "\"light_data\":[{\"tag\":1,\"icon\":3,\"name\":\"Reading\",\"sort\":1}]}]";
        assertThat(lightSet("0000", data).get("message").asText()).isEqualTo("密码不正确");

        assertThat(lightSet("1234", data).get("success").asBoolean()).isTrue();
        JsonNode lights = get("/app.php/device-api/iot-device/light", clock(1, 12, 0));
        assertThat(texts(lights.get("data"), "blue_tooth_name")).containsExactly("Desk");
    }

    private JsonNode lightSet(String pwd, String data) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("pwd", pwd);
        form.add("data", data);
        return rest.postForObject("/app.php/device-api/iot-device/light-set-v2", new HttpEntity<>(form, clock(1, 12, 0)),
                JsonNode.class);
    }

    @Test
    void butteryDeviceInitialisesThroughTheFinanceService() {
        HttpHeaders buttery = operator(2, 0);
        buttery.set(AuthHeaders.BUTTERY_ID, "2");
        JsonNode init = get("/app.php/device-api/buttery/init", buttery).get("data");
        assertThat(init.get("device_id").asLong()).isEqualTo(3014);
        assertThat(init.at("/buttery/id").asLong()).isEqualTo(2);
        assertThat(init.get("open_time").asText()).isEqualTo("43200");
        assertThat(get("/app.php/device-api/buttery/can-reboot", buttery).get("data").asInt()).isEqualTo(1);
        assertThat(texts(get("/app.php/device-api/buttery/room-type", buttery).get("data"), "value")).contains("Twin room");
    }

    @Test
    void employeesWithoutACodeAreLeftOutOfTheClockCodeList() {
        jdbc.update("REPLACE INTO pre_employee (id, user_id, username, nickname, mobile, password_hash, password_salt, type, status)"
                + " VALUES (9911, 9901, 'noinfo', 'No info', '', '', '', 10, 10), (9912, 9901, 'nocode', 'No code', '', '', '', 10, 10)");
        jdbc.update("REPLACE INTO pre_employee_info (employee_id, user_id, type, code) VALUES (9912, 9901, 10, NULL)");
        JsonNode codes = get("/app.php/device-api/init/employee-code", clock(9901, 0, 0));
        assertThat(codes.get("success").asBoolean()).as(codes.toString()).isTrue();
        assertThat(codes.at("/data/employeeCodeAndTypeList").size()).isZero();
    }
}
