/*
 * Checks logout from the Me tab of HomeActivity, with a token saved beforehand so a session
 * exists. The logout row is tapped twice: the first dialog is cancelled and must leave the token
 * and the screen as they were. The second is confirmed and must clear the token, start
 * LoginActivity, toast and finish home.
 */
package com.pelvivik.wwtrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.dialog.MessageDialog;

import com.pelvivik.wwtrade.view.activity.HomeActivity;
import com.pelvivik.wwtrade.view.activity.LoginActivity;
import com.pelvivik.wwtrade.view.fragment.MeFragment;

import common.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J14 logout from the Me tab: a confirm dialog, then the saved token cleared and login opened. */
public class LogoutTest extends AppTest {

    @Test
    public void logoutAsksFirstThenClearsTheSavedTokenAndOpensLogin() throws Exception {
        signedOut();
        // signedOut clears first, then the token of a freshly logged-in member is saved under
        // "token" for HomeActivity to find.
        PreferenceUtils.put("token", loggedIn("13700000051").getToken());
        // With flag 3 the fragment manager holds a MeFragment, which the stream below picks out.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("flag", 3)).setup().get();
        MeFragment me = (MeFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment).findFirst().get();

        tap(me.llLoginOut);
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确定退出登录", ((TextView) dialog.findViewById(com.google.android.material.R.id.message)).getText().toString());
        tap(dialog.cancelButton);
        assertFalse(dialog.isShowing());
        // Cancelling starts no activity and leaves the saved token in place.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(((String) PreferenceUtils.get("token", "")).isEmpty());

        tap(me.llLoginOut);
        // The second tap opens a new dialog, and the latest dialog is that one.
        tap(((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Reading with default "x" and getting "" shows the token was overwritten with an empty
        // string, not removed.
        assertEquals("", PreferenceUtils.get("token", "x"));
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }
}
