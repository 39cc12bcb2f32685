/*
 * Binds six views of a ShoppingCartActivity layout to that activity's fields through ButterKnife,
 * and sends clicks on two of them to its onClick. bind looks up each view by id in the given
 * source, casts it to the field's type and assigns it; unbind later clears the same six fields.
 * The commit-order text and the select-address layout share the one onClick handler, which tells
 * them apart by view id.
 */
package com.lornera.xwwallpaper.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lornera.xwwallpaper.R;

public class ShoppingCartActivity$$ViewBinder<T extends ShoppingCartActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field if the id is absent from
        // the source, so each of these views must exist in the layout; castView then checks the
        // view's type before the assignment.
        view = (View) finder.findRequiredView(source, R.id.shopping_cart_tv_contractName, "field \'tv_contractName\'");
        target.tv_contractName = (TextView) finder.castView(view, R.id.shopping_cart_tv_contractName, "field \'tv_contractName\'");
        view = (View) finder.findRequiredView(source, R.id.shopping_cart_tv_contractPhone, "field \'tv_contractPhone\'");
        target.tv_contractPhone = (TextView) finder.castView(view, R.id.shopping_cart_tv_contractPhone, "field \'tv_contractPhone\'");
        view = (View) finder.findRequiredView(source, R.id.shopping_cart_tv_adress, "field \'tv_adress\'");
        target.tv_adress = (TextView) finder.castView(view, R.id.shopping_cart_tv_adress, "field \'tv_adress\'");
        view = (View) finder.findRequiredView(source, R.id.shopping_cart_checkBox_isAll, "field \'mCheckBoxIsAll\'");
        target.mCheckBoxIsAll = (CheckBox) finder.castView(view, R.id.shopping_cart_checkBox_isAll, "field \'mCheckBoxIsAll\'");
        view = (View) finder.findRequiredView(source, R.id.shopping_cart_tv_commitOrder, "field \'tv_commitOrder\' and method \'onClick\'");
        target.tv_commitOrder = (TextView) finder.castView(view, R.id.shopping_cart_tv_commitOrder, "field \'tv_commitOrder\'");
        // The debouncing listener filters quick repeat taps before forwarding the click to the
        // activity's shared onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.shopping_cart_lay_selectAdress, "field \'lay_selectAdress\' and method \'onClick\'");
        target.lay_selectAdress = (RelativeLayout) finder.castView(view, R.id.shopping_cart_lay_selectAdress, "field \'lay_selectAdress\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared here; the click listeners set in bind stay
        // attached to their views.
        target.tv_contractName = null;
        target.tv_contractPhone = null;
        target.tv_adress = null;
        target.mCheckBoxIsAll = null;
        target.tv_commitOrder = null;
        target.lay_selectAdress = null;
    }
}
