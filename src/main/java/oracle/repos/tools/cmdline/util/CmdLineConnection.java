package oracle.repos.tools.cmdline.util;

import java.sql.Connection;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;

/**
  A wrapper class for RepositoryConnection.  Encapsulated is the
  desire to provide proper rollback.
  */
public class CmdLineConnection extends RepositoryConnection
{
  // types of activities held by ActivityInf
  private final static int activity_open     = 1; // activity opened through openActivity
  /**
   * Savepoint entries are the only ones that carry a name, so only they can be found by name or
   * listed by getSavepoints.
   */
  private final static int activity_savepoint= 2; // activity opened as a savepoint
  /**
   * Internal entries have no name and are found only by the ActivityInf returned from
   * setSavepoint().
   */
  private final static int activity_internal = 3; // internal, used for automatic save points, ie import

  /**
     Information about an activity
   */
  static class ActivityInf
  {
    int type;
    GID id;
    GID pid;
    String name; // only need save_point

    public Object clone() throws java.lang.CloneNotSupportedException
    {
      throw new CloneNotSupportedException();
    }
  }

  /**
   * Each entry matches one super.openActivity call. Popping n entries and calling super close or
   * abort n times keeps the two in step.
   */
  private ActivityStack activityStack = new ActivityStack();

  /**
    This is a specialized Stack that extends the search method so can
    search for specific activity types.  The search is similar to
    the super class in that it returns the position relative to the
    top counting from one.  That is, the top item in the stack is
    position one, the next item is position two ... etc.
    */
  static class ActivityStack extends Stack
  {
    /**
      Searches the stack for the first occurrence of the desired activity type.

      @param type value identifying the desired type of activity.
      @return The relative position from the top of the stack, or -1 if not
              found.
      */
    int search(int type)
    {
      int ret = -1;
      int sz = this.size(); // prevent call in inner loop
      // Scans from the top down and stops at the first match. For bottom-to-top [open, savepoint,
      // internal], search(activity_open) returns 3.
      for (int i=sz-1; i>=0 && ret == -1; i--)
      {
        ActivityInf inf = (ActivityInf)this.elementAt(i);
        if (inf.type == type)
        {
          // Turns the index into a position counted from the top, so the top element (i = sz-1) is
          // 1.
          ret = sz-i;
        }
      }
      return ret;
    }

    /**
      Searches the stack for the given ActivityInf or for an activity
      with the given name.

      @return The relative position from the top of the stack, or -1 if not
              found.
      */
    public int search(Object savept)
    {
      int ret = -1;
      if (savept instanceof ActivityInf)
      {
        // Stack.search uses equals, which ActivityInf does not override, so this matches the exact
        // object returned by setSavepoint().
        ret = super.search(savept);
      }
      else if (savept instanceof String)
      {
        int sz = this.size(); // prevent call in inner loop
        for (int i=sz-1; i>=0 && ret == -1; i--)
        {
          ActivityInf inf = (ActivityInf)this.elementAt(i);
          // Open and internal entries have a null name and are skipped.
          if (inf.name != null && inf.name.equals(savept))
          {
            ret = sz-i;
          }
        }
      }
      return ret;
    }
  }

  /**
    Captures exceptions coming from loops over a block of code, returns
    the first exception that occurred, converted to a
    ReposServiceException if it is not one already.

    @param prev the current exception, may be null.
    @param nxt the latest exception from within the loop.
    @return exception prev if not null, or nxt if also a ReposServiceException
            or a ReposServiceException raised from nxt.
    */
  private static ReposServiceException combineExceptions(ReposServiceException prev,
                                                         Exception nxt)
  {
    // Only the first failure is kept and later ones are dropped.
    ReposServiceException e = prev;
    if (e == null)
    {
      if (nxt instanceof ReposServiceException)
      {
        e = (ReposServiceException)nxt;
      }
      else
      {
        try
        {
          // The exception thrown by raise is captured below, so only the message of a
          // non-repository exception is kept.
          ReposServiceException.raise(nxt.getMessage());
        }
        catch(ReposServiceException rs)
        {
          e = rs;
        }
      }
    }
    return e;
  }

  public CmdLineConnection(String strUser, String strPass, String strNet8,
                           String validServerAPI) throws ReposServiceException
  {
    super(strUser, strPass, strNet8, validServerAPI);
  }
  public CmdLineConnection(Connection connection) throws ReposServiceException
  {
    super(connection);
  }

  /**
    Saves connection and initializes internal connection and
    flushes out any previous savepoints.
   */
  public int setConnection(String strUser, String strPass, String strNet8)
    throws ReposServiceException
  {
    int ret = super.setConnection(strUser, strPass, strNet8);
    // Entries from the previous connection no longer match open activities on the new one.
    activityStack = new ActivityStack();
    return ret;
  }

  /**
    Saves connection and initializes internal connection and
    flushes out any previous savepoints.
   */
  public int setConnection(Connection connection) throws ReposServiceException
  {
    int ret = super.setConnection(connection);
    activityStack = new ActivityStack();
    return ret;
  }

  /**
    Clear activity stack and closes connection.
    @exception ReposServiceException, from Connection::close
   */
  @Override
  public void close() throws ReposServiceException
  {
    // If super.close throws, the stack is left as it was.
    super.close();
    activityStack = new ActivityStack();
  }

  /**
    Opens an activity and records it on the activity stack.
    @return int from super.openActivity
  */
  public int openActivity() throws ReposServiceException
  {
    int ret = super.openActivity();
    ActivityInf inf = new ActivityInf();
    inf.type = activity_open;

    // The push is in finally because super.openActivity has already succeeded. The entry is
    // recorded even if the id lookups fail, leaving id or pid null.
    try
    {
      inf.id = super.getCurrentActivityId();
      inf.pid = super.getCurrentActivityParentId();
    }
    finally
    {
      this.activityStack.push(inf);
    }
    return ret;
  }

  /**
    Loops closing the specified num of activities, keeping the first of the
    caught exceptions.  Pops each activity off activityStack before closing it.

    @param ct number of activities to close
    @return status from last activity close on success.
    @exception ReposServiceException first of the activity close exceptions.
    */
  private int closeMultipleActivities(int ct) throws ReposServiceException
  {
    int ret_code = 0;
    // a negative count means close every activity on the stack
    if (ct < 0)
    {
      // Any negative count closes every entry. commit passes -1.
      ct = this.activityStack.size();
    }
    ReposServiceException ret_exception = null;
    for (int i=0; i < ct; i++)
    {
      try
      {
        // Popping first means a failed close still removes its entry, and the loop goes on. If the
        // stack is empty, pop throws, the throw is caught like a close failure, and super is not
        // called for that step.
        this.activityStack.pop();
        ret_code = super.closeActivity();
      }
      catch (Exception e)
      {
        ret_exception = combineExceptions(ret_exception, e);
      }
    }
    if (ret_exception != null)
    {
      throw ret_exception;
    }
    return ret_code;
  }

  /**
    Loops aborting the specified num of activities, keeping the first of the
    caught exceptions.  Pops each activity off activityStack before aborting it.

    @param ct number of activities to abort
    @return status from last activity abort on success.
    @exception ReposServiceException first of the activity abort exceptions.
    */
  private int abortMultipleActivities(int ct) throws ReposServiceException
  {
    int ret_code = 0;

    if(ct < 0)
    {
      ct = this.activityStack.size();
    }
    ReposServiceException ret_exception = null;
    for (int i=0; i < ct; i++)
    {
      try
      {
        // Same ordering as closeMultipleActivities: the entry is removed even if the abort fails.
        this.activityStack.pop();
        ret_code = super.abortActivity();
      }
      catch ( Exception e)
      {
        ret_exception = combineExceptions(ret_exception, e);
      }
    }
    if (ret_exception != null)
    {
      throw ret_exception;
    }
    return ret_code;
  }

  /**
    Closes all activities down to and including the most recent activity
    opened through openActivity.
    @return status from last activity close or 0 if no activities
    @exception ReposServiceException from the activity close exceptions.
    */
  @Override
  public int closeActivity() throws ReposServiceException
  {
    int ret_code = 0;
    // The count includes any savepoint and internal entries above the most recent open entry, so
    // those are closed too. If there is no open entry, nothing is closed and 0 is returned.
    int count = this.activityStack.search(activity_open);
    if (count > 0)
    {
      ret_code = closeMultipleActivities(count);
    }
    return ret_code;
  }

  /**
    Aborts all activities down to and including the most recent activity
    opened through openActivity.
    @return status from last activity abort or 0 if no activities
    @exception ReposServiceException from the activity abort exceptions.
   */
  @Override
  public int abortActivity() throws ReposServiceException
  {
    int ret_code = 0;
    // Savepoints above the most recent open entry are aborted along with it.
    int count = this.activityStack.search(activity_open);
    if (count > 0)
    {
      ret_code = abortMultipleActivities(count);
    }
    return ret_code;
  }

  /**
   * Returns the id recorded for the most recent openActivity, skipping savepoints, or null when
   * there is none.
   */
  @Override
  public GID getCurrentActivityId() throws ReposServiceException
  {
    int count = this.activityStack.search(activity_open);
    int size = this.activityStack.size();
    GID ret = null;

    if (count > 0)
    {
      // Converts a top-relative position to an index. With size 4 and count 2 the index is 2.
      ActivityInf inf = (ActivityInf)this.activityStack.elementAt(size - count);
      ret = inf.id;
    }
    return ret;
  }

  @Override
  public GID getCurrentActivityParentId() throws ReposServiceException
  {
    int count = this.activityStack.search(activity_open);
    int size = this.activityStack.size();
    GID ret = null;

    if (count > 0)
    {
      ActivityInf inf = (ActivityInf)this.activityStack.elementAt(size - count);
      ret = inf.pid;
    }
    return ret;
  }

  /**
    sets a savepoint using the argument as the reference.
   */
  public int setSavepoint(String name) throws Exception
  {
    // A duplicate name is rejected before any activity is opened.
    int count = this.activityStack.search(name);
    if (count > 0)
    {
      throw Names.getCWException(this,"14049",new String[]{name});
    }

    int rcode =  super.openActivity();
    ActivityInf inf = new ActivityInf();
    inf.type = activity_savepoint;

    try
    {
      inf.id = super.getCurrentActivityId();
      inf.pid = super.getCurrentActivityParentId();
      inf.name = name;
    }
    finally
    {
      // Pushed even if the id lookups fail, for the same reason as in openActivity.
      this.activityStack.push(inf);
    }
    return rcode;
  }

  /**
   * Unnamed savepoint. The returned ActivityInf is the handle for rollback or removeSavepoint,
   * which match it by identity.
   */
  public Object setSavepoint() throws ReposServiceException
  {
    super.openActivity();
    ActivityInf inf = new ActivityInf();
    inf.type = activity_internal;

    try
    {
      inf.id = super.getCurrentActivityId();
      inf.pid = super.getCurrentActivityParentId();
    }
    finally
    {
      this.activityStack.push(inf);
    }
    return inf;
  }

  public String[] getSavepoints()
  {
    // Returns null, not an empty array, when there are no named savepoints.
    String[] ret = null;
    int sz = this.activityStack.size();
    if (sz > 0)
    {
      Vector vec = new Vector(sz);
      Enumeration e = this.activityStack.elements();
      while (e.hasMoreElements())
      {
        ActivityInf inf = (ActivityInf)e.nextElement();
        // Names come out in stack order, oldest first.
        if (inf.type == activity_savepoint)
        {
          vec.addElement(inf.name);
        }
      }
      sz = vec.size();
      if (sz > 0)
      {
        ret = new String[sz];
        vec.copyInto(ret);
      }
      return ret;
    }
    return ret;
  }

  /**
    rolls back and removes the specified savepoint, will abort existing activities.
    @param savept savepoint name or object identifying the savepoint to rollback to.
    @return status returned from abortActivity
   */
  public int rollback(Object savept) throws Exception
  {
    // The matched savepoint and everything above it are aborted. For bottom-to-top [open, sp1,
    // sp2], rollback("sp1") aborts 2.
    int count = this.activityStack.search(savept);
    if (count < 1)
    {
      throw Names.getCWException(this,"14050");
    }

    return (count > 0) ? this.abortMultipleActivities(count)
                       : 0;
  }

  public int removeSavepoint(Object savept) throws Exception
  {
    // Like rollback, but closes the savepoint and everything above it instead of aborting, so
    // their work is kept.
    int count = this.activityStack.search(savept);
    if (count < 1)
    {
      throw Names.getCWException(this,"14050");
    }

    return (count > 0) ? this.closeMultipleActivities(count)
                       : 0;
  }

  /**
    commits all activity and activity save points
   */
  public int commit() throws ReposServiceException
  {
    // Closes every entry whatever its type, including open activities.
    return closeMultipleActivities(-1);
  }

}
