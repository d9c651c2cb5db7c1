rem Part of the repository stand-in: an admin script of the import. Counts the
rem exported user extensions that clash with this repository's: the stand-in
rem exports none.
begin
  :ueDiffs := 0;
  :iserror := 0;
  :sqlcode := 0;
end;
