// Replacement for MZBannerView (not served): makes a new holder for each banner page.
package com.zhouwei.mzbanner.holder;

@SuppressWarnings("rawtypes")
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
