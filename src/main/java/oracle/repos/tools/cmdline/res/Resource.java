/*
 * Supplies the tool's user-facing text as a resource bundle: every message, prompt, column
 * heading, progress line and command-option description is stored under a string key in one static
 * two-column table. The Java ResourceBundle machinery calls getContents, copies the returned pairs
 * into its own lookup map the first time a key is requested, and then answers getString or
 * getObject by key. Entries whose text holds {0}, {1} or {2} are patterns that the caller fills
 * with positional arguments, for example through java.text.MessageFormat. Because the class has no
 * locale suffix, ResourceBundle.getBundle treats it as the base bundle, the last fallback for any
 * locale.
 */
package oracle.repos.tools.cmdline.res;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means the only member this class must supply is getContents; key
 * lookup, enumeration of keys and parent-bundle fallback are inherited. A lookup of a key absent
 * from the table, and from any parent bundle, makes getString throw MissingResourceException
 * rather than return null. Every value in the table is a String, so getString succeeds for each
 * key listed, whereas getStringArray on any of them would throw ClassCastException. Keys are
 * case-sensitive, so "merging" and "Merge.MergeFailed" are separate entries, as are "Folder" under
 * "folder" and "folder" under "lc_folder".
 */
public class Resource extends ListResourceBundle
{
    static final Object[][] contents =
    {
        { "set_heading_on", "Headings set on" },
        { "imp_attach_fol_tag", "Importing : Folder {0} beneath {1}" },
        { "deleting_container", "Deleting container {0} ..." },
        { "undo_committed", "undone checkout(s) being committed ..." },
        { "notes_label", "Notes" },
        { "disconnected_from", "Disconnected from" },
        { "banner.title", "Repository Command Line Tool: Production on" },
        { "updateOpt", "Update existing files if they have changed" },
        { "imp_check_ue_progress",
          "Checking user extensions do not conflict ..." }, { "ci_by_header", "Checked in by" },
        { "user_prompt", "Enter user-name:" },
        { "resWaopt", "Workarea resolved" },
        { "merge_desc",
          "Create new versions where objects exist in the destination repository\n" +
          "            otherwise create new objects (Merge)" },
        { "undo_searching_container", "Searching for matching checked out objects in {0} {1} >>" },
        { "useWaOpt", "Specify Workarea" }, { "promptOpt", "Prompt for input" },
        { "purgeInsigVersOpt", "Purge insignificant versions" },
        { "importing_data_progress",
          "Importing new import system table data from {0} ..." },
        {
        "co_searching_container", "Searching for matching checked in objects in {0} {1} >>"
        }, { "at_line", "at line" }, { "versionOpt", "Show Version" },
        { "connected_as", "Connected as" },
        { "default_br_set", "Workarea default branch set to" },
        { "modified_header", "Modified last" }, { "cont", "continue" },
        { "matching_objects", "Matching object(s) found" },
        {
        "no_such_folder_in_wa", "Container or object {0} does not exist in this workarea"
        }, { "launch_merge", "Launching merge tool to merge {0} with {1} ..." },
        { "useBrLabelOpt", "Branch name" },
        { "PLSQL_success", "PL/SQL performed successfully." },
        { "checkin_notes_prompt", "Please enter notes for check in terminated by a single '.'." },
        { "useWaSpecOpt", "Base on other workarea" }, { "ivid_header", "Ivid" },
        { "deepCopyOpt", "Deep copy" }, { "checkin", ">> Checking in {0} - {1} ..." },
        { "no_values", "No matching values found." },
        { "ci_date_header", "Checked in on" },
        {
        "banner.copyright", "- (c) Copyright 2004 Acme Software. All Rights Reserved"
        }, { "members", "Members" }, { "forceParseOpt", "Parse all objects" },
        { "objects_in_wastebasket", "objects in wastebasket" },
        { "delete_lk_prompt", "remove checkout lock for" }, { "lc_folder", "folder" },
        { "irid_header", "Irid" }, { "set_prompting_on", "Prompting set on" },
        { "showDelDateOpt", "Show delete date" }, { "mapFileOpt", "Parser mapping file" },
        { "file_or_folder", "file/folder" },
        { "matching_co_objects", "matching checked out object(s)" }, { "objects", "objects" },
        {
        "checkout", ">> Checking out {0} - {1} ..."
        }, { "unamed_object", "unamed object" }, { "banner.release", "Release" },
        { "syncErrDLOpt", "Download on unresolved sync" },
        { "skipDlErrsOpt", "Skip filesystem errors when downloading" },
        { "no_rollback_updates", "No updates to rollback." }, { "copying", "copying {0} - {1} to {2} ..." },
        { "all_versions", "All versions of objects" }, { "notes_value", "NOTES" },
        { "match_pattern", "- Match pattern : {0}" }, { "added_in", "Added in" },
        { "createDateOpt", "Show create date" }, { "keepXmlOpt", "Keep xml import file" },
        { "container", "container" }, { "undoing_co", "Undoing checkout for {0} ..." },
        { "showNotesOpt", "Show notes" }, { "checked_out_wa", "Checked out objects in workarea" },
        { "mergeopt", "Merge" }, { "copy_prompt", "Are you sure you want to copy {0} {1}" },
        { "recursive", "Recursive" }, { "removeDepsOpt", "Remove existing dependencies" },
        { "useReposFileOpt", "Repository name" },
        {
        "move_searching_container", "Searching for matching objects to move in {0} {1} >>"
        }, { "spool_on", "SPOOL" },
        {
        "are_you_sure_prompt", "Are you sure you want to {0} {1}"
        }, { "cause", "Cause :" }, { "match_case", "MATCH_CASE" },
        { "showDelByOpt", "Show deleted by" },
        { "remove_contents_prompt", "and its contents" },
        { "rename_br", "Branch label {0} renamed to {1}" },
        { "imp_temp_tabs_progress", "Importing temporary data tables ..." },
        { "showWaSpecOpt", "Workarea specification" }, { "rollback_seg", "ROLLBACK_SEGMENT" },
        { "showNotLockedOpt", "Specify not Locked" }, { "xmlDTDOpt", "XML DTD file name" },
        { "set_rollback", "Transaction rollback segment set to" }, { "done", "done." },
        { "branch_on", "BRANCH" }, { "vev_launch", "Launching Version Event Viewer for {0} ..." },
        {
        "Merge.MergingBinary", "Merging binary files by copying {0} over {1}"
        }, { "base", "Comparing: base        =" },
        { "spooling_stopped", "Spooling suspended" },
        { "filterDepsOpt", "Filter dependencies file" },
        { "fromFileOpt", "From file system" }, { "refreshing_wa", "Refreshing workarea {0} ..." },
        { "false", "false" },
        { "delOSOpt", "Delete os files that have been removed from workarea" },
        { "export_success", "Export command executed successfully" },
        { "divergeOpt", "Diverge" }, { "brLabelOpt", "Branch name" },
        { "options", "have been specified. -vp has been ignored." },
        { "updBrNotesOpt", "Set branch label notes" }, {
        "da_searching_container", "Searching for matching objects to analyze in {0} {1} >>"
        },
        { "connected_to", "Connected to" }, { "promptUIOpt", "Invoke GUI" },
        { "folder_map_key", "folder map key" }, { "not_set", "not set" },
        {
        "matching_ci_objects", "matching checked in object(s)"
        }, { "prompting_on", "PROMPTING" }, { "top_level", "Top level folder contents only" },
        { "pause", "PAUSE" }, { "undo_co", "undo checkout" }, { "stop", "stop" },
        { "accessible_workareas", "Workareas accessible by:" },
        { "ConflictLines", "Merge conflicts from source:" }, { "replaced_by", "Replaced by:" },
        { "clearCfgOpt", "Clear existing configration contents" },
        { "set_pause", "Pause set for every {0} lines" },
        {
        "copy_contents_prompt", "Are you sure you want to copy contents of {0} {1}"
        }, { "restoring", "Restoring {0} ..." }, { "co_date_header", "Checked out on" },
        { "matching_policies", "matching policies found" },
        { "exp_file_tag", "Exporting to :" }, { "set_prompting_off", "Prompting set off" },
        { "deleted_by_header", "Deleted by" }, { "fileInOpt", "Get input from a file" },
        { "onHeadersOpt", "Do not show headers" }, { "on", "on" },
        { "co_by_header", "Checked out by" }, { "exporting_tag", "Exporting    :" },
        { "on_error", "ON_ERROR" }, { "updateDateOpt", "Show updated date" },
        { "exporting_to_file_progress", "Exporting table information to file ...." },
        {
        "spec_label", "Workarea specification:"
        }, { "set_da_classpath", "Dependency Analyzer classpath set to :" },
        { "matching_was", "matching workarea(s) found." },
        { "diverge_desc", "Create brand new objects (Diverge)" },
        { "not_connected", "not connected" },
        {
        "no_such_folder", "Container or object {0} does not exist"
        }, { "never", "Never" }, { "utxtOpt", "windows-->unix text conversion" },
        {
        "all_versions_wa", "All versions in workarea"
        }, { "set_branch_label", "Default branch label set to :" },
        { "heading_on", "HEADING" }, { "rename_wa", "Workarea {0} renamed to {1}" },
        { "set_on_error_cont", "Command processing on error set to continue" }, {
        "tool_version", "Command Line Tool version"
        }, { "logFileOpt", "Use Log file" }, { "root_folder_header", "Repository Root Folder" },
        { "useRuleOpt", "Rule name" }, { "ctxt_file_sys_fol", "Context file system folder" }, {
        "copy_searching_container", "Searching for matching objects to copy in {0} {1} >>"
        },
        {
        "metadata_does_not_exist", "Warning: Extract metadata option given but no metadata exists"
        }, { "created_header", "Created on" },
        { "name", "name" },
        {
        "imp_to_repos_progress",
        "Importing data from temporary tables to repository (this may take some time) ..."
        }, { "allVersOpt", "All versions in a workarea" },
        { "considAsIvidOpt", "Consider as ivid" }, { "type_header", "Type" },
        { "found", "found." }, { "Merge.MergeFailed", "Merge failed" },
        { "wa_spec_updated", "Updating workarea specification ..." }, { "showIridOpt", "Show irid" },
        { "checked_out", "Checked out" },
        {
        "recreating_imp_sys_tabs_progress", "Recreating import system tables ..."
        }, { "incDirsOpt", "INCLUDE directories" }, { "expWaOpt", "Export workarea" },
        { "creating_br_label", "Creating branch label {0} ..." }, { "workarea", "Workarea" },
        { "ivid", "ivid" }, { "remove", "remove" },
        { "deleting_contents", "Deleting contents of container {0}" },
        { "reattaching", "Reattaching object {0} below container {1} ..." },
        { "password_prompt", "Enter password:" }, { "set_heading_off", "Headings set off" },
        { "showLockOpt", "Show lock status" }, { "CONotesOpt", "Check out notes" },
        { "synchronizing_label", ">> Synchronizing {0} with {1}" },
        { "not_supported", "Object type not supported.. analysis skipped" },
        {
        "drop_xtysys_tabs_progress", "Deleting existing temporary import system tables ..."
        }, { "fileSysOpt", "File system context" },
        { "rollback_all", "All updates since last commit or start of session have been reset." },
        { "imp_mode_tag", "Mode      :" }, { "fileOutOpt", "Copy output to a file" },
        { "name_header", "Name" }, { "file_listing", "File system listing for {0}" },
        { "unlocked", "unlocked" }, {
        "imp_temp_tables_exist_prompt",
        "Import temporary tables are already populated do you want to delete"
        }, { "br_label", "Branch label name" }, { "more", "-- More --" },
        { "spooling_restarted", "Spooling restarted" },
        { "branchseq_header", "Branch;Sequence" }, { "classpathOpt", "Classpath" },
        { "deleting", "Deleting {0} ..." }, {
        "ci_searching_container", "Searching for matching checked out\\new objects in {0} {1} >>"
        }, { "useOSFileOpt", "Local File system name" }, { "purging", "purging {0} {1} ..." },
        { "replicate_desc",
          "Update existing object versions if checked in otherwise create new\n" +
          "            versions. Create new objects if they do not exist (Replicate)" },
        {
        "gathering_info_progress", "Gathering information required for import ..."
        }, { "matching_keys", "matching key(s) found" }, { "listing", "Listing:" },
        { "set_to", "set to" }, { "fullPathOpt", "Show full path name" },
        { "deleted_from", "Deleted from" }, { "showDescOpt", "Show description" },
        {
        "import_unsuccessful", "Import command terminated unsuccessfully with errors"
        }, { "showKindOpt", "Show kind" }, { "configuration", "configuration" },
        { "remove_fol_prompt", "Are you sure you wish to remove container {0}" },
        { "syncCOOpt", "Checkout file (if needed) before sync" },
        { "matching_files", "matching file(s) found" }, { "showAllVersOpt", "Show all checked in versions" },
        { "importing_tag", "Importing :" }, { "is", "is" },
        {
        "checking_exp_file_progress", "Checking that export file data can be exported ..."
        }, { "logged_on_as", "user" },
        { "latestOpt", "show the latest configurations" }, { "ownerOpt", "Show or filter by owner" },
        { "expFolOpt", "Export Folder" }, { "filterOwnerOpt", "Specify Owner" },
        { "num_lines", "on {0} line(s)" },
        {
        "spool_header", "Acme Repository (R) Command Line Tool - Log File"
        }, { "unresolved", "All versions of objects included in rules or configurations" },
        { "total_listing", "object(s) listed in total" },
        { "skipping_folder", "Folder {0} exists ... skipping" }, { "container_type", "container type" },
        { "rollbackOpt", "Use rollback segment" }, { "workareas", "workareas" },
        { "non_rt_folder", "Non-root folder" }, { "incDepOpt", "Include dependencies" },
        { "overwriteOpt", "Overwrite existing files" }, {
        "set_on_error_stop", "Command processing on error set to stop"
        }, { "no_members", "No members" },
        { "copy_contents", "Copying all contents of {0} {1} >>" }, { "autoBranchOp", "Set workarea default branch" },
        {
        "one_spec_warning",
        "Warning: Only one workarea specification will be saved to a file. Subsequent specs ignored."
        }, { "creating_wa", "creating workarea {0} ..." }, { "txt_conversion_header", "Text Conversion" },
        { "off", "off" }, { "updating_cfg", "Updating configuration {0} ..." },
        { "showLockedOpt", "Specify Locked" }, { "useLockOpt", "Use Lock" },
        { "matching_rules", "matching rule(s) found" },
        { "onoff_header", "Set value" }, { "deleting_config", "Deleting configuration {0} ..." },
        { "tbsOpt", "Use tablespace" }, { "co_notes_header", "Check-out Notes" },
        { "deleting_map_key", "Deleting folder map key {0} ..." },
        { "objs_purged", "object(s) purged" }, { "creating_spec", "Applying workarea specification ..." },
        {
        "error", "Error :"
        }, { "upd_br_notes", "Notes updated for branch label" }, { "not_versioned", "Not versioned" },
        { "wa_label", "Workarea :" }, { "empty_folder", "Container contains no files/folders" },
        {
        "ci_notes_header", "Check-in Notes"
        }, { "continue", "Press return to continue..." },
        { "checked_out_only", "Only checked out or new objects" },
        { "import_terminated", "Import terminated at user's request" },
        { "no_spec", "No specification found." }, { "file_sys_fol_header", "File System Folder" },
        { "extMetadOpt", "Extract metadata" }, { "merging", "Merging {0} with {1} ..." },
        { "sql_successful", "SQL statement performed successfully." }, { "log_file_tag", "Log File     :" },
        { "commands", "Commands available:" }, { "matching_branches", "matching branch(es)" },
        { "diff_file_header", "Output from compare command" }, { "purge", "purge" },
        { "typeFilterOpt", "Filter by type" }, { "set_match_case_on", "Matching of case for names is set on" },
        { "copyDepsOpt", "Copy dependencies" }, { "unknown_descriptor", "<UNKNOWN_DESCRIPTOR>" },
        { "locked", "locked" }, { "true", "true" },
        { "export_terminated", "Export terminated at user's request" }, { "status_header", "Status" },
        {
        "vp_nonew_warning", "Warning: The -vp:version parent -nonew:no new files /n         /"
        }, { "deleting_branch", "Deleting branch label {0} ..." },
        { "export_unsuccessful", "Export command terminated unsuccessfully with errors" },
        { "no_savepoints", "No savepoints have been set" },
        { "reposOpt", "Repository context" }, { "invalid_member", "Invalid list member" },
        { "match_criteria", "object(s) matched criteria" },
        { "matching_cfgs", "matching configuration(s)" }, { "moving", "moving {0} - {1} to {2} ..." },
        { "unix_format", "Unix format" },
        { "analysis_successful", "Dependencies analyzed successfully." },
        { "spooling_file", "Spooling to file :" }, { "recurseOpt", "Recurse subdirectories" },
        { "date_deleted_header", "Date deleted" }, { "updates_committed", "All updates have been committed" },
        { "checkin_merge_done", "Merged with {0} and checked in." },
        { "import_successful", "Import command executed successfully" }, { "checked_in", "Checked in" },
        { "folder", "Folder" }, { "CIChanges", "Check in changes" },
        { "showBranchOpt", "Show default branch" }, { "owner_header", "Owner" },
        { "rename_fol", "Folder {0} renamed to {1}" }, { "windows_format", "Windows format" },
        { "objs_copied", "object(s) copied" }, { "resolved", "Only resolved versions" },
        { "vhv_launch", "Launching Version History Viewer for {0} ..." },
        { "config_name_header", "Configuration name" }, { "set_pause_off", "Pause has been suspended" },
        { "analyzing", "Analyzing {0} - {1} ..." }, { "objs_undone", "checkout(s) undone" },
        { "purgeAllVersOpt", "Purge all versions" }, { "none", "None" },
        {
        "populate_exp_objects_progress", "Populating export objects system table ...."
        }, { "commit_freq", "COMMIT_FREQUENCY" }, { "rollback_savepoint", "Rollback to {0} successful." },
        { "spool_file", "spool file" }, { "replicateOpt", "Replicate" },
        { "da_commited", "analyzed objects being committed ..." },
        { "creating_mapping", "Creating mapping from {0} to {1} ..." },
        { "lock_header", "Lock status" },
        {
        "parent_not_checked_in",
        "Warning: Object's container not checked in. \n" +
        "             Object may not be visible outside Workarea."
        }, { "objs_moved", "object(s) moved" }, { "root_folder", "root folder" },
        { "showMembersOpt", "Show members" },
        { "deleting_co_lock", "Removing checkout lock taken out on {0} ..." },
        {
        "creating_folder", "Creating folder {0} ..."
        }, { "refreshWaOpt", "Refresh workarea" }, { "da_classpath", "DA_CLASSPATH" },
        { "expCfgOpt", "Export configuration" }, { "noSyncOpt", "Do not synchronize" },
        { "num_savepoints", "savepoints set" }, { "config", "Configuration" },
        {
        "set_diagnostic", "Setting diagnostic variable {0} to {1} ..."
        }, { "ctxt_repos_fol", "Context repository folder" },
        { "diff_file_underline", "===========================" }, { "showTypeOpt", "Show type" },
        { "wtxtOpt", "unix-->windows text conversion" }, { "toFileOpt", "To file System" },
        { "showIvidOpt", "Show Ivid" }, { "set_commit_freq", "Commit frequency set to {0} operations" },
        {
        "contributor", "contributor ="
        }, { "exp_mode_tag", "Mode         :" }, { "notes_on", "NOTES" },
        { "set_match_case_off", "Matching of case for names is set off" },
        {
        "non_versioned_repos", "Non-versioned repository - all versioning commands disabled"
        }, { "rules_header", "Rule syntax" }, { "rt_folder", "Root folder" },
        { "showOwnerOpt", "Show owner" }, {
        "cant_change_fol_name",
        "Warning : The container you are trying to import exists at the\n" +
        "          target repository and you have chosen to replicate or merge\n" +
        "          objects. This means that the container cannot be renamed\n" +
        "          or be moved. The existing object will be updated and will\n" +
        "          not necessarily be visible in the intended target workarea"
        }, { "useVersLabelOpt", "Version Label" }, { "noRefsOpt", "Do not analyse references" },
        { "resolved_wa", "Resolved workarea" }, { "no_table_error", "Error: Invalid table name" },
        { "prompt", "PROMPT" }, { "object", "object" }, { "nls_type", "element type" },
        { "objs_analyzed", "object(s) successfully analyzed" }, { "repos_listing", "Repository listing for {0}" },
        {
        "set_branch_notes", "Branch default notes set to :"
        }, { "wa_ctxt", "WORKAREA" }, { "exp_sys_tabs_progress", "Precreating export system tables ...." },
        { "purge_searching_container", "Searching for matching objects in {0} {1} >>" },
        { "unresWaOpt", "Workarea unresolved" }, { "noNewOpt", "Only refresh existing files" },
        { "temp_tables_exist_prompt", "Export temporary tables are already populated do you want to delete" },
        {
        "empty_repos_folder", "Container contains no objects"
        }, { "action", "Action:" }, { "showStatusOpt", "Show object status" },
        { "no_updates", "No updates to commit" },
        { "creating_config", "Creating configuration {0} ..." },
        { "sharedOpt", "Create as shared" }, { "defPairsOpt", "define NAME=VALUE pairs" },
        { "configurations", "configurations" }, { "version_header", "Version" },
        {
        "copying_ue_progress",
        "Copying user extensions to temporary export tables ...."
        }, { "savepoint_name_header", "Savepoint name" }, { "branch", "branch" },
        {
        "branchSeqOpt", "Show Branch Sequence"
        }, { "deleting_wa", "Deleting workarea {0} ..." },
        { "already_analyzed", "Object already analyzed.. analysis skipped" },
        { "emptying_wb", "Emptying wastebasket ...." }, { "syncErrULOpt", "Upload on unresolved sync" },
        { "unresolved_wa", "Unresolved workarea" }, { "noImportOpt", "Do not import" },
        { "expCOOpt", "Checked out/new in workarea" }, { "versParentOpt", "Version parent folder" },
        {
        "creating_exp_tabs_progress", "Creating export tables for all export types (this may take some time) ...."
        }, { "wa_default_branch", "BRANCH" },
        { "setting_policy", "Setting policy {0} {1} ..." }
    };

    /**
     * ListResourceBundle calls this once, when it builds its internal map at the first lookup or
     * key enumeration on this bundle, and it keeps that map afterwards. Changes made to the rows
     * after that point therefore do not show up in later lookups through the same bundle instance.
     * Editing the text, or adding a key, means changing the table itself.
     */
    public Object[][] getContents()
    {
        // The static array is returned as it stands and is not copied, so every caller of
        // getContents gets the same array object that this class holds.
        return contents;
    }
}
