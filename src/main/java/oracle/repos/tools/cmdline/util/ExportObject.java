/*
 * Holds the properties of one exported object, namely two GIDs, a default name, an import mode
 * description, four flags and an integer import type, through paired setters and getters that
 * store and return values with no checking or conversion.
 */
package oracle.repos.tools.cmdline.util;

import oracle.repos.services.GID;

public class ExportObject
{
  /**
   * Fields are package-private, so code in this package can read or set them without the
   * accessors; unset references stay null, flags false and the import type 0.
   */
  GID m_nIrid;
  GID m_nIvid;
  String    m_strDefaultName;
  String    m_strImportModeDesc;
  boolean   m_bIsRoot;
  boolean   m_bAllVersions;
  boolean   m_bMetadataExported;
  boolean   m_bContainsCIs;
  int       m_nImportType;

  public void setIrid(GID irid)
  {
    this.m_nIrid = irid;
  }

  public GID getIrid()
  {
    return m_nIrid;
  }

  public void setIvid(GID ivid)
  {
    this.m_nIvid = ivid;
  }

  public GID getIvid()
  {
    return m_nIvid;
  }

  public void setDefaultName(String name)
  {
    this.m_strDefaultName = name;
  }

  public String getDefaultName()
  {
    return m_strDefaultName;
  }

  public void setImportDesc(String desc)
  {
    this.m_strImportModeDesc = desc;
  }

  public String getImportDesc()
  {
    return m_strImportModeDesc;
  }

  public void setRootFlag(boolean root)
  {
    this.m_bIsRoot = root;
  }

  public boolean isRootFlagSet()
  {
    return m_bIsRoot;
  }

  /**
   * Stores its argument in m_bAllVersions, which incAllVersions returns.
   */
  public void setIncAllVers(boolean root)
  {
    this.m_bAllVersions = root;
  }

  public boolean incAllVersions()
  {
    return m_bAllVersions;
  }

  public void setMetadataExported(boolean metad)
  {
    this.m_bMetadataExported = metad;
  }

  public boolean metadataExported()
  {
    return m_bMetadataExported;
  }

  public void setContainsCIs(boolean ci)
  {
    this.m_bContainsCIs = ci;
  }

  public boolean containsCIs()
  {
    return m_bContainsCIs;
  }

  public void setImportType(int type)
  {
    this.m_nImportType = type;
  }

  public int getImportType()
  {
    return this.m_nImportType;
  }
}
