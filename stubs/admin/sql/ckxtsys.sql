rem Part of the repository stand-in: an admin script of the export and import
rem (run by the tool with its binds). Makes the system tables anew, empty.
begin
  jr_rm_xt.create_system_tables(:tablespace_name);
  :iserror := 0;
  :sqlcode := 0;
end;
