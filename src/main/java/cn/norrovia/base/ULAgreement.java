/*
 * Shows a non-cancellable agree/refuse dialog unless the stored flag says the user already agreed,
 * then calls back. Listeners added with addListener hear every outcome before the listener passed
 * to show. The answer is kept through ULSharedInfo in the preferences file ul_agreement under
 * isAgree, so once the user agrees the dialog is skipped on later launches.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.norrovia.base.myinterface.ULIPrivacyPolicyListener;
import cn.norrovia.utils.ULSharedInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The privacy agreement. An agreement is stored and not asked again; a refusal is not stored.
 */
public class ULAgreement {
    private static final ULAgreement instance = new ULAgreement();
    /**
     * Each outcome iterates over a copy, so a listener that adds another during its call neither
     * disturbs the loop nor hears this outcome.
     */
    private final List<ULIPrivacyPolicyListener> listeners = new ArrayList<>();

    public static ULAgreement getInstance() {
        return instance;
    }

    public void addListener(ULIPrivacyPolicyListener listener) {
        listeners.add(listener);
    }

    /**
     * Asks, unless an agreement is stored, then tells the listeners and last the caller's own
     * listener.
     */
    public void show(final Activity activity, final ULIPrivacyPolicyListener then) {
        // With the flag set, agree runs at once inside show, before it returns, and no dialog
        // appears.
        if (ULSharedInfo.getInstance().getBoolean(activity, "ul_agreement", "isAgree", false)) {
            agree(then);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Privacy policy")
                .setMessage("This game uses analytics and ads that collect device data. Do you agree to the privacy policy?")
                .setCancelable(false)
                .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is written before any listener runs.
                        ULSharedInfo.getInstance().putBoolean(activity, "ul_agreement", "isAgree", true);
                        agree(then);
                    }
                })
                .setNegativeButton("Refuse", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (ULIPrivacyPolicyListener listener : new ArrayList<>(listeners)) {
                            listener.refuse();
                        }
                        then.refuse();
                    }
                })
                .show();
    }

    private void agree(ULIPrivacyPolicyListener then) {
        for (ULIPrivacyPolicyListener listener : new ArrayList<>(listeners)) {
            listener.agree();
        }
        then.agree();
    }
}
