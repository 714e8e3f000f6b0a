/*
 * Holds one timed project as a Lombok bean with a builder, with fields serialized by Jackson in
 * snake_case, such as projectContent as project_content.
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
public class TimingProject {
  /**
   * The status codes leave a gap between 10 and 90.
   */
  public static final int STATUS_YES = 10;
  public static final int STATUS_DELETE = 90;

  private long id;
  private long userId;
  private String title;
  private long begin;
  private long end;
  private String projectContent;
  private int status;
  private long createdAt;
  private long updatedAt;
}
