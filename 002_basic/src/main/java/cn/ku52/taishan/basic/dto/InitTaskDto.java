/*
 * Carries front-desk permissions and report settings: three boolean permissions, a TV code, two
 * percentage display settings as strings, nine frontReport switches, and a hidden-item list of
 * string maps. All are sent with snake_case keys.
 */
package cn.ku52.taishan.basic.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;
import java.util.Map;

/**
 * 前台权限与设置; each frontReport* is 1 (allowed) or 2 (not allowed).
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class InitTaskDto {
    private boolean frontCancelBooking;
    private boolean frontUpdateSellEmployee;
    private boolean canMemberUsePwd;
    private String tvCode;
    private String frontRoomShowPercentage;
    private String frontBottomEmployeeShowPercentage;
    /**
     * An int that is never set is 0, which is neither of the two values the class comment allows,
     * so a builder that skips one sends 0.
     */
    private int frontReportRoom;
    private int frontReportEmployee;
    private int frontReportWaitMoney;
    private int frontReportWaitPerson;
    private int frontReportFinishPerson;
    private int frontReportTotalPerson;
    private int frontReportBooking;
    private int frontReportFinishOrderMoney;
    private int frontReportFinishCardMoney;
    private List<Map<String, String>> hiddenList;
}
