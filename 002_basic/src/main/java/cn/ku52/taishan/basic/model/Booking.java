/*
 * Plain data holder for a booking record, serialized to JSON with snake_case names, with
 * accessors, builder and constructors generated by Lombok.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

/**
 * @JsonNaming for snake_case JSON field names.
 */
@lombok.Builder
@lombok.Data
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
@lombok.AllArgsConstructor
@lombok.NoArgsConstructor
public class Booking {

    private long id;
    private long userId;
    private long roomId;
    private String name;
    private String mobile;
    private int person;
    /**
     * Booking and handling times are held as strings, unlike the long timestamps createdAt and
     * updatedAt.
     */
    private String bookingTime;
    private String remark;
    private long bookingEmployeeId;
    private int status;
    private String handleAt;
    private long handleEmployeeId;
    private long employeeId;
    private long createdAt;
    private long updatedAt;
}
