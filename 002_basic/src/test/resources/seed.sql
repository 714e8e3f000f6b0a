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


