package sybase.isql;

import com.sybase.util.Fortify;
import com.sybase.util.SybOptionPane;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

// This is a worker class to handle POST_LOGIN_PROCEDURE.  It
// executes the procedure and collects the message strings and
// values, which are then displayed on the calling thread.
class PostLoginProcedureHandler implements Runnable {
  
  private ISQLConnectionImpl _connection;
  private ArrayList<String> _messages;
  private ArrayList<Integer> _values;
  
  // Entry point: collects all message rows on the worker thread,
  // then displays them.
  static void execute(ISQLConnectionImpl connection) {
    // The handler is used for one call and cleared afterwards.
    PostLoginProcedureHandler handler = new PostLoginProcedureHandler(connection);
    
    try {
      // The query runs on the connection's worker thread, and dialogs are shown only after it
      // returns.
      connection.callbackOnWorkerThread(handler, false);
      handler.processMessages();
      handler.destroy();
    }
    catch (Exception ex) {
      // Runtime exceptions are rethrown; checked exceptions are ignored.
      if (ex instanceof RuntimeException)
        throw (RuntimeException)ex;
    }
  }
  
  private PostLoginProcedureHandler(ISQLConnectionImpl connection) {
    _connection = connection;
    _messages = new ArrayList<String>();
    _values = new ArrayList<Integer>();
  }
  
  // Runs on the worker thread.  It obtains the name of the procedure (if any)
  // and then executes the procedure.  Message rows are
  // decoded and collected.
  @Override
  public void run() {
    
    Statement stmt = null;
    ResultSet rs = null;
    String procname = null;
    
    try {
      stmt = _connection.getJDBCConnection().createStatement();
      rs = Fortify.checkedExecuteQuery(stmt,
                          "SELECT setting from sys.sysuseroptions where \"option\"='post_login_procedure' and user_name="
                              + ParserUtils.toSQLString(_connection.getUserID()));
      if (rs.next())
        procname = rs.getString(1);
      rs.close();
      rs = null;
      
      if (procname != null) {
        procname = procname.trim();
        if (procname.length() != 0) {
          // The procedure name from the option is run as given, with no arguments.
          rs = Fortify.checkedExecuteQuery(stmt, "call " + procname + "()");
          
          // Only a result with exactly two columns is read: message text and a numeric code. Rows
          // with an empty or null message are skipped, which keeps both lists the same length.
          if (rs.getMetaData().getColumnCount() == 2) {
            while (rs.next()) {
              String message = rs.getString(1);
              if (message != null && message.length() != 0) {
                int value = rs.getInt(2);
                _messages.add(message);
                _values.add(Integer.valueOf(value));
              }
            }
          }
          rs.close();
          rs = null;
        }
      }
    }
    catch (SQLException ex) {
    }
    finally {
      try {
        if (stmt != null) {
          stmt.close();
        }
      }
      catch (SQLException ignore) {
      }
      stmt = null;
      rs = null;
    }
  }
  
  // Runs on the main thread, it processes the messages
  // collected by the worker thread.
  void processMessages() {
    int messageValue;
    int dbType = _connection.getDatabaseType();
    ParentFrame parentFrame = WindowManager.getAnyParentFrame();
    String title = ISQLResource.getISQLString(GeneralResources.getName(), "Interactive SQL");
    
    for (int i = 0; i < _messages.size(); i++) {
      messageValue = _values.get(i).intValue();
      // Code 1 asks for a password change and is acted on only for database types 0 and 2.
      if (messageValue == 1 && /* code==1 */
          dbType != ISQLConnection.DB_IQ && dbType != ISQLConnection.DB_ASA) {
        // Ignore the message when it's neither IQ nor SQL Anywhere
        continue;
      }
      // Codes from 2 to 100 are not shown at all.
      if (messageValue == 0 /* code==0 */|| messageValue > 100) {
        // value is 0 or > 100 just display the message
        SybOptionPane.showMessageDialog(parentFrame,
                                        _messages.get(i),
                                        title,
                                        1);
        continue;
      }
      if (messageValue == 1 /* code==1 */) {
        // Prompt user to change password
        int rc = SybOptionPane.showConfirmDialog(parentFrame,
                                                 ISQLResource.getFormattedString(GeneralResources.getName(),
                                                                                 "MSG_AND_CHANGE_PWD_PROMPT",
                                                                                 _messages.get(i)),
                                                 title,
                                                 0);
        if (rc == 0) {
          boolean success = false;
          
          // User confirmed to change password
          String sql;
          SQLException[] resSQLException = new SQLException[1];
          String resSQLState[] = new String[1];
          // The dialog reopens after each failed change until it succeeds or the user cancels.
          do {
            ChangePasswordDialog dialog = new ChangePasswordDialog(parentFrame,
                                                                   ISQLResource.getISQLString(GeneralResources.getName(),
                                                                                              "Interactive SQL"),
                                                                   dbType == ISQLConnection.DB_ASA ? 0 : 1,
                                                                   null,
                                                                   _connection.getUserID());
            if (!dialog.open())
              break;
            sql = dialog.getChangePasswordStatement(_connection.getUserID());
            success = _connection.execute(sql,
                                          false,
                                          false,
                                          1,
                                          null,
                                          resSQLException,
                                          resSQLState,
                                          null);
            
            // Message user that a password was changed here.
            if (success) {
              SybOptionPane.showMessageDialog(parentFrame,
                                              ISQLResource.getISQLString(GeneralResources.getName(),
                                                                         "PWD_WAS_UPDATED"),
                                              title,
                                              1);
              break;
            }
            
            // If something went wrong, tell user and retry if wanted.
            String mesg;
            if (resSQLException[0] != null) {
              mesg = ISQLResource.getFormattedString(GeneralResources.getName(),
                                                     "PWD_WAS_NOT_UPDATED_WITH_MSG",
                                                     isql.formatSQLExceptionMessage(resSQLException[0]));
            }
            else {
              mesg = ISQLResource.getISQLString(GeneralResources.getName(),
                                                "PWD_WAS_NOT_UPDATED");
            }
            
            SybOptionPane.showMessageDialog(parentFrame,
                                            mesg,
                                            title,
                                            0);
          }
          while (!success);
        }
      }
    }
  }
  
  void destroy() {
    _connection = null;
    _messages.clear();
    _messages = null;
    _values.clear();
    _values = null;
  }
}
