package com.seldetix.freeadverts.uzb.browse;

import static com.seldetix.freeadverts.uzb.browse.Browse.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import com.seldetix.freeadverts.uzb.AppTestBase;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.AdvertAddActivity;
import com.seldetix.freeadverts.uzb.activities.LoginActivity;
import com.seldetix.freeadverts.uzb.activities.MenuActivity;
import com.seldetix.freeadverts.uzb.app.AppSettings;
import com.seldetix.freeadverts.uzb.controls.LoadMoreListView;
import com.seldetix.freeadverts.uzb.fragments.dialog.ErrorDialog;
import com.seldetix.freeadverts.uzb.fragments.list.FragmentCategoryList;
import com.seldetix.freeadverts.uzb.rest.ApiFactory;
import com.seldetix.freeadverts.uzb.rest.Params;
import com.seldetix.freeadverts.uzb.rest.response.LoginResponse;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.*;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/** A category's advert list: pages of 25, region reloads, the add-advert button, failed loads. */
public class AdvertListTest extends AppTestBase {

    @Test
    public void listLoadsPagesOf25AtItsEndUntilAShortPageAndReloadsOnARegionChange() throws Exception {
        seed(pubs(1, 30, 94, 101), pub(31, 94, 1, 0));
        ActivityController<MenuActivity> controller = startMenu();
        MenuActivity menu = controller.get();
        clickDrawer(menu, CAFES);
        FragmentCategoryList list = loadedList(menu);
        assertEquals(25, titles(list).size());
        assertEquals("Ad 30", titles(list).get(0));

        drag(list, 10);
        waitUntil(() -> titles(list).size() == 30);
        assertEquals("Ad 1", titles(list).get(29));

        // After the short page the list asks no more, though the server now has a third page.
        seed(pubs(1, 60, 94, 101), pub(61, 94, 1, 0));
        drag(list, -10);
        drag(list, 10);
        settle();
        assertEquals(30, titles(list).size());

        selectRegion(menu, 1);
        assertEquals(Collections.singletonList("Ad 61"), titles(loadedList(menu)));
        controller.pause().stop().destroy();
    }

    @Test
    public void addAdvertLeadsToLoginWithoutATokenElseToAdvertAdd() {
        ActivityController<MenuActivity> controller = startMenu();
        MenuActivity menu = controller.get();
        clickDrawer(menu, CAFES);
        View add = loadedList(menu).getView().findViewById(R.id.btn_category_list_add_pub);

        add.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        ApiFactory.login().login("ru", Params.getLoginParams("aziz@example.uz", "aziz123")).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Response<LoginResponse> response, Retrofit retrofit) {
                AppSettings.saveStringValue("key_token", response.body().getData().token, menu);
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
        waitUntil(() -> !AppSettings.getStringValue("key_token", menu).isEmpty());
        add.performClick();
        ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(AdvertAddActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(97, started.requestCode);
        controller.pause().stop().destroy();
    }

    /**
     * The app's client goes through a proxy on this machine: a closed port (no connection), one
     * that hangs up (a broken answer) and one with a full backlog (its 15 s connect time-out).
     */
    @Test
    public void failedLoadsShowTheDialogOfTheirKindAndReopeningLoadsAgain() throws Exception {
        ActivityController<MenuActivity> controller = startMenu();
        MenuActivity menu = controller.get();
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        ServerSocket closed = new ServerSocket(0, 1, loopback);
        closed.close();
        ServerSocket hangsUp = new ServerSocket(0, 1, loopback);
        new Thread(() -> {
            try {
                hangsUp.accept().close();
            } catch (IOException ignored) {
            }
        }).start();
        ServerSocket full = new ServerSocket(0, 1, loopback);
        List<Socket> queued = new ArrayList<>();
        try {
            while (true) {
                queued.add(new Socket());
                queued.get(queued.size() - 1).connect(full.getLocalSocketAddress(), 300);
            }
        } catch (IOException queueFull) {
        }
        Field field = ApiFactory.class.getDeclaredField("CLIENT");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(null);
        try {
            assertEquals(menu.getString(R.string.lost_internet), failedLoad(menu, client, closed));
            assertEquals(menu.getString(R.string.server_not_work), failedLoad(menu, client, hangsUp));
            assertEquals(menu.getString(R.string.error_timeout), failedLoad(menu, client, full));
        } finally {
            client.setProxy(null);
            hangsUp.close();
            full.close();
            for (Socket socket : queued) {
                socket.close();
            }
        }
        clickDrawer(menu, CAFES);
        assertEquals(Collections.singletonList("Кафе «Самарканд»: плов каждый день"), titles(loadedList(menu)));
        controller.pause().stop().destroy();
    }

    /** Opens the list through this proxy; the message of the error dialog shown. */
    private static String failedLoad(MenuActivity menu, OkHttpClient client, ServerSocket proxy) throws Exception {
        client.setProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getInetAddress(), proxy.getLocalPort())));
        clickDrawer(menu, CAFES);
        FragmentCategoryList list = (FragmentCategoryList) current(menu);
        long end = System.currentTimeMillis() + 30000;
        ErrorDialog dialog;
        while ((dialog = (ErrorDialog) menu.getSupportFragmentManager().findFragmentByTag("ERROR")) == null) {
            assertTrue("no error dialog", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.pnlContent).getVisibility());
        assertEquals(0, titles(list).size());
        dialog.dismiss();
        waitUntil(() -> true);
        return dialog.getArguments().getString(ErrorDialog.ERROR_MESSAGE);
    }

    /** A user's drag over the list by this many screens (down when positive). */
    private static void drag(FragmentCategoryList list, int screens) {
        LoadMoreListView view = (LoadMoreListView) listView(list, R.id.lvEstate);
        view.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        for (int i = 0; i < Math.abs(screens); i++) {
            view.scrollListBy(Integer.signum(screens) * view.getHeight());
        }
        view.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> true);
    }
}
