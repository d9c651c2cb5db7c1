rem Part of the repository stand-in: an admin script of the export. The user
rem extensions (element types of a user's own) would be copied here; the
rem stand-in's repository has none, so there is nothing to copy.
begin
  :iserror := 0;
  :sqlcode := 0;
end;
