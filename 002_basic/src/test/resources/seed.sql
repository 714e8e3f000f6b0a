-- Rows shared by the tests of 002_basic, beside the stand-in store data stubs/002_basic/store-data.sql
-- (stores 1 and 2, alice 101, carol 201). Re-applied at each context start.
REPLACE INTO `pre_user` (`id`, `status`, `api_token`, `created_at`, `updated_at`) VALUES
  (3, 20, 'token-store-3', 1700000000, 1700000000);
-- password of every employee: secret123 (md5 of password + salt)
REPLACE INTO `pre_employee` (`id`, `user_id`, `username`, `nickname`, `mobile`, `password_hash`, `password_salt`, `type`, `status`) VALUES
  (102, 1, 'bob', 'Bob', '13800000002', '3792edf027e463ab091aeb286febb673', 'salt1', 10, 10);
REPLACE INTO `pre_employee_info` (`employee_id`, `user_id`, `type`, `number`, `name`, `sex`, `star_level`, `work_status`, `code`) VALUES
  (102, 1, 10, '002', 'Bob', 1, 0, 10, 'card-102');
REPLACE INTO `pre_room` (`id`, `user_id`, `name`, `number`, `status`, `work_status`, `sort`, `updated_at`) VALUES
  (11, 1, 'Room A', 'A01', 10, 10, 1, 1700000000),
  (12, 1, 'Room B', 'A02', 10, 10, 2, 1700000000),
  (21, 2, 'Room C', 'C01', 10, 10, 1, 1700000000);
-- a buttery device of store 1 whose buttery (9) is not in the finance stand-in's test data
REPLACE INTO `pre_device` (`id`, `user_id`, `device_tag`, `type`, `buttery_id`, `room_id`) VALUES
  (1002, 1, 'buttery-missing', 20, 9, 0);

-- ---------------------------------------------------------------------------------------------
-- Rows of login, pads, devices, front desk, TV and customer display: ids 3000-3999
-- ---------------------------------------------------------------------------------------------
-- pad devices: 3002 waiting for approval (store 1), 3003 approved (store 2)
REPLACE INTO `pre_device_register` (`id`, `user_id`, `type`, `tag`, `check`, `status`) VALUES
  (3002, 1, 10, 'pad-waiting', 10, 10),
  (3003, 2, 10, 'pad-two', 20, 10);
-- a token that expired long ago (tried as an employee token and as a refresh token)
REPLACE INTO `pre_token_employee` (`token`, `client_id`, `expire`) VALUES
  ('token-expired-3001', 101, 1000000000);
-- store 3 (disabled) has a room with a clock device
REPLACE INTO `pre_room` (`id`, `user_id`, `name`, `number`, `status`, `work_status`, `sort`, `updated_at`) VALUES
  (3031, 3, 'Room Z', 'Z01', 10, 10, 1, 1700000000);
-- clock devices (type 10) of rooms 11 (store 1), 21 (store 2) and 3031 (store 3, disabled)
REPLACE INTO `pre_device` (`id`, `user_id`, `device_tag`, `type`, `buttery_id`, `room_id`, `can_reboot`) VALUES
  (3011, 1, 'clock-a01', 10, 0, 11, 0),
  (3012, 2, 'clock-c01', 10, 0, 21, 0),
  (3013, 3, 'clock-z01', 10, 0, 3031, 0);
-- TV code of store 2
REPLACE INTO `pre_config` (`id`, `name`, `value`, `created_at`, `updated_at`) VALUES
  (3022, '2-tv-code', 'tv-two', 1700000000, 1700000000);



-- store settings (pre_dictionary) of stores 1 and 2: star levels, room types, room area, project types,
-- employee tags, call service, the light password of store 1 (4220) and the opening time of store 2 (2240)
REPLACE INTO `pre_dictionary` (`id`, `user_id`, `type_id`, `sort`, `status`, `pid`, `value`) VALUES
  (3301, 1, 1008, 1, 10, 0, 'Gold'), (3302, 2, 1008, 1, 10, 0, 'Silver'),
  (3303, 1, 1001, 1, 10, 0, 'VIP room'), (3304, 2, 1001, 1, 10, 0, 'Twin room'),
  (3305, 1, 1005, 1, 10, 0, 'Massage'), (3306, 2, 1005, 1, 10, 0, 'Spa'),
  (3307, 1, 2460, 1, 10, 0, 'Senior'), (3308, 2, 2460, 1, 10, 0, 'Junior'),
  (3309, 1, 4220, 0, 10, 0, '1234'), (3310, 2, 2240, 0, 10, 0, '43200'),
  (3311, 1, 1002, 1, 10, 0, 'North wing'), (3312, 1, 2450, 1, 10, 0, 'Tea');
-- technicians (employee info type 20) of stores 1 and 2, password secret123
REPLACE INTO `pre_employee` (`id`, `user_id`, `username`, `nickname`, `mobile`, `password_hash`, `password_salt`, `type`, `status`) VALUES
  (3101, 1, 'dave', 'Dave', '13800003101', '3792edf027e463ab091aeb286febb673', 'salt1', 10, 10),
  (3201, 2, 'erin', 'Erin', '13800003201', '3792edf027e463ab091aeb286febb673', 'salt1', 10, 10);
REPLACE INTO `pre_employee_info` (`employee_id`, `user_id`, `type`, `number`, `name`, `sex`, `star_level`, `work_status`, `code`, `shift`) VALUES
  (3101, 1, 20, '7', 'Dave', 1, 3301, 10, 'card-3101', 3501),
  (3201, 2, 20, '9', 'Erin', 2, 3302, 10, 'card-3201', 3502);
REPLACE INTO `pre_employee_tag` (`id`, `user_id`, `employee_id`, `tag_id`) VALUES (3401, 1, 3101, 3307), (3402, 2, 3201, 3308);
REPLACE INTO `pre_shift` (`id`, `user_id`, `name`, `begin`, `end`, `status`) VALUES
  (3501, 1, 'Day shift', 0, 86400, 10), (3502, 2, 'Night shift', 0, 86400, 10);
REPLACE INTO `pre_pay_type` (`id`, `user_id`, `tag`, `name`, `range`, `number`, `status`) VALUES
  (3601, 1, 1, 'Cash', '10,20', '1', 10), (3602, 2, 2, 'Bank card', '10', '1', 10);
REPLACE INTO `pre_project` (`id`, `user_id`, `type`, `name`, `number`, `status`, `is_normal_goods`, `service_time`, `sort`) VALUES
  (3701, 1, 3305, 'Foot massage', '1', 10, 0, 60, 1), (3702, 2, 3306, 'Hot stone', '1', 10, 0, 90, 1);
REPLACE INTO `pre_tag_project` (`id`, `user_id`, `tag_id`, `project_id`) VALUES (3711, 1, 3307, 3701), (3712, 2, 3308, 3702);
REPLACE INTO `pre_project_employee` (`project_id`, `employee_id`, `user_id`) VALUES (3701, 3101, 1), (3702, 3201, 2);
REPLACE INTO `pre_hand_number` (`id`, `user_id`, `type`, `code`, `number`, `status`) VALUES
  (3801, 1, 0, 'hand-3801', '8', 10), (3802, 2, 0, 'hand-3802', '12', 10);
-- permissions: alice (101) sees the room report (153001), bob (102) may reboot the room clocks (123016)
REPLACE INTO `pre_employee_task` (`employee_id`, `task_id`) VALUES (101, 153001), (102, 123016);
REPLACE INTO `pre_hidden` (`id`, `user_id`, `employee_id`, `block`) VALUES (3811, 1, 101, 'bottom-report');
-- TV announcements (rooms to clean), customer display banners, light switches and a scene
REPLACE INTO `pre_announcement` (`id`, `user_id`, `type`, `relation_id`, `content`, `status`) VALUES
  (3901, 1, 'tvClean', 12, 'towels', 'default'), (3902, 2, 'tvClean', 21, 'floor', 'default');
REPLACE INTO `pre_banner` (`id`, `user_id`, `cover`, `range`, `sort`, `status`) VALUES
  (3911, 1, 'welcome-1.png', 1, 1, 10), (3912, 2, 'welcome-2.png', 1, 1, 10), (3913, 2, 'menu-2.png', 4, 2, 10);
REPLACE INTO `pre_iot_device` (`id`, `user_id`, `type`, `room_id`, `blue_tooth`, `blue_name`, `is_active`, `alias`, `status`) VALUES
  (3921, 1, 10, 11, 'bt-a01', 'Ceiling', 10, '[{"tag":1,"icon":2,"name":"Main","sort":1}]', 10),
  (3922, 2, 10, 21, 'bt-c01', 'Wall', 10, '[{"tag":1,"icon":1,"name":"Lamp","sort":1}]', 10);
REPLACE INTO `pre_iot_scene` (`id`, `user_id`, `iot_device_id`, `mode`, `alias`, `status`) VALUES
  (3931, 1, 3921, 1, '[{"tag":1,"on":1}]', 10), (3932, 2, 3922, 1, '[{"tag":1,"on":0}]', 10);
REPLACE INTO `pre_setting` (`id`, `user_id`, `type`, `key`, `value`) VALUES (3941, 1, 20, 1, 'Bright');
-- a buttery device of store 2 (buttery 2 is in the finance stand-in's test data) that may reboot
REPLACE INTO `pre_device` (`id`, `user_id`, `device_tag`, `type`, `buttery_id`, `room_id`, `can_reboot`) VALUES
  (3014, 2, 'buttery-two', 20, 2, 0, 10);
-- room clock notices of store 1
REPLACE INTO `pre_config` (`id`, `name`, `value`, `created_at`, `updated_at`) VALUES
  (3023, 'pad:room:notice:project:user:1', '1', 1700000000, 1700000100);

-- ---------------------------------------------------------------------------------------------
-- Rows of rooms, employees, projects, prices, reference data, empower and transfer: ids 4000-4999
-- ---------------------------------------------------------------------------------------------
-- store 2 is the main store of these jobs; store 1 owns the group 4950 that store 2 belongs to.
-- dictionary: 1008 star level, 1005 project type, 2460 employee tag, 1001 room type, 2270 rounding
-- (2 = down), 3650 price rule (0 = special plans), 2590 employee clock
REPLACE INTO `pre_dictionary` (`id`, `user_id`, `type_id`, `sort`, `status`, `pid`, `value`) VALUES
  (4001, 2, 1008, 1, 10, 0, 'Senior'),
  (4002, 2, 1005, 1, 10, 0, 'Massage'),
  (4003, 2, 2460, 1, 10, 0, 'Popular'),
  (4004, 2, 3650, 0, 10, 0, '0'),
  (4005, 2, 2270, 0, 10, 0, '2'),
  (4006, 2, 2590, 0, 10, 0, '1'),
  (4007, 2, 1001, 1, 10, 0, 'VIP'),
  (4008, 2, 1008, 2, 20, 0, 'Junior'),
  (4051, 1, 1005, 1, 10, 4052, 'Group spa'),
  (4052, 1, 1005, 2, 10, 0, 'Group root'),
  (4053, 1, 1005, 3, 10, 0, 'Group unused');
REPLACE INTO `pre_group` (`id`, `user_id`) VALUES (4950, 1);
REPLACE INTO `pre_group_user` (`group_id`, `user_id`) VALUES (4950, 1), (4950, 2);
REPLACE INTO `pre_room` (`id`, `user_id`, `name`, `number`, `hand_id`, `type`, `charge_type`, `status`, `work_status`, `sort`, `updated_at`) VALUES
  (4021, 2, 'Room D', '5', 4801, 4007, 10, 10, 10, 2, 1700000000);
-- technicians (info type 20) of store 2
REPLACE INTO `pre_employee` (`id`, `user_id`, `username`, `nickname`, `mobile`, `password_hash`, `password_salt`, `type`, `status`) VALUES
  (4201, 2, 'frank', 'Frank', '13800004201', '3792edf027e463ab091aeb286febb673', 'salt1', 10, 10),
  (4202, 2, 'grace', 'Grace', '13800004202', '3792edf027e463ab091aeb286febb673', 'salt1', 10, 10);
REPLACE INTO `pre_employee_info` (`employee_id`, `user_id`, `type`, `number`, `name`, `sex`, `star_level`, `work_status`, `code`, `shift`, `updated_at`) VALUES
  (4201, 2, 20, '7', 'Frank', 1, 4001, 10, 'card-4201', 4501, 1700000000),
  (4202, 2, 20, '8', 'Grace', 2, 4001, 10, 'card-4202', 4501, 1700000000);
REPLACE INTO `pre_employee_tag` (`id`, `user_id`, `employee_id`, `tag_id`) VALUES (4601, 2, 4201, 4003);
REPLACE INTO `pre_shift` (`id`, `user_id`, `name`, `begin`, `end`, `status`) VALUES
  (4501, 2, 'Day', 0, 86400, 10),
  (4502, 2, 'Night', 0, 86400, 90);
REPLACE INTO `pre_project_employee` (`project_id`, `employee_id`, `user_id`) VALUES (4301, 4201, 2);
-- projects of store 2: 4302 is of the group owner's type 4051; 4303 goods; 4304 deleted; 4305 for several people
REPLACE INTO `pre_project` (`id`, `user_id`, `name`, `number`, `type`, `status`, `is_normal_goods`, `is_multi_person`, `need_room`, `clock_id`, `sort`) VALUES
  (4301, 2, 'Foot massage', '1', 4002, 10, 0, 0, 0, 4002, 1),
  (4302, 2, 'Group spa', '2', 4051, 10, 0, 0, 0, 0, 1),
  (4303, 2, 'Tea', '3', 4002, 10, 1, 0, 1, 0, 1),
  (4304, 2, 'Old', '4', 4002, 90, 0, 0, 0, 0, 1),
  (4305, 2, 'Couple massage', '5', 4002, 10, 0, 1, 0, 0, 1);
REPLACE INTO `pre_tag_project` (`id`, `user_id`, `tag_id`, `project_id`) VALUES (4791, 2, 4003, 4301);
-- price plans of store 2: 4401 basic; special 4402 applies at every hour of every day, 4403 lies
-- outside its dates, 4404 has an empty time mask, 4405 applies always and ranks above 4402 (sort)
REPLACE INTO `pre_price_plan` (`id`, `user_id`, `type`, `use_type`, `begin_timestamp`, `end_timestamp`, `sort`, `week`, `days`, `effective_time`, `status`) VALUES
  (4401, 2, 10, 10, 0, 0, 0, '', '', '', 10),
  (4402, 2, 20, 10, 0, 4102444800, 1, '1234567', '-1', '111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111', 10),
  (4403, 2, 20, 10, 1600000000, 1600086400, 2, '1234567', '-1', '111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111', 10),
  (4404, 2, 20, 10, 0, 4102444800, 3, '1234567', '-1', '000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000', 10),
  (4405, 2, 20, 10, 0, 4102444800, 5, '1234567', '-1', '111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111', 10);
REPLACE INTO `pre_price_plan_detail` (`id`, `user_id`, `price_plan_id`, `project_id`, `service_type`, `star_level`, `clock_type`, `price`, `is_percentage`, `status`) VALUES
  (4411, 2, 4401, 4301, 10, 4001, 10, 88.00, 0, 10),
  (4412, 2, 4401, 4302, 10, 4001, 10, 120.00, 0, 10),
  (4413, 2, 4402, 4301, 10, 4001, 10, 85.00, 1, 10),
  (4414, 2, 4403, 4302, 10, 4001, 10, 10.00, 0, 10),
  (4415, 2, 4404, 4302, 10, 4001, 10, 20.00, 0, 10),
  (4416, 2, 4402, 4305, 10, 4001, 10, 60.00, 0, 10),
  (4417, 2, 4405, 4305, 10, 4001, 10, 50.00, 0, 10);
-- hand numbers of store 2: 4803 deleted, 4804 not normal
REPLACE INTO `pre_hand_number` (`id`, `user_id`, `type`, `code`, `number`, `status`) VALUES
  (4801, 2, 0, 'hand-4801', '1', 10),
  (4802, 2, 0, 'hand-4802', '2', 10),
  (4803, 2, 0, 'hand-4803', '3', 90),
  (4804, 2, 0, 'hand-4804', '4', 20);
REPLACE INTO `pre_hand_project` (`id`, `user_id`, `hand_id`, `project_id`, `quantity`) VALUES
  (4811, 2, 4801, 4303, 1.00),
  (4812, 2, 4801, 4301, 1.00);
REPLACE INTO `pre_timing_project` (`id`, `user_id`, `title`, `begin`, `end`, `project_content`, `status`) VALUES
  (4821, 2, 'Happy hour', 0, 3600, '[]', 10),
  (4822, 2, 'Old hour', 0, 3600, '[]', 90);
-- reference data of store 2: 4713 has no project and is left out
REPLACE INTO `pre_discount` (`id`, `user_id`, `type`, `money`, `status`) VALUES
  (4711, 2, 10, 5.00, 10),
  (4713, 2, 10, 6.00, 10);
REPLACE INTO `pre_discount_detail` (`id`, `user_id`, `discount_id`, `project_id`) VALUES (4712, 2, 4711, 4301);
REPLACE INTO `pre_front_discount` (`id`, `user_id`, `employee_id`, `money`, `percentage`) VALUES (4721, 2, 201, 10.00, 90);
REPLACE INTO `pre_pay_type` (`id`, `user_id`, `tag`, `name`, `range`, `number`, `status`) VALUES
  (4731, 2, 1, 'Cash', '10,20', '1', 10),
  (4732, 2, 1, 'Old card', '10', '2', 90);
REPLACE INTO `pre_setting` (`id`, `user_id`, `type`, `key`, `value`) VALUES (4741, 2, 10, 10, 'Spa floor');
REPLACE INTO `pre_remind` (`id`, `user_id`, `category`, `type`, `notice`, `data`) VALUES (4751, 2, 1, 1, 1, '');
REPLACE INTO `pre_code` (`id`, `user_id`, `code`) VALUES (4761, 2, 'C-4761');
-- tickets of the group owner (store 1): one valid, one outside its validity
REPLACE INTO `pre_ticket` (`id`, `user_id`, `title`, `reduce_cost`, `least_cost`, `status`) VALUES (4901, 1, 'Voucher', 20.00, 100.00, 10);
REPLACE INTO `pre_ticket_detail` (`id`, `user_id`, `ticket_id`, `status`, `begin_timestamp`, `end_timestamp`, `code`) VALUES
  (4911, 1, 4901, 1, 0, 4102444800, 'T-4911'),
  (4912, 1, 4901, 1, 1600000000, 1600086400, 'T-4912');
REPLACE INTO `pre_taishan_log` (`id`, `user_id`, `type`, `content`, `created_at`) VALUES (4771, 2, 'seed', 'seeded log row', 1700000000);
REPLACE INTO `pre_transfer_log` (`id`, `user_id`, `transfer_id`, `batch_id`, `try_times`, `type`, `data`, `condition_data`) VALUES
  (4781, 2, 1, 1, 1, 'room:update', '{}', '{}');


-- ---------------------------------------------------------------------------------------------
-- Rows of the MQTT notices and the edge handler: ids 5000-5999
-- ---------------------------------------------------------------------------------------------
-- store 5001 of the notice tests: room 5011 has the room device (clock, type 10) 'n-pad-a', room 5012 has no device
REPLACE INTO `pre_user` (`id`, `status`, `api_token`, `created_at`, `updated_at`) VALUES (5001, 10, 'token-store-5001', 1700000000, 1700000000);
REPLACE INTO `pre_room` (`id`, `user_id`, `name`, `number`, `status`, `work_status`, `sort`, `updated_at`) VALUES
  (5011, 5001, 'Room N', 'N01', 10, 10, 1, 1700000000),
  (5012, 5001, 'Room P', 'N02', 10, 10, 2, 1700000000);
REPLACE INTO `pre_device` (`id`, `user_id`, `device_tag`, `type`, `buttery_id`, `room_id`) VALUES (5021, 5001, 'n-pad-a', 10, 0, 5011);
-- settings of store 5001 (type_id): device pushes on (4010 appoint orders, 4020 consumes, 4090 consume money,
-- 3740 room LED, 3060 pad appoint notice), no LED dark time (4910), bill mode 1 (2360), room's own consumes (3940),
-- connect-test text and times (4270, 4280); 5112 an employee tag, 5113 a star level
REPLACE INTO `pre_dictionary` (`id`, `user_id`, `type_id`, `status`, `value`) VALUES
  (5101, 5001, 4010, 10, '1'), (5102, 5001, 4020, 10, '1'), (5103, 5001, 4090, 10, '1'), (5104, 5001, 3740, 10, '1'),
  (5105, 5001, 3060, 10, '1'), (5106, 5001, 4910, 10, '-1'), (5107, 5001, 2360, 10, '1'), (5108, 5001, 3940, 10, '2'),
  (5109, 5001, 4270, 10, 'hello rooms'), (5110, 5001, 4280, 10, '2'), (5112, 5001, 2460, 10, 'Tag A'),
  (5113, 5001, 1008, 10, 'Star A');
REPLACE INTO `pre_employee_info` (`employee_id`, `user_id`, `type`, `number`, `name`, `sex`, `star_level`, `work_status`, `code`) VALUES
  (5201, 5001, 20, '7', 'Eve', 2, 5113, 10, 'card-5201'),
  (5202, 5001, 20, '8', 'Finn', 1, 5113, 10, 'card-5202');
-- Eve (5201) may reboot the room clocks (123016), Finn (5202) may not
REPLACE INTO `pre_employee_task` (`employee_id`, `task_id`) VALUES (5201, 123016);
REPLACE INTO `pre_project` (`id`, `user_id`, `name`, `status`) VALUES (5401, 5001, 'Foot bath', 10);


