/*
 * Stand-in for io.github.yavski:fab-speed-dial's FabSpeedDial: the registry does not serve that library.
 * A floating action button that takes its menu from the layout attribute app:fabMenu; a tap shows a button
 * for each item of that menu (its id is the item's id), and a tap on one of those closes them and hands the
 * MenuItem to the listener set with setMenuListener.
 */
package io.github.yavski.fabspeeddial;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabSpeedDial extends LinearLayout {

    private final Menu menu;
    private SimpleMenuListenerAdapter menuListener;

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        menu = new PopupMenu(context, this).getMenu();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FabSpeedDial);
        new MenuInflater(context).inflate(typedArray.getResourceId(R.styleable.FabSpeedDial_fabMenu, 0), menu);
        typedArray.recycle();

        FloatingActionButton fab = new FloatingActionButton(context);
        fab.setImageResource(android.R.drawable.ic_input_add);
        fab.setOnClickListener(v -> {
            if (getChildCount() > 1)
                closeMenu();
            else
                openMenu();
        });
        addView(fab);
    }

    public void setMenuListener(SimpleMenuListenerAdapter menuListener) {
        this.menuListener = menuListener;
    }

    private void openMenu() {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            // Each item shows here as a plain Button that appears and vanishes at once, unlike the
            // library, which animates labelled mini action buttons.
            Button button = new Button(getContext());
            button.setId(menuItem.getItemId());
            button.setText(menuItem.getTitle());
            button.setOnClickListener(v -> {
                closeMenu();
                if (menuListener != null)
                    menuListener.onMenuItemSelected(menuItem);
            });
            addView(button, i);
        }
    }

    private void closeMenu() {
        removeViews(0, getChildCount() - 1);
    }
}
