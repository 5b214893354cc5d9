package net.zenvalix.coil;

import android.app.Activity;
import android.content.Intent;

import net.zenvalix.coil.ui.activity.account.RegisterLoginChoiceActivity;
import net.zenvalix.coil.ui.activity.guidance.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchAsksTheServerAndShowsTheChoiceScreen() {
        AppDriver.server();
        Activity welcome = AppDriver.start(WelcomeActivity.class, new Intent());
        Activity choice = AppDriver.next(welcome, 10000);
        assertNotNull(choice);
        assertEquals(RegisterLoginChoiceActivity.class, choice.getClass());
    }

    @Test
    public void aRegisteredUserLogsInAndReachesTheMainScreen() {
        Activity main = AppDriver.signInNewUser("Starter");
        System.out.println(AppDriver.texts(main));
    }
}
