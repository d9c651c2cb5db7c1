package oracle.repos.services.diffmerge.typeAdapters;

/**
 * Stand-in for the difference service's manager of form modules. The tool
 * creates one at startup; it holds nothing until a form is compared.
 */
public class CDevFormDeltaMgr
{
}
