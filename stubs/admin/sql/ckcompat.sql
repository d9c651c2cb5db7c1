rem Part of the repository stand-in: an admin script of the import. Refuses a
rem dump from a repository of another version.
begin
  jr_rm_xt.check_compatible;
  :iserror := 0;
  :sqlcode := 0;
end;
