/*
 * Holds one record with an applying employee and time, a granting employee and time, an integer
 * type and status, and a free-form data string; JSON keys use snake_case.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

@lombok.Data
@lombok.Builder
@lombok.NoArgsConstructor
@lombok.AllArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class Empower {
    /**
     * Status values; a record built without setting status keeps 0, which matches none of these.
     */
    public static final int STATUS_CHECK_PENDING = 10;
    public static final int STATUS_AGREE = 20;
    public static final int STATUS_REFUSE = 30;

    public static final int TYPE_BILL_CANCEL = 40;
    public static final int TYPE_UPDATE_PRICE = 50;

    public static final int EMPOWER_TYPE_DELETE_CONSUME = 120;
    public static final int EMPOWER_TYPE_CHANGE_SELL_EMPLOYEE = 130;

    private long id;
    private long userId;
    private int type;
    private long applyEmployeeId;
    private long applyTime;
    private long grantEmployeeId;
    private long grantTime;
    private int status;
    private String data;
    private long createdAt;
    private long updatedAt;
}
