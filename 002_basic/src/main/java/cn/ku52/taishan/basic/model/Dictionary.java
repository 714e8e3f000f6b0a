/*
 * Holds one record, with id, parent id, type id, sort order, status, a string value, an extra
 * string and two timestamps, as a Lombok bean, and declares a large set of int and String
 * constants beside it. Lombok generates accessors, equals, hashCode, toString, a builder and both
 * constructors for the ten instance fields only. Static constants take no part in those methods or
 * in Jackson output. Jackson reads and writes the fields under snake_case names. Most constants
 * form groups: a four-digit int code followed by its option values, usually _YES = 1 and _NO = 2,
 * though some groups use other names, more than two options, or the reverse numbering.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Dictionary
 * 数据字典表模型.
 *
 */
@Data
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class Dictionary {

	/**
	 * First of many groups with the same shape: a four-digit code, then _YES = 1 and _NO = 2 as
	 * its two option values. When adding a group, keep the option constants directly after their
	 * code so readers can pair them. Option values repeat from group to group, so 1 means nothing
	 * until the code it is read against is known.
	 */
	public static final int TYPE_ROOM_OPEN_GROUP_HAND = 4650;
	public static final int TYPE_ROOM_OPEN_GROUP_HAND_YES = 1;
	public static final int TYPE_ROOM_OPEN_GROUP_HAND_NO = 2;

	/**
	 * Same YES = 1 / NO = 2 pattern as the group above, under the code 4780.
	 */
	public static final int TYPE_NO_BILL_CAN_INPUT_HAND = 4780;
	public static final int TYPE_NO_BILL_CAN_INPUT_HAND_YES = 1;
	public static final int TYPE_NO_BILL_CAN_INPUT_HAND_NO = 2;

	/**
	 * Another YES = 1 / NO = 2 group, under the code 4880.
	 */
	public static final int TYPE_DEVICE_ADD_GOODS_INPUT_HAND = 4880;
	public static final int TYPE_DEVICE_ADD_GOODS_INPUT_HAND_YES = 1;
	public static final int TYPE_DEVICE_ADD_GOODS_INPUT_HAND_NO = 2;

	/**
	 * This code and the one on the next line have no option constants declared, so whatever is
	 * stored for them is not one of the 1/2 choices used elsewhere in this class.
	 */
	public static final int TYPE_LIGHT_CONTROL_PASSWORD = 4220;
	public static final int TYPE_EMPLOYEE_AUTO_END_TIME = 4870;

	/**
	 * Code 4770 with the usual YES = 1 / NO = 2 options.
	 */
	public static final int TYPE_NO_BILL_CAN_GROUP = 4770;
	public static final int TYPE_NO_BILL_CAN_GROUP_YES = 1;
	public static final int TYPE_NO_BILL_CAN_GROUP_NO = 2;

	/**
	 * Code 4660 with YES = 1 / NO = 2.
	 */
	public static final int TYPE_ROOM_OPEN_CREATE_CONSUME_HAND = 4660;
	public static final int TYPE_ROOM_OPEN_CREATE_CONSUME_HAND_YES = 1;
	public static final int TYPE_ROOM_OPEN_CREATE_CONSUME_HAND_NO = 2;

	/**
	 * The four print codes, 4500, 4510, 4520 and 4530, sit ten apart, and each has its own YES = 1
	 * / NO = 2 pair.
	 */
	public static final int TYPE_PRINT_BILL_BACK = 4500;
	public static final int TYPE_PRINT_BILL_BACK_YES = 1;
	public static final int TYPE_PRINT_BILL_BACK_NO = 2;

	public static final int TYPE_PRINT_CONSUME_DELETE = 4510;
	public static final int TYPE_PRINT_CONSUME_DELETE_YES = 1;
	public static final int TYPE_PRINT_CONSUME_DELETE_NO = 2;

	public static final int TYPE_PRINT_CONSUME_TRANSFER = 4520;
	public static final int TYPE_PRINT_CONSUME_TRANSFER_YES = 1;
	public static final int TYPE_PRINT_CONSUME_TRANSFER_NO = 2;

	public static final int TYPE_PRINT_ORDER_RESERVE = 4530;
	public static final int TYPE_PRINT_ORDER_RESERVE_YES = 1;
	public static final int TYPE_PRINT_ORDER_RESERVE_NO = 2;

	/**
	 * A version choice rather than a yes/no switch: V1 = 1 and V2 = 2, reusing the same numbers
	 * the yes/no groups use.
	 */
	public static final int TYPE_BOOKING_VERSION = 4720;
	public static final int TYPE_BOOKING_VERSION_V1 = 1;
	public static final int TYPE_BOOKING_VERSION_V2 = 2;

	/**
	 * Code 3920 with YES = 1 / NO = 2.
	 */
	public static final int TYPE_BUTTERY_PRINT = 3920;
	public static final int TYPE_BUTTERY_PRINT_YES = 1;
	public static final int TYPE_BUTTERY_PRINT_NO = 2;

	/**
	 * Two codes, 4730 and 4740, declared without option constants.
	 */
	public static final int TYPE_BOOKING_BEFORE_TIME_TO_EMPLOYEE = 4730;
	public static final int TYPE_BOOKING_BEFORE_TIME_TO_TV = 4740;

	/**
	 * Options here are named for what is counted, PROJECT = 1 and BILL = 2, instead of yes/no.
	 */
	public static final int TYPE_STATISTICS_TOTAL_PERSON = 4260;
	public static final int TYPE_STATISTICS_TOTAL_PERSON_PROJECT = 1;
	public static final int TYPE_STATISTICS_TOTAL_PERSON_BILL = 2;

	/**
	 * Code 2940 with YES = 1 / NO = 2.
	 */
	public static final int TYPE_SERVE_FRONT_NOTICE = 2940;
	public static final int TYPE_SERVE_FRONT_NOTICE_YES = 1;
	public static final int TYPE_SERVE_FRONT_NOTICE_NO = 2;

	/**
	 * Another V1 = 1 / V2 = 2 version pair, under code 4690.
	 */
	public static final int TYPE_BUTTERY_MANAGE_VERSION = 4690;
	public static final int TYPE_BUTTERY_MANAGE_VERSION_V1 = 1;
	public static final int TYPE_BUTTERY_MANAGE_VERSION_V2 = 2;

	/**
	 * Code 4680 with YES = 1 / NO = 2.
	 */
	public static final int TYPE_NO_OPEN_HAND_CAN_CLOSE = 4680;
	public static final int TYPE_NO_OPEN_HAND_CAN_CLOSE_YES = 1;
	public static final int TYPE_NO_OPEN_HAND_CAN_CLOSE_NO = 2;

	/**
	 * Code 4670 with YES = 1 / NO = 2.
	 */
	public static final int TYPE_ROOM_CLOSE_CAN_ONE_HAND = 4670;
	public static final int TYPE_ROOM_CLOSE_CAN_ONE_HAND_YES = 1;
	public static final int TYPE_ROOM_CLOSE_CAN_ONE_HAND_NO = 2;

	/**
	 * Code 4410 with YES = 1 / NO = 2.
	 */
	public static final int TYPE_HAND_NUMBER_ENABLE_ROOM_OPEN = 4410;
	public static final int TYPE_HAND_NUMBER_ENABLE_ROOM_OPEN_YES = 1;
	public static final int TYPE_HAND_NUMBER_ENABLE_ROOM_OPEN_NO = 2;

	/**
	 * The three device codes 4620, 4630 and 4640 are ten apart, and each carries YES = 1 / NO = 2.
	 */
	public static final int TYPE_DEVICE_FREE_HAND_CREATE_CONSUME = 4620;
	public static final int TYPE_DEVICE_FREE_HAND_CREATE_CONSUME_YES = 1;
	public static final int TYPE_DEVICE_FREE_HAND_CREATE_CONSUME_NO = 2;

	public static final int TYPE_DEVICE_FREE_HAND_BEGIN = 4630;
	public static final int TYPE_DEVICE_FREE_HAND_BEGIN_YES = 1;
	public static final int TYPE_DEVICE_FREE_HAND_BEGIN_NO = 2;

	public static final int TYPE_DEVICE_FREE_ROOM_OPEN = 4640;
	public static final int TYPE_DEVICE_FREE_ROOM_OPEN_YES = 1;
	public static final int TYPE_DEVICE_FREE_ROOM_OPEN_NO = 2;

	/**
	 * Code 4470 with YES = 1 / NO = 2.
	 */
	public static final int TYPE_DELETE_LAST_CONSUME_HAND_FREE = 4470;
	public static final int TYPE_DELETE_LAST_CONSUME_HAND_FREE_YES = 1;
	public static final int TYPE_DELETE_LAST_CONSUME_HAND_FREE_NO = 2;

	/**
	 * Unlike its neighbours, this name has no TYPE_ prefix. The value 4420 and the YES = 1 / NO =
	 * 2 options still follow the common pattern.
	 */
	public static final int REPLACE_ROOM_TO_CLEAN = 4420;
	public static final int REPLACE_ROOM_TO_CLEAN_YES = 1;
	public static final int REPLACE_ROOM_TO_CLEAN_NO = 2;

	/**
	 * The options are BEFORE = 1 and NOW = 2 rather than yes/no, so code that tests for a yes
	 * value must use these names instead.
	 */
	public static final int TYPE_CONSUME_TRANSFER_FREE_CONSUME = 4430;
	public static final int TYPE_CONSUME_TRANSFER_FREE_CONSUME_BEFORE = 1;
	public static final int TYPE_CONSUME_TRANSFER_FREE_CONSUME_NOW = 2;

	/**
	 * Three consecutive codes, 4440, 4450 and 4460, with no option constants.
	 */
	public static final int TYPE_BILL_NOTICE_STAY = 4440;
	public static final int TYPE_BILL_NOTICE_MONEY = 4450;
	public static final int TYPE_BILL_NOTICE_NO_CONSUME = 4460;

	/**
	 * Three more codes without options: 4300, 4400 and 4370.
	 */
	public static final int TYPE_CUSTOMER_SOURCE = 4300;
	public static final int TYPE_ROOM_TIME = 4400;
	public static final int TYPE_CANCEL_BILL_TIME = 4370;

	/**
	 * A code with no options declared.
	 */
	public static final int TYPE_ROOM_OCCUPY_TIME = 3130;

	/**
	 * A code with no options declared.
	 */
	public static final int TYPE_BEGIN_APPOINT_ORDER_TIME = 2560;

	/**
	 * Code 2750 with YES = 1 / NO = 2.
	 */
	public static final int TYPE_ROOM_FRONT_NEW_EMPLOYEE = 2750;
	public static final int TYPE_ROOM_FRONT_NEW_EMPLOYEE_YES = 1;
	public static final int TYPE_ROOM_FRONT_NEW_EMPLOYEE_NO = 2;
	/**
	 * 预约点钟语音播报的次数
	 */
	public static final int TYPE_APPOINT_ORDER_VOICE_TIMES = 2620;

	/**
	 * This code has four option values, 1 to 4, on the following lines. The comment above the
	 * first option describes only values 1 and 2.
	 */
	public static final int TYPE_EMPLOYEE_CLOCK = 2590;
	// <p>说明：点钟类型-1有排钟规则桑拿版带按摩房数 2.有排钟规则 按摩版按摩房数</p>
	public static final int TYPE_EMPLOYEE_CLOCK_TAG = 1;
	/**
	 * Option 2, next to option 1 above.
	 */
	public static final int TYPE_EMPLOYEE_CLOCK_NO_TAG = 2;
	/**
	 * Option 3, a third choice beyond the two the comment above mentions.
	 */
	public static final int TYPE_EMPLOYEE_CLOCK_NO_TAG_NOR_SORT = 3;
	/**
	 * Option 4, the highest value in this group.
	 */
	public static final int TYPE_EMPLOYEE_CLOCK_TAG_WITH_NUM = 4;

	/**
	 *  开单时间
	 */
	public static final int TYPE_START_APPOINT_NO_END_CONSUME = 4580;
	/**
	 * Options for code 4580, declared on the line above: YES = 1 / NO = 2.
	 */
	public static final int TYPE_START_APPOINT_NO_END_CONSUME_YES = 1;
	public static final int TYPE_START_APPOINT_NO_END_CONSUME_NO = 2;
	/**
	 * 员工星级设置
	 */
	public static final int TYPE_STAR_LEVEL = 1008;
	/**
	 * 项目分类
	 */
	public static final int TYPE_PROJECT = 1005;
	/**
	 * 房间类型
	 */
	public static final int TYPE_ROOM = 1001;
	/**
	 * 区划分组
	 */
	public static final int TYPE_AREA = 1002;
	/**
	 * 支付方式
	 */
	public static final int TYPE_PAY = 1007;


	/**
	 * 员工标记
	 */
	public static final int TYPE_EMPLOYEE_TAG = 2460;


	/**
	 * 开单配置
	 */
	public static final int TYPE_BEGIN_BILL = 2360;

	/**
	 * 档期添加项目 提成比例调整
	 */
	public static final int TYPE_PROJECT_ADD = 2650;

	/**
	 * 自动开始服务时间
	 */
	public static final int TYPE_AUTO_BEGIN_SERVICE = 2610;

	/**
	 * 营业时间限制--开始时间
	 */
	public static final int TYPE_OPEN_TIME = 2240;
	/**
	 * 营业时间限制--结束时间
	 */
	public static final int TYPE_CLOSE_TIME = 2250;
	/**
	 * 排钟板是否显示未排班的员工 (可理解为暗钟)
	 */
	public static final int TYPE_SHOW_NOT_SHIFT_EMPLOYEE = 2530;

	/**
	 * 结账类型
	 */
	public static final int TYPE_BILL_TYPE = 2520;


	/**
	 * 营业时间限制--前台，点钟同是否显示休息员工
	 */
	public static final int TYPE_FRONT_ROOM_AND_BOTTOM_EMPLOYEE = 2480;

	/**
	 * 金额取舍规则
	 */
	public static final int TYPE_ROUNDING_RULE = 2270;
	/**
	 * 打印环境
	 */
	public static final int TYPE_CARD_PRINT = 2410;
	/**
	 * 结账打印
	 */
	public static final int TYPE_CHECKOUT_PRINT = 2400;
	/**
	 * 手机管家
	 */
	public static final int TYPE_MOBILE_MANAGE = 2380;
	/**
	 * 档期添加的总开始时间
	 */
	public static final int TYPE_BOOKING_OPEN = 2660;

	/**
	 * 档期添加的总结束时间
	 */
	public static final int TYPE_BOOKING_CLOSE = 2670;

	/**
	 * 支持选择项目开钟
	 */
	public static final int TYPE_BEGIN_BILL_WITH_PROJECT = 2800;


	/**
	 * 前台是否默认在预约界面
	 */
	public static final int TYPE_FRONT_DEFAULT_EMPLOYEE_SHOW = 2840;


	/**
	 * 前台-未预约的小项目发布工作，只显示预约员工
	 */
	public static final int TYPE_FRONT_ONLY_SHOW_BOOKING_EMPLOYEE = 2910;


	/**
	 * 前台--排钟，默认显示预约还是全部显示
	 */
	public static final int TYPE_FRONT_EMPLOYEE_SHOW = 2930;


	/**
	 * 叫服务房间信息是否显示
	 */
	public static final int TYPE_CALL_SERVE_ROOM_SHOW = 2950;


	/**
	 * 手牌和房间开单选项是否显示预约信息
	 */
	public static final int TYPE_FRONT_HAND_AND_ROOM_SHOW_APPOINT_INFO = 3210;

	/**
	 * 前台--底部 技师app 信息栏（显示后消耗数据，显示后可以点击查看所有消耗）
	 */
	public static final int TYPE_FRONT_FOOTER_SHOW_CONSUME_DATA = 3240;

	/**
	 * 前台--底部 员工、点钟牌员工信息，担忧点钟有新消费或业绩，显示信息栏闪烁（闪动）
	 */
	public static final int TYPE_FRONT_BOTTOM_EMPLOYEE_ADD_CLOCK_FLICKER = 3270;


	/**
	 * 技师下钟后，单开手牌或房间 服务开始时间，是否显示上次服务的下钟时间
	 */
	public static final int TYPE_SERVICE_OUT_ADD_CONSUME_BEGIN_TIME = 3420;

	/**
	 * 可预约的员工数量限制
	 */
	public static final int TYPE_FRONT_SHOW_APPOINT_MAN_QUANTITY = 3570;

	/**
	 * A code with no doc comment and no option constants.
	 */
	public static final int TYPE_HAS_CLOCK = 3760;

	/**
	 * 显示项目标签
	 */
	public static final int TYPE_PC_APPOINT_SHOW_TAG_PROJECT = 4050;

	/**
	 * 前台买单时 不可选择零元商品
	 */
	public static final int TYPE_FRONT_CHECKOUT_SHOW_ZERO_GOODS = 4110;
	/**
	 * 手牌数量
	 */
	public static final int TYPE_HAND_NUMBER = 1006;

	/**
	 * 账单房间 是否显示消耗
	 */
	public static final int TYPE_BILL_ROOM_SHOW_CONSUME = 3940;
	/**
	 * Options for code 3940: YES = 1 / NO = 2.
	 */
	public static final int TYPE_BILL_ROOM_SHOW_CONSUME_YES = 1;
	public static final int TYPE_BILL_ROOM_SHOW_CONSUME_NO = 2;

	/**
	 * 账单内容
	 */
	public static final int TYPE_BILL_SHOW_CONTENT = 4490;
	/**
	 * Options for code 4490 name the content shown: MONEY = 1, CREATE_TIME = 2.
	 */
	public static final int TYPE_BILL_SHOW_CONTENT_MONEY = 1;
	public static final int TYPE_BILL_SHOW_CONTENT_CREATE_TIME = 2;


	/**
	 * iPad首页业绩
	 */
	public static final int TYPE_SERVICE_PAD_HOME_BUSINESS = 4380;
	/**
	 * Options for code 4380: YES = 1 / NO = 2.
	 */
	public static final int TYPE_SERVICE_PAD_HOME_BUSINESS_YES = 1;
	public static final int TYPE_SERVICE_PAD_HOME_BUSINESS_NO = 2;

	/**
	 * iPad下单时可以修改现金/销售
	 */
	public static final int TYPE_SERVICE_PAD_CREATE_CONSUME_WITH_SELL_EMPLOYEE = 4480;
	/**
	 * Options for code 4480: YES = 1 / NO = 2.
	 */
	public static final int TYPE_SERVICE_PAD_CREATE_CONSUME_WITH_SELL_EMPLOYEE_YES = 1;
	public static final int TYPE_SERVICE_PAD_CREATE_CONSUME_WITH_SELL_EMPLOYEE_NO = 2;

	/**
	 * 叫服务显示房间
	 */
	public static final int TYPE_ROOM_SHOW_SERVE = 2960;
	/**
	 * Options for code 2960. Code 2950 above is a separate code with no options of its own.
	 */
	public static final int TYPE_ROOM_SHOW_SERVE_YES = 1;
	public static final int TYPE_ROOM_SHOW_SERVE_NO = 2;

	/**
	 * 手牌和房间开单选项后备注信息
	 */
	public static final int TYPE_HAND_NUMBER_SHOW_REMARK = 4390;
	/**
	 * Options for code 4390: YES = 1 / NO = 2.
	 */
	public static final int TYPE_HAND_NUMBER_SHOW_REMARK_YES = 1;
	public static final int TYPE_HAND_NUMBER_SHOW_REMARK_NO = 2;

	/**
	 * 服务端预约是否选择客户来源
	 */
	public static final int TYPE_SERVICE_APPOINT_CHOOSE_CUSTOMER = 4290;
	/**
	 * Options for code 4290: YES = 1 / NO = 2.
	 */
	public static final int TYPE_SERVICE_APPOINT_CHOOSE_CUSTOMER_YES = 1;
	public static final int TYPE_SERVICE_APPOINT_CHOOSE_CUSTOMER_NO = 2;

	/**
	 * 前台是否管理会员显示
	 */
	public static final int TYPE_FRONT_MANAGE_MEMBER_MESSAGE = 3090;
	/**
	 * Options for code 3090: YES = 1 / NO = 2.
	 */
	public static final int TYPE_FRONT_MANAGE_MEMBER_MESSAGE_YES = 1;
	public static final int TYPE_FRONT_MANAGE_MEMBER_MESSAGE_NO = 2;

	/**
	 * 设备首页显示账单
	 */
	public static final int TYPE_DEVICE_HOME_SHOW_BILL = 4020;
	/**
	 * Options for code 4020: YES = 1 / NO = 2.
	 */
	public static final int TYPE_DEVICE_HOME_SHOW_BILL_YES = 1;
	public static final int TYPE_DEVICE_HOME_SHOW_BILL_NO = 2;

	/**
	 * 设备首页显示预约
	 */
	public static final int TYPE_DEVICE_HOME_SHOW_APPOINT = 4010;
	/**
	 * Options for code 4010: YES = 1 / NO = 2.
	 */
	public static final int TYPE_DEVICE_HOME_SHOW_APPOINT_YES = 1;
	public static final int TYPE_DEVICE_HOME_SHOW_APPOINT_NO = 2;

	/**
	 * 服务时间
	 */
	public static final int TYPE_SERVICE = 2450;


	/**
	 * 设备首页显示服务员呼叫
	 */
	public static final int TYPE_DEVICE_HOME_SHOW_WAIT_CALL_SERVE = 4030;
	/**
	 * Options for code 4030. Together with 4040 below, these pairs cover the two call states shown
	 * on the device home screen.
	 */
	public static final int TYPE_DEVICE_HOME_SHOW_WAIT_CALL_SERVE_YES = 1;
	public static final int TYPE_DEVICE_HOME_SHOW_WAIT_CALL_SERVE_NO = 2;

	/**
	 * 设备首页显示服务员已呼叫
	 */
	public static final int TYPE_DEVICE_HOME_SHOW_YES_CALL_SERVE = 4040;
	/**
	 * Options for code 4040: YES = 1 / NO = 2.
	 */
	public static final int TYPE_DEVICE_HOME_SHOW_YES_CALL_SERVE_YES = 1;
	public static final int TYPE_DEVICE_HOME_SHOW_YES_CALL_SERVE_NO = 2;

	/**
	 * 前台-开单，是否允许无预约开单
	 */
	public static final int TYPE_BEGIN_WITH_NO_APPOINT = 3080;
	/**
	 * Options for code 3080: YES = 1 / NO = 2.
	 */
	public static final int TYPE_BEGIN_WITH_NO_APPOINT_YES = 1;
	public static final int TYPE_BEGIN_WITH_NO_APPOINT_NO = 2;

	/**
	 * iPad 首页添加商品需要输入成单技师工号
	 */
	public static final int TYPE_PAD_HOME_ADD_GOODS_NEED_EMPLOYEE_CODE = 3120;
	/**
	 * Options for code 3120: YES = 1 / NO = 2.
	 */
	public static final int TYPE_PAD_HOME_ADD_GOODS_NEED_EMPLOYEE_CODE_YES = 1;
	public static final int TYPE_PAD_HOME_ADD_GOODS_NEED_EMPLOYEE_CODE_NO = 2;

	/**
	 * iPad 开单选择房间
	 */
	public static final int TYPE_PAD_BEGIN_CHOOSE_ROOM = 3160;
	/**
	 * Options for code 3160: YES = 1 / NO = 2.
	 */
	public static final int TYPE_PAD_BEGIN_CHOOSE_ROOM_YES = 1;
	public static final int TYPE_PAD_BEGIN_CHOOSE_ROOM_NO = 2;

	/**
	 * 设备端钟单展示会员信息
	 */
	public static final int TYPE_SHOW_MEMBER_IN_DEVICE = 3400;
	/**
	 * Options for code 3400: YES = 1 / NO = 2.
	 */
	public static final int TYPE_SHOW_MEMBER_IN_DEVICE_YES = 1;
	public static final int TYPE_SHOW_MEMBER_IN_DEVICE_NO = 2;

	/**
	 * 员工每添加消耗等同加钟的次数1）0，没有限制默认为 2）大于0
	 */
	public static final int TYPE_EMPLOYEE_ADD_ONE_CLICK_QUANTITY = 3610;

	/**
	 * 技师开始服务时多少元内可以作为有效服务
	 */
	public static final int TYPE_BEGIN_OPERATE_QUANTITY = 5350;

	/**
	 * 设备开钟是否播放音乐
	 */
	public static final int TYPE_DEVICE_PLAY_MUSIC = 3910;
	/**
	 * Options for code 3910: YES = 1 / NO = 2.
	 */
	public static final int TYPE_DEVICE_PLAY_MUSIC_YES = 1;
	public static final int TYPE_DEVICE_PLAY_MUSIC_NO = 2;

	/**
	 * 设备添加消费是否打印
	 */
	public static final int TYPE_DEVICE_ADD_PROJECT_PRINT = 3890;
	/**
	 * Options for code 3890: YES = 1 / NO = 2.
	 */
	public static final int TYPE_DEVICE_ADD_PROJECT_PRINT_YES = 1;
	public static final int TYPE_DEVICE_ADD_PROJECT_PRINT_NO = 2;

	/**
	 * 设备端加钟，是需要显示当前工号服务金额
	 */
	public static final int TYPE_DEVICE_HOME_SHOW_CONSUME_MONEY = 4090;
	/**
	 * Options for code 4090: YES = 1 / NO = 2.
	 */
	public static final int TYPE_DEVICE_HOME_SHOW_CONSUME_MONEY_YES = 1;
	public static final int TYPE_DEVICE_HOME_SHOW_CONSUME_MONEY_NO = 2;

	/**
	 * 设备允许代售开钟
	 */
	public static final int TYPE_DEVICE_SELL_REPLACE_ROOM = 4750;
	/**
	 * Options for code 4750: YES = 1 / NO = 2.
	 */
	public static final int TYPE_DEVICE_SELL_REPLACE_ROOM_YES = 1;
	public static final int TYPE_DEVICE_SELL_REPLACE_ROOM_NO = 2;

	/**
	 * 设备是否启用灯光
	 */
	public static final int TYPE_DEVICE_USE_LIGHT = 4230;
	/**
	 * Options for code 4230: YES = 1 / NO = 2.
	 */
	public static final int TYPE_DEVICE_USE_LIGHT_YES = 1;
	public static final int TYPE_DEVICE_USE_LIGHT_NO = 2;

	/**
	 * 结账时卡条显示的手牌号
	 */
	public static final int TYPE_BUTTERY_PRINT_NUM = 4130;

	/**
	 * APP开单是否可直接使用房间
	 */
	public static final int TYPE_APPOINT_BEGIN_USE_NOW = 4760;
	/**
	 * Options for code 4760: YES = 1 / NO = 2.
	 */
	public static final int TYPE_APPOINT_BEGIN_USE_NOW_YES = 1;
	public static final int TYPE_APPOINT_BEGIN_USE_NOW_NO = 2;

	/**
	 * 是否开启会员卡管理员工(是否开启会员卡)
	 */
	public static final int CARD_CREATE_EMPLOYEE = 2280;
	/**
	 * Options for code 2280. Like CARD_RECHARGE_EMPLOYEE further down, this group drops the TYPE_
	 * prefix but keeps YES = 1 / NO = 2.
	 */
	public static final int CARD_CREATE_EMPLOYEE_YES = 1;
	public static final int CARD_CREATE_EMPLOYEE_NO = 2;

	/**
	 * iPad添加消费时技师是否需要点钟
	 */
	public static final int TYPE_SERVICE_CREATE_WITH_CLOCK_TYPE = 3430;
	/**
	 * Options for code 3430: YES = 1 / NO = 2.
	 */
	public static final int TYPE_SERVICE_CREATE_WITH_CLOCK_TYPE_YES = 1;
	public static final int TYPE_SERVICE_CREATE_WITH_CLOCK_TYPE_NO = 2;

	/**
	 * iPad添加消费是否读取技师上面的选项
	 */
	public static final int TYPE_SERVICE_CREATE_WITH_MORE_EMPLOYEE = 3440;
	/**
	 * Options for code 3440: YES = 1 / NO = 2.
	 */
	public static final int TYPE_SERVICE_CREATE_WITH_MORE_EMPLOYEE_YES = 1;
	public static final int TYPE_SERVICE_CREATE_WITH_MORE_EMPLOYEE_NO = 2;

	/**
	 * 设备端能设置服务员自动下钟的时间
	 */
	public static final int TYPE_DEVICE_SERVICE_END_TIME = 4700;

	/**
	 * 服务端是否显示预约界面
	 */
	public static final int TYPE_SERVICE_SHOW_APPOINT = 3450;
	/**
	 * Options for code 3450. Code 4700 just above has no option constants.
	 */
	public static final int TYPE_SERVICE_SHOW_APPOINT_YES = 1;
	public static final int TYPE_SERVICE_SHOW_APPOINT_NO = 2;

	/**
	 * 设备端完成服务是否需要公示客户
	 */
	public static final int TYPE_DEVICE_SERVICE_FINISH_NEED_EMPLOYEE = 3750;
	/**
	 * Options for code 3750: YES = 1 / NO = 2.
	 */
	public static final int TYPE_DEVICE_SERVICE_FINISH_NEED_EMPLOYEE_YES = 1;
	public static final int TYPE_DEVICE_SERVICE_FINISH_NEED_EMPLOYEE_NO = 2;

	/**
	 * iPad添加会员卡是是否需要卡的有效期
	 */
	public static final int TYPE_SERVICE_SHOW_CARD_VALID = 3460;
	/**
	 * Options for code 3460: YES = 1 / NO = 2.
	 */
	public static final int TYPE_SERVICE_SHOW_CARD_VALID_YES = 1;
	public static final int TYPE_SERVICE_SHOW_CARD_VALID_NO = 2;

	/**
	 * iPad添加会员卡提成方式
	 */
	public static final int TYPE_SERVICE_SHOW_CARD_COMMISSION = 3470;
	/**
	 * Options for code 3470: YES = 1 / NO = 2.
	 */
	public static final int TYPE_SERVICE_SHOW_CARD_COMMISSION_YES = 1;
	public static final int TYPE_SERVICE_SHOW_CARD_COMMISSION_NO = 2;

	/**
	 * 服务端是否打印定单消费
	 */
	public static final int TYPE_SERVICE_SHOW_ORDER_PRINT = 3480;
	/**
	 * Options for code 3480: YES = 1 / NO = 2.
	 */
	public static final int TYPE_SERVICE_SHOW_ORDER_PRINT_YES = 1;
	public static final int TYPE_SERVICE_SHOW_ORDER_PRINT_NO = 2;

	/**
	 * 档期只显示有项目标签的员工“小项目”
	 */
	public static final int TYPE_ARRANGE_SHOW_ONLY_ALLOT_PROJECT = 3580;
	/**
	 * Options for code 3580: YES = 1 / NO = 2.
	 */
	public static final int TYPE_ARRANGE_SHOW_ONLY_ALLOT_PROJECT_YES = 1;
	public static final int TYPE_ARRANGE_SHOW_ONLY_ALLOT_PROJECT_NO = 2;

	/**
	 * 设备端开钟服务员是否可以输入手牌
	 */
	public static final int TYPE_DEVICE_BEGIN_CAN_INPUT_HAND = 4600;
	/**
	 * Options for code 4600. Code 4610 below is its counterpart, with an identical pair.
	 */
	public static final int TYPE_DEVICE_BEGIN_CAN_INPUT_HAND_YES = 1;
	public static final int TYPE_DEVICE_BEGIN_CAN_INPUT_HAND_NO = 2;

	/**
	 * 设备端加钟服务员是否可以输入手牌
	 */
	public static final int TYPE_DEVICE_ADD_CAN_INPUT_HAND = 4610;
	/**
	 * Options for code 4610: YES = 1 / NO = 2.
	 */
	public static final int TYPE_DEVICE_ADD_CAN_INPUT_HAND_YES = 1;
	public static final int TYPE_DEVICE_ADD_CAN_INPUT_HAND_NO = 2;

	/**
	 * 是否开启会员卡充值员工(是否开启会员卡)
	 */
	public static final int CARD_RECHARGE_EMPLOYEE = 2290;
	/**
	 * Options for code 2290: YES = 1 / NO = 2.
	 */
	public static final int CARD_RECHARGE_EMPLOYEE_YES = 1;
	public static final int CARD_RECHARGE_EMPLOYEE_NO = 2;

	/**
	 * 折扣时效开始日期
	 */
	public static final int TYPE_DISCOUNT_PRICE_ACTION_TIME = 3650;
	/**
	 * This group uses FINISH = 1 and COME = 2 as its two options, not yes/no.
	 */
	public static final int TYPE_DISCOUNT_PRICE_ACTION_TIME_FINISH = 1;
	public static final int TYPE_DISCOUNT_PRICE_ACTION_TIME_COME = 2;

	/**
	 * 员工端是否允许删除消耗时自动顶钟
	 */
	public static final int TYPE_EMPLOYEE_DELETE_CONSUME_CLOCK = 2760;
	/**
	 * Options for code 2760: YES = 1 / NO = 2.
	 */
	public static final int TYPE_EMPLOYEE_DELETE_CONSUME_CLOCK_YES = 1;
	public static final int TYPE_EMPLOYEE_DELETE_CONSUME_CLOCK_NO = 2;

	/**
	 * 员工端删除消耗时自动顶钟，如果点钟类型为虚拟点钟，是否上钟
	 */
	public static final int TYPE_EMPLOYEE_UPDATE_CLOCK_TYPE_CLOCK = 2770;
	/**
	 * Options for code 2770: YES = 1 / NO = 2.
	 */
	public static final int TYPE_EMPLOYEE_UPDATE_CLOCK_TYPE_CLOCK_YES = 1;
	public static final int TYPE_EMPLOYEE_UPDATE_CLOCK_TYPE_CLOCK_NO = 2;

	/**
	 * 设备端项目变更高提成项目/提成更高有效
	 */
	public static final int TYPE_DEVICE_CHANGE_PROJECT_HIGH_PRICE = 3620;
	/**
	 * Options for code 3620: YES = 1 / NO = 2.
	 */
	public static final int TYPE_DEVICE_CHANGE_PROJECT_HIGH_PRICE_YES = 1;
	public static final int TYPE_DEVICE_CHANGE_PROJECT_HIGH_PRICE_NO = 2;

	/**
	 * 员工端是否允许更新最新消耗的点钟类型/点钟状态
	 */
	public static final int TYPE_EMPLOYEE_UPDATE_CONSUME_CLOCK = 2780;
	/**
	 * Options for code 2780: YES = 1 / NO = 2.
	 */
	public static final int TYPE_EMPLOYEE_UPDATE_CONSUME_CLOCK_YES = 1;
	public static final int TYPE_EMPLOYEE_UPDATE_CONSUME_CLOCK_NO = 2;

	/**
	 * 员工端是否允许更改点不了的档期 只能下一个
	 */
	public static final int TYPE_EMPLOYEE_CHANGE_APPOINT_EMPLOYEE_ON_CLOCK = 3530;
	/**
	 * Options for code 3530: YES = 1 / NO = 2.
	 */
	public static final int TYPE_EMPLOYEE_CHANGE_APPOINT_EMPLOYEE_ON_CLOCK_YES = 1;
	public static final int TYPE_EMPLOYEE_CHANGE_APPOINT_EMPLOYEE_ON_CLOCK_NO = 2;

	/**
	 * 设备端开钟 是否允许买单开钟
	 */
	public static final int TYPE_PAD_CREATE_CONSUME = 2900;
	/**
	 * Options for code 2900: YES = 1 / NO = 2.
	 */
	public static final int TYPE_PAD_CREATE_CONSUME_YES = 1;
	public static final int TYPE_PAD_CREATE_CONSUME_NO = 2;

	/**
	 * 设备端添加商品是否打印
	 */
	public static final int TYPE_DEVICE_ADD_GOODS_PRINT = 3900;
	/**
	 * Options for code 3900: YES = 1 / NO = 2.
	 */
	public static final int TYPE_DEVICE_ADD_GOODS_PRINT_YES = 1;
	public static final int TYPE_DEVICE_ADD_GOODS_PRINT_NO = 2;

	/**
	 * 允许删除点不了小项目自动顶档
	 */
	public static final int TYPE_DELETE_APPOINT_ON_CLOCK = 2790;
	/**
	 * Options for code 2790: YES = 1 / NO = 2.
	 */
	public static final int TYPE_DELETE_APPOINT_ON_CLOCK_YES = 1;
	public static final int TYPE_DELETE_APPOINT_ON_CLOCK_NO = 2;

	/**
	 * iPad收银 提交时是否可以取消任意档期
	 */
	public static final int TYPE_PAD_DELETE_ANY_APPOINT = 3170;
	/**
	 * Options for code 3170: YES = 1 / NO = 2.
	 */
	public static final int TYPE_PAD_DELETE_ANY_APPOINT_YES = 1;
	public static final int TYPE_PAD_DELETE_ANY_APPOINT_NO = 2;


	/**
	 * iPad开单 是否允许显示房间
	 */
	public static final int TYPE_PAD_APPOINT_CHOOSE_ROOM = 3150;
	/**
	 * Options for code 3150: YES = 1 / NO = 2.
	 */
	public static final int TYPE_PAD_APPOINT_CHOOSE_ROOM_YES = 1;
	public static final int TYPE_PAD_APPOINT_CHOOSE_ROOM_NO = 2;

	/**
	 * 员工端是否允许开始点不了的档期 只能下一个
	 */
	public static final int TYPE_EMPLOYEE_NEXT_ASSIGN_APPOINT_ON_CLOCK = 3540;
	/**
	 * Options for code 3540. Code 3010 just below has no options.
	 */
	public static final int TYPE_EMPLOYEE_NEXT_ASSIGN_APPOINT_ON_CLOCK_YES = 1;
	public static final int TYPE_EMPLOYEE_NEXT_ASSIGN_APPOINT_ON_CLOCK_NO = 2;

	/**
	 * 前台排钟时房间没有指定不允许取消员工
	 */
	public static final int TYPE_ROOM_NOT_ASSIGN_CANCEL_EMPLOYEE = 3010;

	/**
	 * 员工端业绩模块是否允许其他点钟上的销售继续操作
	 */
	public static final int TYPE_SERVICE_EMPLOYEE_CAN_ACTION_ON_OTHER_CLOCK = 3820;
	/**
	 * Options for code 3820: YES = 1 / NO = 2.
	 */
	public static final int TYPE_SERVICE_EMPLOYEE_CAN_ACTION_ON_OTHER_CLOCK_YES= 1;
	public static final int TYPE_SERVICE_EMPLOYEE_CAN_ACTION_ON_OTHER_CLOCK_NO= 2;

	/**
	 * 员工端开钟承接预约是否允许添加消耗
	 */
	public static final int TYPE_APPOINT_CAN_ADD_CONSUME_ON_CLOCK = 3200;
	/**
	 * Options for code 3200: YES = 1 / NO = 2.
	 */
	public static final int TYPE_APPOINT_CAN_ADD_CONSUME_ON_CLOCK_YES = 1;
	public static final int TYPE_APPOINT_CAN_ADD_CONSUME_ON_CLOCK_NO = 2;

	/**
	 * 账单作废是否需要审核
	 */
	public static final int TYPE_BILL_CANCEL_AUDIT = 3370;
	/**
	 * Options for code 3370. Code 3380 below mirrors it, with its own pair.
	 */
	public static final int TYPE_BILL_CANCEL_AUDIT_YES = 1;
	public static final int TYPE_BILL_CANCEL_AUDIT_NO = 2;

	/**
	 * 修改消耗金额是否需要审核
	 */
	public static final int TYPE_UPDATE_CONSUME_PRICE_AUDIT = 3380;
	/**
	 * Options for code 3380: YES = 1 / NO = 2.
	 */
	public static final int TYPE_UPDATE_CONSUME_PRICE_AUDIT_YES = 1;
	public static final int TYPE_UPDATE_CONSUME_PRICE_AUDIT_NO = 2;

	/**
	 * 员工端是否允许起钟到任意房间
	 */
	public static final int TYPE_CLOCK_START_ANY_ROOM = 3040;
	/**
	 * Options for code 3040: YES = 1 / NO = 2.
	 */
	public static final int TYPE_CLOCK_START_ANY_ROOM_YES = 1;
	public static final int TYPE_CLOCK_START_ANY_ROOM_NO = 2;

	/**
	 * 员工端点了档期开钟是否提交服务
	 */
	public static final int TYPE_SUBMIT_START_APPOINT_ON_CLOCK = 3520;
	/**
	 * Options for code 3520: YES = 1 / NO = 2.
	 */
	public static final int TYPE_SUBMIT_START_APPOINT_ON_CLOCK_YES = 1;
	public static final int TYPE_SUBMIT_START_APPOINT_ON_CLOCK_NO = 2;

	/**
	 * 设备端加钟是否允加钟期望单
	 */
	public static final int TYPE_ADD_DEVICE_ADD_CLICK_FOR_CONDITION_EXPECT = 3320;
	/**
	 * The three codes 3320, 3330 and 3340 are ten apart, and each has its own YES = 1 / NO = 2
	 * pair.
	 */
	public static final int TYPE_ADD_DEVICE_ADD_CLICK_FOR_CONDITION_EXPECT_YES = 1;
	public static final int TYPE_ADD_DEVICE_ADD_CLICK_FOR_CONDITION_EXPECT_NO = 2;

	/**
	 * 设备端加钟是否允加钟预约单
	 */
	public static final int TYPE_ADD_DEVICE_ADD_CLICK_FOR_CONDITION_BOOKING = 3330;
	public static final int TYPE_ADD_DEVICE_ADD_CLICK_FOR_CONDITION_BOOKING_YES = 1;
	public static final int TYPE_ADD_DEVICE_ADD_CLICK_FOR_CONDITION_BOOKING_NO = 2;

	/**
	 * 设备端加钟是否允加钟档期单
	 */
	public static final int TYPE_ADD_DEVICE_ADD_CLICK_FOR_CONDITION_APPOINT_ORDER_CALL = 3340;
	public static final int TYPE_ADD_DEVICE_ADD_CLICK_FOR_CONDITION_APPOINT_ORDER_CALL_YES = 1;
	public static final int TYPE_ADD_DEVICE_ADD_CLICK_FOR_CONDITION_APPOINT_ORDER_CALL_NO = 2;

	/**
	 * 设备端开单加钟是否允选择非服务项目
	 */
	public static final int TYPE_DEVICE_ADD_NO_SERVE_PROJECT = 3190;
	/**
	 * Options for code 3190: YES = 1 / NO = 2.
	 */
	public static final int TYPE_DEVICE_ADD_NO_SERVE_PROJECT_YES = 1;
	public static final int TYPE_DEVICE_ADD_NO_SERVE_PROJECT_NO = 2;

	/**
	 * 员工端是否添加消耗
	 */
	public static final int TYPE_PAD_ADD_CONSUME = 2890;
	/**
	 * Options for code 2890: YES = 1 / NO = 2.
	 */
	public static final int TYPE_PAD_ADD_CONSUME_YES = 1;
	public static final int TYPE_PAD_ADD_CONSUME_NO = 2;

	/**
	 * 技师下钟后，单开手牌或房间 服务开始时间是最近开始，还是上次服务的下钟时间
	 */
	public static final int TYPE_SERVICE_OUT_ADD_CONSUME_BEGIN_TIME_NOW = 1;
	public static final int TYPE_SERVICE_OUT_ADD_CONSUME_BEGIN_TIME_LAST= 2;

    /**
	 * 暂挂项目是全钟
	 */
	public static final int TYPE_PEND_PROJECT_QZ = 3050;
	/**
	 * Options for code 3050: YES = 1 / NO = 2.
	 */
	public static final int TYPE_PEND_PROJECT_QZ_YES = 1;
	public static final int TYPE_PEND_PROJECT_QZ_NO = 2;

	/**
	 * 呼叫开钟时是否取消绑定的预约
	 */
	public static final int TYPE_CALL_BEGIN_CANCEL_APPOINT = 3260;
	/**
	 * Options for code 3260: YES = 1 / NO = 2.
	 */
	public static final int TYPE_CALL_BEGIN_CANCEL_APPOINT_YES = 1;
	public static final int TYPE_CALL_BEGIN_CANCEL_APPOINT_NO = 2;

	/**
	 * iPad端下单时 无打印预览
	 */
	public static final int TYPE_SERVICE_PAD_CREATE_BILL_PRINT = 3830;
	/**
	 * Options for code 3830: YES = 1 / NO = 2.
	 */
	public static final int TYPE_SERVICE_PAD_CREATE_BILL_PRINT_YES = 1;
	public static final int TYPE_SERVICE_PAD_CREATE_BILL_PRINT_NO = 2;

	/**
	 * iPad账单扫码验证成功后，是否默认同一页显示该账单的消耗
	 */
	public static final int TYPE_SERVICE_PAD_CREATE_CONSUME_PRINT = 3840;
	/**
	 * Options for code 3840. Code 3850 below has no options.
	 */
	public static final int TYPE_SERVICE_PAD_CREATE_CONSUME_PRINT_YES = 1;
	public static final int TYPE_SERVICE_PAD_CREATE_CONSUME_PRINT_NO = 2;

	/**
	 * iPad和APP扫码打印 打印的备注
	 */
	public static final int TYPE_SERVICE_PAD_BILL_PRINT_REMARK = 3850;
	/**
	 * 签单
	 */
	public static final int TYPE_ORDER_ACTION_PRINT = 3730;
	/**
	 * Options for code 3730: YES = 1 / NO = 2.
	 */
	public static final int TYPE_ORDER_ACTION_PRINT_YES = 1;
	public static final int TYPE_ORDER_ACTION_PRINT_NO = 2;

	/**
	 * 打印纸宽度
	 */
	public static final int TYPE_PRINT_WIDTH = 3140;
	/**
	 * The option values are 1 and 2. The widths 50 and 80 appear only in the names, so code must
	 * map the option to a width rather than read the value as a width.
	 */
	public static final int TYPE_PRINT_WIDTH_50 = 1;
	public static final int TYPE_PRINT_WIDTH_80 = 2;


	/**
	 *  排钟模式
	 */
	public static final int TYPE_CLOCK = 3030;
	/**
	 * The only option value in this class that is zero. Because a missing int defaults to 0, an
	 * unset number and this option look the same.
	 */
	public static final int TYPE_CLOCK_DEFAULT = 0;
	/**
	 * 正常状态
	 */
	public static final int STATUS_NORMAL = 10;

	/**
	 * 禁用状态
	 */
	public static final int STATUS_DISABLED = 20;
	/**
	 * 删除状态
	 */
	public static final int STATUS_DELETE = 90;

	/**
	 * 开单方式
	 */
	public static final String TYPE_BEGIN_BILL_HAND_NUMBER = "1";

	/**
	 * Held as a String, like the "1" above, not as an int. It has the same type as the value
	 * field, so compare with equals, not ==.
	 */
	public static final String TYPE_BEGIN_BILL_ROOM = "2";
	/**
	 * 服务自动完成时间
	 */
	public static final int TYPE_SERVICE_END = 2550;
	/**
	 * Options for code 2550: AUTO = 1, MANUAL = 2.
	 */
	public static final int TYPE_SERVICE_END_AUTO = 1;
	public static final int TYPE_SERVICE_END_MANUAL = 2;
	/**
	 * 两个小项目占用人数
	 */
	public static final int TYPE_SMALL_PROJECT_PERSON = 2640;
	/**
	 * Numbering is reversed here: YES = 2 and NO = 1. Always compare against these names, never a
	 * literal carried over from another group.
	 */
	public static final int TYPE_SMALL_PROJECT_PERSON_YES = 2;
	public static final int TYPE_SMALL_PROJECT_PERSON_NO = 1;
	/**
	 * 员工添加消耗界面只显示员工自己的项目
	 */
	public static final int TYPE_EMPLOYEE_ADD_SHOW_ONLY_SELF_PROJECT = 3600;
	/**
	 * Options for code 3600: YES = 1 / NO = 2.
	 */
	public static final int TYPE_EMPLOYEE_ADD_SHOW_ONLY_SELF_PROJECT_YES = 1;
	public static final int TYPE_EMPLOYEE_ADD_SHOW_ONLY_SELF_PROJECT_NO = 2;

	/**
	 * 成单后预约单状态改变
	 */
	public static final int TYPE_APPOINT_ORDER_CREATE_BILL = 2600;

	/**
	 * 金额取舍规则
	 */
	public static final int ROUNDING_RULE = 2270;
	/**
	 * ROUNDING_RULE and TYPE_ROUNDING_RULE both equal 2270, so either name reaches the same code.
	 * It has three options: NEAREST = 1, DOWN = 2, UP = 3.
	 */
	public static final int ROUNDING_RULE_NEAREST = 1;
	public static final int ROUNDING_RULE_DOWN = 2;
	public static final int ROUNDING_RULE_UP = 3;
	/**
	 * 当前房间结账后，将房间变为清洁中
	 */
	public static final int TYPE_TRANSFER_TO_CLEAN_ROOM = 4140;
	/**
	 * Options for code 4140: YES = 1 / NO = 2.
	 */
	public static final int TYPE_TRANSFER_TO_CLEAN_ROOM_YES = 1;
	public static final int TYPE_TRANSFER_TO_CLEAN_ROOM_NO = 2;

	/**
	 * iPad修改金额优惠是否需要审核
	 */
	public static final int TYPE_UPDATE_CONSUME_PRICE_CAN_DISCOUNT = 3800;
	/**
	 * Options for code 3800: YES = 1 / NO = 2.
	 */
	public static final int TYPE_UPDATE_CONSUME_PRICE_CAN_DISCOUNT_YES = 1;
	public static final int TYPE_UPDATE_CONSUME_PRICE_CAN_DISCOUNT_NO = 2;

	/**
	 * Pc工作栏是否提示叫服务
	 */
	public static final int TYPE_PC_CALL_SERVICE_NOTICE_VOICE = 4160;
	/**
	 * Options for code 4160: YES = 1 / NO = 2.
	 */
	public static final int TYPE_PC_CALL_SERVICE_NOTICE_VOICE_YES = 1;
	public static final int TYPE_PC_CALL_SERVICE_NOTICE_VOICE_NO = 2;

	/**
	 * PC端账单排序
	 */
	public static final int TYPE_PC_BILL_SORT = 4240;
	/**
	 * The sort options are HAND_NUMBER = 1 and BILL = 2.
	 */
	public static final int TYPE_PC_BILL_SORT_HAND_NUMBER = 1;
	public static final int TYPE_PC_BILL_SORT_BILL = 2;

	/**
	 *结账后需要自动清洁
	 */
	public static final int ROOM_OVER_CLEAN = 2370;
	/**
	 * Reversed like TYPE_SMALL_PROJECT_PERSON: YES = 2, NO = 1.
	 */
	public static final int ROOM_OVER_CLEAN_YES = 2;
	public static final int ROOM_OVER_CLEAN_NO = 1;

	/**
	 *买单完成服务打卡时需要提交
	 */
	public static final int TYPE_PAY_ORDER_SERVICE_END = 2570;
	/**
	 * Options for code 2570: YES = 1 / NO = 2.
	 */
	public static final int TYPE_PAY_ORDER_SERVICE_END_YES = 1;
	public static final int TYPE_PAY_ORDER_SERVICE_END_NO = 2;

	/**
	 *员工端预约销售是否能更改销售提点规则
	 */
	public static final int TYPE_SELL_CONSUME_UPDATE = 3550;
	/**
	 * Five options, 1 to 5, under code 3550. Names mix the version labels V1, V4 and V5 with PRE
	 * and ALL, so the number alone does not show the meaning.
	 */
	public static final int TYPE_SELL_CONSUME_UPDATE_V1 = 1;
	public static final int TYPE_SELL_CONSUME_UPDATE_PRE = 2;
	public static final int TYPE_SELL_CONSUME_UPDATE_ALL = 3;
	public static final int TYPE_SELL_CONSUME_UPDATE_V4 = 4;
	public static final int TYPE_SELL_CONSUME_UPDATE_V5 = 5;

	/**
	 * 设置门店是否使用手机结佣
	 */
	public static final int TYPE_USE_FINANCE = 3770;
	/**
	 * Options for code 3770: YES = 1 / NO = 2.
	 */
	public static final int TYPE_USE_FINANCE_YES = 1;
	public static final int TYPE_USE_FINANCE_NO = 2;

	/**
	 * APP取消PAD端预约是否通知
	 */
	public static final int TYPE_APPOINT_CANCEL_NOTICE_DEVICE = 3950;
	/**
	 * Options for code 3950: YES = 1 / NO = 2.
	 */
	public static final int TYPE_APPOINT_CANCEL_NOTICE_DEVICE_YES = 1;
	public static final int TYPE_APPOINT_CANCEL_NOTICE_DEVICE_NO = 2;

	/**
	 * 预约通知点钟牌员工
	 */
	public static final int TYPE_BOOKING_NOTICE_PAD_EMPLOYEE = 3070;
	/**
	 * Options for code 3070: YES = 1 / NO = 2.
	 */
	public static final int TYPE_BOOKING_NOTICE_PAD_EMPLOYEE_YES = 1;
	public static final int TYPE_BOOKING_NOTICE_PAD_EMPLOYEE_NO = 2;

	/**
	 * 叫钟通知点钟牌员工
	 */
	public static final int TYPE_CALL_NOTICE_PAD_EMPLOYEE = 3060;
	/**
	 * Options for code 3060: YES = 1 / NO = 2.
	 */
	public static final int TYPE_CALL_NOTICE_PAD_EMPLOYEE_YES = 1;
	public static final int TYPE_CALL_NOTICE_PAD_EMPLOYEE_NO = 2;

	/**
	 * 是否启用房间LED屏
	 */
	public static final int TYPE_USE_LED_ROOM = 3740;
	/**
	 * Options for code 3740: YES = 1 / NO = 2.
	 */
	public static final int TYPE_USE_LED_ROOM_YES = 1;
	public static final int TYPE_USE_LED_ROOM_NO = 2;

	/**
	 * 手机结佣启用后，会员管理界面可查看微信对账明细，此处设置微信对账显示开始日期
	 */
	public static final int TYPE_FINANCE_OPEN_TIME = 3780;
	/**
	 * 手机结佣启用后，会员管理界面可查看微信对账明细，此处设置微信对账显示结束日期(不含当日)
	 */
	public static final int TYPE_FINANCE_CLOSE_TIME = 3790;

	/**
	 * 设备首页每日启动时间
	 */
	public static final int TYPE_DEVICE_POWER_ON_TIME = 4800;
	/**
	 * 设备首页每日关机时间
	 */
	public static final int TYPE_DEVICE_SHUTDOWN_TIME = 4810;

	/**
	 * 设备首页默认编号 机器切换编号
	 */
	public static final String TYPE_DEVICE_SWITCH_MACHINE_NO ="-";

	/**
	 * 通过push通知设备连接的提示语
	 */
	public static final int TYPE_DEVICE_CONNECT_TEXT = 4270;

	/**
	 * 设备wifi连接时间
	 */
	public static final int TYPE_DEVICE_CONNECT_TIMES = 4280;

	/**
	 * 房间控制灯熄灭时间
	 */
	public static final int TYPE_ROOM_LED_OFF_TIME = 4910;
	/**
	 * 房间控制灯默认时间 -1代表不开关
	 */
	public static final String TYPE_ROOM_LED_TIME_NO = "-1";

	/**
	 * 房间控制灯启动时间
	 */
	public static final int TYPE_ROOM_LED_ON_TIME = 4920;

	/**
	 * 电视语音播以房号为准
	 */
	public static final int TYPE_TV_VOICE_ROOM_CONTENT = 4950;
	/**
	 * NUMBER = 1 and NAME = 2 recur for codes 4950, 4960, 4970, 4980, 5000 and 5010. Each code has
	 * its own constants, but the values are the same.
	 */
	public static final int TYPE_TV_VOICE_ROOM_CONTENT_NUMBER = 1;
	public static final int TYPE_TV_VOICE_ROOM_CONTENT_NAME = 2;

	/**
	 * 电视账单房间栏 显示房间编号
	 */
	public static final int TYPE_TV_ROOM_CONTENT = 4960;
	/**
	 * Options for code 4960: NUMBER = 1, NAME = 2.
	 */
	public static final int TYPE_TV_ROOM_CONTENT_NUMBER = 1;
	public static final int TYPE_TV_ROOM_CONTENT_NAME = 2;

	/**
	 * 财务展板账单显示房间编号
	 */
	public static final int TYPE_FINANCE_ROOM_CONTENT = 4970;
	/**
	 * Options for code 4970: NUMBER = 1, NAME = 2.
	 */
	public static final int TYPE_FINANCE_ROOM_CONTENT_NUMBER = 1;
	public static final int TYPE_FINANCE_ROOM_CONTENT_NAME = 2;

	/**
	 * 设备端是否显示房间还是房间名称
	 */
	public static final int TYPE_FINANCE_BEGIN_BILL_ROOM = 4980;
	/**
	 * Options for code 4980: NUMBER = 1, NAME = 2.
	 */
	public static final int TYPE_FINANCE_BEGIN_BILL_ROOM_NUMBER = 1;
	public static final int TYPE_FINANCE_BEGIN_BILL_ROOM_NAME = 2;

	/**
	 * PC端结账房号/房名
	 */
	public static final int TYPE_PC_CHECKOUT_ROOM_CONTENT = 5010;
	/**
	 * Options for code 5010: NUMBER = 1, NAME = 2.
	 */
	public static final int TYPE_PC_CHECKOUT_ROOM_CONTENT_NUMBER = 1;
	public static final int TYPE_PC_CHECKOUT_ROOM_CONTENT_NAME = 2;

	/**
	 * 服务完成语音播报
	 */
	public static final int TYPE_SERVICE_END_VOICE = 4990;

	/**
	 * 设备端是否显示房间编号还是房间名称
	 */
	public static final int TYPE_DEVICE_ROOM_CONTENT = 5000;
	/**
	 * Options for code 5000: NUMBER = 1, NAME = 2.
	 */
	public static final int TYPE_DEVICE_ROOM_CONTENT_NUMBER = 1;
	public static final int TYPE_DEVICE_ROOM_CONTENT_NAME = 2;

	/**
	 * PC端状态栏服务员提示是否显示预约单信息
	 */
	public static final int TYPE_PC_ROOM_SHOW_APPOINT_CREATE = 5040;
	/**
	 * Options for code 5040: YES = 1 / NO = 2.
	 */
	public static final int TYPE_PC_ROOM_SHOW_APPOINT_CREATE_YES = 1;
	public static final int TYPE_PC_ROOM_SHOW_APPOINT_CREATE_NO = 2;

	//	电视-排钟轮牌是否显示点钟次数统计
	public static final int TV_SHOW_ROUND_NUM = 5050;
	/**
	 * The four TV count codes, 5050, 5060, 5070 and 5080, are ten apart and drop the TYPE_ prefix.
	 * Each has YES = 1 / NO = 2.
	 */
	public static final int TV_SHOW_ROUND_NUM_YES = 1;
	public static final int TV_SHOW_ROUND_NUM_NO = 2;

	//	电视-排钟点钟是否显示点钟次数统计
	public static final int TV_SHOW_CALL_NUM = 5060;
	public static final int TV_SHOW_CALL_NUM_YES = 1;
	public static final int TV_SHOW_CALL_NUM_NO = 2;

	//	电视-排钟加钟是否显示点钟次数统计
	public static final int TV_SHOW_ADD_NUM = 5070;
	public static final int TV_SHOW_ADD_NUM_YES = 1;
	public static final int TV_SHOW_ADD_NUM_NO = 2;

	//	电视-排钟插钟是否显示点钟次数统计
	public static final int TV_SHOW_JUMP_NUM = 5080;
	public static final int TV_SHOW_JUMP_NUM_YES = 1;
	public static final int TV_SHOW_JUMP_NUM_NO = 2;

	/**
	 * 电视-叫钟和点钟是否显示预约项目
	 */
	public static final int TV_NO_EMPLOYEE_APPOINT_SHOW_PROJECT = 5090;
	/**
	 * Options for code 5090: YES = 1 / NO = 2.
	 */
	public static final int TV_NO_EMPLOYEE_APPOINT_SHOW_PROJECT_YES = 1;
	public static final int TV_NO_EMPLOYEE_APPOINT_SHOW_PROJECT_NO = 2;

	// 电视预约显示房间 编号、名称或编号加名称
	public static final int TYPE_TV_APPOINT_SHOW_ROOM = 5100;

	/**
	 * Three options for code 5100: NUMBER = 1, NAME = 2, and NUMBER_NAME = 3 for both together.
	 */
	public static final int TYPE_TV_APPOINT_SHOW_ROOM_NUMBER = 1;
	public static final int TYPE_TV_APPOINT_SHOW_ROOM_NAME = 2;
	public static final int TYPE_TV_APPOINT_SHOW_ROOM_NUMBER_NAME = 3;

	/**
	 * // 电视--点钟和叫钟 叫号是否显示 总钟数、房号、钟数、
	 */
	public static final int TV_SHOW_TOTAL_NUM = 5110;
	/**
	 * Options for code 5110: YES = 1 / NO = 2.
	 */
	public static final int TV_SHOW_TOTAL_NUM_YES = 1;
	public static final int TV_SHOW_TOTAL_NUM_NO = 2;


	/**
	 * // 前厅IPAD职员扫码后，扫码枪扫码 可以直接输入房间号+时间（5位数）转
	 */
	public static final int TYPE_CONSUME_ALL_TRANSFER_DOOR_CODE = 5130;
	/**
	 * Options for code 5130: YES = 1 / NO = 2.
	 */
	public static final int TYPE_CONSUME_ALL_TRANSFER_DOOR_CODE_YES = 1;
	public static final int TYPE_CONSUME_ALL_TRANSFER_DOOR_CODE_NO = 2;

	// 门牌二维码
	public static final int TYPE_DOOR_QRCODE = 5150;
	/**
	 * Options for code 5150: YES = 1 / NO = 2.
	 */
	public static final int TYPE_DOOR_QRCODE_YES = 1;
	public static final int TYPE_DOOR_QRCODE_NO = 2;
	/**
	 * 房间灯关闭后多久开灯测试(秒)
	 */
	public static final int TYPE_LIGHT_TEST_TIME = 5140;
	/**
	 * 房间灯闪烁次数
	 */
	public static final int TYPE_LIGHT_ACTION_TIMES = 5200;

	/**
	 * 预约单 员工是否一直开灯
	 */
	public static final int TYPE_EMPLOYEE_APPOINT_FLASH =5240;

	/**
	 * 正在服务提前后是否播报语音
	 */
	public static final int TYPE_BOOKING_TV_VOICE =5270;
	/**
	 * Options for code 5270. Code 5280 below has no options.
	 */
	public static final int TYPE_BOOKING_TV_VOICE_YES = 1;
	public static final int TYPE_BOOKING_TV_VOICE_NO = 2;
	/**
	 * 正在服务提前时间
	 */
	public static final int TYPE_BOOKING_TV_VOICE_TIMES =5280;
	/**
	 * 项目是否限时
	 */
	public static final int TYPE_PROJECT_LIMIT_SALE =5300;
	/**
	 * Options for code 5300. Codes 5340, 5360 and 5380 follow.
	 */
	public static final int TYPE_PROJECT_LIMIT_SALE_YES = 1;
	public static final int TYPE_PROJECT_LIMIT_SALE_NO = 2;

	//直降模式下，通知离线设备刷新数据的间隔时间
	public static final int TYPE_OFFLINE_REFRESH_TIME =5340;

	// 消费触发提示和技师呼叫功能版本
	public static final int TYPE_SERVICE_BELL_VERSION = 5360;
	/**
	 * A V1 = 1 / V2 = 2 version pair for code 5360.
	 */
	public static final int TYPE_SERVICE_BELL_VERSION_V1 = 1;
	public static final int TYPE_SERVICE_BELL_VERSION_V2 = 2;

	// LED屏开关功能版本
	public static final int TYPE_LED_ROOM_VERSION = 5380;
	/**
	 * A V1 = 1 / V2 = 2 version pair for code 5380. The LED color codes below, 5390 to 5460, have
	 * no option constants.
	 */
	public static final int TYPE_LED_ROOM_VERSION_V1 = 1;
	public static final int TYPE_LED_ROOM_VERSION_V2 = 2;

	// LED屏无指令 默认为-1
	public static final String TYPE_LED_ROOM_NO = "-1";
	// LED屏忙碌
	public static final int TYPE_LED_ROOM_BUSY_COLOR = 5390;
	// LED屏空闲
	public static final int TYPE_LED_ROOM_FREE_COLOR = 5400;
	// LED屏清洁
	public static final int TYPE_LED_ROOM_CLEAN_COLOR = 5410;
	// LED屏预约
	public static final int TYPE_LED_ROOM_BOOKING_COLOR = 5420;
	// LED屏默认颜色
	public static final int TYPE_LED_ROOM_DEFAULT_COLOR = 5430;
	// LED屏待开
	public static final int TYPE_LED_ROOM_WAIT_COLOR = 5440;
	// LED屏占用
	public static final int TYPE_LED_ROOM_OCCUPY_COLOR = 5450;
	// LED屏呼叫
	public static final int TYPE_LED_ROOM_CALL_COLOR = 5460;

	// 首页手持接待版 双屏显示
	public static final int TYPE_DOUBLE_SCREEN = 5490;
	/**
	 * Options for code 5490: YES = 1 / NO = 2.
	 */
	public static final int TYPE_DOUBLE_SCREEN_YES = 1;
	public static final int TYPE_DOUBLE_SCREEN_NO = 2;

	//首页标准版
	public static final int TYPE_DEVICE_HOME_STANDARD = 5160;
	/**
	 * The home-screen codes 5160, 5170, 5180 and 5190, plus 5470 further down, each carry their
	 * own YES = 1 / NO = 2 pair. Nothing here links them or stops more than one from holding YES.
	 */
	public static final int TYPE_DEVICE_HOME_STANDARD_YES = 1;
	public static final int TYPE_DEVICE_HOME_STANDARD_NO = 2;

	//首页接待版
	public static final int TYPE_DEVICE_HOME_QUIET = 5170;
	public static final int TYPE_DEVICE_HOME_QUIET_YES = 1;
	public static final int TYPE_DEVICE_HOME_QUIET_NO = 2;

	//首页免扰版
	public static final int TYPE_DEVICE_HOME_SLEEP = 5180;
	public static final int TYPE_DEVICE_HOME_SLEEP_YES = 1;
	public static final int TYPE_DEVICE_HOME_SLEEP_NO = 2;

	//首页离开版
	public static final int TYPE_DEVICE_HOME_LEAVE = 5190;
	public static final int TYPE_DEVICE_HOME_LEAVE_YES = 1;
	public static final int TYPE_DEVICE_HOME_LEAVE_NO= 2;


	//首页清洁中
	public static final int TYPE_DEVICE_HOME_CLEAN = 5470;
	public static final int TYPE_DEVICE_HOME_CLEAN_YES = 1;
	public static final int TYPE_DEVICE_HOME_CLEAN_NO= 2;
	//蓝牙打印接入功能
	public static final int TYPE_BLUE_TOOTH = 5500;
	/**
	 * Options for code 5500: YES = 1 / NO = 2.
	 */
	public static final int TYPE_BLUE_TOOTH_YES = 1;
	public static final int TYPE_BLUE_TOOTH_NO = 2;

	/**
	 * Primitive long, so it is 0, never null, when the builder, the no-args constructor or JSON
	 * input leaves it unset.
	 */
	private long id;
	/**
	 * Serialized as user_id by the snake_case naming strategy. It defaults to 0 when absent.
	 */
	private long userId;
	/**
	 * Serialized as type_id. It is a long, so comparing it with one of the int codes above widens
	 * the int, and no cast is needed.
	 */
	private long typeId;
	/**
	 * Primitive int, defaulting to 0 when not set.
	 */
	private int sort;
	/**
	 * An int like the STATUS_ constants, which are 10, 20 and 90. An unset status is 0, which
	 * matches none of them.
	 */
	private int status;
	/**
	 * Serialized as pid and defaulting to 0. The shown code does not constrain it to any other
	 * record's id.
	 */
	private long pid;
	/**
	 * The snake_case strategy splits only at uppercase letters, so this keeps the JSON name
	 * extend1.
	 */
	private String extend1;
	/**
	 * The only typed-as-String setting field. The String constants compare with equals. The int
	 * option codes must first be turned into text with String.valueOf, or this value parsed with
	 * Integer.parseInt, which throws NumberFormatException on non-numeric or null text.
	 */
	private String value;
	/**
	 * Serialized as created_at. It is a primitive long, defaulting to 0, and the shown code fixes
	 * no time unit.
	 */
	private long createdAt;
	/**
	 * Serialized as updated_at, and defaults to 0 like createdAt.
	 */
	private long updatedAt;
}
