package cn.norrovia.base.adv;

/**
 * A native ad that a provider made for one request; it answers through its ULAdvINativeItemCallBack.
 */
public interface ULAdvINativeObjectItem {
}
