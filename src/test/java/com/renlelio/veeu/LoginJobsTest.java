package com.renlelio.veeu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.renlelio.beans.User;
import com.renlelio.services.SavePrefs;

import org.junit.Test;

/**
 * Sign-in jobs, started from the screen the app opens.
 */
public class LoginJobsTest extends AppHost {

	@Test
	public void loginSavesTheUserAndOpensHome() throws Exception {
		signUp("alice");
		Activity login = next(launch(SplashActivity.class));
		type(login, R.id.et_user_name, "alice");
		type(login, R.id.et_password, "pw-alice");
		press(login, "Log in");
		Activity home = next(login);
		assertEquals(HomeActivity.class, home.getClass());
		assertEquals("alice", new SavePrefs<User>(home, User.class).load().getUsername());
		assertEquals("pw-alice", App.getUser_2().getPassword());
	}
}
