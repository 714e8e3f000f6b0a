/*
 * Checks the project and goods lists and the price look-ups sibling services call. price returns
 * the basic plan's price for a project, clock type, service type and star level, unless a special
 * plan that applies at call time overrides it. The answer's id shows which plan set the price.
 * basicPrice reads the basic plan alone.
 */
package cn.ku52.taishan.basic;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/**
 * Projects, goods and prices. The special plans of store 2 cover every week day and half hour
 * (4402, 4405) or none (4404), or lie outside their dates (4403), so the results hold at any time.
 */
class ProjectPriceTest extends BasicTestBase {

    private JsonNode price(long projectId) {
        // Every price query uses store 2, clockType 10, serviceType 10 and star level 4001, so
        // only the project changes between tests.
        return get("/app.php/front-api/project/price?userId=2&clockType=10&serviceType=10&starLevel=4001&projectId=" + projectId,
                service()).get("data");
    }

    @Test
    void projectsAndGoodsOfTheStoreAreListed() {
        JsonNode list = get("/app.php/front-api/project", operator(2, 201));
        assertThat(texts(list.get("data"), "id")).contains("4301", "4304", "4305");
        // Normal non-goods projects include 4301 and 4302 but not 4303, which goodsList returns on
        // its own.
        JsonNode services = get("/app.php/front-api/project/findNormalNotGoodsList?userId=2", service());
        assertThat(texts(services.get("data"), "id")).contains("4301", "4302").doesNotContain("4303");
        assertThat(texts(get("/app.php/front-api/project/goodsList?userId=2", service()).get("data"), "id")).containsExactly("4303");
        // Hand number 4801 is tied to the goods project 4303.
        JsonNode hand = get("/app.php/front-api/hand-project/findListByHandId?userId=2&handId=4801", service());
        assertThat(texts(hand.get("data"), "project_id")).containsExactly("4303");
        // The map is keyed by tag id, and tag 4003's first project is 4301.
        assertThat(get("/app.php/front-api/project/tag-project-list", operator(2, 201)).at("/data/4003/0").asLong()).isEqualTo(4301);
        // Project 4301 yields the single value 4002.
        assertThat(get("/app.php/front-api/project/clockForProjectIds?userId=2&ids=4301", service()).get("data").asLong()).isEqualTo(4002);
    }

    @Test
    void specialPlanThatAppliesNowGivesItsPercentageOfTheBasicPriceRoundedDown() {
        // basic 88.00 at 85 % is 74.80; the store's rounding rule (dictionary 2270 = 2) cuts it down
        JsonNode special = price(4301);
        // The price comes back as text with two decimals, and its id is the special plan 4402
        // rather than the basic plan.
        assertThat(special.get("price").asText()).isEqualTo("74.00");
        assertThat(special.get("id").asLong()).isEqualTo(4402);
    }

    @Test
    void plansOutsideTheirDatesOrTimeMaskLeaveTheBasicPrice() {
        // Project 4302's special plans miss on their dates or time mask, so the basic plan 4401
        // and its 120.00 stand.
        JsonNode basic = price(4302);
        assertThat(basic.get("price").asText()).isEqualTo("120.00");
        assertThat(basic.get("id").asLong()).isEqualTo(4401);
    }

    @Test
    void ofTwoPlansThatApplyTheOneWithTheHigherSortWins() {
        // Two plans apply to 4305; 4405 has the higher sort and sets 50.00.
        JsonNode winner = price(4305);
        assertThat(winner.get("id").asLong()).isEqualTo(4405);
        assertThat(winner.get("price").asText()).isEqualTo("50.00");
    }

    @Test
    void basicPricesComeFromTheBasicPlanForNormalStarLevelsOnly() {
        // basicPrice skips the special plan that price uses, so 4301 costs 88.00 here.
        JsonNode basic = get("/app.php/front-api/project/basicPrice?userId=2&projectId=4301&clockType=10&serviceType=10&starLevel=4001", service());
        assertThat(basic.at("/data/price").asText()).isEqualTo("88.00");
        JsonNode byProject = get("/app.php/front-api/project/basicPriceByProjectId?userId=2&projectId=4301", service());
        // The per-project list holds the Senior star level but not Junior, as only normal star
        // levels count.
        assertThat(texts(byProject.get("data"), "name")).contains("Senior").doesNotContain("Junior");
        // The goods project 4303 has no basic price. The answer is a record with id 0 rather than
        // null data.
        JsonNode none = get("/app.php/front-api/project/basicPrice?userId=2&projectId=4303&clockType=10&serviceType=10&starLevel=4001", service());
        assertThat(none.at("/data/id").asLong()).isZero();
        // Clock type 99 is unknown, so the price look-up fails with success false.
        assertThat(get("/app.php/front-api/project/price?userId=2&projectId=4301&clockType=99&serviceType=10&starLevel=4001", service())
                .get("success").asBoolean()).isFalse();
    }
}
