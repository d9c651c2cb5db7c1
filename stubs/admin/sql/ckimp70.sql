rem Part of the repository stand-in: an admin script of the import. Moves the
rem imported XT_ tables into the repository in the mode asked for.
begin
  jr_rm_xt.import_objects(:guid_mode);
  :iserror := 0;
  :sqlcode := 0;
end;
