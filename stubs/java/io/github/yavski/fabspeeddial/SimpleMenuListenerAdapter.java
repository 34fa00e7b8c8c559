/*
 * Stand-in for io.github.yavski:fab-speed-dial's SimpleMenuListenerAdapter: the registry does not serve that
 * library. Only what the app calls: FabSpeedDial hands the tapped menu item to onMenuItemSelected.
 */
package io.github.yavski.fabspeeddial;

import android.view.MenuItem;

public class SimpleMenuListenerAdapter {

    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }
}
