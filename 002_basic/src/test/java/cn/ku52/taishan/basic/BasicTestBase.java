package cn.ku52.taishan.basic;

import cn.ku52.taishan.common.config.AuthHeaders;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.net.Socket;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.test.context.ActiveProfiles;

/**
 * Runs the whole program on MariaDB (database taishan_test, rows of stubs/002_basic/store-data.sql
 * and seed.sql) with the finance and schedule stand-ins of stubs/ started on the test data files, and
 * calls it over HTTP with the identity headers that the gateway sets.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
public abstract class BasicTestBase {

    static {
        startStub("finance", 28911, "finance-test.json");
        startStub("schedule", 28912, "schedule-test.json");
    }

    @Autowired
    protected TestRestTemplate rest;

    private static void startStub(String role, int port, String data) {
        if (listening(port)) {
            return;
        }
        try {
            Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "../stubs/002_basic/ServiceStub.java", role, String.valueOf(port),
                    new File("src/test/resources/" + data).getAbsolutePath())
                    .inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            for (int i = 0; i < 100 && !listening(port); i++) {
                Thread.sleep(200);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in " + role + " did not start", e);
        }
    }

    private static boolean listening(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Headers of a signed-in employee of a store, as the gateway sets them. */
    protected static HttpHeaders operator(long userId, long employeeId) {
        HttpHeaders headers = new HttpHeaders();
        headers.set(AuthHeaders.GATEWAY, "1");
        headers.set(AuthHeaders.USER_ID, String.valueOf(userId));
        headers.set(AuthHeaders.EMPLOYEE_ID, String.valueOf(employeeId));
        return headers;
    }

    /** Headers of a call from a sibling service. */
    protected static HttpHeaders service() {
        HttpHeaders headers = new HttpHeaders();
        headers.set(AuthHeaders.SERVICE, "finance");
        return headers;
    }

    protected JsonNode get(String path, HttpHeaders headers) {
        return rest.exchange(path, HttpMethod.GET, new HttpEntity<>(headers), JsonNode.class).getBody();
    }

    protected JsonNode post(String path, HttpHeaders headers) {
        return rest.exchange(path, HttpMethod.POST, new HttpEntity<>(headers), JsonNode.class).getBody();
    }

    protected static List<String> texts(JsonNode array, String field) {
        return array.findValuesAsText(field);
    }
}
