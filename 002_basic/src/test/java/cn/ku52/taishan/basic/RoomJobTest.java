package cn.ku52.taishan.basic;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** Rooms read by the front desk and by sibling services; the work status written by a sibling service. */
class RoomJobTest extends BasicTestBase {

    @Autowired
    JdbcTemplate jdbc;

    @Test
    void roomsOfTheStoreAreListedAndLookedUp() {
        JsonNode rooms = get("/app.php/front-api/room/basic", operator(2, 201));
        assertThat(texts(rooms.get("data"), "number")).contains("C01", "5").doesNotContain("A01");
        JsonNode byHand = get("/app.php/front-api/room/findNormalByHandId?userId=2&handId=4801", service());
        assertThat(byHand.at("/data/id").asLong()).isEqualTo(4021);
        assertThat(byHand.at("/data/number").asText()).isEqualTo("5");
        JsonNode byNumber = get("/app.php/front-api/room/findNormalByNumber?userId=2&number=5", service());
        assertThat(byNumber.at("/data/number").asText()).isEqualTo("005");
        JsonNode trends = get("/app.php/front-api/room/trends?userId=2", service());
        assertThat(trends.get("data").findValuesAsText("type_string")).contains("VIP");
    }

    @Test
    void workStatusUpdateLandsInTheRoomRow() {
        try {
            JsonNode res = post("/app.php/front-api/room/updateWorkStatusById?userId=2&id=4021&workStatus=20", service());
            assertThat(res.at("/data/type").asText()).isEqualTo("room:update");
            assertThat(res.at("/data/modifyData").asText()).contains("\"work_status\":20");
            assertThat(jdbc.queryForObject("SELECT work_status FROM pre_room WHERE id = 4021", Integer.class)).isEqualTo(20);
        } finally {
            jdbc.update("UPDATE pre_room SET work_status = 10, updated_at = 1700000000 WHERE id = 4021");
        }
    }

    @Test
    void workStatusUpdateThatChangesNothingWritesNothing() {
        JsonNode res = post("/app.php/front-api/room/updateWorkStatusById?userId=2&id=21&workStatus=10", service());
        assertThat(res.get("success").asBoolean()).isTrue();
        assertThat(res.get("data").size()).isZero();
        assertThat(jdbc.queryForObject("SELECT updated_at FROM pre_room WHERE id = 21", Long.class)).isEqualTo(1700000000L);
    }

    @Test
    void roomOfAnotherStoreOrUnknownStatusOrBookingIsRefused() {
        assertThat(post("/app.php/front-api/room/updateWorkStatusById?userId=2&id=11&workStatus=20", service())
                .get("message").asText()).isEqualTo("房间不存在");
        assertThat(post("/app.php/front-api/room/updateWorkStatusById?userId=2&id=4021&workStatus=40", service())
                .get("message").asText()).isEqualTo("工作状态不合法");
        assertThat(post("/app.php/front-api/room/updateBookingStatusById?userId=2&id=4021&bookingStatus=20", service())
                .get("success").asBoolean()).isFalse();
        assertThat(jdbc.queryForObject("SELECT work_status FROM pre_room WHERE id = 11", Integer.class)).isEqualTo(10);
    }
}
