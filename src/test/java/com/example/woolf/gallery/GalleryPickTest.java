/*
 * Drives the gallery's album and image screens under Robolectric against TestMediaStore, using
 * real image files written for each test. The native graphics mode lets those files really be
 * encoded, decoded and resized. Each test starts the screens it needs through start, taps grid
 * cells and dialog buttons, and passes every finished screen's result back to its caller through
 * returnResult. The tests then check the copied and scaled image, the selection count and limit,
 * and that leaving by up or back leaves the advert's image list as it was. Every started
 * controller is recorded so it can be torn down after the test.
 */
package com.example.woolf.gallery;

import static com.seldetix.freeadverts.uzb.AppTestBase.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.woolf.gallery.activities.AlbumSelectActivity;
import com.example.woolf.gallery.activities.ImageSelectActivity;
import com.example.woolf.gallery.models.Image;
import com.seldetix.freeadverts.uzb.activities.AddImagesActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The gallery module as the add-images screen joins it, over a media store of real image files. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryPickTest {

    /**
     * Every activity built by start, shut down after each test.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    @Before
    public void installMediaStore() {
        // install creates a new empty database each time, so images from one test never appear in
        // the next.
        TestMediaStore.install();
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : mControllers) {
            // Runs pause, stop and destroy on each recorded screen, including screens that have
            // already called finish.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void tappedImageIsCopiedResizedAndListedForTheAdvert() throws IOException {
        // A 2000x1500 image in one album and a 40x30 image in another give the album grid two
        // entries. The large image makes the downscale visible.
        File source = TestMediaStore.addImage("Camera", "big.png", 2000, 1500);
        TestMediaStore.addImage("Screens", "shot.png", 40, 30);
        AddImagesActivity host = start(AddImagesActivity.class, new Intent().putExtra(AddImagesActivity.IMAGE_COUNT, 3));

        IntentForResult toAlbums = openGallery(host);
        AlbumSelectActivity albums = start(AlbumSelectActivity.class, toAlbums.intent);
        GridView albumGrid = (GridView) albums.findViewById(R.id.grid_view_album_select);
        // Albums load asynchronously, so the grid is polled until both have appeared.
        waitUntil(() -> albumGrid.getAdapter().getCount() == 2);
        // Position 1 has to be the album holding big.png, because only that file can produce the
        // 1280 longer side checked below.
        tap(albumGrid, 1);
        IntentForResult toImages = shadowOf(albums).getNextStartedActivityForResult();
        ImageSelectActivity images = start(ImageSelectActivity.class, toImages.intent);
        GridView imageGrid = (GridView) images.findViewById(R.id.grid_view_image_select);
        waitUntil(() -> imageGrid.getAdapter().getCount() == 1);
        tap(imageGrid, 0);
        // Results go back innermost first: the image screen reports to the album screen, then the
        // album screen reports to the host. This is the reverse of the order in which they were
        // opened.
        returnResult(images, albums, toImages);
        returnResult(albums, host, toAlbums);

        ListView list = (ListView) host.findViewById(R.id.lv_add_images_images);
        assertEquals(1, list.getAdapter().getCount());
        Image picked = (Image) list.getAdapter().getItem(0);
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WorkAndRoomsUz");
        // The copy lands in the public Pictures folder under WorkAndRoomsUz, not in the DCIM album
        // the source came from.
        assertEquals(pictures.getPath(), new File(picked.getPath()).getParent());
        // The copy's longer side is 1280 while the source still measures 2000, so the resize
        // touches only the copy.
        assertEquals(1280, TestMediaStore.longerSide(picked.getPath()));
        assertEquals(2000, TestMediaStore.longerSide(source.getPath()));
    }

    @Test
    public void multiSelectionIsCountedAndConfirmedOnlyWithinTheLimit() throws IOException {
        File a = TestMediaStore.addImage("Camera", "a.png", 40, 30);
        TestMediaStore.addImage("Camera", "b.png", 40, 30);
        File c = TestMediaStore.addImage("Camera", "c.png", 40, 30);
        // LIMIT_SELECTION is 2 while the album holds three images.
        ImageSelectActivity screen = start(ImageSelectActivity.class,
                new Intent().putExtra("album", "Camera").putExtra("LIMIT_SELECTION", 2));
        GridView grid = (GridView) screen.findViewById(R.id.grid_view_image_select);
        waitUntil(() -> grid.getAdapter().getCount() == 3);
        View decor = screen.getWindow().getDecorView();
        String selected = screen.getString(R.string.selected);

        // All three taps select, even though the limit is 2. The limit is applied only when the
        // selection is confirmed.
        tap(grid, 0);
        tap(grid, 1);
        tap(grid, 2);
        // The counter reads the count, a space and the selected string, for example "3 " followed
        // by that text.
        assertNotNull(findText(decor, "3 " + selected));
        // A freshly built cell for position 1 shows the selection mark, so the mark comes from the
        // adapter's state rather than from the tapped view.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid)
                .findViewById(R.id.view_gallery_image_selected).getVisibility());
        findText(decor, screen.getString(R.string.gallery_add_selected)).performClick();
        // Confirming with 3 selected over a limit of 2 shows the limit_exceeded toast with 2
        // filled in, and the screen stays open.
        assertEquals(String.format(screen.getString(R.string.limit_exceeded), 2), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // Tapping b a second time deselects it, leaving a and c, which fits the limit.
        tap(grid, 1);
        assertNotNull(findText(decor, "2 " + selected));
        findText(decor, screen.getString(R.string.gallery_add_selected)).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<Image> result = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("INTENT_EXTRA_IMAGES");
        // The result lists c before a although a was tapped first. The test fixes this order.
        assertEquals(Arrays.asList(Uri.fromFile(c), Uri.fromFile(a)), Arrays.asList(result.get(0).getUri(), result.get(1).getUri()));
        assertEquals(2, result.size());
    }

    @Test
    public void aLimitGivenOnlyAsLimitLetsASelectionWithinItBeConfirmed() throws IOException {
        TestMediaStore.addImage("Camera", "a.png", 40, 30);
        TestMediaStore.addImage("Camera", "b.png", 40, 30);
        ImageSelectActivity screen = start(ImageSelectActivity.class,
                new Intent().putExtra("album", "Camera").putExtra("limit", 2));
        GridView grid = (GridView) screen.findViewById(R.id.grid_view_image_select);
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        tap(grid, 0);
        tap(grid, 1);
        findText(screen.getWindow().getDecorView(), screen.getString(R.string.gallery_add_selected)).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(2, shadowOf(screen).getResultIntent().getParcelableArrayListExtra("INTENT_EXTRA_IMAGES").size());
    }

    @Test
    public void upAndBackCancelAndLeaveTheAdvertListAsItWas() throws IOException {
        File old = TestMediaStore.addImage("Camera", "old.png", 40, 30);
        // The host starts with one existing image in IMAGES. After both cancel paths it must still
        // show exactly this entry.
        ArrayList<Image> list = new ArrayList<>(Arrays.asList(new Image(1, "old", old.getPath(), Uri.fromFile(old), false)));
        AddImagesActivity host = start(AddImagesActivity.class, new Intent()
                .putExtra(AddImagesActivity.IMAGES, list).putExtra(AddImagesActivity.IMAGE_COUNT, 3));

        IntentForResult toAlbums = openGallery(host);
        AlbumSelectActivity albums = start(AlbumSelectActivity.class, toAlbums.intent);
        GridView albumGrid = (GridView) albums.findViewById(R.id.grid_view_album_select);
        waitUntil(() -> albumGrid.getAdapter().getCount() == 1);
        tap(albumGrid, 0);
        IntentForResult toImages = shadowOf(albums).getNextStartedActivityForResult();
        ImageSelectActivity up = start(ImageSelectActivity.class, toImages.intent);
        // Up finishes the image screen. Its result goes back to the album screen, which must stay
        // open.
        shadowOf(up).clickMenuItem(android.R.id.home);
        returnResult(up, albums, toImages);
        assertFalse(albums.isFinishing());
        // The same album is opened again, this time to be left with the back key.
        tap(albumGrid, 0);
        ImageSelectActivity back = start(ImageSelectActivity.class, shadowOf(albums).getNextStartedActivityForResult().intent);
        back.onBackPressed();
        returnResult(back, albums, toImages);
        assertFalse(albums.isFinishing());
        // Up on the album screen ends the pick and hands its result to the host.
        shadowOf(albums).clickMenuItem(android.R.id.home);
        returnResult(albums, host, toAlbums);

        ListView shown = (ListView) host.findViewById(R.id.lv_add_images_images);
        assertEquals(1, shown.getAdapter().getCount());
        // The entry still holds the original file's path, so neither cancel path replaced or
        // copied anything.
        assertEquals(old.getPath(), ((Image) shown.getAdapter().getItem(0)).getPath());
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible. The controller is
        // recorded for destroyActivities.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mControllers.add(controller);
        return controller.get();
    }

    /** "Gallery" in the add-images screen's photo dialog; returns the album screen's intent. */
    private static IntentForResult openGallery(AddImagesActivity host) {
        host.findViewById(R.id.tv_add_images_add_image).performClick();
        // The click adds the dialog fragment through a posted transaction. Idling the looper makes
        // sure it exists before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("photo_selection_dialog");
        dialog.getDialog().findViewById(R.id.btn_photo_gallery).performClick();
        return shadowOf(host).getNextStartedActivityForResult();
    }

    /** Hands a finished screen's result to the screen that started it. */
    private static void returnResult(Activity finished, Activity caller, IntentForResult request) {
        // Fails unless the screen has called finish, so a screen that stayed open cannot pass a
        // result on.
        assertTrue(finished.isFinishing());
        // Robolectric records a finished activity's result instead of delivering it. receiveResult
        // calls the caller's onActivityResult with the code and data the finished screen set.
        shadowOf(caller).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static void tap(GridView grid, int position) {
        // A fresh cell view is built for the click, and the position also serves as the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string. Returns null
     * when nothing matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
