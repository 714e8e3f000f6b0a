/*
 * Calls the front-desk init, task, device-connect and pad-reboot endpoints with operator headers
 * for stores 1 and 2. Each answer must hold only the calling store's lists and settings, or the
 * calling employee's flags and permission outcome. The tests share only the seeded data and the
 * get/post helpers of the base class, so they can run in any order.
 */
package cn.ku52.taishan.basic;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/** The PC front desk's initialisation, its permission flags, the connect test and the room clock reboot. */
class FrontDeskInitTest extends BasicTestBase {

    @Test
    void frontDeskInitCarriesEachStoresOwnData() {
        // Store 1 with employee 101 (Alice). The lists, the employee and open_time must be those
        // seeded for store 1, and open_time is compared as a raw number of seconds.
        JsonNode one = get("/app.php/front-api/init/v2", operator(1, 101)).get("data");
        assertThat(texts(one.get("shift_list"), "name")).contains("Day shift");
        assertThat(texts(one.get("star_level_list"), "value")).contains("Gold");
        assertThat(texts(one.get("pay_type_list"), "name")).contains("Cash");
        assertThat(one.at("/employee_info/name").asText()).isEqualTo("Alice");
        assertThat(one.get("open_time").asInt()).isEqualTo(36000);

        // Store 2 sees its own room types but not store 1's VIP room, so the init lists are
        // filtered by store.
        JsonNode two = get("/app.php/front-api/init/v2", operator(2, 201)).get("data");
        assertThat(texts(two.get("room_type_list"), "value")).contains("Twin room").doesNotContain("VIP room");
        assertThat(two.get("open_time").asInt()).isEqualTo(43200);
    }

    @Test
    void taskFlagsFollowTheEmployeesPermissions() {
        JsonNode alice = get("/app.php/front-api/init/task", operator(1, 101)).get("data");
        // The task flags are integers rather than booleans; 1 and 2 are distinct outcomes.
        assertThat(alice.get("front_report_room").asInt()).isEqualTo(1);
        assertThat(alice.get("front_report_booking").asInt()).isEqualTo(2);
        assertThat(alice.get("tv_code").asText()).isEqualTo("tv-one");
        assertThat(texts(alice.get("hidden_list"), "block")).contains("bottom-report");

        // Same store, other employee 102: the room flag turns to 2, so the flags follow the
        // employee and not the store.
        assertThat(get("/app.php/front-api/init/task", operator(1, 102)).at("/data/front_report_room").asInt()).isEqualTo(2);
    }

    @Test
    void connectTestIsSent() {
        // Only the success flag is checked here; the message this pushes is checked in
        // NoticeMqttTest.
        assertThat(post("/app.php/front-api/init/device-connect", operator(2, 201)).get("success").asBoolean()).isTrue();
    }

    @Test
    void padRebootNeedsItsPermission() {
        // Employee 101 lacks the reboot permission. The call still answers normally, but with
        // success false and the fixed refusal text instead of an HTTP error.
        JsonNode refused = post("/app.php/front-api/init/pad-reboot", operator(1, 101));
        assertThat(refused.get("success").asBoolean()).isFalse();
        assertThat(refused.get("message").asText()).isEqualTo("您没有[重启上钟器]的权限哦");

        // Employee 102 of the same store holds the permission and gets the acknowledgement text.
        JsonNode allowed = post("/app.php/front-api/init/pad-reboot", operator(1, 102));
        assertThat(allowed.get("success").asBoolean()).isTrue();
        assertThat(allowed.get("message").asText()).isEqualTo("已通知重启");
    }
}
