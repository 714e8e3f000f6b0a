/*
 * Gathers TV display settings: voice options, clock type, opening time, whether employees without
 * a shift are shown, and int switches for which counts, rooms and booking voice to show. All are
 * written with snake_case keys.
 */
package cn.ku52.taishan.basic.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 电视初始化
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class InitTvDto {
    private String offlineVersion;
    private String voiceTimes;
    private String employeeClockType;
    private int openTime;
    private String showNoShiftEmployee;
    private String appointOrderBeginTime;
    private int voiceRoomContent;
    private int roomContent;
    private int showRoundNum;
    /**
     * showRoundNum through showTotalNum are five separate int switches, serialized as
     * show_round_num, show_call_num and so on.
     */
    private int showCallNum;
    private int showAddNum;
    private int showJumpNum;
    private int showTotalNum;
    private int noEmployeeAppointShowProject;
    private int appointShowRoom;
    private int bookingVoice;
    private int bookingVoiceTimes;
}
