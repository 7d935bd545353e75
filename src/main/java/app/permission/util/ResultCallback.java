package app.permission.util;

public interface ResultCallback {
    /**
     * 对话框响应结果
     * @param what 12、13、11 分别对应 btn1、btn2、btn3 被点击，1 表示对话框被取消
     */
    void onResult(int what, Object data);
}
