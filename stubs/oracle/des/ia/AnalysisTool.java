package oracle.des.ia;

import java.io.PrintWriter;
import oracle.repos.services.connection.RepositoryConnection;

/**
 * Stand-in for the dependency analyser.
 */
public class AnalysisTool
{
    public AnalysisTool(PrintWriter writer, RepositoryConnection connection, String xmlDTDFileName)
    {
        throw new UnsupportedOperationException("AnalysisTool: the analyser stand-in is not written yet");
    }

    public void setXMLDTDFileName(String name)
    {
        throw new UnsupportedOperationException("AnalysisTool.setXMLDTDFileName: the analyser stand-in is not written yet");
    }

    public void resetConnection(RepositoryConnection connection)
    {
        throw new UnsupportedOperationException("AnalysisTool.resetConnection: the analyser stand-in is not written yet");
    }

    public void setClassPath(String classpath)
    {
        throw new UnsupportedOperationException("AnalysisTool.setClassPath: the analyser stand-in is not written yet");
    }

    public void setDefines(String[] defines)
    {
        throw new UnsupportedOperationException("AnalysisTool.setDefines: the analyser stand-in is not written yet");
    }

    public void setIncludeDirectories(String[] folders)
    {
        throw new UnsupportedOperationException("AnalysisTool.setIncludeDirectories: the analyser stand-in is not written yet");
    }

    public void setMappingFileName(String name)
    {
        throw new UnsupportedOperationException("AnalysisTool.setMappingFileName: the analyser stand-in is not written yet");
    }

    public void setFilterFileName(String name)
    {
        throw new UnsupportedOperationException("AnalysisTool.setFilterFileName: the analyser stand-in is not written yet");
    }

    public void setOutputFileName(String name)
    {
        throw new UnsupportedOperationException("AnalysisTool.setOutputFileName: the analyser stand-in is not written yet");
    }

    public void setDeleteBeforeImport(boolean delete)
    {
        throw new UnsupportedOperationException("AnalysisTool.setDeleteBeforeImport: the analyser stand-in is not written yet");
    }

    public int process(String fileName)
    {
        throw new UnsupportedOperationException("AnalysisTool.process: the analyser stand-in is not written yet");
    }

    public int process(String irid, String ivid, String type)
    {
        throw new UnsupportedOperationException("AnalysisTool.process: the analyser stand-in is not written yet");
    }

    public void performImport()
    {
        throw new UnsupportedOperationException("AnalysisTool.performImport: the analyser stand-in is not written yet");
    }

    public void finishedProcessing()
    {
        throw new UnsupportedOperationException("AnalysisTool.finishedProcessing: the analyser stand-in is not written yet");
    }

    public void finishedImporting()
    {
        throw new UnsupportedOperationException("AnalysisTool.finishedImporting: the analyser stand-in is not written yet");
    }

    public void flushRepositoryCache()
    {
        throw new UnsupportedOperationException("AnalysisTool.flushRepositoryCache: the analyser stand-in is not written yet");
    }

    public void cleanupXMLFile(boolean cleanup)
    {
        throw new UnsupportedOperationException("AnalysisTool.cleanupXMLFile: the analyser stand-in is not written yet");
    }
}
