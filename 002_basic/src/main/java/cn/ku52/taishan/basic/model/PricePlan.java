package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.HashMap;
import java.util.Map;

/**
 * 价格方案
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class PricePlan {
    /**
     * Calendar.DAY_OF_WEEK (1 Sunday ... 7 Saturday) to the plan weekday (1 Monday ... 7 Sunday).
     */
    public static final Map<Integer, Integer> WEEK_BY_CALENDAR_DAY = new HashMap<Integer, Integer>() {
        {
            put(1, 7);
            put(2, 1);
            put(3, 2);
            put(4, 3);
            put(5, 4);
            put(6, 5);
            put(7, 6);
        }
    };

    private long id;
    private long userId;
    /**
     * 10 basic price, 20 special price.
     */
    private int type;
    private int useType;
    private long beginTimestamp;
    private long endTimestamp;
    private int sort;
    /**
     * Plan weekdays as digits 1 (Monday) to 7 (Sunday), e.g. "12345".
     */
    private String week;
    /**
     * "-1" for every day of the month, else a comma separated list of days.
     */
    private String days;
    /**
     * One '0'/'1' per half hour: 48 for the day itself, then 48 more for the hours
     * after midnight of the next day.
     */
    private String effectiveTime;
    private int status;
    private long createdAt;
    private long updatedAt;
}
