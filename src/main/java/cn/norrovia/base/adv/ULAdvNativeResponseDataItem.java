/*
 * Fixed pair of a native ad's network response and the view built to show it, handed from the
 * provider to the caller.
 */
package cn.norrovia.base.adv;

import android.view.ViewGroup;

/**
 * A loaded native ad: the network's response and the view that shows it.
 */
public class ULAdvNativeResponseDataItem {
    /**
     * Typed as Object, so any network's response type fits.
     */
    private final Object response;
    private final ViewGroup containerView;

    public ULAdvNativeResponseDataItem(Object response, ViewGroup containerView) {
        this.response = response;
        this.containerView = containerView;
    }

    public Object getResponse() {
        return response;
    }

    public ViewGroup getContainerView() {
        return containerView;
    }
}
