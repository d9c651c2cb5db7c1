/*
 * Drives the dependency analysis command da through one script and checks the text it prints. It
 * covers the errors before connecting and before a workarea is set, and the first analysis of the
 * three uploaded files. It also covers skips of objects already analyzed, an unmatched pattern,
 * rejected options, and how the stored dependencies change with -ni, without it, and with -rd. The
 * USES query reads the stored dependencies back after each step, so the assertions compare whole
 * row sets.
 */
package oracle.repos.tools.cmdline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The dependency analysis job, run as a user runs it, and the options it rests on. */
class AnalysisJobsTest
{
    @TempDir
    Path home;

    /**
     * Joins each analyzed object's name to what it uses and sorts by that text, so the rows always
     * come out in one order, C.java:Other.java before a.c:b.h.
     */
    private static final String USES = "sql select o.name || ':' || d.uses u from sdd_dependencies d, i$sdd_object_versions o"
        + " where o.ivid = d.ivid order by 1;\n";

    @Test
    void analyzeStoresWhatFilesUseAndSkipsWhatIsAnalyzed() throws Exception
    {
        Files.createDirectories(home.resolve("src"));
        Files.createDirectories(home.resolve("map"));
        Files.writeString(home.resolve("src/a.c"), "#include \"b.h\"\n#include <stdio.h>\nint main() {}\n");
        Files.writeString(home.resolve("src/b.h"), "int x;\n");
        Files.writeString(home.resolve("src/C.java"), "import java.util.List;\nimport top.Other;\nclass C {}\n");
        // The first da runs before connect and the second before a workarea is set, which gives
        // the CDR-14003 and CDR-14004 the next two assertions expect.
        ToolRun run = ToolRun.tool(home, "da x\nconnect scott/tiger@db\nda x\nmkwa W -ruLATEST(MAIN)\nset workarea W\n"
            + "mkfol top\nmkfm top map\nul src/* top\nda top/*\n" + USES + "da top/*\nda top/nope*\nda top/* -cpth\n"
            + "da top/* -nosync -nonew\nexec sh -c \"echo '#include \\\"c.h\\\"' > map/a.c\"\nda top/a.c -pa -ni\n" + USES
            + "da top/a.c -pa\n" + USES + "da top/a.c -pa -rd -cpth\nset da_classpath /opt/lib\nda top/a.c -pa -rd -cpth\n" + USES);
        String out = run.compact();
        // The error must directly follow the first prompt, so it can only come from the very first
        // da.
        assertTrue(out.startsWith(out.substring(0, out.indexOf("REPCMD> ") + 8) + "Error : CDR-14003"), run.output);
        assertTrue(out.contains("CDR-14004"), run.output);
        assertTrue(out.contains("Searching for matching objects to analyze in container /top >>\n>> Analyzing File - /top/C.java"
            + " ...\nDependencies analyzed successfully.\n"), run.output);
        assertTrue(out.contains(" 3 object(s) matched criteria\n 3 object(s) successfully analyzed"), run.output);
        assertTrue(out.contains(" U\n -\n C.java:Other.java\n a.c:b.h\n 2 row(s) found."), run.output);
        // Split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of occurrences.
        assertEquals(3, out.split("Object already analyzed.. analysis skipped", -1).length - 1, run.output);
        assertTrue(out.contains("CDR-14008 : /top/nope*"), run.output);
        assertEquals(2, out.split("CDR-14086", -1).length - 1, run.output);
        assertTrue(out.contains("CDR-14067"), run.output);
        // -ni stores nothing, later ones add, -rd replaces
        assertEquals(2, out.split(" C.java:Other.java\n a.c:b.h\n 2 row", -1).length - 1, run.output);
        assertTrue(out.contains(" C.java:Other.java\n a.c:b.h\n a.c:c.h\n 3 row(s) found."), run.output);
        // lastIndexOf picks the final query result, the one after -rd has replaced the stored set.
        assertTrue(out.substring(out.lastIndexOf(" U\n")).startsWith(" U\n -\n C.java:Other.java\n a.c:c.h\n 2 row(s)"),
                   run.output);
    }
}
