/*
 * Drives the member profile screen end to end in Robolectric against the local test server. The
 * setup signs out, clears ClientHolder.instance, points the wwtrade.oss.endpoint property at that
 * server and logs a member in. It then opens HomeActivity with flag 3, finds its MeFragment, taps
 * the user-info row and opens the UserInfoActivity that the tap asked for, waiting until the phone
 * number has loaded. The three tests share that open screen: one takes a camera picture, checks
 * that it reaches the server unchanged and saves it with a new nickname; one checks that the
 * avatar sheet survives recreation; one checks that an empty nickname is refused.
 */
package com.pelvivik.wwtrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import app.util.ClientHolder;

import com.pelvivik.wwtrade.bean.LoginBean;
import com.pelvivik.wwtrade.dialog.MyChooseBottomDialog;
import com.pelvivik.wwtrade.view.activity.HomeActivity;
import com.pelvivik.wwtrade.view.activity.UserInfoActivity;
import com.pelvivik.wwtrade.view.fragment.MeFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J13 profile from the Me tab: the member's details, a new avatar put into the bucket, saved. */
@Config(shadows = ShadowInetAddresses.class)
public class UserInfoActivityTest extends AppTest {

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    private LoginBean member;
    private UserInfoActivity info;

    @Before
    public void openProfileFromMeTab() throws Exception {
        signedOut();
        ClientHolder.instance = null;
        // The property is set before any activity is built; the avatar test later checks that the
        // uploaded URL's host is localhost.
        System.setProperty("wwtrade.oss.endpoint", "http://localhost:" + server.port());
        member = loggedIn("13700000041");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("flag", 3)).setup().get();
        MeFragment me = (MeFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get();
        tap(me.llUserInfo);
        // nextStarted returns the intent the tap started, and the profile screen is opened from
        // that same intent, so it carries the "flag" extra checked here.
        Intent profile = nextStarted();
        assertEquals("meFragment", profile.getStringExtra("flag"));
        info = open(profile, UserInfoActivity.class);
        // Waiting for the phone text means the name, card number and market fields compared in the
        // tests are already filled when they run.
        waitUntil(() -> info.tvPhone.getText().toString().equals("13700000041"));
    }

    @Test
    public void newAvatarIsUploadedAndSavedWithTheNickname() throws Exception {
        assertEquals(member.getName(), info.etName.getText().toString());
        assertEquals(member.getCard_no(), info.tvCardNo.getText().toString());
        assertEquals(member.getMarket_name(), info.tvMarket.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(info.imageAvatar);
        MyChooseBottomDialog sheet = (MyChooseBottomDialog) info.getSupportFragmentManager().findFragmentByTag("avatar");
        tap(sheet.getDialog().findViewById(R.id.tvOne));
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera runs, so the test writes the picture itself: the output Uri's path, with its
        // leading "/external/" removed, is taken as relative to the external storage directory.
        Files.write(new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external/", "")).toPath(), PNG);
        // The result has no data intent, so the activity can only find the picture through the
        // EXTRA_OUTPUT location it gave the camera.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil(() -> !info.imageUrl.isEmpty());
        Uri url = Uri.parse(info.imageUrl);
        assertEquals("localhost", url.getHost());
        // Fetching the URL's path back from the test server and comparing the bytes shows that the
        // upload stored the picture unchanged.
        try (okhttp3.Response stored = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + url.getPath()).build()).execute()) {
            assertArrayEquals(PNG, stored.body().bytes());
        }

        info.etName.setText("小王");
        tap(info.btnSave);
        waitUntil(info::isFinishing);
        assertEquals("小王", MyApplication.userName);
        assertEquals(info.imageUrl, MyApplication.avatarUrl);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theAvatarSheetOutlivesARotation() {
        // A second controller is built from the same intent because recreate() needs a controller;
        // after recreation the sheet is found again by its "avatar" tag.
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class, info.getIntent()).setup();
        tap(controller.get().imageAvatar);
        controller.recreate();
        MyChooseBottomDialog sheet = (MyChooseBottomDialog) controller.get().getSupportFragmentManager().findFragmentByTag("avatar");
        TextView album = sheet.getDialog().findViewById(R.id.tvTwo);
        assertEquals("从相册选择", album.getText().toString());
        tap(album);
        assertEquals(Intent.ACTION_PICK, nextStarted().getAction());
    }

    @Test
    public void emptyNicknameIsRefusedAndTheScreenStays() {
        info.etName.setText("");
        tap(info.btnSave);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof app.dialog.MessageDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.google.android.material.R.id.message);
        // The same text is what Api.updateMember returns for a name that is empty or longer than
        // 20 characters.
        assertEquals("昵称长度为1~20个字符", message.getText().toString());
        assertFalse(info.isFinishing());
        // userName still holding the logged-in member's name shows that nothing was saved.
        assertEquals(member.getName(), MyApplication.userName);
    }
}
