/*
 * Result of one native ad load: the loaded item, or an error message.
 */
package cn.norrovia.base.adv;

public interface ULAdvINativeItemCallBack {
    void onSuccess(ULAdvNativeResponseDataItem item);

    void onFailed(String errorMsg);
}
