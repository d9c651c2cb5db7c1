package oracle.repos.services.diffmerge;

/**
 * Stand-in for the difference service's registry of type managers.
 */
public interface IRegistry
{
    IDeltaMgr getManager(String type) throws Exception;
}
