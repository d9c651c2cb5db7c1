/* jrhostd: the native part of ExecCommand. exechost runs its command line
   through the shell, waits for it and returns its exit status. */
#include <jni.h>
#include <stdlib.h>
#include <sys/wait.h>

JNIEXPORT jint JNICALL
Java_oracle_repos_tools_cmdline_ExecCommand_exechost(JNIEnv *env, jobject self, jstring cmd)
{
    const char *line = (*env)->GetStringUTFChars(env, cmd, NULL);
    int status;

    if (line == NULL)
        return -1;
    fflush(NULL);
    status = system(line);
    (*env)->ReleaseStringUTFChars(env, cmd, line);
    return WIFEXITED(status) ? WEXITSTATUS(status) : -1;
}
