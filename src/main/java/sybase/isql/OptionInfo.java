/*
 * Holds a fixed table of option names, each tagged with the category it belongs to. `getOptions`
 * hands out the table directly. Entries here are tagged either `DATABASE_OPTION` or
 * `REPLICATION_OPTION`, and their order is the order in which the array is declared.
 */
package sybase.isql;

class OptionInfo
{
   /**
    * Pairs an option name with one of the category constants declared below; the fields are
    * package-visible and can be read directly.
    */
   static class Option
   {
      /**
       * The option name, written in lower case with underscores throughout the table.
       */
      String name;
      /**
       * One of `DATABASE_OPTION`, `ISQL_OPTION`, `REPLICATION_OPTION` or `DUAL_OPTION`.
       */
      int type;
      Option(String _name, int _type) { name = _name; type = _type; }
   }

   /**
    * Category codes stored in `Option.type`. They are distinct values that callers compare for
    * equality.
    */
   public static final int DATABASE_OPTION = 0x01;
   public static final int ISQL_OPTION = 0x02;
   public static final int REPLICATION_OPTION = 0x03;
   public static final int DUAL_OPTION = 0x04;

   /**
    * Database options come first and replication options last, each group in one contiguous run. A
    * new entry must use one of the category constants, and its name should follow the same
    * lower-case form so it matches the rest of the table.
    */
   private static Option [] _options = {
      new Option("blocking",                             DATABASE_OPTION),
      new Option("blocking_timeout",                     DATABASE_OPTION),
      new Option("blocking_others_timeout",              DATABASE_OPTION),
      new Option("checkpoint_time",                      DATABASE_OPTION),
      new Option("conversion_error",                     DATABASE_OPTION),
      new Option("date_format",                          DATABASE_OPTION),
      new Option("date_order",                           DATABASE_OPTION),
      new Option("isolation_level",                      DATABASE_OPTION),
      new Option("updatable_statement_isolation",        DATABASE_OPTION),
      new Option("lock_rejected_rows",                   DATABASE_OPTION),
      new Option("login_procedure",                      DATABASE_OPTION),
      new Option("on_tsql_error",                        DATABASE_OPTION),
      new Option("precision",                            DATABASE_OPTION),
      new Option("recovery_time",                        DATABASE_OPTION),
      new Option("replicate_all",                        DATABASE_OPTION),
      new Option("row_counts",                           DATABASE_OPTION),
      new Option("scale",                                DATABASE_OPTION),
      new Option("timestamp_format",                     DATABASE_OPTION),
      new Option("timestamp_with_time_zone_format",      DATABASE_OPTION),
      new Option("time_format",                          DATABASE_OPTION),
      new Option("wait_for_commit",                      DATABASE_OPTION),
      new Option("quoted_identifier",                    DATABASE_OPTION),
      new Option("allow_nulls_by_default",	             DATABASE_OPTION),
      new Option("cooperative_commits",                  DATABASE_OPTION),
      new Option("cooperative_commit_timeout",           DATABASE_OPTION),
      new Option("delayed_commits",                      DATABASE_OPTION),
      new Option("delayed_commit_timeout",               DATABASE_OPTION),
      new Option("non_keywords",                         DATABASE_OPTION),
      new Option("reserved_keywords",                    DATABASE_OPTION),
      new Option("sql_flagger_error_level",              DATABASE_OPTION),
      new Option("sql_flagger_warning_level",            DATABASE_OPTION),
      new Option("ansi_blanks",                          DATABASE_OPTION),
      new Option("string_rtruncation",                   DATABASE_OPTION),
      new Option("divide_by_zero_error",                 DATABASE_OPTION),
      new Option("ansinull",                             DATABASE_OPTION),
      new Option("ansi_permissions",                     DATABASE_OPTION),
      new Option("close_on_endtrans",                    DATABASE_OPTION),
      new Option("tsql_variables",                       DATABASE_OPTION),
      new Option("chained",                              DATABASE_OPTION),
      new Option("nearest_century",                      DATABASE_OPTION),
      new Option("fire_triggers",                        DATABASE_OPTION),
      new Option("background_priority",                  DATABASE_OPTION),
      new Option("login_mode",                           DATABASE_OPTION),
      new Option("extern_login_credentials",             DATABASE_OPTION),
      new Option("integrated_server_name",               DATABASE_OPTION),
      new Option("connection_authentication",            DATABASE_OPTION),
      new Option("java_main_userid",                     DATABASE_OPTION),
      new Option("java_location",                        DATABASE_OPTION),
      new Option("java_vm_options",                      DATABASE_OPTION),
      new Option("java_class_path",                      DATABASE_OPTION),
      new Option("suppress_tds_debugging",               DATABASE_OPTION),
      new Option("upgrade_database_capability",          DATABASE_OPTION),
      new Option("database_authentication",              DATABASE_OPTION),
      new Option("default_timestamp_increment",          DATABASE_OPTION),
      new Option("escape_character",                     DATABASE_OPTION),
      new Option("prefetch",                             DATABASE_OPTION),
      new Option("continue_after_raiserror",             DATABASE_OPTION),
      new Option("cis_option",                           DATABASE_OPTION),
      new Option("cis_rowset_size",                      DATABASE_OPTION),
      new Option("ansi_close_cursors_on_rollback",       DATABASE_OPTION),
      new Option("max_statement_count",                  DATABASE_OPTION),
      new Option("max_cursor_count",                     DATABASE_OPTION),
      new Option("min_password_length",                  DATABASE_OPTION),
      new Option("auditing",                             DATABASE_OPTION),
      new Option("conn_auditing",                        DATABASE_OPTION),
      new Option("auditing_options",                     DATABASE_OPTION),
      new Option("tds_empty_string_is_null",             DATABASE_OPTION),
      new Option("optimization_level",                   DATABASE_OPTION),
      new Option("extended_join_syntax",                 DATABASE_OPTION),
      new Option("ansi_update_constraints",              DATABASE_OPTION),
      new Option("optimization_goal",                    DATABASE_OPTION),
      new Option("global_database_id",                   DATABASE_OPTION),
      new Option("max_hash_size",                        DATABASE_OPTION),
      new Option("prevent_article_pkey_update",          DATABASE_OPTION),
      new Option("truncate_timestamp_values",            DATABASE_OPTION),
      new Option("return_date_time_as_string",           DATABASE_OPTION),
      new Option("first_day_of_week",                    DATABASE_OPTION),
      new Option("preserve_source_format",               DATABASE_OPTION),
      new Option("time_zone_adjustment",                 DATABASE_OPTION),
      new Option("exclude_operators",                    DATABASE_OPTION),
      new Option("user_estimates",                       DATABASE_OPTION),
      new Option("max_plans_cached",                     DATABASE_OPTION),
      new Option("sort_collation",                       DATABASE_OPTION),
      new Option("pinned_cursor_percent_of_cache",       DATABASE_OPTION),
      new Option("on_charset_conversion_failure",        DATABASE_OPTION),
      new Option("update_statistics",       	             DATABASE_OPTION),
      new Option("collect_statistics_on_dml_updates",    DATABASE_OPTION),
      new Option("max_recursive_iterations",   	         DATABASE_OPTION),
      new Option("max_query_tasks",             	     DATABASE_OPTION),
      new Option("for_xml_null_treatment",        		 DATABASE_OPTION),
      new Option("subsume_row_locks",        	         DATABASE_OPTION),
      new Option("read_past_deleted",        	         DATABASE_OPTION),
      new Option("temp_space_limit_check",        		 DATABASE_OPTION),
      new Option("force_view_creation",        		 	 DATABASE_OPTION),
      new Option("dedicated_task",        		 	     DATABASE_OPTION),
      new Option("debug_messages",        		 	     DATABASE_OPTION),
      new Option("optimization_workload",        		 DATABASE_OPTION),
      new Option("odbc_distinguish_char_and_varchar",    DATABASE_OPTION),
      new Option("remote_idle_timeout",        		 	 DATABASE_OPTION),
      new Option("ansi_substring",        		 	     DATABASE_OPTION),
      new Option("odbc_describe_binary_as_varbinary",    DATABASE_OPTION),
      new Option("rollback_on_deadlock",        		 DATABASE_OPTION),
      new Option("log_deadlocks",        		 	     DATABASE_OPTION),
      new Option("webservice_namespace_host",            DATABASE_OPTION),
      new Option("webservice_sessionid_name",            DATABASE_OPTION),
      new Option("http_session_timeout",                 DATABASE_OPTION),
      new Option("http_connection_pool_basesize",        DATABASE_OPTION),
      new Option("http_connection_pool_timeout",         DATABASE_OPTION),
      new Option("request_timeout",                      DATABASE_OPTION),
      new Option("synchronize_mirror_on_commit",         DATABASE_OPTION),
      new Option("uuid_has_hyphens",                     DATABASE_OPTION),
      new Option("verify_password_function",             DATABASE_OPTION),
      new Option("allow_snapshot_isolation",             DATABASE_OPTION),
      new Option("default_dbspace",                      DATABASE_OPTION),
      new Option("oem_string",                           DATABASE_OPTION),
      new Option("max_temp_space",                       DATABASE_OPTION),
      new Option("secure_feature_key",                   DATABASE_OPTION),
      new Option("materialized_view_optimization",       DATABASE_OPTION),
      new Option("tsql_outer_joins",                     DATABASE_OPTION),
      new Option("post_login_procedure",                 DATABASE_OPTION),
      new Option("max_client_statements_cached",         DATABASE_OPTION),
      new Option("query_mem_timeout",                    DATABASE_OPTION),
      new Option("allow_read_client_file",               DATABASE_OPTION),
      new Option("allow_write_client_file",              DATABASE_OPTION),
      new Option("priority",                             DATABASE_OPTION),
      new Option("max_priority",                         DATABASE_OPTION),
      new Option("progress_messages",                    DATABASE_OPTION),
      new Option("st_geometry_describe_type",            DATABASE_OPTION),
      new Option("st_geometry_astext_format",            DATABASE_OPTION),
      new Option("st_geometry_asbinary_format",          DATABASE_OPTION),
      new Option("st_geometry_asxml_format",             DATABASE_OPTION),
      new Option("st_geometry_on_invalid",               DATABASE_OPTION),
      new Option("st_geometry_interpolation",            DATABASE_OPTION),
      new Option("min_role_admins",                      DATABASE_OPTION),
      new Option("trusted_certificates_file",            DATABASE_OPTION),
      new Option("db_publisher",                         DATABASE_OPTION),
      new Option("auto_commit_on_create_local_temp_index",
    		  														 DATABASE_OPTION),
      new Option("disk_sandbox",         				 DATABASE_OPTION),

      new Option("verify_all_columns",      	         	 REPLICATION_OPTION),
      new Option("delete_old_logs",              	     REPLICATION_OPTION),
      new Option("qualify_owners",            	         REPLICATION_OPTION),
      new Option("quote_all_identifiers",                REPLICATION_OPTION),
      new Option("replication_error",                    REPLICATION_OPTION),
      new Option("replication_error_piece",              REPLICATION_OPTION),
      new Option("subscribe_by_remote",                  REPLICATION_OPTION),
      new Option("verify_threshold",                     REPLICATION_OPTION),
      new Option("blob_threshold",                       REPLICATION_OPTION),
      new Option("compression",                          REPLICATION_OPTION),
      new Option("external_remote_options",              REPLICATION_OPTION),
      new Option("save_remote_passwords",                REPLICATION_OPTION),
      new Option("sr_date_format",                       REPLICATION_OPTION),
      new Option("sr_time_format",                       REPLICATION_OPTION),
      new Option("sr_timestamp_format",                  REPLICATION_OPTION),
      new Option("sr_timestamp_with_time_zone_format",   REPLICATION_OPTION),
      new Option("assume_distinct_servers",              REPLICATION_OPTION),
      new Option("ml_remote_id",                         REPLICATION_OPTION)
   };

   /**
    * Returns the shared static array itself, not a copy, so a caller that changes an element or an
    * `Option` field changes what every later caller sees.
    */
   static Option [] getOptions() { return _options; }

}
