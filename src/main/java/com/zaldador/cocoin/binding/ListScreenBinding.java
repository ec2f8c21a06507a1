/*
 * Stores three typed views for a list screen, an ImageView, a ListView and a TextView. A subclass
 * sets them once through the protected constructor, and they are exposed as public final fields.
 */
package com.zaldador.cocoin.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public abstract class ListScreenBinding extends android.databinding.ViewDataBinding {

    public final ImageView backButton;
    public final ListView listView;
    public final TextView titleText;

    protected ListScreenBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView backButton
        , ListView listView
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.listView = listView;
        this.titleText = titleText;
    }

}
