package oracle.repos.services.data;

/**
 * Stand-in for the repository client's description of an element type.
 */
public class MetaDataElement
{
}
