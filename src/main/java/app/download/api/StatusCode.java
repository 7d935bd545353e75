/*
 * A message holding one public, mutable integer code set at construction.
 */
package app.download.api;

/**
 * 状态码
 */
public class StatusCode implements ResultMessage {

    public int code;


    public StatusCode(int code) {
        this.code = code;
    }


    public int getCode() {
        return code;
    }
}
