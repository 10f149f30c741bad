/*
 * Drives the tip screens under Robolectric against a JSON file that the database reference reads.
 * writeDatabase points the system property at a fresh file before each test. open runs an activity
 * to resumed and idles the main looper so the first read is delivered, and rows binds every
 * adapter item to report its match text and icon name. Tests rewrite the file mid-run to check how
 * screens react to later reads, and clearDatabase removes the property so no file carries into the
 * next test.
 */
package com.obnora.smartbet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnora.smartbet.R;
import com.obnora.smartbet.free;
import com.obnora.smartbet.modelclass.Matchs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TipsScreensTest {
    /** Matches named after their location; Announcement is an array, as the database exports 0..n keys. */
    private static final String DATABASE = "{'Matchs': {"
            + "'x': {'location': 0, 'logo': 7, 'match': 'D0'}, '10': {'location': 0, 'logo': 2, 'match': 'C0'},"
            + "'2': {'location': 0, 'logo': 1, 'match': 'B0'}, '1': {'location': 0, 'logo': 0, 'match': 'A0'},"
            + "'3': {'location': 12, 'logo': 1, 'match': 'O12'}, '4': {'location': 1, 'logo': 2, 'match': 'T1'},"
            + "'5': {'location': 3, 'match': 'V3'}, '6': {'location': 4, 'match': 'V4'}, '7': {'location': 5, 'match': 'V5'},"
            + "'8': {'location': 6, 'match': 'N6'}, '9': {'location': 7, 'match': 'G7'}, '11': {'location': 14, 'match': 'G14'},"
            + "'12': {'location': 8, 'match': 'H8'}, '13': {'location': 10, 'match': 'H10'}},"
            + "'Announcement': [{'location': 0, 'announcement': 'Play boom bet and BoomBet'},"
            + "{'location': 1, 'announcement': 'Boom Bet two'}, {'location': 12, 'announcement': 'old'},"
            + "{'location': 3, 'announcement': 'boombet daily'}, {'location': 7, 'announcement': 'gold'},"
            + "{'location': 8, 'announcement': 'htft'}, {'location': 10, 'announcement': 'ht boom BET'}]}";
    /**
     * The tests expect every spelling of the brand in the announcements (boom bet, BoomBet, Boom
     * Bet, boombet, boom BET) to come out as this text.
     */
    private static final String REPLACED = "BLUE BETT\u0130NG T\u0130PS";

    @Before
    public void writeDatabase() throws Exception {
        database(DATABASE);
    }

    @After
    public void clearDatabase() {
        System.clearProperty("firebase.database.file");
    }

    @Test
    public void menuStartsEachScreen() {
        free menu = start(free.class);
        int[] buttons = {R.id.free_tips_1, R.id.free_tips_2, R.id.free_tips_old};
        Class<?>[] screens = {Free_Tips_one.class, Free_Tips_two.class, Free_Old.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes the intent it returns, so each loop pass sees only
            // the screen its own click started.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void freeTipsOneShowsLocationZeroAndSwitchesToOldAndBack() throws Exception {
        ActivityController<Free_Tips_one> controller = open(Free_Tips_one.class);
        Free_Tips_one screen = controller.get();
        // The location-0 keys sort as 1, 2, 10, x (numbers by value, then strings), and the screen
        // lists them in reverse. Logo codes 0, 1 and 2 become the waiting, tik and x icons, and 7
        // shows none.
        assertEquals(Arrays.asList("D0:none", "C0:x", "B0:tik", "A0:waiting"), rows(screen));
        List<Matchs> shown = ReflectionHelpers.getField(screen, "matcs");
        // The unknown code 7 stays as stored in the list the screen holds, rather than being
        // replaced by a drawable id.
        assertEquals(7, shown.get(0).getLogo());
        assertEquals("Play " + REPLACED + " and " + REPLACED, text(screen));

        click(screen, R.id.old_btn);
        assertEquals(Arrays.asList("O12:tik"), rows(screen));
        assertEquals("You See The Old Tips", ShadowToast.getTextOfLatestToast());
        // After old is pressed, new is visible and old hidden; pressing new flips them back.
        assertVisible(screen, View.VISIBLE, View.INVISIBLE);

        click(screen, R.id.new_btn);
        assertEquals(Arrays.asList("D0:none", "C0:x", "B0:tik", "A0:waiting"), rows(screen));
        assertEquals("You See The New Tips", ShadowToast.getTextOfLatestToast());
        assertVisible(screen, View.INVISIBLE, View.VISIBLE);
        assertClosedScreenKeepsItsRows(controller);
    }

    @Test
    public void freeTipsTwoShowsLocationOneAndSwitchesToOldAndBack() throws Exception {
        ActivityController<Free_Tips_two> controller = open(Free_Tips_two.class);
        Free_Tips_two screen = controller.get();
        assertEquals(Arrays.asList("T1:x"), rows(screen));
        assertEquals(REPLACED + " two", text(screen));

        click(screen, R.id.old_btn);
        assertEquals(Arrays.asList("O12:tik"), rows(screen));
        assertEquals("You See The Old Tips", ShadowToast.getTextOfLatestToast());
        // Unlike the rows, the announcement keeps the location-1 text after switching to the old
        // tips.
        assertEquals(REPLACED + " two", text(screen));

        click(screen, R.id.new_btn);
        assertEquals(Arrays.asList("T1:x"), rows(screen));
        assertEquals("You See The New Tips", ShadowToast.getTextOfLatestToast());
        assertClosedScreenKeepsItsRows(controller);
    }

    @Test
    public void freeOldShowsLocation12AndNewReturnsToTheMenu() throws Exception {
        ActivityController<Free_Old> controller = open(Free_Old.class);
        Free_Old screen = controller.get();
        assertEquals(Arrays.asList("O12:tik"), rows(screen));
        assertEquals("old", text(screen));
        assertVisible(screen, View.VISIBLE, View.INVISIBLE);

        click(screen, R.id.new_btn);
        // Here new does not switch lists: it starts the menu and finishes this screen.
        assertEquals(free.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertClosedScreenKeepsItsRows(controller);
    }

    @Test
    public void dailyVipShowsLocationsThreeToFive() {
        daily_vip screen = start(daily_vip.class);
        // Keys 5, 6 and 7 hold locations 3, 4 and 5 in that order, so the reversed list starts
        // with V5. Rows without a logo code read 0 and show the waiting icon.
        assertEquals(Arrays.asList("V5:waiting", "V4:waiting", "V3:waiting"), rows(screen));
        assertEquals(REPLACED + " daily", text(screen));
        // Neither button is shown on this screen.
        assertVisible(screen, View.GONE, View.GONE);
    }

    @Test
    public void goldVipSwitchesBetweenSevenAndFourteen() throws Exception {
        ActivityController<gold_vip> controller = open(gold_vip.class);
        gold_vip screen = controller.get();
        assertEquals(Arrays.asList("G7:waiting"), rows(screen));
        assertEquals("gold", text(screen));
        assertVisible(screen, View.VISIBLE, View.GONE);

        // Pressing new keeps location 7 but hides new and shows old; only old switches the list,
        // to location 14.
        click(screen, R.id.new_btn);
        assertEquals(Arrays.asList("G7:waiting"), rows(screen));
        assertVisible(screen, View.GONE, View.VISIBLE);

        click(screen, R.id.old_btn);
        assertEquals(Arrays.asList("G14:waiting"), rows(screen));
        assertVisible(screen, View.VISIBLE, View.GONE);
        assertClosedScreenKeepsItsRows(controller);
    }

    @Test
    public void htFtVipSwitchesBetweenEightAndTen() throws Exception {
        ActivityController<ht_ft_vip> controller = open(ht_ft_vip.class);
        ht_ft_vip screen = controller.get();
        assertEquals(Arrays.asList("H8:waiting"), rows(screen));
        assertEquals("htft", text(screen));
        assertVisible(screen, View.GONE, View.VISIBLE);

        // This screen starts with old visible. Old switches to location 10 and new switches back
        // to 8, each time swapping which button is visible.
        click(screen, R.id.old_btn);
        assertEquals(Arrays.asList("H10:waiting"), rows(screen));
        assertVisible(screen, View.VISIBLE, View.GONE);

        click(screen, R.id.new_btn);
        assertEquals(Arrays.asList("H8:waiting"), rows(screen));
        assertVisible(screen, View.GONE, View.VISIBLE);
        assertClosedScreenKeepsItsRows(controller);
    }

    @Test
    public void htFtOldShowsLocationTenWithItsAnnouncementOrTheDefault() throws Exception {
        ht_ft_old screen = start(ht_ft_old.class);
        assertEquals(Arrays.asList("H10:waiting"), rows(screen));
        assertEquals("ht " + REPLACED, text(screen));

        // With an empty announcement at location 10, the screen is expected to fall back to its
        // built-in text; the freshly started activity reads the rewritten file.
        database("{'Announcement': {'a': {'location': 10, 'announcement': ''}}}");
        assertEquals("Correct Score Amazing Won!  Correct Score Amazing Won!  Correct Score Amazing Won!",
                text(start(ht_ft_old.class)));
    }

    @Test
    public void tappingTheAnnouncementShowsAllItsLinesAndTappingAgainOne() {
        // Both screens toggle the announcement between one line and unlimited lines on each tap.
        for (Activity screen : new Activity[]{start(Free_Tips_one.class), start(daily_vip.class)}) {
            TextView text = screen.findViewById(R.id.textView);
            text.performClick();
            assertEquals(Integer.MAX_VALUE, text.getMaxLines());
            text.performClick();
            assertEquals(1, text.getMaxLines());
        }
    }

    @Test
    public void missingAnnouncementKeepsTheTextAndEmptyDatabaseShowsNoRows() throws Exception {
        Free_Tips_one screen = start(Free_Tips_one.class);
        // After the file changes to hold only a location-12 announcement, pressing old is expected
        // to leave the announcement already shown unchanged.
        database("{'Announcement': {'a': {'location': 12, 'announcement': 'other'}}}");
        click(screen, R.id.old_btn);
        assertEquals("Play " + REPLACED + " and " + REPLACED, text(screen));

        // Without the property, the reference reads a null node, which has no children, so the
        // list stays empty instead of failing.
        System.clearProperty("firebase.database.file");
        assertEquals(new ArrayList<String>(), rows(start(Free_Tips_one.class)));
    }

    private static void database(String json) throws Exception {
        // Single quotes are turned into double quotes so the JSON can be written inside Java
        // strings. The property is read again on every read, so a later call changes what the next
        // read sees.
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", file.getPath());
    }

    private static <T extends Activity> T start(Class<T> type) {
        return open(type).get();
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type) {
        // setup runs create, start and resume; the first database read is posted to the main
        // looper, so idle is needed before rows can be checked.
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Closes the screen, then empties the database: a closed screen is no longer updated. */
    private static void assertClosedScreenKeepsItsRows(ActivityController<?> screen) throws Exception {
        List<String> shown = rows(screen.get());
        screen.pause().stop().destroy();
        database("{}");
        // One second reaches the next poll. Had the screen kept its listener, that poll would
        // deliver the empty node and the list would change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown, rows(screen.get()));
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling runs any work the click posted before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen) {
        return ((TextView) screen.findViewById(R.id.textView)).getText().toString();
    }

    private static void assertVisible(Activity screen, int newButton, int oldButton) {
        assertEquals(newButton, screen.findViewById(R.id.new_btn).getVisibility());
        assertEquals(oldButton, screen.findViewById(R.id.old_btn).getVisibility());
    }

    /** Each row as its match and the name of its icon, as the adapter binds it. */
    @SuppressWarnings("unchecked")
    private static List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // View type 0 is passed for each row, which is the default when an adapter does not
            // override getItemViewType.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            // The icon's name comes from the resource id the drawable was created from; a null
            // drawable, as set for an unknown code, reads none.
            Drawable icon = ((ImageView) holder.itemView.findViewById(R.id.logo)).getDrawable();
            rows.add(((TextView) holder.itemView.findViewById(R.id.match)).getText() + ":"
                    + (icon == null ? "none" : screen.getResources().getResourceEntryName(shadowOf(icon).getCreatedFromResId())));
        }
        return rows;
    }
}
