package oracle.repos.tools.cmdline;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a program as a user does: a child JVM on the built classes, with repos.home in a
 * folder of the test's own, the console fed from a string and the output read back.
 */
class ToolRun
{
    final String output;
    final int exitCode;

    private ToolRun(String output, int exitCode)
    {
        this.output = output;
        this.exitCode = exitCode;
    }

    /** The output without trailing blanks and blank lines. */
    String compact()
    {
        return output.replaceAll("[ \t]+\n", "\n").replaceAll("\n\n+", "\n");
    }

    /** Runs the command-line tool with the arguments, in the folder, typing the input. */
    static ToolRun tool(Path home, String input, String... args) throws Exception
    {
        return program(home, List.of(), TestCmdLine.class.getName(), input, args);
    }

    /** Runs the tool typing one line at a time, as a user at a prompt does. */
    static ToolRun slowly(Path home, String... lines) throws Exception
    {
        return run(home, List.of(), TestCmdLine.class.getName(), List.of(lines), 800);
    }

    static ToolRun program(Path home, List<String> javaOptions, String mainClass, String input,
                           String... args) throws Exception
    {
        return run(home, javaOptions, mainClass, List.of(input), 0, args);
    }

    private static ToolRun run(Path home, List<String> javaOptions, String mainClass, List<String> input,
                               long pause, String... args) throws Exception
    {
        List<String> command = new ArrayList<>(List.of(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-Drepos.home=" + home.resolve("repos"),
            "-Djava.library.path=" + System.getProperty("native.dir"),
            "-cp", System.getProperty("java.class.path")));
        command.addAll(javaOptions);
        command.add(mainClass);
        command.addAll(Arrays.asList(args));
        Path out = Files.createTempFile("tool", ".out");
        ProcessBuilder builder = new ProcessBuilder(command).directory(home.toFile())
            .redirectErrorStream(true).redirectOutput(out.toFile());
        // the programs the tool starts (export, import) find the repositories as the tool does
        builder.environment().put("JAVA_OPTS", "-Drepos.home=" + home.resolve("repos"));
        Process process = builder.start();
        for (String chunk : input)
        {
            Thread.sleep(pause);
            process.getOutputStream().write((pause > 0 ? chunk + "\n" : chunk).getBytes(StandardCharsets.UTF_8));
            process.getOutputStream().flush();
        }
        process.getOutputStream().close();
        if (!process.waitFor(60, TimeUnit.SECONDS))
        {
            process.destroyForcibly();
            throw new AssertionError("timed out:\n" + Files.readString(out));
        }
        return new ToolRun(Files.readString(out), process.exitValue());
    }
}
