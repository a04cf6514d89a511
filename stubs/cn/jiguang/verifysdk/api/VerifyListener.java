// Stand-in for the JiGuang verify SDK: its operator service can't be reached here.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
