/*
 * ULAgreement tells it the outcome of the privacy dialog.
 */
package cn.norrovia.base.myinterface;

public interface ULIPrivacyPolicyListener {
    void agree();

    void refuse();
}
