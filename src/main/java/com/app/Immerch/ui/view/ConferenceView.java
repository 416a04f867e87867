/*
 * Binds the conference screen to ConferencePresenter and adds no callbacks beyond BaseView.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.ui.presenter.ConferencePresenter;

public interface ConferenceView extends BaseView<ConferencePresenter> {
}
