/*
 * Holds the start-up payload for a tablet client: integer switches for commissions, service
 * screens, member checks and goods limits, plus user and employee info maps, business and finance
 * time maps, and a source list. It is filled through the builder and written with snake_case keys.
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
 * 平板初始化
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class InitPadDto {
    private int createBillType;
    private int bookingVersion;
    private int manageMemberMessage;
    private int checkMemberPassword;
    /**
     * userInfo and employeeInfo take Object values, so nested maps or numbers go out as JSON of
     * their own type. Their keys are not renamed to snake_case.
     */
    private Map<String, Object> userInfo;
    private Map<String, Object> employeeInfo;
    private int cardCreateCommission;
    private int cardRechargeCommission;
    private int serviceCreateWithClockType;
    private int serviceCreateWithMoreEmployee;
    private int serviceShowAppoint;
    private int serviceShowCardValid;
    private int serviceShowCardCommission;
    private int serviceShowOrderPrint;
    private int arrangeShowOnlyAllotProject;
    private int memberConsumeNoCheck;
    private Map<String, String> businessTime;
    private List<Map<String, Object>> sourceList;
    private int servicePadHomeBusiness;
    private int appointChooseCustomer;
    private Map<String, String> financeTime;
    private String offlineVersion;
    private int payVersion;
    private int goodsLimit;
}
