/*
 * Click listener for a quota option that captures the section, two long values and a
 * UserMailCloudInfo when it is created. On click it passes them unchanged, with the clicked view,
 * to QuotaOptionSection.onQuotaClicked, so the handler sees the values as they were at bind time.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import ru.pelraro.logic.content.UserMailCloudInfo;

public final class QuotaOptionClickListener implements View.OnClickListener {
    public final QuotaOptionSection section;
    public final long firstValue;
    public final long secondValue;
    public final UserMailCloudInfo cloudInfo;

    public QuotaOptionClickListener(QuotaOptionSection section, long firstValue, long secondValue, UserMailCloudInfo cloudInfo) {
        this.section = section;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.cloudInfo = cloudInfo;
    }

    @Override
    public final void onClick(View view) {
        QuotaOptionSection.onQuotaClicked(this.section, this.firstValue, this.secondValue, this.cloudInfo, view);
    }
}
