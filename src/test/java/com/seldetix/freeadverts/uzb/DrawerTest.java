/*
 * Drives MenuActivity through its navigation drawer against the test server: switching the
 * language to Russian, opening each drawer row and backing out, and the about screen. Each test
 * starts the menu and waits for the first load of small banners before touching the drawer, so the
 * main screen has settled first. Views are found by id and checked by their shown text. Started
 * activities are read from the Robolectric shadow rather than launched.
 */
package com.seldetix.freeadverts.uzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetix.freeadverts.uzb.activities.MenuActivity;
import com.seldetix.freeadverts.uzb.activities.UserAgreementActivity;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.fragments.AccountFragment;
import com.seldetix.freeadverts.uzb.fragments.AppInfoFragment;
import com.seldetix.freeadverts.uzb.fragments.LoginFragment;
import com.seldetix.freeadverts.uzb.fragments.MainScreenFragment;
import com.seldetix.freeadverts.uzb.fragments.list.FavoritesListFragment;
import com.seldetix.freeadverts.uzb.fragments.list.FragmentCategoryList;
import com.seldetix.freeadverts.uzb.fragments.list.SubCategoryFragment;
import com.seldetix.freeadverts.uzb.rest.ApiFactory;
import com.seldetix.freeadverts.uzb.rest.Params;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Issue 7, jobs 5, 6 and 7: the language switch, the drawer's rows, back, and the about screen. */
public class DrawerTest extends AppTestBase {

    @Test
    public void languageSwitchStoresRelabelsKeepsTheRegionAndAsksTheServerInRussian() {
        MenuActivity activity = startMenu().get();
        // The first load shows four small banners; waiting for it keeps the later region and
        // language changes apart from the startup request.
        waitForSmallBanners(activity, 4);
        // Choosing the region with id 1 reloads the screen, which then shows two banners; its
        // spinner position is kept to prove the language switch leaves it alone.
        int tashkent = regionPosition(activity, 1);
        regionSpinner(activity).setSelection(tashkent);
        waitForSmallBanners(activity, 2);
        openDrawer(activity);
        activity.findViewById(R.id.rus).performClick();
        // The condition is always true, so waitUntil returns at its first check; it is used here
        // to let the work posted by the click run before the labels are read.
        waitUntil(() -> true);

        assertEquals("ru", stored("key_language"));
        assertEquals("Узбекский", ((Button) activity.findViewById(R.id.kirgiz)).getText().toString());
        ListView rows = (ListView) activity.findViewById(R.id.left_drawer);
        // Row 2 of the drawer is a category row, so its label must now come from the Russian
        // resources.
        assertEquals("Недвижимость", ((TextView) rows.getAdapter().getView(2, null, rows)
                .findViewById(R.id.tv_category_name)).getText().toString());
        assertEquals("Категории", ((Button) activity.getSupportActionBar().getCustomView()
                .findViewById(R.id.action_bar_text)).getText().toString());
        assertEquals("Ташкент", ((TextView) regionSpinner(activity).getSelectedView()).getText().toString());
        // The stored region is the spinner position, so it is compared with tashkent rather than
        // with the region id.
        assertEquals(tashkent, AppSettings.getIntValue("key_region", app()));
        assertEquals("Подать объявление", ((Button) activity.findViewById(R.id.btnAdvert)).getText().toString());

        // Row 13 opens login while no token is stored; a wrong password must then bring the
        // server's error in Russian, showing the language also reaches the request.
        clickDrawer(activity, 13);
        type(activity, R.id.private_office_Email, "aziz@example.uz");
        type(activity, R.id.private_office_Password, "wrong");
        click(activity, R.id.private_office_Enter);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("ERROR") != null);
        DialogFragment error = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ERROR");
        assertEquals("Неверный e-mail или пароль",
                ((TextView) error.getDialog().findViewById(R.id.error_message)).getText().toString());
    }

    @Test
    public void eachRowOpensItsScreenBackReturnsToMainAndTwoQuickBacksExit() throws Exception {
        MenuActivity activity = startMenu().get();
        waitForSmallBanners(activity, 4);
        // rows and screens are paired by index: row 2 opens SubCategoryFragment, 5
        // FragmentCategoryList, 13 LoginFragment while logged out, 14 FavoritesListFragment and 15
        // AppInfoFragment.
        int[] rows = {2, 5, 13, 14, 15};
        Class<?>[] screens = {SubCategoryFragment.class, FragmentCategoryList.class, LoginFragment.class,
                FavoritesListFragment.class, AppInfoFragment.class};
        for (int i = 0; i < rows.length; i++) {
            clickDrawer(activity, rows[i]);
            assertEquals(screens[i], current(activity).getClass());
            // Only the CAFES row also has its action bar title checked, in the default Uzbek
            // labels.
            if (rows[i] == CAFES) {
                assertEquals("Kafe va restoranlar", text(activity, R.id.action_bar_text));
            }
            activity.onBackPressed();
            waitUntil(() -> true);
            assertEquals(MainScreenFragment.class, current(activity).getClass());
        }

        // Logging in through the API and storing only the token is enough for row 13 to open
        // AccountFragment instead of LoginFragment.
        save("key_token", ApiFactory.login().login("tg",
                Params.getLoginParams("olga@example.ru", "olga123")).execute().body().getData().token);
        clickDrawer(activity, 13);
        assertEquals(AccountFragment.class, current(activity).getClass());
        // Row 1 returns to the main screen, so the back presses below start from
        // MainScreenFragment.
        clickDrawer(activity, 1);
        assertEquals(MainScreenFragment.class, current(activity).getClass());

        // On the main screen the first back only shows the press_back toast. After 2100 ms that
        // press has lapsed, so the next back only warns again and the activity keeps running; the
        // third, pressed right after, finishes it.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_back), ShadowToast.getTextOfLatestToast());
        settle(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutScreenShowsTheAppInfoAndOpensTheUserAgreement() {
        MenuActivity activity = startMenu().get();
        waitForSmallBanners(activity, 4);
        clickDrawer(activity, 15);
        assertEquals(activity.getString(R.string.app_info_name),
                ((TextView) activity.findViewById(R.id.info_header_text)).getText().toString());
        assertEquals(activity.getString(R.string.app_info_email),
                ((TextView) activity.findViewById(R.id.info_mail)).getText().toString());
        // The agreement link is checked only as the next started intent; the activity itself is
        // not run.
        activity.findViewById(R.id.info_user_argeement).performClick();
        assertEquals(UserAgreementActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
