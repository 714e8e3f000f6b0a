-- STAND-IN DATA, NOT REAL DATA.
-- It stands in for the store master data that the shop-management system (another program, not part of
-- this repository) keeps in the database of 002_basic: stores, employees, rooms, devices, projects, prices
-- and hand numbers. Two stores, 1 and 2; their rooms, projects, hand numbers and buttery 1 carry the ids of
-- finance-data.json and schedule-data.json. Only what the README's lines and a first try of each job need.
-- stubs/start-002.sh loads it into taishan_basic when pre_user is empty; the tests of 002_basic load it too.
REPLACE INTO `pre_user` (`id`, `status`, `api_token`, `created_at`, `updated_at`) VALUES
  (1, 10, 'token-store-1', 1700000000, 1700000000),
  (2, 10, 'token-store-2', 1700000000, 1700000000);
REPLACE INTO `pre_user_info` (`id`, `name`, `number`, `brand`, `phone`, `cover`) VALUES
  (1, 'Store One', 'S001', 'Brand', '021-1111', 'cover1.png'),
  (2, 'Store Two', 'S002', 'Brand', '021-2222', 'cover2.png');
-- front-desk employees alice@1 and carol@2, password secret123 (md5 of password + salt); card codes for is-clock-with-code
REPLACE INTO `pre_employee` (`id`, `user_id`, `username`, `nickname`, `mobile`, `password_hash`, `password_salt`, `type`, `status`) VALUES
  (101, 1, 'alice', 'Alice', '13800000001', '3792edf027e463ab091aeb286febb673', 'salt1', 10, 10),
  (201, 2, 'carol', 'Carol', '13800000003', '3792edf027e463ab091aeb286febb673', 'salt1', 10, 10);
REPLACE INTO `pre_employee_info` (`employee_id`, `user_id`, `type`, `number`, `name`, `sex`, `star_level`, `work_status`, `code`) VALUES
  (101, 1, 10, '001', 'Alice', 2, 0, 10, 'card-101'),
  (201, 2, 10, '001', 'Carol', 2, 0, 10, 'card-201');
-- rooms with their clock devices (type 10), the device of buttery 1 (type 20), the TV code of store 1
-- (tv/whoami?code=1-tv-one) and an approved service pad of store 1
REPLACE INTO `pre_room` (`id`, `user_id`, `name`, `number`, `status`, `work_status`, `sort`) VALUES
  (101, 1, 'Peony', '101', 10, 10, 1),
  (102, 1, 'Lotus', '102', 10, 10, 2),
  (201, 2, 'Room One', '201', 10, 10, 1);
REPLACE INTO `pre_device` (`id`, `user_id`, `device_tag`, `type`, `buttery_id`, `room_id`) VALUES
  (1, 1, 'clock-101', 10, 0, 101),
  (2, 1, 'clock-102', 10, 0, 102),
  (3, 2, 'clock-201', 10, 0, 201),
  (4, 1, 'buttery-1', 20, 1, 0);
REPLACE INTO `pre_config` (`id`, `name`, `value`) VALUES (1, '1-tv-code', 'tv-one');
REPLACE INTO `pre_device_register` (`id`, `user_id`, `type`, `tag`, `check`, `status`) VALUES (1, 1, 10, 'pad-1', 20, 10);
-- projects of store 1 of type 2 with basic prices for star level 1 (clock type 10, service type 10); hand numbers
REPLACE INTO `pre_dictionary` (`id`, `user_id`, `type_id`, `sort`, `status`, `value`) VALUES
  (1, 1, 1008, 1, 10, 'Senior'),
  (2, 1, 1005, 1, 10, 'Massage');
REPLACE INTO `pre_project` (`id`, `user_id`, `type`, `name`, `number`, `status`, `service_time`, `sort`) VALUES
  (11, 1, 2, 'Foot massage', '1', 10, 60, 1),
  (12, 1, 2, 'Back massage', '2', 10, 45, 2);
REPLACE INTO `pre_price_plan` (`id`, `user_id`, `type`, `use_type`, `status`) VALUES (1, 1, 10, 10, 10);
REPLACE INTO `pre_price_plan_detail` (`id`, `user_id`, `price_plan_id`, `project_id`, `service_type`, `star_level`, `clock_type`, `price`, `status`) VALUES
  (1, 1, 1, 11, 10, 1, 10, 128.00, 10),
  (2, 1, 1, 12, 10, 1, 10, 98.00, 10);
REPLACE INTO `pre_hand_number` (`id`, `user_id`, `type`, `code`, `number`, `status`) VALUES
  (301, 1, 0, 'hand-301', '1', 10),
  (302, 1, 0, 'hand-302', '2', 10);
