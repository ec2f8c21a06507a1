/*
 * Keeps typed references to the login screen's two CheckBoxes, two Buttons and four TextViews in
 * public final fields. A subclass locates each view and passes it to the protected constructor.
 * The constructor forwards the binding component, root and local field count to ViewDataBinding
 * before storing the views.
 */
package com.zaldador.cocoin.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public abstract class LoginScreenBinding extends android.databinding.ViewDataBinding {

    public final CheckBox checkBox1;
    public final CheckBox checkBox2;
    public final TextView facebookText;
    /**
     * Written as the fully qualified android.widget.Button because Button is not imported. The
     * subclass fills googleButton from R.id.googleLogin.
     */
    public final android.widget.Button googleButton;
    public final TextView googleText;
    public final android.widget.Button loginButton;
    public final TextView terms1Text;
    public final TextView terms2Text;

    protected LoginScreenBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , CheckBox checkBox1
        , CheckBox checkBox2
        , TextView facebookText
        , android.widget.Button googleButton
        , TextView googleText
        , android.widget.Button loginButton
        , TextView terms1Text
        , TextView terms2Text
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox1 = checkBox1;
        this.checkBox2 = checkBox2;
        this.facebookText = facebookText;
        this.googleButton = googleButton;
        this.googleText = googleText;
        this.loginButton = loginButton;
        this.terms1Text = terms1Text;
        this.terms2Text = terms2Text;
    }

}
