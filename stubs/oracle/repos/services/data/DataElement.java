package oracle.repos.services.data;

import oracle.repos.services.RID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;

/**
 * Stand-in for the repository client's data element: one repository object,
 * its properties, container and owner.
 */
public class DataElement
{
    public DataElement(RepositoryConnection connection, String type)
    {
        throw new UnsupportedOperationException("DataElement: the data element stand-in is not written yet");
    }

    public DataElement(MetaDataElement type, RID rid)
    {
        throw new UnsupportedOperationException("DataElement: the data element stand-in is not written yet");
    }

    public void setId(RID rid)
    {
        throw new UnsupportedOperationException("DataElement.setId: the data element stand-in is not written yet");
    }

    public void setContainer(RID folder)
    {
        throw new UnsupportedOperationException("DataElement.setContainer: the data element stand-in is not written yet");
    }

    public void setProperty(String name, String value) throws ReposServiceException
    {
        throw new UnsupportedOperationException("DataElement.setProperty: the data element stand-in is not written yet");
    }

    public void update() throws ReposServiceException
    {
        throw new UnsupportedOperationException("DataElement.update: the data element stand-in is not written yet");
    }

    public void transferOwnership(RID folder) throws ReposServiceException
    {
        throw new UnsupportedOperationException("DataElement.transferOwnership: the data element stand-in is not written yet");
    }

    public Object copy(Object name, RID folder, Boolean withMembers, Boolean withDependencies, Boolean keepVersions) throws ReposServiceException
    {
        throw new UnsupportedOperationException("DataElement.copy: the data element stand-in is not written yet");
    }
}
