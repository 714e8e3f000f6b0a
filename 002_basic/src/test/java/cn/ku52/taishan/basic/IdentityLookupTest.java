/*
 * Checks the whoami-style look-ups that identify a clock device, a TV, a customer display or a
 * service pad by its tag or code, sent without auth headers. Each look-up answers with the owning
 * store and, for clocks, the room and card holder. The first test resolves devices of stores 1 and
 * 2. The second feeds the same endpoints disabled stores, cross-store cards and codes, and
 * unapproved devices, which must be refused.
 */
package cn.ku52.taishan.basic;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;

/** The look-ups the gateway makes to know a clock device, a TV, a customer display and a service pad. */
class IdentityLookupTest extends BasicTestBase {

    private JsonNode anonymous(String path) {
        // Empty headers, because these calls come before the caller is known.
        return get(path, new HttpHeaders());
    }

    @Test
    void devicesOfTwoStoresAreKnown() {
        // Only the device tag is given; store 2 and room 21 come back from the device's
        // registration.
        JsonNode clock = anonymous("/app.php/front-api/device/is-clock?deviceTag=clock-c01");
        assertThat(clock.at("/data/user_id").asLong()).isEqualTo(2);
        assertThat(clock.at("/data/room_id").asLong()).isEqualTo(21);

        // Adding the card code card-3101 to clock-a01 also puts employee 3101 in the answer, next
        // to room 11.
        JsonNode withCard = anonymous("/app.php/front-api/device/is-clock-with-code?deviceTag=clock-a01&code=card-3101");
        assertThat(withCard.at("/data/room_id").asLong()).isEqualTo(11);
        assertThat(withCard.at("/data/employee_id").asLong()).isEqualTo(3101);

        // The code starts with the store id, followed by the TV's own code: 1-tv-one resolves to
        // store 1 and 2-tv-two to store 2. user_id is compared as text here.
        assertThat(anonymous("/app.php/tv/whoami?code=1-tv-one").at("/data/user_id").asText()).isEqualTo("1");
        assertThat(anonymous("/app.php/tv/whoami?code=2-tv-two").at("/data/user_id").asText()).isEqualTo("2");
        assertThat(anonymous("/app.php/custom-display-api/whoami?code=2-screen").at("/data/user_id").asText()).isEqualTo("2");

        // The pad whoami reports its outcome as the text yes or no in data rather than through the
        // success flag.
        assertThat(anonymous("/app.php/service-pad-api/device-register/whoami?userId=1&deviceTag=pad-1").get("data").asText())
                .isEqualTo("yes");
        // The service-to-service variant returns the whole register row, here id 3003 with check
        // value 20.
        JsonNode register = get("/app.php/service-api/device-register/findNormalByDeviceTag?userId=2&deviceTag=pad-two", service());
        assertThat(register.at("/data/id").asLong()).isEqualTo(3003);
        assertThat(register.at("/data/check").asInt()).isEqualTo(20);
    }

    @Test
    void devicesThatFailTheirChecksAreRefused() {
        JsonNode disabledStore = anonymous("/app.php/front-api/device/is-clock?deviceTag=clock-z01");
        assertThat(disabledStore.get("success").asBoolean()).isFalse();
        assertThat(disabledStore.get("message").asText()).isEqualTo("INVALID_DEVICE");

        // Card card-3201 belongs to store 2's employee 3201, so presenting it at store 1's
        // clock-a01 is refused.
        JsonNode otherStoreCard = anonymous("/app.php/front-api/device/is-clock-with-code?deviceTag=clock-a01&code=card-3201");
        assertThat(otherStoreCard.get("success").asBoolean()).isFalse();

        // Store 1's prefix combined with store 2's TV code does not match, and gets the mismatch
        // text.
        JsonNode wrongTvCode = anonymous("/app.php/tv/whoami?code=1-tv-two");
        assertThat(wrongTvCode.get("success").asBoolean()).isFalse();
        assertThat(wrongTvCode.get("message").asText()).isEqualTo("通讯码不匹配");

        assertThat(anonymous("/app.php/custom-display-api/whoami?code=3-screen").get("success").asBoolean()).isFalse();

        // pad-waiting is registered but not approved, and pad-1 is asked for under store 2 while
        // it answers yes for store 1; both answer no.
        assertThat(anonymous("/app.php/service-pad-api/device-register/whoami?userId=1&deviceTag=pad-waiting").get("data").asText())
                .isEqualTo("no");
        assertThat(anonymous("/app.php/service-pad-api/device-register/whoami?userId=2&deviceTag=pad-1").get("data").asText())
                .isEqualTo("no");
    }
}
