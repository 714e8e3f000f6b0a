/*
 * Reads the data endpoints of the service pad, the technician-room TV and the customer display,
 * and checks that each answer holds the calling store's seeded names, lists and settings. The pad
 * sends a store and an employee, while TVs and displays send store-only headers through screen().
 * Store 2 serves the pad and the display tests, and store 1 serves most of the TV test.
 */
package cn.ku52.taishan.basic;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;

/** Service-pad data, technician-room TV data, customer display. */
class PadTvDisplayTest extends BasicTestBase {

    /** Headers the gateway sets for a TV or a customer display: the store resolved by its whoami, no employee. */
    private static HttpHeaders screen(long userId) {
        return operator(userId, 0);
    }

    @Test
    void servicePadReadsItsStoresData() {
        // Store 2 with employee 201, whose show_name is Carol.
        HttpHeaders pad = operator(2, 201);
        JsonNode init = get("/app.php/service-pad-api/init", pad).get("data");
        assertThat(init.at("/user_info/name").asText()).isEqualTo("Store Two");
        assertThat(init.at("/employee_info/show_name").asText()).isEqualTo("Carol");
        // openTime is compared as text here, while the front-desk init gives the same 43200 as a
        // number.
        assertThat(init.at("/business_time/openTime").asText()).isEqualTo("43200");

        JsonNode basic = get("/app.php/service-pad-api/employee/basic", pad).get("data");
        // Only store 2's employees are listed: Erin appears, Dave of store 1 does not.
        assertThat(texts(basic, "name")).contains("Erin").doesNotContain("Dave");
        // Finds Erin's row by the position of her name in the extracted names, so the check does
        // not depend on list order.
        JsonNode erin = basic.get(texts(basic, "name").indexOf("Erin"));
        // Star level and shift come back resolved to their display names rather than ids.
        assertThat(erin.get("star_level_string").asText()).isEqualTo("Silver");
        assertThat(erin.get("shift_string").asText()).isEqualTo("Night shift");
        assertThat(texts(get("/app.php/service-pad-api/employee/star-level", pad).get("data"), "value")).contains("Silver");
        assertThat(texts(get("/app.php/service-pad-api/employee/tag", pad).get("data"), "value")).contains("Junior");
        assertThat(texts(get("/app.php/service-pad-api/pay-type/list-for-order", pad).get("data"), "name")).contains("Bank card");
        // The map is keyed by tag id, and tag 3308's first project is 3702.
        assertThat(get("/app.php/service-pad-api/project/project-ids-group-tag", pad).at("/data/3308/0").asLong()).isEqualTo(3702);
        assertThat(texts(get("/app.php/service-pad-api/project/type", pad).get("data"), "value")).contains("Spa");
        assertThat(texts(get("/app.php/service-pad-api/room/type", pad).get("data"), "value")).contains("Twin room");
        // The clock types are matched on their tag values 10 and 20; price queries elsewhere use
        // 10 as clockType.
        assertThat(texts(get("/app.php/service-pad-api/dictionary/clock-type", pad).get("data"), "tag")).contains("10", "20");
    }

    @Test
    void technicianRoomTvReadsItsStoresData() {
        HttpHeaders tv = screen(1);
        // voice_times is text here, as is the voice-times dictionary value below.
        assertThat(get("/app.php/tv/init", tv).at("/data/voice_times").asText()).isEqualTo("3");
        JsonNode room = get("/app.php/tv/init/room", tv).get("data");
        assertThat(texts(room.get("project_list"), "type_string")).contains("Massage");
        assertThat(texts(room.get("employee_tag_list"), "value")).contains("Senior");
        // The announcement title includes the room's name and is compared literally.
        assertThat(texts(get("/app.php/tv/init/announcement", tv).get("data"), "title")).contains("打扫房间 A02 Room B");
        // Star levels come as a map keyed by id, so 3301 reads Gold.
        assertThat(get("/app.php/tv/employee-clock/star-level", tv).at("/data/3301").asText()).isEqualTo("Gold");
        assertThat(texts(get("/app.php/tv/employee-clock/employee-tag", tv).get("data"), "value")).contains("Senior");
        assertThat(texts(get("/app.php/tv/project", tv).get("data"), "name")).contains("Foot massage");
        assertThat(get("/app.php/tv/dictionary/appoint-order-voice-times", tv).get("data").asText()).isEqualTo("3");
        // The TV open-time look-up for store 2 gives the same 43200 as the front-desk init.
        assertThat(get("/app.php/tv/dictionary/get-business-open-time-by-tv", screen(2)).get("data").asInt()).isEqualTo(43200);
    }

    @Test
    void customerDisplayShowsTheStoreAndItsGuestBanners() {
        assertThat(get("/app.php/custom-display-api/init", screen(2)).at("/data/user_info/name").asText()).isEqualTo("Store Two");
        JsonNode banners = get("/app.php/custom-display-api/banner", screen(2)).get("data");
        // Only guest banners are returned: store 2's welcome banner is present, and no URL ends in
        // menu-2.png.
        assertThat(texts(banners, "file_url")).contains("http://127.0.0.1:8909/storage/banner/welcome-2.png")
                .noneMatch(url -> url.endsWith("menu-2.png"));
    }
}
