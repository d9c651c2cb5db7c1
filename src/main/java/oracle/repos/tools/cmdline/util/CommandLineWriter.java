package oracle.repos.tools.cmdline.util;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;

/**
  Writes passed in strings to both the screen and spool file (if spool is
  turned on).  The screen output is for interactive mode and spool for
  batch mode.
  */

public class CommandLineWriter extends PrintWriter
{
  /**
   * Spool target. The overrides below write here directly rather than through the PrintWriter
   * base.
   */
  private Writer out;
  private boolean spoolOn = false;
  private boolean autoFlush = false;
  /**
   * Console output is buffered and appears only when flush runs.
   */
  private BufferedWriter sysOut = new BufferedWriter(new OutputStreamWriter(System.out));
  private String lineSeparator;

  public CommandLineWriter(Writer out, boolean autoFlush)
  {
    this(out, autoFlush, false);
  }

  public CommandLineWriter(Writer out, boolean autoFlush, boolean spoolOn)
  {
    super(out);
    this.out = out;
    this.autoFlush = autoFlush;
    this.spoolOn = spoolOn;

    lineSeparator = System.getProperty("line.separator");
  }

  /**
   * Checks only the spool writer. After close, console output stops too.
   */
  private void ensureOpen() throws IOException
  {
    if (out == null)
    {
      throw new IOException("Stream closed");
    }
  }

  /**
   * Flushes to the spool file if spool is on.  Always flushes to System.out.
   */
  public void flush()
  {
    // IOExceptions are printed to System.out instead of being thrown, so callers never see a
    // failure.
    try
    {
      ensureOpen();

      if (spoolOn)
      {
        out.flush();
      }

      sysOut.flush();
    }
    catch (IOException x)
    {
      System.out.println(x);
    }
  }

  public void close()
  {
    try
    {
      // A second close does nothing. System.out is never closed, but what it buffers is written.
      if (out == null)
        return;

      flush();
      out.close();
      out = null;
    }
    catch (IOException x)
    {
      System.out.println(x);
    }
  }

  public void setSpoolOn(boolean spoolOn)
  {
    this.spoolOn = spoolOn;
  }

  /**
   * Replaces only this class's spool writer, which also makes writing possible again after close.
   */
  public void setOutputStream(Writer out) throws Exception
  {
    this.out = out;
  }

  /**
   * Writes a character to the spool file if spool is on.  Always writes to
   * System.out.
   */
  public void write(int c)
  {
    try
    {
      ensureOpen();

      if (spoolOn)
      {
        out.write(c);
      }

      // Unlike the String writes, character writes do not flush, so they stay buffered until flush
      // or a flushing write.
      sysOut.write(c);
    }
    catch (IOException x)
    {
      System.out.println(x);
    }
  }

  /**
   * Writes a portion of an array of characters to the spool file if spool is on.
   * Always writes to System.out.
   *
   * @param  buf  Buffer from which characters are to be written
   * @param  off  Offset from which to start writing characters
   * @param  len  Number of characters to write
   */
  public void write(char buf[], int off, int len)
  {
    try
    {
      ensureOpen();

      if (spoolOn)
      {
        out.write(buf, off, len);
      }

      sysOut.write(buf, off, len);
    }
    catch (IOException x)
    {
      System.out.println(x);
    }
  }

    /**
     * Writes an array of characters.
     *
     * @param  buf
     *         The array of characters to be written
     */
  public void write(char buf[])
  {
    this.write(buf, 0, buf.length);
  }

  /**
   * Writes a portion of a String to the spool file if spool is on.  Always
   * writes to System.out.
   *
   * @param  s    String from which characters are to be written
   * @param  off  Offset from which to start reading characters
   * @param  len  Number of characters to write
   */
  public void write(String s, int off, int len)
  {
    try
    {
      ensureOpen();

      if (spoolOn)
      {
        out.write(s, off, len);
      }

      sysOut.write(s, off, len);
      // Every String write flushes, so print output appears at once whatever autoFlush is.
      flush();
    }
    catch (IOException x)
    {
      System.out.println(x);
    }
  }

  /**
   * Writes the specified portion out to spool.
   */
  public void writeToSpool(String s, int off, int len)
  {
    try
    {
      ensureOpen();

      if (spoolOn)
      {
        out.write(s, off, len);
      }

      // The flush also pushes out any console text already buffered.
      flush();
    }
    catch (IOException x)
    {
      System.out.println(x);
    }
  }

  public void writeToSpool(String s)
  {
    writeToSpool(s, 0, s.length());
  }

  /**
   * Writes a string to the spool file if spool is on.  Always writes to
   * System.out.
   */
  public void write(String s)
  {
    write(s, 0, s.length());
  }

  public void newLine()
  {
    try
    {
      ensureOpen();

      if (spoolOn)
      {
        out.write(lineSeparator);
      }

      sysOut.write(lineSeparator);

      // Newlines flush only when autoFlush is set.
      if (autoFlush)
      {
        flush();
      }
    }
    catch (IOException x)
    {
      System.out.println(x);
    }
  }

  public void newLineToSpool()
  {
    try
    {
      ensureOpen();

      if (spoolOn)
      {
        out.write(lineSeparator);
      }

      if (autoFlush)
      {
        flush();
      }
    }
    catch (IOException x)
    {
      System.out.println(x);
    }
  }

  public void print(String s)
  {
    // A null String prints as nothing, while print(Object) prints "null".
    if (s == null)
    {
      s = "";
    }

    write(s);
  }

  public void printToSpool(String s)
  {
    if (s == null)
    {
      s = "";
    }

    writeToSpool(s);
  }

  public void print(Object obj)
  {
    write(String.valueOf(obj));
  }

  public void printToSpool(Object obj)
  {
    writeToSpool(String.valueOf(obj));
  }

  /** Ends the line as newLine does, on the console and, with spool on, in the spool. */
  public void println()
  {
    newLine();
  }

  public void println(String s)
  {
    print(s);
    newLine();
  }

  public void printlnToSpool(String s)
  {
    printToSpool(s);
    newLineToSpool();
  }

  public void printlnToSpool(Object obj)
  {
    printToSpool(obj);
    newLineToSpool();
  }

  public void println(Object obj)
  {
    print(obj);
    newLine();
  }
}
