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

-- Workareas
create table i$sdd_workareas (
    irid                number(38) primary key,
    name                varchar2(256));
create view sdd_workareas as select * from i$sdd_workareas;

-- The database's rollback segments, as SET ROLLBACK_SEGMENT looks them up
create schema sys;
create table sys.dba_rollback_segs (segment_name varchar2(30), status varchar2(16));
insert into sys.dba_rollback_segs values ('RBS01', 'ONLINE'), ('RBS02', 'ONLINE'), ('RBS03', 'OFFLINE');
create view sys.dba_segments as
    select segment_name, 'ROLLBACK' segment_type from sys.dba_rollback_segs;

-- The dictionary view SQL DESC reads
create view all_tab_columns as
    select table_name, column_name, decode(is_nullable, 'YES', 'Y', 'N') nullable,
           data_type, character_maximum_length char_col_decl_length
    from information_schema.columns where table_schema <> 'INFORMATION_SCHEMA';

-- Every database user may work on the repository; the repository privileges decide what they may do
grant select, insert, update, delete on schema public to public;
grant select on schema sys to public;
