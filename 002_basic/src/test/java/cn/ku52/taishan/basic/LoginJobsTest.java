/*
 * Drives employee login through token/create and service-pad login through site/login. The
 * employee whoami endpoint then shows which tokens still resolve after a logout, a refresh or
 * expiry. Usernames take the form name@store and share the password secret123; the seeded token
 * token-expired-3001 is already past its expiry.
 */
package cn.ku52.taishan.basic;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;

/** Employee login and logout, service-pad login, refresh and logout; the checks they rest on. */
class LoginJobsTest extends BasicTestBase {

    private JsonNode login(String username) {
        // Sends empty headers with the shared password; a successful answer carries data.token.
        return post("/app.php/front-api/token/create?username=" + username + "&password=secret123", new HttpHeaders());
    }

    private JsonNode whoami(String token) {
        // Resolves a token to its employee, or answers with the INVALID_TOKEN message.
        return get("/app.php/front-api/employee/whoami?employee-token=" + token, new HttpHeaders());
    }

    @Test
    void employeeLogsOutThroughEitherRoute() {
        String first = login("dave@1").at("/data/token").asText();
        // Two logins of the same employee give two tokens that are valid side by side.
        String second = login("dave@1").at("/data/token").asText();

        // delete-token removes only the named token: the first one stops resolving while the
        // second still maps to employee 3101.
        JsonNode one = post("/app.php/front-api/token/delete-token?employeeToken=" + first, operator(1, 3101));
        assertThat(one.get("success").asBoolean()).isTrue();
        assertThat(whoami(first).get("message").asText()).isEqualTo("INVALID_TOKEN");
        assertThat(whoami(second).at("/data/employeeId").asText()).isEqualTo("3101");

        // delete is given the second token and leaves it unresolvable too, so no session of this
        // employee remains.
        JsonNode all = post("/app.php/front-api/token/delete?employee-token=" + second, operator(1, 3101));
        assertThat(all.get("success").asBoolean()).isTrue();
        assertThat(whoami(second).get("success").asBoolean()).isFalse();
    }

    @Test
    void padLogsInOnAnApprovedDeviceRefreshesAndLogsOut() {
        JsonNode login = post("/app.php/service-pad-api/site/login?username=erin@2&password=secret123&deviceTag=pad-two",
                new HttpHeaders());
        // pad-two is an approved store 2 device, so erin@2 logs in, and client_id is her employee
        // id 3201.
        assertThat(login.at("/data/client_id").asLong()).isEqualTo(3201);

        // The refresh token from that login yields a new token, which whoami resolves to store 2.
        JsonNode refreshed = post("/app.php/service-pad-api/site/refresh?refreshToken="
                + login.at("/data/refresh_token").asText(), operator(2, 3201));
        String token = refreshed.at("/data/token").asText();
        assertThat(whoami(token).at("/data/userId").asText()).isEqualTo("2");

        // Logout ends the refreshed token too, so whoami fails afterwards.
        assertThat(post("/app.php/service-pad-api/site/logout", operator(2, 3201)).get("success").asBoolean()).isTrue();
        assertThat(whoami(token).get("success").asBoolean()).isFalse();
    }

    @Test
    void loginIsRefusedForAWrongPasswordAndADisabledStore() {
        // The password differs in its last character, which gives the mismatch message.
        JsonNode wrong = post("/app.php/front-api/token/create?username=dave@1&password=secret124", new HttpHeaders());
        assertThat(wrong.get("success").asBoolean()).isFalse();
        assertThat(wrong.get("message").asText()).isEqualTo("账号密码不匹配");

        // The password is right, but the store of dave@3 is disabled, which gets its own message.
        JsonNode disabled = login("dave@3");
        assertThat(disabled.get("success").asBoolean()).isFalse();
        assertThat(disabled.get("message").asText()).isEqualTo("门店已被停用");
    }

    @Test
    void expiredTokensAreRefused() {
        assertThat(whoami("token-expired-3001").get("message").asText()).isEqualTo("INVALID_TOKEN");

        // The same expired value used as a refresh token is refused with the expiry message rather
        // than the generic token error.
        JsonNode refresh = post("/app.php/service-pad-api/site/refresh?refreshToken=token-expired-3001", operator(1, 101));
        assertThat(refresh.get("success").asBoolean()).isFalse();
        assertThat(refresh.get("message").asText()).isEqualTo("refresh_token已过期");
    }

    @Test
    void padDeviceNotYetApprovedIsRefused() {
        // Right credentials on a device still waiting for approval get the first-login message; an
        // unknown tag is refused as well.
        JsonNode login = post("/app.php/service-pad-api/site/login?username=dave@1&password=secret123&deviceTag=pad-waiting",
                new HttpHeaders());
        assertThat(login.get("success").asBoolean()).isFalse();
        assertThat(login.get("message").asText()).isEqualTo("设备第一次登录，请联系技术支持进行审核");

        JsonNode unknown = post("/app.php/service-pad-api/site/login?username=dave@1&password=secret123&deviceTag=pad-unknown",
                new HttpHeaders());
        assertThat(unknown.get("success").asBoolean()).isFalse();
    }
}
