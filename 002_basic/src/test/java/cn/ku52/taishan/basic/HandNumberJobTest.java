/*
 * Checks the hand-number list the front desk reads, and the look-ups sibling services make with
 * service headers. All of them run against store 2's numbers 4801 to 4804, of which 4803 is
 * deleted.
 */
package cn.ku52.taishan.basic;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/** Hand numbers listed for the front desk and handed out to sibling services. */
class HandNumberJobTest extends BasicTestBase {

    @Test
    void handNumbersAreListedWithoutDeletedOnes() {
        JsonNode list = get("/app.php/front-api/hand-number", operator(2, 201));
        // containsSubsequence also checks order: the ids come back in descending order, and the
        // deleted 4803 is absent.
        assertThat(texts(list.get("data"), "id")).containsSubsequence("4804", "4802", "4801").doesNotContain("4803");
    }

    @Test
    void aFreeNormalHandNumberIsHandedOutAndLookedUp() {
        String base = "/app.php/front-api/hand-number/";
        // With 4801 in use, 4802 is the free normal number handed out; 3802 is not a store 2
        // number and changes nothing.
        assertThat(get(base + "findOne?userId=2&useHandIds=4801,3802", service()).get("data").asLong()).isEqualTo(4802);
        // Once 4801 and 4802 are both in use, no free number is left, and data is JSON null rather
        // than an error.
        assertThat(get(base + "findOne?userId=2&useHandIds=4801,4802,3802", service()).get("data").isNull()).isTrue();
        // Of the three ids only 4801 comes back, so the filter leaves out 4804 as well as the
        // deleted 4803.
        assertThat(texts(get(base + "findByIdsAndUserId?userId=2&ids=4801,4803,4804", service()).get("data"), "id"))
                .containsExactly("4801");
        assertThat(get(base + "findByNumber?userId=2&number=2", service()).at("/data/code").asText()).isEqualTo("hand-4802");
        // The code none matches nothing, yet employeeCode hand-4801 still finds 4801, so the
        // employee code is tried too.
        assertThat(get(base + "findByCode?userId=2&code=none&employeeCode=hand-4801", service()).at("/data/id").asLong()).isEqualTo(4801);
        // The same code asked for store 1 gives null, because the look-up is bounded by the store.
        assertThat(get(base + "findByCode?userId=1&code=hand-4801", service()).get("data").isNull()).isTrue();
    }
}
