package cn.ku52.taishan.basic;

import static org.assertj.core.api.Assertions.assertThat;

import cn.ku52.taishan.common.config.AuthHeaders;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.HttpEntity;

/** The program starts, an employee logs in and calls through the gateway's headers, a call without identity is refused. */
class StartAndIdentityTest extends BasicTestBase {

    @Test
    void versionAnswers() {
        JsonNode version = rest.getForObject("/version", JsonNode.class);
        assertThat(version.get("name").asText()).isEqualTo("basic");
        assertThat(version.get("version").asText()).isEqualTo("1.0.0");
    }

    @Test
    void employeeLogsInAndCallsAnOperatorEndpointThroughTheHeaders() {
        JsonNode token = post("/app.php/front-api/token/create?username=alice@1&password=secret123", new HttpHeaders());
        assertThat(token.get("success").asBoolean()).isTrue();

        JsonNode who = get("/app.php/front-api/employee/whoami?employee-token=" + token.at("/data/token").asText(), new HttpHeaders());
        assertThat(who.at("/data/userId").asText()).isEqualTo("1");
        assertThat(who.at("/data/employeeId").asText()).isEqualTo("101");

        JsonNode rooms = get("/app.php/front-api/room/basic", operator(1, 101));
        assertThat(rooms.get("success").asBoolean()).isTrue();
        assertThat(texts(rooms.get("data"), "number")).contains("101", "102");
    }

    @Test
    void operatorEndpointWithoutIdentityIsRefused() {
        HttpHeaders gatewayOnly = new HttpHeaders();
        gatewayOnly.set(AuthHeaders.GATEWAY, "1");
        for (HttpHeaders headers : List.of(new HttpHeaders(), gatewayOnly)) {
            ResponseEntity<JsonNode> answer = rest.exchange("/app.php/front-api/room/basic", HttpMethod.GET,
                    new HttpEntity<>(headers), JsonNode.class);
            assertThat(answer.getStatusCode()).isEqualTo(HttpStatus.UNAUTHORIZED);
            assertThat(answer.getBody().get("success").asBoolean()).isFalse();
        }
    }

    @Test
    void butteryDeviceIsCheckedThroughTheFinanceService() {
        JsonNode ok = get("/app.php/front-api/device/is-buttery?deviceTag=buttery-1", new HttpHeaders());
        assertThat(ok.at("/data/user_id").asLong()).isEqualTo(1);
        assertThat(ok.at("/data/buttery_id").asLong()).isEqualTo(1);

        JsonNode missing = get("/app.php/front-api/device/is-buttery?deviceTag=buttery-missing", new HttpHeaders());
        assertThat(missing.get("success").asBoolean()).isFalse();
    }
}
