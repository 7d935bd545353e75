package app.download.api;

/**
 * 消息总线上传递的消息标记接口
 */
public interface ResultMessage {

}
