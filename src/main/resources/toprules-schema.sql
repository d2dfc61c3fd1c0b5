-- TopRules schema for MariaDB (MySQL family).
-- The tables and columns are those that the DAOs read and write; the uuid columns hold the hex
-- strings that UuidHelper.generate() makes. The file can be loaded again and again:
--   mysql toprules < toprules-schema.sql

-- Projects (ProjectDao, AuthorityManagementDao; XmlParseService tests the data source on it)
CREATE TABLE IF NOT EXISTS tbl_tr_project (
	uuid VARCHAR(64) NOT NULL,
	project_name VARCHAR(255),
	document VARCHAR(2000),
	created_by VARCHAR(100),
	created_time DATETIME,
	last_modified_by VARCHAR(100),
	last_modified_time DATETIME,
	status VARCHAR(10),
	PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Baselines (BaselineDao)
CREATE TABLE IF NOT EXISTS tbl_tr_baseline (
	uuid VARCHAR(64) NOT NULL,
	baseline_name VARCHAR(255),
	project_uuid VARCHAR(64),
	drl_set VARCHAR(1000),
	effect_date DATETIME,
	version VARCHAR(64),
	created_by VARCHAR(100),
	created_time DATETIME,
	last_modified_by VARCHAR(100),
	last_modified_time DATETIME,
	status VARCHAR(10),
	PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Artifact versions that belong to a baseline (BaselineRelationDao, PublishDao)
CREATE TABLE IF NOT EXISTS tbl_tr_baseline_rlt (
	uuid VARCHAR(64) NOT NULL,
	baseline_uuid VARCHAR(64),
	artifact_his_uuid VARCHAR(64),
	artifact_type VARCHAR(10),
	PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Rule sets (RuleSetDao)
CREATE TABLE IF NOT EXISTS tbl_tr_rule_set (
	uuid VARCHAR(64) NOT NULL,
	set_name VARCHAR(255),
	project_uuid VARCHAR(64),
	baseline_uuid VARCHAR(64),
	version VARCHAR(64),
	document VARCHAR(2000),
	drl_set VARCHAR(1000),
	effect_date DATETIME,
	published_time DATETIME,
	created_by VARCHAR(100),
	created_time DATETIME,
	last_modified_by VARCHAR(100),
	last_modified_time DATETIME,
	status VARCHAR(10),
	challenge_status VARCHAR(10),
	challenge_percent VARCHAR(10),
	PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Artifact versions that belong to a rule set (RuleSetRelationDao, PublishDao)
CREATE TABLE IF NOT EXISTS tbl_tr_rule_set_rlt (
	uuid VARCHAR(64) NOT NULL,
	rule_set_uuid VARCHAR(64),
	artifact_his_uuid VARCHAR(64),
	artifact_type VARCHAR(10),
	PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- DRL and BPMN files of a published rule set (RuleSetFileDao)
CREATE TABLE IF NOT EXISTS tbl_tr_rule_set_file (
	uuid VARCHAR(64) NOT NULL,
	file_name VARCHAR(1000),
	project_uuid VARCHAR(64),
	baseline_uuid VARCHAR(64),
	rule_set_uuid VARCHAR(64),
	file_content LONGTEXT,
	file_package_url VARCHAR(1000),
	file_type VARCHAR(10),
	created_by VARCHAR(100),
	created_time DATETIME,
	last_modified_by VARCHAR(100),
	last_modified_time DATETIME,
	status VARCHAR(10),
	PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Rules (support/browse RuleDao, PublishDao)
CREATE TABLE IF NOT EXISTS tbl_tr_rule (
	uuid VARCHAR(64) NOT NULL,
	rule_name VARCHAR(255),
	project_uuid VARCHAR(64),
	pkg_uuid VARCHAR(64),
	document VARCHAR(2000),
	type VARCHAR(10),
	user_group VARCHAR(255),
	effect_date DATETIME,
	expired_date DATETIME,
	content LONGTEXT,
	drl_content LONGTEXT,
	text_content LONGTEXT,
	locked_by VARCHAR(100),
	meta_attribute TEXT,
	rule_index TEXT,
	created_by VARCHAR(100),
	created_time DATETIME,
	last_modified_by VARCHAR(100),
	last_modified_time DATETIME,
	status VARCHAR(10),
	rule_enable VARCHAR(10),
	salience VARCHAR(20),
	PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Rule versions (core RuleHistoryDao, support/browse RuleDao, PublishDao)
CREATE TABLE IF NOT EXISTS tbl_tr_rule_his (
	uuid VARCHAR(64) NOT NULL,
	rule_uuid VARCHAR(64),
	rule_name VARCHAR(255),
	project_uuid VARCHAR(64),
	pkg_uuid VARCHAR(64),
	document VARCHAR(2000),
	type VARCHAR(10),
	user_group VARCHAR(255),
	version VARCHAR(64),
	effect_date DATETIME,
	expired_date DATETIME,
	content LONGTEXT,
	drl_content LONGTEXT,
	text_content LONGTEXT,
	locked_by VARCHAR(100),
	meta_attribute TEXT,
	rule_index TEXT,
	created_by VARCHAR(100),
	created_time DATETIME,
	last_modified_by VARCHAR(100),
	last_modified_time DATETIME,
	status VARCHAR(10),
	rule_enable VARCHAR(10),
	salience VARCHAR(20),
	rule_audit VARCHAR(10),
	auditDocument TEXT,
	PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Rule packages (core and support/browse RulePackageDao, PublishDao)
CREATE TABLE IF NOT EXISTS tbl_tr_rule_pkg (
	uuid VARCHAR(64) NOT NULL,
	pkg_name VARCHAR(255),
	project_uuid VARCHAR(64),
	parent VARCHAR(64),
	document VARCHAR(2000),
	user_group VARCHAR(255),
	created_by VARCHAR(100),
	created_time DATETIME,
	last_modified_by VARCHAR(100),
	last_modified_time DATETIME,
	status VARCHAR(10),
	meta_attribute TEXT,
	PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Rule package versions (support/browse RulePackageDao, PublishDao)
CREATE TABLE IF NOT EXISTS tbl_tr_rule_pkg_his (
	uuid VARCHAR(64) NOT NULL,
	pkg_uuid VARCHAR(64),
	pkg_name VARCHAR(255),
	project_uuid VARCHAR(64),
	parent VARCHAR(64),
	document VARCHAR(2000),
	user_group VARCHAR(255),
	version VARCHAR(64),
	created_by VARCHAR(100),
	created_time DATETIME,
	last_modified_by VARCHAR(100),
	last_modified_time DATETIME,
	status VARCHAR(10),
	meta_attribute TEXT,
	PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Rule models (ModelDao, PublishDao)
CREATE TABLE IF NOT EXISTS tbl_tr_rule_model (
	uuid VARCHAR(64) NOT NULL,
	model_name VARCHAR(255),
	project_uuid VARCHAR(64),
	document VARCHAR(2000),
	jar_file VARCHAR(1000),
	model_content LONGTEXT,
	created_by VARCHAR(100),
	created_time DATETIME,
	last_modified_by VARCHAR(100),
	last_modified_time DATETIME,
	status VARCHAR(10),
	PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Rule model versions (RuleModelHistoryDao, ModelDao, PublishDao)
CREATE TABLE IF NOT EXISTS tbl_tr_rule_model_his (
	uuid VARCHAR(64) NOT NULL,
	model_uuid VARCHAR(64),
	model_name VARCHAR(255),
	project_uuid VARCHAR(64),
	document VARCHAR(2000),
	jar_file VARCHAR(1000),
	model_content LONGTEXT,
	version VARCHAR(64),
	created_by VARCHAR(100),
	created_time DATETIME,
	last_modified_by VARCHAR(100),
	last_modified_time DATETIME,
	status VARCHAR(10),
	PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Model jars, read by name (ModelContentDao)
CREATE TABLE IF NOT EXISTS tbl_tr_rule_model_jar (
	uuid VARCHAR(64) NOT NULL,
	model_name VARCHAR(255),
	model_content LONGBLOB,
	model_version INT,
	PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Models shared with other projects (ProjectModelRltDao, ModelDao, PublishDao)
CREATE TABLE IF NOT EXISTS tbl_tr_project_model_rlt (
	uuid VARCHAR(64) NOT NULL,
	project_uuid VARCHAR(64),
	model_uuid VARCHAR(64),
	PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Rule parameters (ParamDao, PublishDao)
CREATE TABLE IF NOT EXISTS tbl_tr_rule_param (
	uuid VARCHAR(64) NOT NULL,
	param_name VARCHAR(255),
	param_label VARCHAR(255),
	param_type VARCHAR(255),
	param_content LONGTEXT,
	direct VARCHAR(10),
	init_value VARCHAR(2000),
	project_uuid VARCHAR(64),
	created_by VARCHAR(100),
	created_time DATETIME,
	last_modified_by VARCHAR(100),
	last_modified_time DATETIME,
	status VARCHAR(10),
	PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Rule parameter versions (RuleParamHistoryDao, ParamDao, PublishDao)
CREATE TABLE IF NOT EXISTS tbl_tr_rule_param_his (
	uuid VARCHAR(64) NOT NULL,
	param_uuid VARCHAR(64),
	param_name VARCHAR(255),
	param_label VARCHAR(255),
	param_type VARCHAR(255),
	param_content LONGTEXT,
	direct VARCHAR(10),
	init_value VARCHAR(2000),
	enable_flag VARCHAR(10),
	project_uuid VARCHAR(64),
	version VARCHAR(64),
	created_by VARCHAR(100),
	created_time DATETIME,
	last_modified_by VARCHAR(100),
	last_modified_time DATETIME,
	status VARCHAR(10),
	PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Rule execution log (RuleExeLogDao)
CREATE TABLE IF NOT EXISTS tbl_tr_rule_exe_log (
	uuid VARCHAR(64) NOT NULL,
	project_uuid VARCHAR(64),
	version VARCHAR(1000),
	request_type VARCHAR(10),
	request_time DATETIME,
	response_time DATETIME,
	execution_time DECIMAL(20,0),
	rule_detail LONGTEXT,
	business_no VARCHAR(255),
	PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- System collections (SysCollectionDao)
CREATE TABLE IF NOT EXISTS tbl_tr_sys_collection (
	uuid VARCHAR(64) NOT NULL,
	name VARCHAR(255),
	value TEXT,
	document VARCHAR(2000),
	created_by VARCHAR(100),
	created_time DATETIME,
	last_modified_by VARCHAR(100),
	last_modified_time DATETIME,
	status VARCHAR(10),
	PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- System settings, read by name (SystemPropertyDao; HttpServerDao stores the refresh URL here)
CREATE TABLE IF NOT EXISTS tbl_tr_system_property (
	uuid VARCHAR(64) NOT NULL,
	name VARCHAR(255),
	value VARCHAR(2000),
	document VARCHAR(2000),
	PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Users (AuthorityManagementDao)
CREATE TABLE IF NOT EXISTS tbl_tr_user (
	uuid VARCHAR(64) NOT NULL,
	user_name VARCHAR(255),
	password VARCHAR(255),
	user_group VARCHAR(255),
	create_time DATETIME,
	last_login DATETIME,
	last_access VARCHAR(255),
	custom_info TEXT,
	PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- User groups (AuthorityManagementDao)
CREATE TABLE IF NOT EXISTS tbl_tr_group (
	uuid VARCHAR(64) NOT NULL,
	group_name VARCHAR(255),
	description VARCHAR(2000),
	is_admin VARCHAR(10),
	create_time DATETIME,
	PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Group members (AuthorityManagementDao)
CREATE TABLE IF NOT EXISTS tbl_tr_group_user_rlt (
	uuid VARCHAR(64) NOT NULL,
	group_uuid VARCHAR(64),
	user_uuid VARCHAR(64),
	PRIMARY KEY (uuid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Settings that a fresh install needs (read by name by RuleSessionFactory and SystemPropertyFactory).
-- The directories end in '/', as the callers append file names to them directly.
INSERT INTO tbl_tr_system_property (uuid, name, value, document)
	SELECT 'toprules-setting-rule-publishType', 'rule-publishType', 'database', 'where published rule sets are read from: database or file'
	FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM tbl_tr_system_property WHERE name = 'rule-publishType');
INSERT INTO tbl_tr_system_property (uuid, name, value, document)
	SELECT 'toprules-setting-rule-drl', 'rule-drl', '/tmp/toprules/drl/', 'directory of the DRL files'
	FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM tbl_tr_system_property WHERE name = 'rule-drl');
INSERT INTO tbl_tr_system_property (uuid, name, value, document)
	SELECT 'toprules-setting-rule-jar', 'rule-jar', '/tmp/toprules/jar/', 'directory of the model jars'
	FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM tbl_tr_system_property WHERE name = 'rule-jar');

-- Built-in rows: the public project that APITopRulesSession.getPublicAndProjectById adds to a project
-- (written as ProjectDao.createProjectInfo writes a project), and the group of the code's own user tradmin.
INSERT INTO tbl_tr_project (uuid, created_by, created_time, document, last_modified_by, last_modified_time, project_name, status)
	SELECT 'toprules-project-DEFAULT_PROJECT', 'tradmin', NOW(), NULL, 'tradmin', NOW(), 'DEFAULT_PROJECT', '0'
	FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM tbl_tr_project WHERE project_name = 'DEFAULT_PROJECT' AND status = '0');
INSERT INTO tbl_tr_group (uuid, group_name, description, is_admin, create_time)
	SELECT 'toprules-group-tradmin', 'tradmin', NULL, '1', NOW()
	FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM tbl_tr_group WHERE group_name = 'tradmin');
