/*
 * Attaches a ConferenceView to the shared presenter base and adds no network calls.
 */
package com.app.Immerch.ui.presenter;

import com.app.Immerch.base.BasePresenter;
import com.app.Immerch.ui.view.ConferenceView;

public class ConferencePresenter extends BasePresenter<ConferenceView>
{
    public ConferencePresenter(ConferenceView baseView)
    {
        super(baseView);
    }
}
