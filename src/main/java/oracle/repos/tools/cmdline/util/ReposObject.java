package oracle.repos.tools.cmdline.util;

import oracle.repos.services.GID;

/**
 * This object contains information about a repository object version and is intended for Listing
 * commands.
 */
public class ReposObject 
{

	/**
	 * String fields start as "" and GID fields as null until set. Setters store the value as
	 * given, null included.
	 */
	GID m_nIrid  = null;
	GID m_nIvid  = null;
	GID m_nDaState = null;
	GID m_nBrIrid = null;
    
    String m_strBranch = "";
    String m_strBrSequence = "";
    String m_strName = "";
    String m_strPath = "";
    String m_strState = "";
    String m_strSupertype = "";
    String m_strNLSType = "";
    String m_strType = "";
    String m_strVlabel = "";
    String m_strLockFlag = "";
    String m_strCreatedBy = "";
    String m_strCreateDate = "";
    String m_strChangedDate = "";
    /**
     * Only setSupertype ever changes this flag.
     */
    boolean m_bIsContainer = false;

    public ReposObject() 
    {
    }
	/**
	 * set IRID
	 */
	public void setIrid(GID irid)
	{
		m_nIrid = irid;
	}
	/**
	 * get IRID
	 */
	public GID getIrid()
	{
		return m_nIrid;
	}
	/**
	 * set IVID
	 */
	public void setIvid(GID ivid)
	{
		m_nIvid = ivid;
	}
	/**
	 * get IVID
	 */
	public GID getIvid()
	{
		return m_nIvid;
	}
	/**
	 * set branch IRID
	 */
	public void setBranchIrid(GID irid)
	{
		m_nBrIrid = irid;
	}
	/**
	 * get branch IRID
	 */
	public GID getBranchIrid()
	{
		return m_nBrIrid;
	}
	/**
	 * set DAState
	 */
    public void setDaState(GID state)
    {
    	m_nDaState = state; 
    }
    /**
     * get DAState
     */
    public GID getDaState()
    {
    	return m_nDaState;
    }
	/**
	 * set name
	 */
	public void setName(String name)
	{
		m_strName = name;
	}
	/**
	 * get name
	 */
	public String getName()
	{
		return m_strName;
	}
	
	/**
	 * set path
	 */
	public void setPath(String path)
	{
		m_strPath = path;
	}
	/**
	 * get path
	 */
	public String getPath()
	{
		return m_strPath;
	}
    /**
     * set state
     */
    public void setState(String state)
    {
        m_strState = state;
    }
    /**
     * get state
     */
    public String getState()
    {
        return m_strState;
    }
    /**
     * set Supertype; "CEL" marks the object as a container
     */
    public void setSupertype(String stype)
    {
        m_strSupertype = stype;
        // The flag is only ever raised: a later supertype other than "CEL" leaves it true. A null
        // supertype throws NullPointerException here.
        if(stype.equals("CEL"))
        	m_bIsContainer = true;
    }
    /**
     * get Supertype
     */
    public String getSupertype()
    {
        return m_strSupertype;
    }
    /**
     * set NLS type
     */
    public void setNLSType(String nls)
    {
        m_strNLSType = nls;
    }
    /**
     * get NLS type
     */
    public String getNLSType()
    {
        return m_strNLSType;
    }
    /**
     * set type 
     */
    public void setType(String type)
    {
        m_strType = type;
    }
    /**
     * get type
     */
    public String getType()
    {
        return m_strType;
    }
    /**
     * set vlabel
     */
    public void setVlabel(String vl)
    {
        m_strVlabel = vl;
    }
    /**
     * get vlabel
     */
    public String getVlabel()
    {
        return m_strVlabel;
    }
    /**
     * set lock flag 
     */
    public void setLockFlag(String lk)
    {
        m_strLockFlag = lk;
    }
    /**
     * get lock flag
     */
    public String getLockFlag()
    {
        return m_strLockFlag;
    }
    /**
     * set created by 
     */
    public void setCreatedBy(String by)
    {
        m_strCreatedBy = by;
    }
    /**
     * get created by
     */
    public String getCreatedBy()
    {
        return m_strCreatedBy;
    }
    /**
     * set create date 
     */
    public void setCreateDate(String dt)
    {
        m_strCreateDate = dt;
    }
    /**
     * get Create date 
     */
    public String getCreateDate()
    {
        return m_strCreateDate;
    }
    /**
     * set changed date
     */
    public void setChangedDate(String dt)
    {
        m_strChangedDate = dt;
    }
    /**
     * get changed date
     */
    public String getChangedDate()
    {
        return m_strChangedDate;
    }
    /**
     * set Branch name
     */
    public void setBranch(String br)
    {
        m_strBranch = br;
    }
    /**
     * get Branch name 
     */
    public String getBranch()
    {
        return m_strBranch;
    }
    /**
     * set branch sequence 
     */
    public void setBranchSequence(String seq)
    {
        m_strBrSequence = seq;
    }
    /**
     * get sequence
     */
    public String getBranchSequence()
    {
        return m_strBrSequence;
    }

    /**
     * is this a container?
     */
    public boolean isContainer()
    {
    	return m_bIsContainer;
    }
    /**
	 * is this object in need of an analyzed copy?
	 */
    public boolean needsAnalyzing()
    {
        // A null DA state, or one equal to the zero reference GID, means no analyzed copy is
        // needed. Any other value means one is.
        if(m_nDaState != null && !m_nDaState.equals(GID.referenceGIDZero()))
        	return true;
        return false;
    }

}
