/*
 * Holds the search screen's views in public final fields: two ImageViews, an EditText, a ListView,
 * a LinearLayout and a TextView. A subclass passes them to the protected constructor, which
 * forwards the binding component, root and local field count to ViewDataBinding before storing
 * them.
 */
package com.zaldador.cocoin.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public abstract class SearchScreenBinding extends android.databinding.ViewDataBinding {

    public final ImageView backButton;
    public final ImageView clearButton;
    public final EditText searchEdit;
    /**
     * The subclass fills matchingList from R.id.search_matching and noMatchingLayout from
     * R.id.search_no_matching.
     */
    public final ListView matchingList;
    public final LinearLayout noMatchingLayout;
    public final TextView searchText;

    protected SearchScreenBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView backButton
        , ImageView clearButton
        , EditText searchEdit
        , ListView matchingList
        , LinearLayout noMatchingLayout
        , TextView searchText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.clearButton = clearButton;
        this.searchEdit = searchEdit;
        this.matchingList = matchingList;
        this.noMatchingLayout = noMatchingLayout;
        this.searchText = searchText;
    }

}
