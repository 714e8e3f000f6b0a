/*
 * Holds one ticket record as a mutable Lombok bean with a builder and no-argument and all-argument
 * constructors. Jackson reads and writes each field under its snake_case name, so userId appears
 * in JSON as user_id.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Builder
@Data
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class TicketDetail {
  /**
   * The type codes are spaced by ten and share the int field type, so a numeric comparison on it
   * works.
   */
  public static final int TYPE_ACTIVITY = 10;
  public static final int TYPE_GIVE = 20;
  public static final int TYPE_RECHARGE = 30;

  /**
   * The status codes run 1 to 3, apart from the type codes.
   */
  public static final int STATUS_UNUSED = 1;
  public static final int STATUS_USED = 2;
  public static final int STATUS_INVALID = 3;

  private long id;
  private long userId;
  private int type;
  private long relationId;
  private long ticketId;
  private long memberId;
  private String appid;
  private String openid;
  private int status;
  private long beginTimestamp;
  private long endTimestamp;
  private String code;
  private long exchangeTimestamp;
  private String luckyMoney;
  private String remark;
  private long employeeId;
  private long createdAt;
  private long updatedAt;
}
