/*
 * Calls the employee endpoints, either as a sibling service or as a store operator, against seeded
 * rows, and often checks pre_employee_info directly through JdbcTemplate. Store 2 holds
 * technicians 4201 and 4202 and operator 201. Employees 101 and 102 are looked up from store 1, so
 * lookups across stores must come back empty or refused.
 */
package cn.ku52.taishan.basic;

import static org.assertj.core.api.Assertions.assertThat;

import cn.ku52.taishan.common.config.AuthHeaders;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;

/** Employees and technicians read by sibling services; technicians suspended and recovered. */
class EmployeeJobTest extends BasicTestBase {

    @Autowired
    JdbcTemplate jdbc;

    /** A sibling service calling on behalf of an employee of store 2 (suspend/recover read the store from it). */
    private static HttpHeaders serviceFor(long userId, long employeeId) {
        // Adds the store and employee ids on top of the service marker, so one request carries
        // both identities.
        HttpHeaders headers = service();
        headers.set(AuthHeaders.USER_ID, String.valueOf(userId));
        headers.set(AuthHeaders.EMPLOYEE_ID, String.valueOf(employeeId));
        return headers;
    }

    @Test
    void techniciansOfTheStoreAreListedWithTagsAndShifts() {
        JsonNode list = get("/app.php/front-api/employee-info/findEmployeeListByUserId?userId=2", service());
        // Store 2's list holds its technicians but not employee 101 of store 1.
        assertThat(texts(list.get("data"), "employee_id")).contains("4201", "4202").doesNotContain("101");
        // The operator's basic list also includes operator 201 alongside the technicians.
        assertThat(texts(get("/app.php/front-api/employee/basic", operator(2, 201)).get("data"), "employee_id"))
                .contains("201", "4201", "4202");
        assertThat(list.get("data").findValuesAsText("shift_string")).contains("Day");

        JsonNode withTag = get("/app.php/front-api/employee-info/findWithTagByEmployeeIds?ids=4201,4202", serviceFor(2, 201));
        assertThat(withTag.at("/data/0/tag_ids/0").asLong()).isEqualTo(4003);
        // The number stays text, so the leading zeros of 007 survive.
        assertThat(withTag.at("/data/0/number").asText()).isEqualTo("007");

        JsonNode shift = get("/app.php/front-api/employee-info/findWithShiftByEmployeeId?userId=2&employeeId=4201", service());
        // 86400 is 24 × 3600 seconds, a shift that ends at the end of a day.
        assertThat(shift.at("/data/end").asLong()).isEqualTo(86400);
        assertThat(get("/app.php/front-api/project-employee/findByEmployeeId?userId=2&employeeId=4201", service())
                .at("/data/0").asLong()).isEqualTo(4301);
    }

    @Test
    void techniciansForAssignmentAreFilteredByTagSexAndShift() {
        String base = "/app.php/front-api/employee/";
        // Tag 4003, sex 3 and shift 4501 with nowShift 20 leave only 4201.
        JsonNode tagged = get(base + "findEmployeeWithTagClock?userId=2&tagId=4003&employeeIds=4201,4202&sex=3&shiftIds=4501&nowShift=20", service());
        assertThat(texts(tagged.get("data"), "employee_id")).containsExactly("4201");
        // Sex 2 with an empty shift list leaves only 4202.
        JsonNode women = get(base + "findEmployeeWithNoTagClock?userId=2&employeeIds=4201,4202&sex=2&shiftIds=&nowShift=10", service());
        assertThat(texts(women.get("data"), "employee_id")).containsExactly("4202");
        // The same pair under shift 4502 matches nobody.
        JsonNode otherShift = get(base + "findEmployeeWithNoTagClock?userId=2&employeeIds=4201,4202&sex=3&shiftIds=4502&nowShift=20", service());
        assertThat(otherShift.get("data").size()).isZero();
        // Store 1 cannot see technician 4201 of store 2.
        assertThat(get(base + "findByIds?userId=1&ids=4201", service()).get("data").size()).isZero();
    }

    @Test
    void suspendAndRecoverLandInTheEmployeeInfoRow() {
        String base = "/app.php/front-api/employee-info/";
        // The now parameter pins the timestamp, so the stored updated_at can be compared exactly.
        JsonNode suspended = post(base + "suspendById?id=4202&now=1800000000", serviceFor(2, 201));
        assertThat(suspended.at("/data/type").asText()).isEqualTo("employee_info:update");
        assertThat(jdbc.queryForObject("SELECT work_status FROM pre_employee_info WHERE employee_id = 4202", Integer.class)).isEqualTo(30);
        // Suspending an already suspended technician is refused with the already-hidden message.
        assertThat(post(base + "suspendById?id=4202&now=1800000001", serviceFor(2, 201)).get("message").asText()).isEqualTo("该技师已经隐藏");

        post(base + "recoverById?id=4202&now=1800000002", serviceFor(2, 201));
        // Recovery sets work_status back to 10 and stamps updated_at with the given now.
        assertThat(jdbc.queryForMap("SELECT work_status, updated_at FROM pre_employee_info WHERE employee_id = 4202"))
                .containsEntry("work_status", 10).containsEntry("updated_at", 1800000002L);
    }

    @Test
    void onlyTechniciansOfTheCallersStoreCanBeSuspended() {
        String base = "/app.php/front-api/employee-info/suspendById?now=1800000000&id=";
        // Employee 201 of store 2 is not a technician, and 4201 is outside store 1, so both calls
        // report a missing technician.
        assertThat(post(base + "201", serviceFor(2, 201)).get("message").asText()).isEqualTo("技师不存在");
        assertThat(post(base + "4201", serviceFor(1, 101)).get("message").asText()).isEqualTo("技师不存在");
    }

    @Test
    void infoLookupKeepsToTheGivenStore() {
        JsonNode otherStore = get("/app.php/front-api/employee-info/findByEmployeeIdsAndUserId?userId=2&ids=102", service());
        // Another store's employee yields success with empty data rather than an error.
        assertThat(otherStore.get("success").asBoolean()).isTrue();
        assertThat(otherStore.get("data").size()).isZero();
    }

    @Test
    void employeesWithoutTagsStillGetAPhotoUrl() {
        JsonNode untagged = get("/app.php/front-api/employee-info/findWithTagByEmployeeIds?ids=102", serviceFor(1, 101));
        // Employee 102 has no tags, yet still receives the default photo path.
        assertThat(untagged.at("/data/0/id_photo_url").asText()).isEqualTo("/storage/no-pic.png");
    }
}
