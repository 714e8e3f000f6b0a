/*
 * Bundles what a front-desk client loads at start: store settings, shifts, pay types, booking
 * time, employee info, and dictionary lists for star levels, project, room and pay types, areas,
 * employee tags and bill types. It is a plain bean filled through the builder and sent as
 * snake_case JSON; for example, roomCloseCanOneHandRule goes out as room_close_can_one_hand_rule.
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
 * 前台初始化
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class InitDto {
    private String roomCloseCanOneHandRule;
    private String noBillCanGroup;
    private List<ShiftDto> shiftList;
    private List<DictionaryDto> starLevelList;
    private List<DictionaryDto> projectTypeList;
    private List<DictionaryDto> roomTypeList;
    private List<DictionaryDto> roomAreaList;
    private List<DictionaryDto> payTypeTypeList;
    private List<PayTypeDto> payTypeList;
    private List<DictionaryDto> employeeTagList;
    private String createBillType;
    /**
     * Lombok names the getter isProjectAdd for this primitive boolean, yet Jackson still writes
     * the key as project_add; mobile works the same way.
     */
    private boolean projectAdd;
    private String autoBeginService;
    private int openTime;
    private int closeTime;
    private int billShowContent;
    private String showNotShiftEmployee;
    private List<DictionaryDto> billTypeList;
    private String frontRoomAndBottomEmployee;
    private String roundingRule;
    private String cardPrintNum;
    private String checkoutPrintNum;
    private boolean mobile;
    private BookingTimeDto bookingTime;
    private String frontBeginBillWithProject;
    private String frontDefaultEmployeeShow;
    private String frontOnlyShowBookingEmployee;
    private String frontEmployeeShow;
    private String handNumberShowRemark;
    private String serveFrontNotice;
    private String callServeRoomShow;
    private String frontHandAndRoomShowAppointInfo;
    private String frontFooterShowConsumeData;
    private String frontBottomEmployeeAddClockFlicker;
    private String serviceOutAddConsumeBeginTime;
    private String frontShowAppointManQuantity;
    /**
     * Settings keep the type each has here, some String and some int. An unset String setting
     * serializes as null, while an unset int one serializes as 0.
     */
    private int hasClock;
    private int billRoomShowConsume;
    private int pcAppointShowTagProject;
    private String pcCheckoutShowZeroGoods;
    private int pcCallServiceNoticeVoice;
    private String pcBillSort;
    /**
     * Map keys are written exactly as put in, because the snake_case strategy renames bean
     * properties only, not map entries.
     */
    private Map<String, String> employeeInfo;
    private String billNoticeStay;
    private String billNoticeMoney;
    private String billNoticeNoConsume;
    private String bookingVersion;
    private String offlineVersion;
    private int payVersion;
    private int financeRoomContent;
    private int beginBillRoom;
    private int pcCheckoutRoomContent;
    private int pcRoomShowAppointCreate;
    private int doorQrcode;
    private String employeeAppointFlash;
    private int handNumberRoomOpen;
}
