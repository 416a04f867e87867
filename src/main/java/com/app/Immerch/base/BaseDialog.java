/*
 * Empty dialog base class that adds nothing to the androidx DialogFragment.
 */
package com.app.Immerch.base;

import androidx.fragment.app.DialogFragment;

public class BaseDialog extends DialogFragment {
}
