/*
 * Drives SignupActivity: signUp() starts it, fills in email and password and taps the button, and
 * shown() reads which fragment fills android.R.id.content. A new address leads to
 * NeedMoreInfoFragment, whose gender and year answers finish the screen and leave the account data
 * in PrefUtils. An empty email leaves the signup form in place, with the server's message in a
 * toast.
 */
package com.food.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.food.mobile.Host;
import com.food.mobile.R;
import com.food.mobile.fragments.NeedMoreInfoFragment;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;
import com.food.standin.BackendStandIn;
import com.wdullaer.materialdatetimepicker.date.YearPickerDialog;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        BackendStandIn.start();
    }

    @Test
    public void signingUpAsksForTheMissingProfileAndCompletingItLogsTheUserIn() throws Exception {
        // System.nanoTime() makes the address differ on every run, so the server receives a new
        // signup each time.
        final SignupActivity signup = signUp("cook" + System.nanoTime() + "@example.com", "secret");
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(signup) instanceof NeedMoreInfoFragment;
            }
        }));
        // The email has just been given, so the profile form hides its own email field and asks
        // for gender.
        assertEquals(View.GONE, signup.findViewById(R.id.needMoreInfoEmail).getVisibility());
        assertEquals(View.VISIBLE, signup.findViewById(R.id.radioGroupGender).getVisibility());

        signup.findViewById(R.id.genderMale).performClick();
        signup.findViewById(R.id.needMoreInfoDate).performClick();
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return signup.getFragmentManager().findFragmentByTag(NeedMoreInfoFragment.DATEPICKER_TAG) != null;
            }
        }));
        // The picker is a framework fragment added under the tag NeedMoreInfoFragment uses, so it
        // is looked up through getFragmentManager() and not the support manager.
        YearPickerDialog picker = (YearPickerDialog) signup.getFragmentManager()
                .findFragmentByTag(NeedMoreInfoFragment.DATEPICKER_TAG);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Confirming the picker without changing it must write its preset year into the
                // date field.
                return "2015".equals(((TextView) signup.findViewById(R.id.needMoreInfoDate)).getText().toString());
            }
        }));
        signup.findViewById(R.id.signupMoreInfo).performClick();
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return signup.isFinishing();
            }
        }));

        // The saved user info parses to exactly two values, the user id then the token, which are
        // stored so the recipe box loads as that user.
        List<String> account = JsonParser.userDetailsInfo(PrefUtils.getUserInfo(context));
        assertEquals(2, account.size());
        PrefUtils.setUserID(context, account.get(0));
        PrefUtils.setUserToken(context, account.get(1));
        assertTrue(Host.shows(Host.start(new Intent(context, RecipeBoxActivity.class)),
                context.getString(R.string.recipe_box_label)));
    }

    @Test
    public void anEmptyEmailIsRefusedWithTheServersMessage() throws Exception {
        final SignupActivity signup = signUp("", "secret");
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        }));
        // The toast text is the message the server sent back.
        assertEquals("Email and password are required", ShadowToast.getTextOfLatestToast());
        // The signup form stays on screen after the refusal.
        assertTrue(shown(signup) instanceof SignupFragment);
    }

    private SignupActivity signUp(String email, String password) {
        SignupActivity signup = Host.start(new Intent(context, SignupActivity.class));
        ((EditText) signup.findViewById(R.id.signupEmail)).setText(email);
        ((EditText) signup.findViewById(R.id.signupPassword)).setText(password);
        signup.findViewById(R.id.signupButton).performClick();
        return signup;
    }

    private static Fragment shown(SignupActivity signup) {
        // These fragments are placed in the activity's content view through the framework fragment
        // manager.
        return signup.getFragmentManager().findFragmentById(android.R.id.content);
    }
}
