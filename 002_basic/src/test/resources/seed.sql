-- Rows shared by the tests of 002_basic: two stores (1 and 2). Re-applied at each context start.
REPLACE INTO `pre_user` (`id`, `status`, `api_token`, `created_at`, `updated_at`) VALUES
  (1, 10, 'token-store-1', 1700000000, 1700000000),
  (2, 10, 'token-store-2', 1700000000, 1700000000),
  (3, 20, 'token-store-3', 1700000000, 1700000000);
REPLACE INTO `pre_user_info` (`id`, `name`, `number`, `brand`, `phone`, `cover`) VALUES
  (1, 'Store One', 'S001', 'Brand', '021-1111', 'cover1.png'),
  (2, 'Store Two', 'S002', 'Brand', '021-2222', 'cover2.png');
-- password of every employee: secret123 (md5 of password + salt)
REPLACE INTO `pre_employee` (`id`, `user_id`, `username`, `nickname`, `mobile`, `password_hash`, `password_salt`, `type`, `status`) VALUES
  (101, 1, 'alice', 'Alice', '13800000001', '3792edf027e463ab091aeb286febb673', 'salt1', 10, 10),
  (102, 1, 'bob', 'Bob', '13800000002', '3792edf027e463ab091aeb286febb673', 'salt1', 10, 10),
  (201, 2, 'carol', 'Carol', '13800000003', '3792edf027e463ab091aeb286febb673', 'salt1', 10, 10);
REPLACE INTO `pre_employee_info` (`employee_id`, `user_id`, `type`, `number`, `name`, `sex`, `star_level`, `work_status`, `code`) VALUES
  (101, 1, 10, '001', 'Alice', 2, 0, 10, 'card-101'),
  (102, 1, 10, '002', 'Bob', 1, 0, 10, 'card-102'),
  (201, 2, 10, '001', 'Carol', 2, 0, 10, 'card-201');
REPLACE INTO `pre_room` (`id`, `user_id`, `name`, `number`, `status`, `work_status`, `sort`, `updated_at`) VALUES
  (11, 1, 'Room A', 'A01', 10, 10, 1, 1700000000),
  (12, 1, 'Room B', 'A02', 10, 10, 2, 1700000000),
  (21, 2, 'Room C', 'C01', 10, 10, 1, 1700000000);
-- devices: type 20 buttery (buttery 1 exists in the finance stand-in's test data, buttery 9 does not)
REPLACE INTO `pre_device` (`id`, `user_id`, `device_tag`, `type`, `buttery_id`, `room_id`) VALUES
  (1001, 1, 'buttery-ok', 20, 1, 0),
  (1002, 1, 'buttery-missing', 20, 9, 0);

-- ---------------------------------------------------------------------------------------------
-- Rows of the jobs J2-J9 (login, pads, devices, front desk, TV, customer display): ids 3000-3999
-- ---------------------------------------------------------------------------------------------



-- ---------------------------------------------------------------------------------------------
-- Rows of the jobs J10-J15 and J17 (rooms, employees, projects, prices, reference data, empower,
-- transfer): ids 4000-4999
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
  (4201, 2, 'dave', 'Dave', '13800004201', '3792edf027e463ab091aeb286febb673', 'salt1', 10, 10),
  (4202, 2, 'erin', 'Erin', '13800004202', '3792edf027e463ab091aeb286febb673', 'salt1', 10, 10);
REPLACE INTO `pre_employee_info` (`employee_id`, `user_id`, `type`, `number`, `name`, `sex`, `star_level`, `work_status`, `code`, `shift`, `updated_at`) VALUES
  (4201, 2, 20, '7', 'Dave', 1, 4001, 10, 'card-4201', 4501, 1700000000),
  (4202, 2, 20, '8', 'Erin', 2, 4001, 10, 'card-4202', 4501, 1700000000);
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
-- Rows of the MQTT notices and the edge handler (J16, J18, J19): ids 5000-5999
-- ---------------------------------------------------------------------------------------------


