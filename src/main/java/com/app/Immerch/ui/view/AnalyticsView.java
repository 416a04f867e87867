/*
 * Contract for the analytics screen: successGetAnalytics receives an AnalyticsPojo, and failures
 * use the handlers inherited from BaseView.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.model.analytics.AnalyticsPojo;
import com.app.Immerch.ui.presenter.AnalyticsPresenter;

public interface AnalyticsView extends BaseView<AnalyticsPresenter> {

    void successGetAnalytics(AnalyticsPojo response);
}
