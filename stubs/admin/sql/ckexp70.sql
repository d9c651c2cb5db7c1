rem Part of the repository stand-in: an admin script of the export. Copies
rem what the export row names into the XT_ tables the export program writes.
begin
  jr_rm_xt.export_objects;
  :iserror := 0;
  :sqlcode := 0;
  :sqlerrm := '';
end;
