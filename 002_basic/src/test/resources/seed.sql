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
  (101, 1, 10, '001', 'Alice', 2, 1, 10, 'card-101'),
  (102, 1, 10, '002', 'Bob', 1, 1, 10, 'card-102'),
  (201, 2, 10, '001', 'Carol', 2, 1, 10, 'card-201');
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



-- ---------------------------------------------------------------------------------------------
-- Rows of the MQTT notices and the edge handler (J16, J18, J19): ids 5000-5999
-- ---------------------------------------------------------------------------------------------
-- store 5001 of the notice tests: room 5011 has the room device (clock, type 10) 'h8-pad-a', room 5012 has no device
REPLACE INTO `pre_user` (`id`, `status`, `api_token`, `created_at`, `updated_at`) VALUES (5001, 10, 'token-store-5001', 1700000000, 1700000000);
REPLACE INTO `pre_room` (`id`, `user_id`, `name`, `number`, `status`, `work_status`, `sort`, `updated_at`) VALUES
  (5011, 5001, 'Room N', 'N01', 10, 10, 1, 1700000000),
  (5012, 5001, 'Room P', 'N02', 10, 10, 2, 1700000000);
REPLACE INTO `pre_device` (`id`, `user_id`, `device_tag`, `type`, `buttery_id`, `room_id`) VALUES (5021, 5001, 'h8-pad-a', 10, 0, 5011);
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


