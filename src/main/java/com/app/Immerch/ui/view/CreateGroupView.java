/*
 * Contract for the group-creation screen: its single success callback receives a MediaModel.
 */
package com.app.Immerch.ui.view;

import com.app.Immerch.base.BaseView;
import com.app.Immerch.model.MediaModel;
import com.app.Immerch.ui.presenter.CreateGroupPresenter;

public interface CreateGroupView extends BaseView<CreateGroupPresenter> {
    void success(MediaModel response);
}
