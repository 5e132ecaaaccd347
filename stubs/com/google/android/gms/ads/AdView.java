// Stand-in for the ads SDK's banner view (no registry here serves that SDK, and ad services are
// not rebuilt): it keeps its unit id; the size and loadAd change nothing, since no ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No ad ever fills it, so it takes no room, as an unfilled banner does.
        setMeasuredDimension(0, 0);
    }
}
