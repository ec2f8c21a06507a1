/*
 * Holds the progress screen's views in public final fields: an ImageView, an EditText, a
 * ProgressBar and three TextViews. A subclass passes them to the protected constructor, which
 * forwards the binding component, root and local field count to ViewDataBinding before storing
 * them.
 */
package com.zaldador.cocoin.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class ProgressScreenBinding extends android.databinding.ViewDataBinding {

    public final ImageView backButton;
    public final TextView completeText;
    /**
     * An EditText filled from R.id.id in the subclass map.
     */
    public final EditText idEdit;
    public final ProgressBar progressBar;
    public final TextView skipText;
    public final TextView titleText;

    protected ProgressScreenBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView backButton
        , TextView completeText
        , EditText idEdit
        , ProgressBar progressBar
        , TextView skipText
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.completeText = completeText;
        this.idEdit = idEdit;
        this.progressBar = progressBar;
        this.skipText = skipText;
        this.titleText = titleText;
    }

}
