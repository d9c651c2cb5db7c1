-- Part of the repository stand-in: the schema of a new repository, run on the
-- first connect to an alias. RepositoryConnection then fills in the repository
-- row's id and owner and grants the owner every privilege.

-- The repository row
create table rm$repositories (
    repository_uid      varchar2(64),
    owner               varchar2(128),
    repository_version  varchar2(64),
    code_version        varchar2(64),
    supports_version    varchar2(1));
insert into rm$repositories (repository_version, code_version, supports_version)
    values ('Repository version 6.5.25.0.0', 'Server code version 6.5.25.0.0', 'Y');

-- Repository privileges and the users they are granted to
create table rm$privileges (privilege varchar2(64) primary key);
insert into rm$privileges values ('CONNECT_VIA_CLI'), ('MANAGE_BRANCH_LABEL'),
    ('MANAGE_CONFIGURATION'), ('MANAGE_CONTAINER'), ('MANAGE_WORKAREA'), ('SET_POLICY');
create table rm$user_privileges (
    username            varchar2(128),
    privilege           varchar2(64),
    primary key (username, privilege));

-- Policies, 'Y' or 'N'
create table rm$policies (name varchar2(64) primary key, setting varchar2(1));
insert into rm$policies values ('AUTOBRANCH', 'N'), ('STRICT_LOCKING', 'N'), ('AUTOMATIC_VLABEL', 'N'),
    ('COPY_DEPENDENCIES_ON_VERSIONING', 'N'), ('COPY_DEPENDENCIES_ON_COPYING', 'N'),
    ('CASE_SENSITIVE_FILENAMES', 'Y');

-- One sequence gives every id: objects, versions, workareas, branches, rules
create sequence jr_ids start with 1000;

-- Element types: each has one supertype (CONTAINER_ELEMENT for folders), and a name to show
create table rm_element_types (
    id                  number(38) primary key,
    name                varchar2(64),
    short_name          varchar2(8),
    supertypes          number(38),
    product             varchar2(8));
insert into rm_element_types values (1, 'CONTAINER_ELEMENT', 'CEL', 1, 'CI'), (2, 'FOLDER', 'FOL', 1, 'CI'),
    (3, 'PRIMARY_ACCESS_FILE', 'FIL', 3, 'CI'), (4, 'CONFIGURATION', 'CFG', 4, 'CI');
create table rm_element_type_extensions (for_type number(38), nls_name varchar2(64));
insert into rm_element_type_extensions values (1, 'Container'), (2, 'Folder'), (3, 'File'), (4, 'Configuration');

-- Branches
create table i$sdd_branches (
    branch_id           number(38) primary key,
    name                varchar2(256) unique,
    notes               varchar2(2000));
insert into i$sdd_branches values (1, 'MAIN', null);
create view sdd_branches as select * from i$sdd_branches;

-- Repository users
create table sdw_users (irid number(38) primary key, username varchar2(128) unique);

-- Every version of every object; state N new, O checked out, I checked in, P purged; the
-- check-ins in order (checkin_sequence)
create table i$sdd_object_versions (
    irid                number(38) not null,
    ivid                number(38) primary key,
    name                varchar2(256),
    logical_type_id     number(38),
    state               varchar2(1),
    vlabel              varchar2(256),
    lock_flag           varchar2(1) default 'N',
    created_by          varchar2(128),
    branch_id           number(38),
    notes               varchar2(2000),
    date_created        date default sysdate not null,
    date_changed        date,
    date_analyzed       date,
    checkin_sequence    number(38));

-- The file registry: binary (B) or text (T) by extension
create table rm$file_registry (extension varchar2(16) primary key, lob_kind varchar2(1));
insert into rm$file_registry values ('gif', 'B'), ('jpg', 'B'), ('png', 'B'), ('zip', 'B'), ('jar', 'B'),
    ('class', 'B'), ('exe', 'B'), ('pdf', 'B'), ('doc', 'B'), ('txt', 'T'), ('sql', 'T'), ('java', 'T');

-- The bytes of each file version
create table i$sdd_file_contents (ivid number(38) primary key, contents blob);

-- The version history: the edge into each version, C (L locked) while it is checked out, then
-- R for an object's first version, N for the next one on a branch, B for the first on a branch;
-- and M from the source of each merge into its target
create table sdd_version_associations (
    irid                number(38),
    from_ivid           number(38),
    to_ivid             number(38),
    edge_kind           varchar2(1),
    date_created        date default sysdate,
    created_by          varchar2(128),
    date_changed        date,
    changed_by          varchar2(128),
    branch_id           number(38),
    edge_sequence       number(38),
    notes               varchar2(2000));

-- What each version uses, as the dependency analyser found it
create table sdd_dependencies (irid number(38), ivid number(38), uses varchar2(1024));

-- Folder members (ownership_flag Y: the folder owns it) and the containers at the root
create table i$sdd_folder_members (
    folder_reference    number(38),
    member_object       number(38),
    ownership_flag      varchar2(1),
    primary key (folder_reference, member_object));
create table i$ci_root_containers (irid number(38) primary key);

-- Workareas, their spec (one rule a line) and the version of each object they select
create table i$sdd_workareas (
    irid                number(38) primary key,
    name                varchar2(256) unique,
    kind                varchar2(16),
    description         varchar2(2000),
    owner               varchar2(128),
    default_checkin_branch number(38),
    specification       varchar2(30000));
create view sdd_workareas as select irid, name, kind, description, owner, default_checkin_branch
    from i$sdd_workareas where kind = 'SHARED' or owner = user;
create table i$sdd_workarea_contents (
    workarea_irid       number(38),
    irid                number(38),
    ivid                number(38),
    primary key (workarea_irid, irid));

-- Configurations: their versions, and the versions each one holds
create view i$sdd_configurations as select irid, ivid, name from i$sdd_object_versions where logical_type_id = 4
    and state <> 'P';
create view sdd_configurations as select * from i$sdd_configurations;
create table sdd_configuration_members (
    config_irid         number(38),
    config_ivid         number(38),
    object_irid         number(38),
    object_ivid         number(38));

-- Objects removed from a workarea: the version, its path then, when and by whom; emptied Y
-- once the wastebasket is emptied (the object stays out of the workarea)
create table i$sdd_wastebasket (
    workarea_irid       number(38),
    irid                number(38),
    ivid                number(38),
    path                varchar2(4000),
    date_deleted        date default sysdate,
    deleted_by          varchar2(128),
    emptied             varchar2(1) default 'N');

-- What the context workarea (jr_context.workarea(), the session's @context_workarea) selects
create view sdd_object_versions as select ov.* from i$sdd_object_versions ov, i$sdd_workarea_contents c
    where c.ivid = ov.ivid and c.workarea_irid = @context_workarea;
create view sdd_folder_members as select fm.* from i$sdd_folder_members fm
    where fm.member_object in (select irid from sdd_object_versions);
create view sdd_folders as
    select ov.irid, ov.ivid, 'CEL' element_type_name,
           case when ov.irid in (select irid from i$ci_root_containers) then 'Y' else 'N' end root_flag
    from sdd_object_versions ov, rm_element_types et where et.id = ov.logical_type_id and et.supertypes = 1;
create view ci_root_container_elements as select irid, ivid from sdd_folders where root_flag = 'Y';

-- The context workarea's wastebasket (state C: checked out; a purged version was checked in),
-- and its objects that no folder it selects owns (lost and found)
create view sdd_wastebasket as
    select wb.irid, wb.ivid, ov.name, ov.vlabel, decode(ov.state, 'O', 'C', 'P', 'I', ov.state) state, ov.lock_flag,
           wb.date_deleted, wb.deleted_by, ov.logical_type_id
    from i$sdd_wastebasket wb, i$sdd_object_versions ov
    where ov.ivid = wb.ivid and wb.workarea_irid = @context_workarea and wb.emptied = 'N';
create view sdd_lost_and_found as
    select ov.irid, ov.ivid, ov.name, ov.vlabel, ov.state, ov.lock_flag, ov.logical_type_id
    from sdd_object_versions ov
    where ov.logical_type_id <> 4 and ov.irid not in (select irid from i$ci_root_containers)
      and not exists (select 1 from i$sdd_folder_members fm where fm.member_object = ov.irid
                      and fm.ownership_flag = 'Y' and fm.folder_reference in (select irid from sdd_object_versions));

-- Workarea rules and their parameters (INCLUDE_CONFIG is known to the code itself)
create table i$sdd_rules (irid number(38) primary key, name varchar2(64) unique);
create table i$sdd_rule_parameters (
    rule_irid           number(38),
    position            number(1),
    name                varchar2(64),
    nls_name            varchar2(64),
    param_type          varchar2(64));
insert into i$sdd_rules values (10, 'LATEST'), (11, 'FOLDER_LATEST_CONTENTS');
insert into i$sdd_rule_parameters values (10, 1, 'BRANCH', 'BRANCH', 'BRANCH_NAME'),
    (11, 1, 'CONTAINER_ELEMENT', 'FOLDER', 'OBJECT_NAME'), (11, 2, 'BRANCH', 'BRANCH', 'BRANCH_NAME');

-- The database's rollback segments, as SET ROLLBACK_SEGMENT looks them up
create schema sys;
create table sys.dba_rollback_segs (segment_name varchar2(30), status varchar2(16));
insert into sys.dba_rollback_segs values ('RBS01', 'ONLINE'), ('RBS02', 'ONLINE'), ('RBS03', 'OFFLINE');
create view sys.dba_segments as
    select segment_name, 'ROLLBACK' segment_type from sys.dba_rollback_segs;

-- The dictionary views: the user's tables, and the default tablespace (H2 has none: a name)
create view user_tables as
    select table_name from information_schema.tables where table_schema = 'PUBLIC' and table_type = 'BASE TABLE';
create view user_users as select 'USERS' default_tablespace from dual;

-- The dictionary view SQL DESC reads
create view all_tab_columns as
    select table_name, column_name, decode(is_nullable, 'YES', 'Y', 'N') nullable,
           data_type, character_maximum_length char_col_decl_length
    from information_schema.columns where table_schema <> 'INFORMATION_SCHEMA';

-- Every database user may work on the repository; the repository privileges decide what they may do
grant select, insert, update, delete on schema public to public;
grant select on schema sys to public;
