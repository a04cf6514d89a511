// Stand-in for the JiGuang share SDK: its third-party sign-in services can't be reached here.
package cn.jiguang.share.android.model;

public class BaseResponseInfo {
}
