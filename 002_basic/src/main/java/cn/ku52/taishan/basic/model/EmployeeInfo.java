package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class EmployeeInfo {

    /**
     * 封面地址前缀
     */
    public final static String COVER_URL_PREFIX = "employee/";

    /**
     * 性别 - 男
     */
    public final static int SEX_MAN = 1;
    /**
     * 性别 - 女
     */
    public final static int SEX_WOMAN = 2;
    /**
     * 性别 - 未知
     */
    public final static int SEX_NONE = 3;

    /**
     * 在职状态 - 正常
     */
    public final static int WORK_STATUS_NORMAL = 10;
    /**
     * 在职状态 - 休整
     */
    public final static int WORK_STATUS_REST = 20;
    /**
     * 在职状态 - 停职
     */
    public final static int WORK_STATUS_SUSPEND = 30;

    /**
     * 是否允许销售 - 是
     */
    public final static int SELL_YES = 20;
    /**
     * 是否允许销售 - 否
     */
    public final static int SELL_NO = 10;

    /**
     * 员工类型 - 普通
     */
    public final static int TYPE_NORMAL = 10;
    /**
     * 员工类型 - 员工
     */
    public final static int TYPE_EMPLOYEE = 20;

    /**
     * 配置结束 - 是
     */
    public final static int HAS_GRANT_END_YES = 20;
    /**
     * 配置结束 - 否
     */
    public final static int HAS_GRANT_END_NO = 10;

    /**
     * 根据性别返回文字
     */
    public static String handleSexString(int sex) {
        String sexString;
        // SEX_NONE (3), an unset 0, a negative number or any other value falls to the default.
        switch (sex) {
            case SEX_MAN:
                sexString = "男";
                break;
            case SEX_WOMAN:
                sexString = "女";
                break;
            // Unknown codes get a label rather than an exception, so callers can format any stored
            // value.
            default:
                sexString = "未知";
                break;
        }
        // Never null, because every branch assigns one of three fixed strings.
        return sexString;
    }

    /**
     * 员工id
     */
    private long employeeId;

    /**
     * 对应的用户id
     */
    private long userId;

    /**
     * 员工类型：10 - 普通客户，20 - 员工
     */
    private int type;

    /**
     * 是否允许销售：10 - 不允许，20 - 允许
     */
    private long sell;

    /**
     * 是否清洁工：10 - 不是，20 - 是
     */
    private int isCleaning;

    /**
     * 是否允许微信登录：10 - 不允许，20 - 允许
     */
    private int wechatLogin;

    /**
     * 员工编号
     */
    private String number;

    /**
     * 姓名
     */
    private String name;

    /**
     * 性别 : 1 - 男，2 - 女，3 - 未知
     */
    private int sex;

    /**
     * 星级
     */
    private long starLevel;

    /**
     * 在职状态：10 - 正常，20 - 休整，30 - 停职。默认为正常
     */
    private int workStatus;

    /**
     * 是否配置结束
     */
    private int hasGrantEnd;

    /**
     * 是否允许修改客手机号码
     */
    private int canGrantMobile;

    /**
     * 是否允许预定
     */
    private int canGrantReserve;

    /**
     * 是否允许归还
     */
    private int canGrantReturn;

    /**
     * 是否允许注销
     */
    private int canGrantCancel;

    /**
     * 是否允许修改单价
     */
    private int canGrantPrice;

    /**
     * 是否允许销售会员卡
     */
    private int canGrantCard;

    /**
     * 是否允许抹零
     */
    private int canGrantClear;

    /**
     * 是否允许销售普通卡
     */
    private int canGrantNormalCard;

    /**
     * 是否允许修改有效天数
     */
    private int canGrantCardUpdateValid;

    /**
     * 是否允许转让会员卡
     */
    private int canGrantCardTransfer;

    /**
     * 编号
     */
    private String code;

    /**
     * 班次
     */
    private long shift;

    /**
     * 生日
     */
    private String birthday;

    /**
     * 籍贯
     */
    private String nativePlace;

    /**
     * 民族
     */
    private String nation;

    /**
     * 户籍地址
     */
    private String permanentAddress;

    /**
     * 现住址
     */
    private String address;

    /**
     * 邮编
     */
    private String zip;

    /**
     * 电话
     */
    private String phone;

    /**
     * 邮箱
     */
    private String email;

    /**
     * QQ
     */
    private String qq;

    /**
     * 微信
     */
    private String wechat;

    /**
     * 入职日期
     */
    private String entryDate;

    /**
     * 员工来源
     */
    private String entrySource;

    /**
     * 银行卡号
     */
    private String bankNumber;

    /**
     * 开户行
     */
    private String bankName;

    /**
     * 开户行所在省
     */
    private String bankProvince;

    /**
     * 开户行所在市
     */
    private String bankCity;

    /**
     * 紧急联系人
     */
    private String emergencyContact;

    /**
     * 紧急联系方式
     */
    private String emergencyPhone;

    /**
     * 离职时间
     */
    private String dimissionDate;

    /**
     * 身份证复印件
     */
    private String idPhoto;

    /**
     * 婚否 1-是 2-否
     */
    private int marital;

    /**
     * 毕业学院
     */
    private String school;

    /**
     * 专业
     */
    private String professional;

    /**
     * 学位
     */
    private String degree;

    /**
     * 毕业时间
     */
    private String graduationDate;

    /**
     * 社保账号
     */
    private String socialSecurity;

    /**
     * 参加工作时间
     */
    private String workDate;

    /**
     * 身份证号
     */
    private String idCard;

    /**
     * 合同签订日期
     */
    private String contractDate;

    /**
     * 最新健康体检时间
     */
    private String healthDate;

    /**
     * 员工形象照
     */
    private String stylePhoto;

    /**
     * 备注
     */
    private String remark;

    /**
     * 创建时间
     */
    private long createdAt;

    /**
     * 更新时间
     */
    private long updatedAt;

}
