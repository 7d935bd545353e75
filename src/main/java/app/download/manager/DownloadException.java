/*
 * Exception for a failed download that carries a numeric code, which is -1 when it is built from a
 * cause alone, and the DownloadInfo it concerns once setTask has been called.
 */
package app.download.manager;

import app.download.api.ResultMessage;

/**
 * Download failure carrying an error code and the affected task.
 */
public class DownloadException extends Exception implements ResultMessage {
    public int code = -1;
    public DownloadInfo task;

    public DownloadException(Throwable cause) {
        super(cause);
    }

    public DownloadException(int code) {
        super(messageFor(code));
        this.code = code;
    }

    public DownloadException(int code, Throwable cause) {
        super(messageFor(code), cause);
        this.code = code;
    }

    /**
     * The message is "code=", then the code, then reasonFor's text between runs of two spaces,
     * e.g. "code=7  " + reasonFor(7) + "  ".
     */
    public static String messageFor(int code) {
        return "code=" + code + "  " + reasonFor(code) + "  ";
    }

    public static String reasonFor(int code) {
        return "";
    }

    public int getCode() {
        return this.code;
    }

    public void setTask(DownloadInfo task) {
        this.task = task;
    }

    public DownloadInfo getTask() {
        return this.task;
    }
}
