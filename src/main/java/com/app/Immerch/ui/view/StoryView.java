/*
 * Implemented by the story screen: StoryPresenter passes the visit-counter reply to this callback
 * as an UpdateStoryVisitPojo.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.model.UpdateStoryVisitPojo;
import com.app.Immerch.ui.presenter.StoryPresenter;

public interface StoryView extends BaseView<StoryPresenter> {

    void successUpdateStoryVisitCounter(UpdateStoryVisitPojo response);
}
