-- MariaDB schema of 002_basic (database taishan_basic).
-- Columns are the snake_case names of the model fields (mybatis map-underscore-to-camel-case).
-- Times are epoch seconds (BIGINT) unless noted; status 10 = normal, 90 = deleted unless noted.
-- Safe to apply more than once.

CREATE TABLE IF NOT EXISTS `pre_announcement` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `type` VARCHAR(32) DEFAULT '',
  `relation_id` BIGINT NOT NULL DEFAULT 0,
  `content` TEXT,
  -- compared as a string ('default') by AnnouncementMapper
  `status` VARCHAR(32) NOT NULL DEFAULT 'default',
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user_status` (`user_id`, `status`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_banner` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `cover` VARCHAR(255) DEFAULT '',
  `type` INT NOT NULL DEFAULT 0,
  `file_type` INT NOT NULL DEFAULT 0,
  -- bit field: 1 guest show, 2 qr service, 4 electronic menu, 8 recommend
  `range` INT NOT NULL DEFAULT 0,
  `sort` INT NOT NULL DEFAULT 0,
  `status` INT NOT NULL DEFAULT 10,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user_status` (`user_id`, `status`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_code` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `code` VARCHAR(64) DEFAULT '',
  `door_clock` VARCHAR(255) DEFAULT '',
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user` (`user_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- key/value settings; name e.g. member:password:user:{userId}
CREATE TABLE IF NOT EXISTS `pre_config` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `name` VARCHAR(191) NOT NULL,
  `value` TEXT,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  UNIQUE KEY `uk_name` (`name`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_device` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `device_tag` VARCHAR(128) DEFAULT '',
  `relation_id` BIGINT NOT NULL DEFAULT 0,
  -- 10 clock, 20 buttery, 30 tv, 40 restaurant, 50 screen
  `type` INT NOT NULL DEFAULT 0,
  `buttery_id` BIGINT NOT NULL DEFAULT 0,
  `room_id` BIGINT NOT NULL DEFAULT 0,
  `device_tv_id` BIGINT NOT NULL DEFAULT 0,
  `restaurant_id` BIGINT NOT NULL DEFAULT 0,
  `can_reboot` INT NOT NULL DEFAULT 0,
  `version` VARCHAR(64) DEFAULT '',
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_device_tag` (`device_tag`),
  KEY `idx_user_room` (`user_id`, `room_id`),
  KEY `idx_user_buttery` (`user_id`, `buttery_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_device_register` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `device_type` INT NOT NULL DEFAULT 0,
  `tag` VARCHAR(128) DEFAULT '',
  -- 10 default, 20 yes, 30 no
  `check` INT NOT NULL DEFAULT 10,
  `status` INT NOT NULL DEFAULT 10,
  `check_at` BIGINT NOT NULL DEFAULT 0,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_tag` (`tag`),
  KEY `idx_user` (`user_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_dictionary` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `type_id` BIGINT NOT NULL DEFAULT 0,
  `sort` INT NOT NULL DEFAULT 0,
  `status` INT NOT NULL DEFAULT 10,
  `pid` BIGINT NOT NULL DEFAULT 0,
  `extend1` VARCHAR(255) DEFAULT '',
  `value` TEXT,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user_type` (`user_id`, `type_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- `default` is the default value of the dictionary type (read as def)
CREATE TABLE IF NOT EXISTS `pre_dictionary_type` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `default` VARCHAR(255) DEFAULT '',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_digital` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `room_id` BIGINT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  -- path under digital/
  `file` VARCHAR(255) DEFAULT '',
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user_room` (`user_id`, `room_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_discount` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `project_id` BIGINT NOT NULL DEFAULT 0,
  `money` DECIMAL(12,2) NOT NULL DEFAULT 0.00,
  `money_type` INT NOT NULL DEFAULT 0,
  `discount_type` INT NOT NULL DEFAULT 0,
  `status` INT NOT NULL DEFAULT 10,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user_status` (`user_id`, `status`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_discount_detail` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `discount_id` BIGINT NOT NULL DEFAULT 0,
  `project_id` BIGINT NOT NULL DEFAULT 0,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user_discount` (`user_id`, `discount_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- type 10 = normal employee; password_hash = md5 hex
CREATE TABLE IF NOT EXISTS `pre_employee` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `username` VARCHAR(64) DEFAULT '',
  `nickname` VARCHAR(64) DEFAULT '',
  `mobile` VARCHAR(32) DEFAULT '',
  `password_hash` VARCHAR(64) DEFAULT '',
  `password_salt` VARCHAR(64) DEFAULT '',
  `type` INT NOT NULL DEFAULT 10,
  `status` INT NOT NULL DEFAULT 10,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user_username` (`user_id`, `username`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- one row per employee (type 10 normal, 20 technician)
CREATE TABLE IF NOT EXISTS `pre_employee_info` (
  `employee_id` BIGINT NOT NULL,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 10,
  `sell` BIGINT NOT NULL DEFAULT 0,
  `is_cleaning` INT NOT NULL DEFAULT 0,
  `wechat_login` INT NOT NULL DEFAULT 0,
  `number` VARCHAR(64) DEFAULT '',
  `name` VARCHAR(64) DEFAULT '',
  `sex` INT NOT NULL DEFAULT 0,
  `star_level` BIGINT NOT NULL DEFAULT 0,
  `work_status` INT NOT NULL DEFAULT 10,
  `has_grant_end` INT NOT NULL DEFAULT 0,
  `can_grant_mobile` INT NOT NULL DEFAULT 0,
  `can_grant_reserve` INT NOT NULL DEFAULT 0,
  `can_grant_return` INT NOT NULL DEFAULT 0,
  `can_grant_cancel` INT NOT NULL DEFAULT 0,
  `can_grant_price` INT NOT NULL DEFAULT 0,
  `can_grant_card` INT NOT NULL DEFAULT 0,
  `can_grant_clear` INT NOT NULL DEFAULT 0,
  `can_grant_normal_card` INT NOT NULL DEFAULT 0,
  `can_grant_card_update_valid` INT NOT NULL DEFAULT 0,
  `can_grant_card_transfer` INT NOT NULL DEFAULT 0,
  `code` VARCHAR(64) DEFAULT '',
  `shift` BIGINT NOT NULL DEFAULT 0,
  `birthday` VARCHAR(32) DEFAULT '',
  `native_place` VARCHAR(255) DEFAULT '',
  `nation` VARCHAR(64) DEFAULT '',
  `permanent_address` VARCHAR(255) DEFAULT '',
  `address` VARCHAR(255) DEFAULT '',
  `zip` VARCHAR(32) DEFAULT '',
  `phone` VARCHAR(32) DEFAULT '',
  `email` VARCHAR(128) DEFAULT '',
  `qq` VARCHAR(32) DEFAULT '',
  `wechat` VARCHAR(64) DEFAULT '',
  `entry_date` VARCHAR(32) DEFAULT '',
  `entry_source` VARCHAR(255) DEFAULT '',
  `bank_number` VARCHAR(64) DEFAULT '',
  `bank_name` VARCHAR(128) DEFAULT '',
  `bank_province` VARCHAR(64) DEFAULT '',
  `bank_city` VARCHAR(64) DEFAULT '',
  `emergency_contact` VARCHAR(64) DEFAULT '',
  `emergency_phone` VARCHAR(32) DEFAULT '',
  `dimission_date` VARCHAR(32) DEFAULT '',
  `id_photo` VARCHAR(255) DEFAULT '',
  `marital` INT NOT NULL DEFAULT 0,
  `school` VARCHAR(128) DEFAULT '',
  `professional` VARCHAR(128) DEFAULT '',
  `degree` VARCHAR(64) DEFAULT '',
  `graduation_date` VARCHAR(32) DEFAULT '',
  `social_security` VARCHAR(64) DEFAULT '',
  `work_date` VARCHAR(32) DEFAULT '',
  `id_card` VARCHAR(32) DEFAULT '',
  `contract_date` VARCHAR(32) DEFAULT '',
  `health_date` VARCHAR(32) DEFAULT '',
  `style_photo` VARCHAR(255) DEFAULT '',
  `remark` VARCHAR(1000) DEFAULT '',
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`employee_id`),
  KEY `idx_user_code` (`user_id`, `code`),
  KEY `idx_code` (`code`),
  KEY `idx_user_number` (`user_id`, `number`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_employee_tag` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `employee_id` BIGINT NOT NULL DEFAULT 0,
  `tag_id` BIGINT NOT NULL DEFAULT 0,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_employee` (`employee_id`),
  KEY `idx_user_tag` (`user_id`, `tag_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- per-employee permissions ("tasks"); a row means granted (GateService.task)
CREATE TABLE IF NOT EXISTS `pre_employee_task` (
  `employee_id` BIGINT NOT NULL,
  `task_id` BIGINT NOT NULL,
  PRIMARY KEY (`employee_id`, `task_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- status 10 pending, 20 agreed, 30 refused
CREATE TABLE IF NOT EXISTS `pre_empower` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `apply_employee_id` BIGINT NOT NULL DEFAULT 0,
  `apply_time` BIGINT NOT NULL DEFAULT 0,
  `grant_employee_id` BIGINT NOT NULL DEFAULT 0,
  `grant_time` BIGINT NOT NULL DEFAULT 0,
  `status` INT NOT NULL DEFAULT 10,
  `data` TEXT,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user` (`user_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_front_discount` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `employee_id` BIGINT NOT NULL DEFAULT 0,
  `money` DECIMAL(12,2) NOT NULL DEFAULT 0.00,
  `percentage` INT NOT NULL DEFAULT 0,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user_employee` (`user_id`, `employee_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- group of stores; user_id = owner store
CREATE TABLE IF NOT EXISTS `pre_group` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_group_user` (
  `group_id` BIGINT NOT NULL,
  `user_id` BIGINT NOT NULL,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`group_id`, `user_id`),
  KEY `idx_user` (`user_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_hand_number` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `code` VARCHAR(64) DEFAULT '',
  `number` VARCHAR(64) DEFAULT '',
  `status` INT NOT NULL DEFAULT 10,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user_status` (`user_id`, `status`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_hand_project` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `hand_id` BIGINT NOT NULL DEFAULT 0,
  `project_id` BIGINT NOT NULL DEFAULT 0,
  `quantity` DECIMAL(10,2) NOT NULL DEFAULT 0.00,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user_hand` (`user_id`, `hand_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- blocks hidden from an employee
CREATE TABLE IF NOT EXISTS `pre_hidden` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `employee_id` BIGINT NOT NULL DEFAULT 0,
  `block` VARCHAR(64) DEFAULT '',
  PRIMARY KEY (`id`),
  KEY `idx_user_employee` (`user_id`, `employee_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_iot_device` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `room_id` BIGINT NOT NULL DEFAULT 0,
  `blue_tooth` VARCHAR(128) DEFAULT '',
  `blue_name` VARCHAR(128) DEFAULT '',
  -- 10 active, 20 not active
  `is_active` INT NOT NULL DEFAULT 0,
  -- JSON list of light data
  `alias` TEXT,
  `status` INT NOT NULL DEFAULT 10,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user_room` (`user_id`, `room_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_iot_scene` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `iot_device_id` BIGINT NOT NULL DEFAULT 0,
  `mode` INT NOT NULL DEFAULT 0,
  `alias` TEXT,
  `status` INT NOT NULL DEFAULT 10,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user_device` (`user_id`, `iot_device_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- `range` is a comma list
CREATE TABLE IF NOT EXISTS `pre_pay_type` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `tag` INT NOT NULL DEFAULT 0,
  `name` VARCHAR(64) DEFAULT '',
  `range` VARCHAR(255) DEFAULT '',
  `number` VARCHAR(64) DEFAULT '',
  `status` INT NOT NULL DEFAULT 10,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user_status` (`user_id`, `status`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- type 10 basic, 20 special; week: weekday digits; days: -1 or comma list of days of month;
-- effective_time: one 0/1 character per half hour (index up to 95 for the next-day slots)
CREATE TABLE IF NOT EXISTS `pre_price_plan` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `use_type` INT NOT NULL DEFAULT 0,
  `begin_timestamp` BIGINT NOT NULL DEFAULT 0,
  `end_timestamp` BIGINT NOT NULL DEFAULT 0,
  `sort` INT NOT NULL DEFAULT 0,
  `week` VARCHAR(32) DEFAULT '',
  `days` VARCHAR(255) DEFAULT '',
  `effective_time` VARCHAR(255) DEFAULT '',
  `status` INT NOT NULL DEFAULT 10,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user_status` (`user_id`, `status`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_price_plan_detail` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `price_plan_id` BIGINT NOT NULL DEFAULT 0,
  `project_id` BIGINT NOT NULL DEFAULT 0,
  `service_type` INT NOT NULL DEFAULT 0,
  `star_level` BIGINT NOT NULL DEFAULT 0,
  `clock_type` INT NOT NULL DEFAULT 0,
  `price` DECIMAL(12,2) NOT NULL DEFAULT 0.00,
  `is_percentage` INT NOT NULL DEFAULT 0,
  `status` INT NOT NULL DEFAULT 10,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user_plan` (`user_id`, `price_plan_id`),
  KEY `idx_user_project` (`user_id`, `project_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_project` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `group_project_id` BIGINT NOT NULL DEFAULT 0,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `unit` BIGINT NOT NULL DEFAULT 0,
  `status` INT NOT NULL DEFAULT 10,
  `type` BIGINT NOT NULL DEFAULT 0,
  `bed_type` BIGINT NOT NULL DEFAULT 0,
  `name` VARCHAR(128) DEFAULT '',
  `pinyin` VARCHAR(128) DEFAULT '',
  `number` VARCHAR(64) DEFAULT '',
  `default_quantity` DECIMAL(10,2) NOT NULL DEFAULT 0.00,
  `need_room` INT NOT NULL DEFAULT 0,
  `is_price` INT NOT NULL DEFAULT 0,
  `is_normal_goods` INT NOT NULL DEFAULT 0,
  `is_tea_snack` INT NOT NULL DEFAULT 0,
  `is_pad_add` INT NOT NULL DEFAULT 0,
  `is_multi_person` INT NOT NULL DEFAULT 0,
  `total_person` INT NOT NULL DEFAULT 0,
  `service_time` INT NOT NULL DEFAULT 0,
  `clock` VARCHAR(255) DEFAULT '',
  `cover` VARCHAR(255) DEFAULT '',
  `description` TEXT,
  `sort` INT NOT NULL DEFAULT 0,
  `allow_discount` INT NOT NULL DEFAULT 0,
  `round` INT NOT NULL DEFAULT 0,
  `small` INT NOT NULL DEFAULT 0,
  `booking` INT NOT NULL DEFAULT 0,
  `small_report` INT NOT NULL DEFAULT 0,
  `sell_commission` DECIMAL(12,2) NOT NULL DEFAULT 0.00,
  `call_serve` INT NOT NULL DEFAULT 0,
  `clock_id` BIGINT NOT NULL DEFAULT 0,
  `is_pend` INT NOT NULL DEFAULT 0,
  `is_calc_free` INT NOT NULL DEFAULT 0,
  `calc_bill` INT NOT NULL DEFAULT 0,
  `overtime_add_minute` INT NOT NULL DEFAULT 0,
  `can_schedule` INT NOT NULL DEFAULT 0,
  `add_service_time` INT NOT NULL DEFAULT 0,
  `force_end` INT NOT NULL DEFAULT 0,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user_status` (`user_id`, `status`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_project_employee` (
  `project_id` BIGINT NOT NULL,
  `employee_id` BIGINT NOT NULL,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`project_id`, `employee_id`),
  KEY `idx_user_employee` (`user_id`, `employee_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_remind` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `category` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `notice` INT NOT NULL DEFAULT 0,
  `data` TEXT,
  `version` VARCHAR(64) DEFAULT '',
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user` (`user_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_room` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `name` VARCHAR(64) DEFAULT '',
  `number` VARCHAR(64) DEFAULT '',
  `hand_id` INT NOT NULL DEFAULT 0,
  `clock_number` VARCHAR(64) DEFAULT '',
  `bell_number` VARCHAR(64) DEFAULT '',
  `qrcode_service` VARCHAR(255) DEFAULT '',
  `type` BIGINT NOT NULL DEFAULT 0,
  `area` BIGINT NOT NULL DEFAULT 0,
  `charge_type` INT NOT NULL DEFAULT 0,
  `cost` INT NOT NULL DEFAULT 0,
  `cover` VARCHAR(255) DEFAULT '',
  `remark` VARCHAR(1000) DEFAULT '',
  `sort` INT NOT NULL DEFAULT 0,
  `status` INT NOT NULL DEFAULT 10,
  -- 10 normal, 20 clean, 30 fault
  `work_status` INT NOT NULL DEFAULT 10,
  `is_booking` INT NOT NULL DEFAULT 0,
  `bed_num` INT NOT NULL DEFAULT 0,
  `virtual_room` INT NOT NULL DEFAULT 0,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user_status` (`user_id`, `status`),
  KEY `idx_user_hand` (`user_id`, `hand_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_setting` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `key` INT NOT NULL DEFAULT 0,
  `value` TEXT,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user_type` (`user_id`, `type`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- begin/end: seconds of the day, begin <= time < end
CREATE TABLE IF NOT EXISTS `pre_shift` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `name` VARCHAR(64) DEFAULT '',
  `begin` BIGINT NOT NULL DEFAULT 0,
  `end` BIGINT NOT NULL DEFAULT 0,
  `status` INT NOT NULL DEFAULT 10,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user` (`user_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- the model names its last column update_at
CREATE TABLE IF NOT EXISTS `pre_tag_project` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `tag_id` BIGINT NOT NULL DEFAULT 0,
  `project_id` BIGINT NOT NULL DEFAULT 0,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `update_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user_project` (`user_id`, `project_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- system log, returned row by row by GET /app.php/front-api/log
CREATE TABLE IF NOT EXISTS `pre_taishan_log` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `type` VARCHAR(64) DEFAULT '',
  `content` TEXT,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_test` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `content` VARCHAR(255) DEFAULT '',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_ticket` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `kind` INT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `title` VARCHAR(128) DEFAULT '',
  `logo_url` VARCHAR(255) DEFAULT '',
  `is_free` INT NOT NULL DEFAULT 0,
  `is_cross` INT NOT NULL DEFAULT 0,
  `is_discount` INT NOT NULL DEFAULT 0,
  `reduce_cost` DECIMAL(12,2) NOT NULL DEFAULT 0.00,
  `least_cost` DECIMAL(12,2) NOT NULL DEFAULT 0.00,
  `quantity` INT NOT NULL DEFAULT 0,
  `distribute` INT NOT NULL DEFAULT 0,
  `notice` VARCHAR(1000) DEFAULT '',
  `description` TEXT,
  `valid_type` INT NOT NULL DEFAULT 0,
  `begin_timestamp` BIGINT NOT NULL DEFAULT 0,
  `end_timestamp` BIGINT NOT NULL DEFAULT 0,
  `fixed_begin_term` BIGINT NOT NULL DEFAULT 0,
  `fixed_term` BIGINT NOT NULL DEFAULT 0,
  `status` INT NOT NULL DEFAULT 10,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user` (`user_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- status 1 unused, 2 used, 3 invalid
CREATE TABLE IF NOT EXISTS `pre_ticket_detail` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `type` INT NOT NULL DEFAULT 0,
  `relation_id` BIGINT NOT NULL DEFAULT 0,
  `ticket_id` BIGINT NOT NULL DEFAULT 0,
  `member_id` BIGINT NOT NULL DEFAULT 0,
  `appid` VARCHAR(64) DEFAULT '',
  `openid` VARCHAR(64) DEFAULT '',
  `status` INT NOT NULL DEFAULT 1,
  `begin_timestamp` BIGINT NOT NULL DEFAULT 0,
  `end_timestamp` BIGINT NOT NULL DEFAULT 0,
  `code` VARCHAR(64) DEFAULT '',
  `exchange_timestamp` BIGINT NOT NULL DEFAULT 0,
  `lucky_money` DECIMAL(12,2) NOT NULL DEFAULT 0.00,
  `remark` VARCHAR(1000) DEFAULT '',
  `employee_id` BIGINT NOT NULL DEFAULT 0,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_code_user` (`code`, `user_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

CREATE TABLE IF NOT EXISTS `pre_timing_project` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `title` VARCHAR(128) DEFAULT '',
  `begin` BIGINT NOT NULL DEFAULT 0,
  `end` BIGINT NOT NULL DEFAULT 0,
  `project_content` TEXT,
  `status` INT NOT NULL DEFAULT 10,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `idx_user_status` (`user_id`, `status`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- employee sign-in tokens; client_id = employee id, expire = epoch seconds
CREATE TABLE IF NOT EXISTS `pre_token_employee` (
  `token` VARCHAR(64) NOT NULL,
  `client_id` BIGINT NOT NULL DEFAULT 0,
  `expire` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`token`),
  KEY `idx_client` (`client_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- outbound change queue (common TransferCommonService)
CREATE TABLE IF NOT EXISTS `pre_transfer` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `type` VARCHAR(64) DEFAULT '',
  `business_type` VARCHAR(64) DEFAULT '',
  `data` TEXT,
  `modify_data` TEXT,
  `condition_data` TEXT,
  `created_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- processing log of the transfer queue; written outside this service. created_at/updated_at are
-- read into String fields, so they are date-times kept by the database.
CREATE TABLE IF NOT EXISTS `pre_transfer_log` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT NOT NULL DEFAULT 0,
  `transfer_id` BIGINT NOT NULL DEFAULT 0,
  `batch_id` BIGINT NOT NULL DEFAULT 0,
  `try_times` INT NOT NULL DEFAULT 0,
  `type` VARCHAR(64) DEFAULT '',
  `data` TEXT,
  `condition_data` TEXT,
  `created_at` DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  `updated_at` DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- stores; status 10 normal, 20 disabled, 90 deleted
CREATE TABLE IF NOT EXISTS `pre_user` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `status` INT NOT NULL DEFAULT 10,
  `api_token` VARCHAR(128) DEFAULT '',
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;

-- store information; id = store id (pre_user.id)
CREATE TABLE IF NOT EXISTS `pre_user_info` (
  `id` BIGINT NOT NULL,
  `name` VARCHAR(128) DEFAULT '',
  `number` VARCHAR(64) DEFAULT '',
  `brand` VARCHAR(128) DEFAULT '',
  `phone` VARCHAR(32) DEFAULT '',
  `cover` VARCHAR(255) DEFAULT '',
  `created_at` BIGINT NOT NULL DEFAULT 0,
  `updated_at` BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_unicode_ci;
