/*
 * Records what a repository supports for export, a version number string and four capability
 * flags, each kept by a plain setter and read back by its getter.
 */
package oracle.repos.tools.cmdline.util;

public class ExportRepositoryObject
{
  /**
   * Starts as an empty string rather than null, so getVersionNumber returns a non-null value until
   * a setter passes null; every flag starts false.
   */
  String m_strVersNumber = "";
  boolean   m_bSupportsVersioning = false;
  boolean   m_bSupportsDesigner = false;
  boolean   m_bSupportsOBM = false;
  boolean   m_bSupportsJava = false;

  public void setVersionNumber(String versNum)
  {
    this.m_strVersNumber = versNum;
  }

  public String getVersionNumber()
  {
    return m_strVersNumber;
  }

  public void setSupportsVersioning(boolean suppsVers)
  {
    this.m_bSupportsVersioning = suppsVers;
  }

  public boolean supportsVersioning()
  {
    return m_bSupportsVersioning;
  }

  public void setSupportsDesigner(boolean suppsDes)
  {
    this.m_bSupportsDesigner = suppsDes;
  }

  public boolean supportsDesigner()
  {
    return m_bSupportsDesigner;
  }

  public void setSupportsOBM(boolean suppsOBM)
  {
    this.m_bSupportsOBM = suppsOBM;
  }

  public boolean supportsOBM()
  {
    return m_bSupportsOBM;
  }

  public void setSupportsJava(boolean suppsJava)
  {
    this.m_bSupportsJava = suppsJava;
  }

  public boolean supportsJava()
  {
    return m_bSupportsJava;
  }
}
