/*
 * Checks the reference lists the front desk reads with operator headers, and the look-ups sibling
 * services make with service headers. It covers dictionaries, settings, reminders, codes, shifts,
 * pay types, discounts, tickets and stores. Some endpoints take the store from a userId query,
 * others from the headers, which is why serviceForStore2 exists. The last two tests show store 2
 * reaching records owned by its group's owner.
 */
package cn.ku52.taishan.basic;

import static org.assertj.core.api.Assertions.assertThat;

import cn.ku52.taishan.common.config.AuthHeaders;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;

/**
 * Dictionary, settings, reminders, shifts, cards, pay types, discounts, tickets and stores.
 * Store 2 belongs to group 4950, owned by store 1.
 */
class ReferenceDataTest extends BasicTestBase {

    private static HttpHeaders serviceForStore2() {
        // Service headers plus store 2 and employee 201, for endpoints that read the caller from
        // headers instead of a userId query.
        HttpHeaders headers = service();
        headers.set(AuthHeaders.USER_ID, "2");
        headers.set(AuthHeaders.EMPLOYEE_ID, "201");
        return headers;
    }

    @Test
    void frontDeskListsOfTheStore() {
        // The employee-clock setting comes back as the text 1.
        assertThat(get("/app.php/front-api/dictionary/employee-clock", operator(2, 201)).get("data").asText()).isEqualTo("1");
        JsonNode settings = get("/app.php/front-api/setting", operator(2, 201));
        // containsExactly also fixes the order and the count: exactly these two settings, in this
        // order.
        assertThat(texts(settings.get("data"), "value")).containsExactly("Spa floor", "上门");
        assertThat(texts(get("/app.php/front-api/remind", operator(2, 201)).get("data"), "id")).contains("4751");
        assertThat(texts(get("/app.php/front-api/code", operator(2, 201)).get("data"), "code")).contains("C-4761");
    }

    @Test
    void lookupsForSiblingServices() {
        String base = "/app.php/front-api/";
        // Dictionary type 2270 holds store 2's rounding rule, 2, which the special price in
        // ProjectPriceTest relies on.
        assertThat(get(base + "dictionary/findByTypeIdAndUserId?userId=2&typeId=2270", service()).get("data").asText()).isEqualTo("2");
        // Of the three ids only 4001 is returned, as Senior, so the map has one entry and 4008 and
        // 4051 are left out.
        JsonNode values = get(base + "dictionary/findNormalValuesByIds?userId=2&ids=4001,4008,4051", service()).get("data");
        assertThat(values.get("4001").asText()).isEqualTo("Senior");
        assertThat(values.size()).isEqualTo(1);
        // Time 3600 falls inside shift 4501 but not inside 4502.
        assertThat(texts(get(base + "shift/findNormalListByTime?userId=2&time=3600", service()).get("data"), "id"))
                .contains("4501").doesNotContain("4502");
        // Of the two pay types only 4731 is returned as normal.
        assertThat(texts(get(base + "pay-type/findNormalListByIds?userId=2&ids=4731,4732", service()).get("data"), "id"))
                .containsExactly("4731");
        JsonNode discounts = get(base + "discount/findNormalListByUserId?userId=2", service());
        // Store 2 has the one normal discount 4711, and its first project is 4301.
        assertThat(texts(discounts.get("data"), "id")).containsExactly("4711");
        assertThat(discounts.at("/data/0/project_ids/0").asLong()).isEqualTo(4301);
        // The front discount of employee 201 in store 2 is 90 percent.
        assertThat(get(base + "front-discount/findOneByEmployeeId?employeeId=201", serviceForStore2()).at("/data/percentage").asInt())
                .isEqualTo(90);
        assertThat(get(base + "user-info/findIds", service()).get("data")).extracting(JsonNode::asLong).contains(1L, 2L);
        assertThat(texts(get(base + "user-info/findListByUserIds?userIds=2", service()).get("data"), "name")).containsExactly("Store Two");
    }

    @Test
    void storeInAGroupFindsTheOwnersTicketsWhileTheyAreValid() {
        // T-4911 is a ticket of the group owner, store 1, yet store 2 finds it while it is valid.
        JsonNode valid = get("/app.php/front-api/ticket-detail/findOneByCode?code=T-4911", serviceForStore2());
        assertThat(valid.at("/data/id").asLong()).isEqualTo(4911);
        assertThat(valid.at("/data/ticket_info/reduce_cost").asText()).isEqualTo("20.00");
        // An expired ticket is not an error: success stays true and data is null.
        JsonNode expired = get("/app.php/front-api/ticket-detail/findOneByCode?code=T-4912", serviceForStore2());
        assertThat(expired.get("success").asBoolean()).isTrue();
        assertThat(expired.get("data").isNull()).isTrue();
    }

    @Test
    void storeInAGroupGetsTheOwnersProjectTypesItUsesWithTheirParents() {
        // Store 2's device init lists 4002, 4051 and 4052 but not 4053.
        JsonNode init = get("/app.php/device-api/init/project", operator(2, 201));
        assertThat(texts(init.at("/data/projectTypeList"), "id")).contains("4002", "4051", "4052").doesNotContain("4053");
    }
}
