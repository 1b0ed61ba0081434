/*
 * Exercises the myDialog module's script methods through a ModuleHost over a Robolectric activity,
 * plus the DialogCreate factory directly. Each test calls a method with JSON arguments and lets
 * the main looper run the work it posted. It then inspects the newest shown Dialog, finding its
 * views by resource-id name, and checks the JSON answers the module sent back. Answers pile up in
 * one list in arrival order, so a test reads them by position and must know how many earlier steps
 * answered.
 */
package com.example.modulemydialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.engine.ModuleHost;
import com.example.modulemydialog.dialogcreate.DialogCreate;
import com.example.modulemydialog.dialogs.ActionMenuDialog;
import com.example.modulemydialog.dialogs.AlertDialog;
import com.example.modulemydialog.dialogs.AmountDialog;
import com.example.modulemydialog.utils.ViewUtil;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class APIMyDialogTest {

    /**
     * The resumed activity whose context the host hands to modules; tests also take its cache
     * directory, screen width and display density from it.
     */
    private Activity window;
    private ModuleHost host;
    /**
     * Every answer's ret object in arrival order; the del flag is dropped. JUnit 4 builds a new
     * test instance per test method, so the list starts empty in each test.
     */
    private final List<JSONObject> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through create, start and resume, so dialogs the module shows
        // on it can appear.
        window = Robolectric.buildActivity(Activity.class).setup().get();
        host = new ModuleHost(window);
    }

    /**
     * Idling the main looper runs whatever the module posted, such as showing a dialog or
     * delivering an answer. getLatestDialog then returns the newest dialog seen. For a call that
     * shows none, such as close or toast, that is still an earlier dialog.
     */
    private Dialog call(String method, String args) throws Exception {
        host.call("myDialog", method, new JSONObject(args), (ret, del) -> answers.add(ret));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Ids are looked up by name in the app's resources, as the module does, instead of through R;
     * a name with no id resource gives 0.
     */
    private static View view(Dialog dialog, String id) {
        return dialog.findViewById(UZResourcesIDFinder.getResIdID(id));
    }

    private static void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
    }

    /**
     * The JSON is left without its closing brace so a test can append more top-level keys before
     * adding the final "}". It declares three items laid out in two columns, with a menu height of
     * 200.
     */
    private static final String MENU = "{\"rect\":{\"h\":200},\"texts\":{\"cancel\":\"取消\"},"
            + "\"items\":[{\"text\":\"a\"},{\"text\":\"b\"},{\"text\":\"c\"}],"
            + "\"styles\":{\"column\":2,\"itemText\":{},\"itemIcon\":{},\"cancel\":{}}";

    @Test
    public void actionMenuLaysOutItemsAndAnswersTheClickedIndex() throws Exception {
        // The first item needs a real decodable image file, because a path that is not an existing
        // file yields no bitmap and so no icon.
        File icon = new File(window.getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only item "a" gets the icon path, which lets the next assertions tell an item with an
        // icon from one without.
        Dialog menu = call("actionMenu", MENU.replace("{\"text\":\"a\"}", "{\"text\":\"a\",\"icon\":\"" + icon + "\"}") + "}");
        assertTrue(menu.isShowing());
        LinearLayout items = (LinearLayout) view(menu, "actionmenu_bottomLayout");
        assertEquals(3, items.getChildCount());
        // With column 2, each item is half the screen wide using integer division, e.g. a 480 px
        // screen gives 240.
        assertEquals(ViewUtil.getScreenWidth(window) / 2, items.getChildAt(1).getLayoutParams().width);
        assertEquals("b", ((TextView) items.getChildAt(1).findViewById(UZResourcesIDFinder.getResIdID("action_itemText"))).getText().toString());
        // rect.h is in dp and is turned into pixels by the density, e.g. 200 at density 1.5 gives
        // a window height of 300.
        assertEquals(Math.round(200 * window.getResources().getDisplayMetrics().density), menu.getWindow().getAttributes().height);
        assertNotNull(((ImageView) items.getChildAt(0).findViewById(UZResourcesIDFinder.getResIdID("action_itemImage"))).getDrawable());
        assertNull(((ImageView) items.getChildAt(1).findViewById(UZResourcesIDFinder.getResIdID("action_itemImage"))).getDrawable());
        // Clicks the third child; the answer carries its zero-based index, 2.
        items.getChildAt(2).performClick();
        assertEquals("{\"index\":2,\"eventType\":\"click\"}", answers.get(0).toString());
    }

    @Test
    public void actionMenuCancelIsAnsweredAndClosesTheMenu() throws Exception {
        Dialog menu = call("actionMenu", MENU + "}");
        click(menu, "actionmenu_cancelBtn");
        assertEquals("{\"eventType\":\"cancel\"}", answers.get(0).toString());
        assertFalse(menu.isShowing());
    }

    @Test
    public void createDialogBuildsTheDialogOfEachDeclaredType() {
        // Null arguments are enough here, since only the class of each returned dialog is checked.
        assertTrue(DialogCreate.createDialog(DialogCreate.TYPE_ACTION_MENU, window, null) instanceof ActionMenuDialog);
        assertTrue(DialogCreate.createDialog(DialogCreate.TYPE_ALERT, window, null) instanceof AlertDialog);
        assertTrue(DialogCreate.createDialog(DialogCreate.TYPE_AMOUNT, window, null) instanceof AmountDialog);
        // The factory has no dialog for the scene type and returns null.
        assertNull(DialogCreate.createDialog(DialogCreate.TYPE_SCENE, window, null));
    }

    @Test
    public void actionMenuTapCloseAppliesWithTheCuttingLine() throws Exception {
        // The appended keys turn on the cutting line and turn off tap-to-close, so a back press
        // must leave the menu showing.
        Dialog menu = call("actionMenu", MENU + ",\"isCuttingLine\":true,\"tapClose\":false}");
        assertEquals(View.VISIBLE, view(menu, "actionmenu_cutline").getVisibility());
        menu.onBackPressed();
        assertTrue(menu.isShowing());
    }

    @Test
    public void alertCountsDownAndAnswersItsButtons() throws Exception {
        // showTime 1 starts a countdown that appends the remaining count to the content text. When
        // it runs out, a second answer reports showtime false.
        Dialog alert = call("alertdialog", "{\"showTime\":1,\"texts\":{\"title\":\"T\",\"content\":\"wait \","
                + "\"rightBtnTitle\":\"OK\"}}");
        assertEquals("T", ((TextView) view(alert, "alert_titleText")).getText().toString());
        // No left-button title is given, so the left button is hidden while the titled right one
        // shows.
        assertEquals(View.GONE, view(alert, "alert_leftBtn").getVisibility());
        assertEquals(View.VISIBLE, view(alert, "alert_rightBtn").getVisibility());
        click(alert, "alert_rightBtn");
        // Clicking a button answers at once but does not stop the countdown, whose answer comes
        // second.
        assertEquals("{\"eventType\":\"right\"}", answers.get(0).toString());
        // Polls for up to 50 × 100 ms = 5 s, idling the main looper each time so posted countdown
        // steps run, until the second answer arrives.
        for (int i = 0; i < 50 && answers.size() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("wait 0", ((TextView) view(alert, "alert_contentText")).getText().toString());
        assertEquals("{\"showtime\":false}", answers.get(1).toString());
    }

    @Test
    public void amountStepsAndAnswersTheAmountInTheInput() throws Exception {
        // Starts from 5. Two adds and one subtract give 6, which the right button answers.
        Dialog amount = call("amountdialog", "{\"amount\":5,\"texts\":{\"title\":\"N\"}}");
        click(amount, "amountdialog_addBtn");
        click(amount, "amountdialog_addBtn");
        click(amount, "amountdialog_subtractBtn");
        click(amount, "amountdialog_rightBtn");
        ((EditText) view(amount, "amountdialog_inputEdit")).setText("12");
        click(amount, "amountdialog_leftBtn");
        assertEquals("{\"eventType\":\"right\",\"amount\":6}", answers.get(0).toString());
        assertEquals("{\"eventType\":\"left\",\"amount\":12}", answers.get(1).toString());
    }

    @Test
    public void confirmAnswersItsButtons() throws Exception {
        Dialog confirm = call("confirm", "{\"msg\":\"sure?\",\"okTitle\":\"Yes\"}");
        assertEquals("sure?", ((TextView) view(confirm, "confirm_msgText")).getText().toString());
        // No cancel title is passed, so the cancel button shows the module's default text.
        assertEquals("取消", ((TextView) view(confirm, "confirm_cancelBtn")).getText().toString());
        click(confirm, "confirm_okBtn");
        click(confirm, "confirm_cancelBtn");
        assertEquals("{\"eventType\":\"ok\"}", answers.get(0).toString());
        assertEquals("{\"eventType\":\"cancel\"}", answers.get(1).toString());
    }

    @Test
    public void closeHidesTheAmountKeyboardAndClosesIt() throws Exception {
        Dialog amount = call("amountdialog", "{}");
        EditText input = (EditText) view(amount, "amountdialog_inputEdit");
        InputMethodManager imm = (InputMethodManager) window.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Puts the soft keyboard up for the amount input, so close is seen to hide it.
        imm.showSoftInput(input, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        call("close", "{}");
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertFalse(amount.isShowing());
    }

    @Test
    public void toastShowsTheGivenText() throws Exception {
        call("toast", "{\"toaststring\":\"scan\"}");
        // The module puts a fixed prefix before the given text.
        assertEquals("点击了：scan", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingADialogCancelsTheOneShowing() throws Exception {
        // The confirm dialog must be cancelled by the next open, leaving only the menu on screen.
        Dialog confirm = call("confirm", "{}");
        Dialog menu = call("actionMenu", MENU + "}");
        assertFalse(confirm.isShowing());
        assertTrue(menu.isShowing());
    }
}
