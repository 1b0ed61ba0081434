/*
 * Verifies that Utils.createColorStateList and Utils.newSelector map Android view states to the
 * colours given, choosing the entry of the first state set that matches. Arguments go in the order
 * normal, pressed, focused, then window-focused. Anything else falls to the normal entry.
 */
package com.example.modulemydialog.utils;

import static org.junit.Assert.assertEquals;

import android.R;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * A state array lists only the states that are on, so an array without state_enabled describes
     * a disabled view.
     */
    private static final int[] PRESSED = {R.attr.state_pressed, R.attr.state_enabled};
    private static final int[] ENABLED = {R.attr.state_enabled};
    private static final int[] DISABLED_FOCUSED = {R.attr.state_focused};
    private static final int[] DISABLED_IN_FOCUSED_WINDOW = {R.attr.state_window_focused};

    @Test
    public void colorStateListPicksTheColourOfTheFirstMatchingState() {
        ColorStateList colors = Utils.createColorStateList(1, 2, 3, 4);
        // Pressed with enabled matches the pressed entry before the plain enabled one, giving 2.
        assertEquals(2, colors.getColorForState(PRESSED, 0));
        assertEquals(1, colors.getColorForState(ENABLED, 0));
        // Focused without enabled picks the third argument, 3.
        assertEquals(3, colors.getColorForState(DISABLED_FOCUSED, 0));
        assertEquals(4, colors.getColorForState(DISABLED_IN_FOCUSED_WINDOW, 0));
        // An empty state set matches no specific entry and still gives the first argument, 1.
        assertEquals(1, colors.getColorForState(new int[0], 0));
    }

    @Test
    public void selectorPicksTheDrawableOfTheFirstMatchingState() {
        Context context = RuntimeEnvironment.getApplication();
        // Takes colour resource ids, so the checks compare each current drawable's colour with the
        // colour the context resolves.
        StateListDrawable selector = Utils.newSelector(context, R.color.white, R.color.black,
                R.color.darker_gray, R.color.transparent);
        selector.setState(PRESSED);
        assertEquals(context.getColor(R.color.black), ((ColorDrawable) selector.getCurrent()).getColor());
        selector.setState(ENABLED);
        assertEquals(context.getColor(R.color.white), ((ColorDrawable) selector.getCurrent()).getColor());
        selector.setState(DISABLED_IN_FOCUSED_WINDOW);
        assertEquals(context.getColor(R.color.transparent), ((ColorDrawable) selector.getCurrent()).getColor());
    }
}
