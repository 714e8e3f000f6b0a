/*
 * Posts approval requests as a sibling service and checks both the pre_empower row and the
 * transfer queue row written alongside it. It then reads the transfer log and system log pages as
 * operator 201 of store 2. The data text carries a nanoTime suffix, so each run finds only its own
 * rows.
 */
package cn.ku52.taishan.basic;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** Approval requests from sibling services; the transfer queue, its log and the system log read by the front desk. */
class EmpowerAndTransferTest extends BasicTestBase {

    @Autowired
    JdbcTemplate jdbc;

    /**
     * Store, employee, business type and transferInsert are fixed; only the approval type and data
     * vary.
     */
    private JsonNode empower(int type, String data) {
        return post("/app.php/front-api/empower/create?userId=2&employeeId=201&businessType=bill:update_price&transferInsert=true"
                + "&type=" + type + "&data=" + data, service());
    }

    @Test
    void approvalRequestLandsInItsTableAndInTheTransferQueueReadByTheFrontDesk() {
        String data = "price-" + System.nanoTime();
        JsonNode created = empower(50, data);
        assertThat(created.at("/data/0/type").asText()).isEqualTo("empower:create");
        // A new request starts at status 10, with employee 201 recorded as the applicant.
        assertThat(jdbc.queryForMap("SELECT status, apply_employee_id FROM pre_empower WHERE user_id = 2 AND data = ?", data))
                .containsEntry("status", 10).containsEntry("apply_employee_id", 201L);

        // Page 1 is read newest first, so the row just written is expected at index 0.
        JsonNode queue = get("/app.php/front-api/transfer?page=1&pageSize=5", operator(2, 201)).get("data");
        assertThat(queue.at("/page/itemCount").asLong()).isPositive();
        JsonNode row = queue.get("list").get(0);
        assertThat(row.get("type").asText()).isEqualTo("empower:create");
        assertThat(row.get("business_type").asText()).isEqualTo("bill:update_price");
        assertThat(row.get("data").asText()).contains(data);
    }

    @Test
    void approvalRequestOfARefusedTypeWritesNothing() {
        String data = "refused-" + System.nanoTime();
        assertThat(empower(60, data).get("message").asText()).isEqualTo("类型错误");
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM pre_empower WHERE data = ?", Long.class, data)).isZero();
        // The queue stores the value inside larger text, hence the LIKE pattern.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM pre_transfer WHERE data LIKE ?", Long.class, "%" + data + "%")).isZero();
    }

    @Test
    void transferLogAndSystemLogArePaged() {
        JsonNode transferLog = get("/app.php/front-api/transfer-log?page=1&pageSize=50", operator(2, 201)).get("data");
        assertThat(texts(transferLog.get("list"), "id")).contains("4781");
        JsonNode log = get("/app.php/front-api/log?page=1&pageSize=50", operator(2, 201)).get("data");
        assertThat(texts(log.get("data"), "content")).contains("seeded log row");
        // Without page and pageSize, the transfer list request is refused.
        assertThat(get("/app.php/front-api/transfer", operator(2, 201)).get("success").asBoolean()).isFalse();
        // A pageSize of 50 passes above while 51 is refused.
        assertThat(get("/app.php/front-api/log?pageSize=51", operator(2, 201)).get("success").asBoolean()).isFalse();
    }
}
