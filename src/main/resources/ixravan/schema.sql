CREATE TABLE IF NOT EXISTS projects (
  id BIGINT PRIMARY KEY AUTO_INCREMENT,
  account_id BIGINT NOT NULL,
  name VARCHAR(255) NOT NULL
);
CREATE TABLE IF NOT EXISTS analyses (
  id BIGINT PRIMARY KEY AUTO_INCREMENT,
  project_id BIGINT NOT NULL,
  path VARCHAR(1024) NOT NULL,
  analytical_units_json TEXT,
  created_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS dashboards (
  id BIGINT PRIMARY KEY AUTO_INCREMENT,
  account_id BIGINT NOT NULL,
  owner_id BIGINT NOT NULL,
  owner_name VARCHAR(255),
  name VARCHAR(255),
  visibility VARCHAR(32),
  query_json TEXT,
  date_range_json TEXT,
  widgets_json TEXT,
  created_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  updated_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  deleted_at TIMESTAMP NULL DEFAULT NULL,
  KEY dashboards_account (account_id)
);
CREATE TABLE IF NOT EXISTS safeguard_pr_results (
  id BIGINT PRIMARY KEY AUTO_INCREMENT,
  project_id BIGINT NOT NULL,
  analysis_id BIGINT,
  pull_request VARCHAR(255),
  result VARCHAR(32) NOT NULL,
  created_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  INDEX (project_id, created_at)
);
CREATE TABLE IF NOT EXISTS safeguard_events (
  id BIGINT PRIMARY KEY AUTO_INCREMENT,
  source VARCHAR(16) NOT NULL,
  user_id BIGINT NOT NULL,
  project_id BIGINT,
  file_path VARCHAR(1024),
  result VARCHAR(32) NOT NULL,
  created_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  INDEX (user_id, created_at),
  INDEX (project_id, created_at)
);
CREATE TABLE IF NOT EXISTS analytical_units (
  id BIGINT PRIMARY KEY AUTO_INCREMENT,
  project_id BIGINT NOT NULL,
  unit_type VARCHAR(32) NOT NULL,
  name VARCHAR(255) NOT NULL,
  lines_of_code BIGINT,
  INDEX (project_id, unit_type)
);
