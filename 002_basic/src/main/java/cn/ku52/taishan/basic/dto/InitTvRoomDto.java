/*
 * Start-up payload for a TV room screen: a project list, dictionary lists for employee tags, star
 * levels and room types, and several settings kept as strings. This includes openTime, which
 * InitDto and InitTvDto hold as an int.
 */
package cn.ku52.taishan.basic.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 电视房间初始化
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class InitTvRoomDto {
    private List<ProjectDto> projectList;
    private String createBillType;
    private String roomShowServe;
    private String callServeRoomShow;
    private String openTime;
    private String frontRoomAndBottomEmployee;
    private List<DictionaryDto> employeeTagList;
    private List<DictionaryDto> starLevelList;
    private List<DictionaryDto> roomTypeList;
    private String offlineVersion;
    private String showNotShiftEmployee;
}
