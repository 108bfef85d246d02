-- System setup of a MySQL or MariaDB consolidated database: the tables and procedures that the
-- remote-task administration, the sync model deployment and the system-setup check use.
-- Each statement ends at a line that begins with //.

-- Users, remote databases and their subscriptions

create table ml_user (
    user_id             integer         not null auto_increment,
    name                varchar(128)    not null,
    hashed_password     varbinary(32)   null,
    primary key( user_id ),
    unique( name ) )
//
create table ml_database (
    rid                 integer         not null auto_increment,
    remote_id           varchar(128)    not null,
    description         varchar(128)    null,
    primary key( rid ),
    unique( remote_id ) )
//
create table ml_subscription (
    rid                 integer         not null,
    subscription_id     varchar(128)    not null,
    user_id             integer         not null,
    publication_name    varchar(128)    not null,
    last_upload_time    datetime        null,
    last_download_time  datetime        null,
    primary key( rid, subscription_id ) )
//

-- Scripts of the script versions

create table ml_script_version (
    version_id          integer         not null auto_increment,
    name                varchar(128)    not null,
    description         text            null,
    primary key( version_id ),
    unique( name ) )
//
create table ml_script (
    script_id           integer         not null auto_increment,
    script_language     varchar(128)    not null,
    script              longtext        not null,
    primary key( script_id ) )
//
create table ml_table (
    table_id            integer         not null auto_increment,
    name                varchar(128)    not null,
    primary key( table_id ),
    unique( name ) )
//
create table ml_table_script (
    version_id          integer         not null,
    table_id            integer         not null,
    event               varchar(128)    not null,
    script_id           integer         not null,
    primary key( version_id, table_id, event ) )
//
create table ml_connection_script (
    version_id          integer         not null,
    event               varchar(128)    not null,
    script_id           integer         not null,
    primary key( version_id, event ) )
//
create table ml_scripts_modified (
    last_modified       datetime        not null )
//
insert into ml_scripts_modified( last_modified ) values( now() )
//

-- Schema of the sync models: the objects the models use, and which version uses each

create table ml_model_schema (
    schema_type         varchar(32)     not null,
    schema_owner        varchar(128)    not null,
    table_name          varchar(128)    not null,
    object_name         varchar(128)    not null,
    locked              tinyint         not null default 0,
    primary key( schema_type, schema_owner, table_name, object_name ) )
//
create table ml_model_schema_use (
    version_id          integer         not null,
    schema_type         varchar(32)     not null,
    schema_owner        varchar(128)    not null,
    table_name          varchar(128)    not null,
    object_name         varchar(128)    not null,
    definition          text            not null,
    primary key( version_id, schema_type, schema_owner, table_name, object_name ) )
//

-- Remote tasks: remote database classes, agents, tasks, their assignment and events

create table ml_ra_schema_name (
    schema_name         varchar(128)    not null,
    remote_type         char(1)         not null,
    last_modified       datetime        not null,
    description         varchar(2048)   null,
    primary key( schema_name ) )
//
create table ml_ra_agent (
    aid                 integer         not null auto_increment,
    agent_id            varchar(128)    not null,
    taskdb_rid          integer         null,
    primary key( aid ),
    unique( agent_id ) )
//
create table ml_ra_agent_property (
    aid                 integer         not null,
    property_name       varchar(128)    not null,
    property_value      varchar(2048)   null,
    last_modified       datetime        not null,
    primary key( aid, property_name ) )
//
create table ml_ra_managed_remote (
    aid                 integer         not null,
    schema_name         varchar(128)    not null,
    remote_id           varchar(128)    null,
    conn_str            varchar(2048)   not null,
    last_modified       datetime        not null,
    primary key( aid, schema_name ),
    foreign key( schema_name ) references ml_ra_schema_name( schema_name ) )
//
create table ml_ra_task (
    task_id             bigint          not null auto_increment,
    task_name           varchar(128)    not null,
    schema_name         varchar(128)    null,
    max_running_time    integer         null,
    max_number_of_attempts integer      null,
    delay_between_attempts integer      null,
    flags               bigint          not null,
    cond                text            null,
    remote_event        text            null,
    random_delay_interval integer       not null default 0,
    primary key( task_id ),
    unique( task_name ),
    foreign key( schema_name ) references ml_ra_schema_name( schema_name ) )
//
create table ml_ra_task_property (
    task_id             bigint          not null,
    property_name       varchar(128)    not null,
    last_modified       datetime        not null,
    property_value      longtext        null,
    primary key( task_id, property_name ) )
//
create table ml_ra_task_command (
    task_id             bigint          not null,
    command_number      integer         not null,
    action_type         varchar(8)      not null,
    action_parm         longtext        null,
    flags               bigint          not null,
    primary key( task_id, command_number ) )
//
create table ml_ra_task_command_property (
    task_id             bigint          not null,
    command_number      integer         not null,
    property_name       varchar(128)    not null,
    property_value      varchar(2048)   null,
    last_modified       datetime        not null,
    primary key( task_id, command_number, property_name ) )
//
create table ml_ra_deployed_task (
    task_instance_id    bigint          not null auto_increment,
    aid                 integer         not null,
    task_id             bigint          not null,
    state               varchar(4)      not null,
    reported_exec_count bigint          not null default 0,
    reported_error_count bigint         not null default 0,
    reported_attempt_count bigint       not null default 0,
    status_last_received datetime       null,
    last_success        datetime        null,
    assignment_time     datetime        not null,
    primary key( task_instance_id ),
    unique( aid, task_id ) )
//
create table ml_ra_notify (
    aid                 integer         not null,
    task_instance_id    bigint          not null,
    last_modified       datetime        not null,
    primary key( aid, task_instance_id ) )
//
create table ml_ra_event (
    event_id            bigint          not null auto_increment,
    event_class         char(1)         not null,
    event_type          varchar(8)      not null,
    aid                 integer         null,
    task_id             bigint          null,
    command_number      integer         null,
    run_number          bigint          null,
    duration            integer         null,
    event_time          datetime        not null,
    event_received      datetime        not null,
    result_code         bigint          null,
    result_text         text            null,
    primary key( event_id ) )
//

-- Storing the scripts of a script version (a null script removes the event's script)

create procedure ml_add_connection_script(
    in p_version varchar(128), in p_event varchar(128), in p_script text )
begin
    declare v_version_id integer;
    set v_version_id = ( select version_id from ml_script_version where name = p_version );
    if v_version_id is null then
        insert into ml_script_version( name ) values( p_version );
        set v_version_id = last_insert_id();
    end if;
    delete from ml_script where script_id in ( select script_id from ml_connection_script
        where version_id = v_version_id and event = p_event );
    delete from ml_connection_script where version_id = v_version_id and event = p_event;
    if p_script is not null then
        insert into ml_script( script_language, script ) values( 'sql', p_script );
        insert into ml_connection_script( version_id, event, script_id )
            values( v_version_id, p_event, last_insert_id() );
    end if;
    update ml_scripts_modified set last_modified = now();
end
//
create procedure ml_add_table_script(
    in p_version varchar(128), in p_table varchar(128), in p_event varchar(128), in p_script text )
begin
    declare v_version_id integer;
    declare v_table_id integer;
    set v_version_id = ( select version_id from ml_script_version where name = p_version );
    if v_version_id is null then
        insert into ml_script_version( name ) values( p_version );
        set v_version_id = last_insert_id();
    end if;
    set v_table_id = ( select table_id from ml_table where name = p_table );
    if v_table_id is null then
        insert into ml_table( name ) values( p_table );
        set v_table_id = last_insert_id();
    end if;
    delete from ml_script where script_id in ( select script_id from ml_table_script
        where version_id = v_version_id and table_id = v_table_id and event = p_event );
    delete from ml_table_script
        where version_id = v_version_id and table_id = v_table_id and event = p_event;
    if p_script is not null then
        insert into ml_script( script_language, script ) values( 'sql', p_script );
        insert into ml_table_script( version_id, table_id, event, script_id )
            values( v_version_id, v_table_id, p_event, last_insert_id() );
    end if;
    update ml_scripts_modified set last_modified = now();
end
//

-- Sync model schema: registering, checking and dropping

create procedure ml_model_register_schema(
    in p_version varchar(128), in p_schema_type varchar(32), in p_owner varchar(128),
    in p_table_name varchar(128), in p_object_name varchar(128), in p_definition text )
begin
    declare v_version_id integer;
    set v_version_id = ( select version_id from ml_script_version where name = p_version );
    if v_version_id is null then
        insert into ml_script_version( name ) values( p_version );
        set v_version_id = last_insert_id();
    end if;
    insert ignore into ml_model_schema( schema_type, schema_owner, table_name, object_name )
        values( p_schema_type, p_owner, p_table_name, p_object_name );
    insert into ml_model_schema_use
        ( version_id, schema_type, schema_owner, table_name, object_name, definition )
        values( v_version_id, p_schema_type, p_owner, p_table_name, p_object_name, p_definition )
        on duplicate key update definition = p_definition;
end
//
create view ml_model_schema_status as
    select u.schema_owner as owner, u.table_name, u.schema_type, u.object_name as name, s.locked,
        v.name as used_by,
        case
            when not case u.schema_type
                when 'TABLE' then exists( select 1 from information_schema.tables t
                    where t.table_schema = u.schema_owner and t.table_name = u.table_name )
                when 'COLUMN' then exists( select 1 from information_schema.columns c
                    where c.table_schema = u.schema_owner and c.table_name = u.table_name
                        and c.column_name = u.object_name )
                when 'INDEX' then exists( select 1 from information_schema.statistics i
                    where i.table_schema = u.schema_owner and i.table_name = u.table_name
                        and i.index_name = u.object_name )
                when 'TRIGGER' then exists( select 1 from information_schema.triggers g
                    where g.trigger_schema = u.schema_owner and g.event_object_table = u.table_name
                        and g.trigger_name = u.object_name )
                when 'PROCEDURE' then exists( select 1 from information_schema.routines r
                    where r.routine_schema = u.schema_owner and r.routine_name = u.object_name )
                else false end
            then 'MISSING'
            when exists( select 1 from ml_model_schema_use o
                where o.version_id <> u.version_id and o.schema_type = u.schema_type
                    and o.schema_owner = u.schema_owner and o.table_name = u.table_name
                    and o.object_name = u.object_name and o.definition <> u.definition )
            then 'MISMATCH'
            else 'INSTALLED' end as status
    from ml_model_schema_use u
        join ml_model_schema s on s.schema_type = u.schema_type and s.schema_owner = u.schema_owner
            and s.table_name = u.table_name and s.object_name = u.object_name
        join ml_script_version v on v.version_id = u.version_id
//
create procedure ml_model_check_version_schema( in p_version varchar(128) )
begin
    select owner, table_name, schema_type, name, locked, status,
        case status when 'MISSING' then 'CREATE' when 'MISMATCH' then 'REPLACE' else 'SKIP' end,
        case status when 'MISSING' then 'CREATE' else 'SKIP' end
    from ml_model_schema_status where used_by = p_version
    order by owner, table_name, schema_type, name;
end
//
create procedure ml_model_check_all_schema()
begin
    select owner, table_name, schema_type, name, locked, used_by, status,
        case status when 'MISSING' then 'CREATE' when 'MISMATCH' then 'REPLACE' else 'SKIP' end,
        case status when 'MISSING' then 'CREATE' else 'SKIP' end
    from ml_model_schema_status
    union all
    select schema_owner, table_name, schema_type, object_name, locked, null, 'UNUSED', 'SKIP', 'SKIP'
    from ml_model_schema s where not exists( select 1 from ml_model_schema_use u
        where u.schema_type = s.schema_type and u.schema_owner = s.schema_owner
            and u.table_name = s.table_name and u.object_name = s.object_name )
    order by 1, 2, 3, 4, 6;
end
//
create procedure ml_model_drop( in p_version varchar(128) )
begin
    declare v_version_id integer;
    set v_version_id = ( select version_id from ml_script_version where name = p_version );
    delete from ml_script where script_id in
        ( select script_id from ml_connection_script where version_id = v_version_id );
    delete from ml_script where script_id in
        ( select script_id from ml_table_script where version_id = v_version_id );
    delete from ml_connection_script where version_id = v_version_id;
    delete from ml_table_script where version_id = v_version_id;
    delete from ml_model_schema_use where version_id = v_version_id;
    delete from ml_script_version where version_id = v_version_id;
    update ml_scripts_modified set last_modified = now();
end
//
create procedure ml_model_drop_unused_schema()
begin
    delete from ml_model_schema where not exists( select 1 from ml_model_schema_use u
        where u.schema_type = ml_model_schema.schema_type
            and u.schema_owner = ml_model_schema.schema_owner
            and u.table_name = ml_model_schema.table_name
            and u.object_name = ml_model_schema.object_name );
end
//

-- Remote tasks. Errors the callers tell apart are raised as errno 1366 naming v_error1..3.

create procedure ml_ra_add_agent_id( in p_agent_id varchar(128) )
begin
    insert into ml_ra_agent( agent_id ) values( p_agent_id );
end
//
create procedure ml_ra_delete_agent_id( in p_agent_id varchar(128) )
begin
    declare v_aid integer;
    set v_aid = ( select aid from ml_ra_agent where agent_id = p_agent_id );
    delete from ml_ra_agent_property where aid = v_aid;
    delete from ml_ra_managed_remote where aid = v_aid;
    delete from ml_ra_deployed_task where aid = v_aid;
    delete from ml_ra_notify where aid = v_aid;
    delete from ml_ra_event where aid = v_aid;
    delete from ml_ra_agent where aid = v_aid;
end
//
create procedure ml_ra_get_agent_ids()
begin
    select agent_id,
        ( select max( last_download_time ) from ml_subscription s where s.rid = a.taskdb_rid ),
        ( select max( last_upload_time ) from ml_subscription s where s.rid = a.taskdb_rid ),
        ( select count(*) from ml_ra_deployed_task dt
            where dt.aid = a.aid and dt.state in ( 'A', 'P', 'CP' ) ),
        d.remote_id, p.property_value
    from ml_ra_agent a
        left outer join ml_database d on d.rid = a.taskdb_rid
        left outer join ml_ra_agent_property p on p.aid = a.aid and p.property_name = 'ml_ra_description'
    order by agent_id;
end
//
create procedure ml_ra_get_agent_properties( in p_agent_id varchar(128) )
begin
    select p.property_name, p.property_value
    from ml_ra_agent_property p join ml_ra_agent a on a.aid = p.aid
    where a.agent_id = p_agent_id
    order by p.property_name;
end
//
create procedure ml_ra_set_agent_property(
    in p_agent_id varchar(128), in p_property_name varchar(128), in p_property_value varchar(2048) )
begin
    declare v_aid integer;
    set v_aid = ( select aid from ml_ra_agent where agent_id = p_agent_id );
    if v_aid is null then
        signal sqlstate 'HY000' set mysql_errno = 1366, message_text = 'v_error2: agent not found';
    end if;
    insert into ml_ra_agent_property( aid, property_name, property_value, last_modified )
        values( v_aid, p_property_name, p_property_value, now() )
        on duplicate key update property_value = p_property_value, last_modified = now();
end
//
create procedure ml_ra_manage_remote_db(
    in p_agent_id varchar(128), in p_schema_name varchar(128), in p_conn_str varchar(2048) )
begin
    declare v_aid integer;
    set v_aid = ( select aid from ml_ra_agent where agent_id = p_agent_id );
    if v_aid is null then
        signal sqlstate 'HY000' set mysql_errno = 1366, message_text = 'v_error2: agent not found';
    end if;
    insert into ml_ra_managed_remote( aid, schema_name, conn_str, last_modified )
        values( v_aid, p_schema_name, p_conn_str, now() )
        on duplicate key update conn_str = p_conn_str, last_modified = now();
end
//
create procedure ml_ra_unmanage_remote_db( in p_agent_id varchar(128), in p_schema_name varchar(128) )
begin
    declare v_aid integer;
    set v_aid = ( select aid from ml_ra_agent where agent_id = p_agent_id );
    if exists( select 1 from ml_ra_deployed_task dt join ml_ra_task t on t.task_id = dt.task_id
            where dt.aid = v_aid and t.schema_name = p_schema_name
                and dt.state in ( 'A', 'P', 'CP' ) ) then
        signal sqlstate 'HY000' set mysql_errno = 1366,
            message_text = 'v_error1: the remote database class is in use by an active task';
    end if;
    delete from ml_ra_managed_remote where aid = v_aid and schema_name = p_schema_name;
end
//
create procedure ml_ra_get_remote_ids()
begin
    select d.remote_id, mr.schema_name, a.agent_id, mr.conn_str,
        ( select max( last_download_time ) from ml_subscription s where s.rid = d.rid ),
        ( select max( last_upload_time ) from ml_subscription s where s.rid = d.rid ),
        d.description
    from ml_database d
        left outer join ml_ra_managed_remote mr on mr.remote_id = d.remote_id
        left outer join ml_ra_agent a on a.aid = mr.aid
    order by d.remote_id;
end
//
create procedure ml_delete_remote_id( in p_remote_id varchar(128) )
begin
    declare v_rid integer;
    set v_rid = ( select rid from ml_database where remote_id = p_remote_id );
    delete from ml_subscription where rid = v_rid;
    update ml_ra_agent set taskdb_rid = null where taskdb_rid = v_rid;
    update ml_ra_managed_remote set remote_id = null where remote_id = p_remote_id;
    delete from ml_database where rid = v_rid;
end
//
create procedure ml_ra_assign_task( in p_agent_id varchar(128), in p_task_name varchar(128) )
begin
    declare v_aid integer;
    declare v_task_id bigint;
    set v_task_id = ( select task_id from ml_ra_task where task_name = p_task_name );
    if v_task_id is null then
        signal sqlstate 'HY000' set mysql_errno = 1366, message_text = 'v_error1: task not found';
    end if;
    set v_aid = ( select aid from ml_ra_agent where agent_id = p_agent_id );
    if v_aid is null then
        signal sqlstate 'HY000' set mysql_errno = 1366, message_text = 'v_error2: agent not found';
    end if;
    insert into ml_ra_deployed_task( aid, task_id, state, assignment_time )
        values( v_aid, v_task_id, 'P', now() )
        on duplicate key update state = 'P', reported_exec_count = 0, reported_error_count = 0,
            reported_attempt_count = 0, status_last_received = null, last_success = null,
            assignment_time = now();
end
//
create procedure ml_ra_cancel_task_instance( in p_agent_id varchar(128), in p_task_name varchar(128) )
begin
    update ml_ra_deployed_task set state = 'CP'
    where state in ( 'A', 'P' )
        and aid = ( select aid from ml_ra_agent where agent_id = p_agent_id )
        and task_id = ( select task_id from ml_ra_task where task_name = p_task_name );
end
//
create procedure ml_ra_delete_task( in p_task_name varchar(128) )
begin
    declare v_task_id bigint;
    set v_task_id = ( select task_id from ml_ra_task where task_name = p_task_name );
    delete from ml_ra_notify where task_instance_id in
        ( select task_instance_id from ml_ra_deployed_task where task_id = v_task_id );
    delete from ml_ra_deployed_task where task_id = v_task_id;
    delete from ml_ra_task_command_property where task_id = v_task_id;
    delete from ml_ra_task_command where task_id = v_task_id;
    delete from ml_ra_task_property where task_id = v_task_id;
    delete from ml_ra_task where task_id = v_task_id;
end
//
create procedure ml_ra_get_task_status( in p_agent_id varchar(128), in p_task_name varchar(128) )
begin
    select a.agent_id, mr.remote_id, t.task_name, t.task_id, dt.state,
        dt.reported_exec_count, dt.reported_error_count, dt.reported_attempt_count,
        dt.status_last_received, dt.last_success, dt.assignment_time
    from ml_ra_deployed_task dt
        join ml_ra_agent a on a.aid = dt.aid
        join ml_ra_task t on t.task_id = dt.task_id
        left outer join ml_ra_managed_remote mr on mr.aid = a.aid and mr.schema_name = t.schema_name
    where ( p_agent_id is null or a.agent_id = p_agent_id )
        and ( p_task_name is null or t.task_name = p_task_name )
    order by a.agent_id, t.task_name;
end
//
create procedure ml_ra_notify_agent_sync( in p_agent_id varchar(128) )
begin
    insert into ml_ra_notify( aid, task_instance_id, last_modified )
        select aid, 0, now() from ml_ra_agent where agent_id = p_agent_id
        on duplicate key update last_modified = now();
end
//
create procedure ml_ra_notify_task( in p_remote_id varchar(128), in p_task_name varchar(128) )
begin
    insert into ml_ra_notify( aid, task_instance_id, last_modified )
        select dt.aid, dt.task_instance_id, now()
        from ml_ra_deployed_task dt
            join ml_ra_task t on t.task_id = dt.task_id
            join ml_ra_managed_remote mr on mr.aid = dt.aid and mr.schema_name = t.schema_name
        where mr.remote_id = p_remote_id and t.task_name = p_task_name
        on duplicate key update last_modified = now();
end
//
create procedure ml_ra_delete_events_before( in p_time datetime )
begin
    delete from ml_ra_event where event_received < p_time;
end
//
