/*
 * Drives the profile questionnaire shown on the order confirmation, starting from a
 * cash-on-delivery order placed by CheckoutSupport. Each step is a fragment: next waits until the
 * wizard's current fragment is of the expected class and has a view, then answerAll clicks the
 * first option of every visible RadioGroup and pickDate fills the date fields. btn_play_more moves
 * on to the next step and btn_end_quiz tries to end the questionnaire, and a missing answer shows
 * up as the latest toast, read with ShadowToast. One test walks every level to the final coupon
 * screen; the other checks each validation message and the early end.
 */
package com.brasabex.clovia.shop.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.TransactionWizardActivity;
import com.brasabex.clovia.shop.fragment.QuestionFinalFragment;
import com.brasabex.clovia.shop.fragment.QuestionInCompleteSuccessFragment;
import com.brasabex.clovia.shop.fragment.QuestionLevel2Fragment;
import com.brasabex.clovia.shop.fragment.QuestionLevel3Fragment;
import com.brasabex.clovia.shop.fragment.QuestionLevel4Fragment;
import com.brasabex.clovia.shop.fragment.QuestionLevel5Fragment;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The profile questionnaire on the order confirmation, step by step to its coupon, or ended early. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the early end first: the full questionnaire ends it for the customer
@Config(qualifiers = "w400dp-h6000dp")
public class QuestionnaireJobsTest {
    private TransactionWizardActivity wizard;

    @Before
    public void orderPlaced() {
        MainActivity main = AppDriver.launch();
        // Every test starts from a fresh order, so each one sees the questionnaire from its first
        // step.
        wizard = CheckoutSupport.placeCodOrder(main, "L");
        // The confirmation asks the stand-in where this customer's questionnaire starts.
        assertTrue(AppDriver.waitFor(() -> wizard.findViewById(R.id.ll_step1).getVisibility() == View.VISIBLE));
    }

    @Test
    public void everyStepLeadsToTheCoupon() throws Exception {
        answerFirstStep();
        wizard.findViewById(R.id.btn_play_more).performClick();

        next(QuestionLevel2Fragment.class);
        answerAll();
        // Step two needs the daughter's birthday and a language as well as the radio answers; the
        // other test shows the toasts raised when these are missing.
        pickDate(R.id.tv_daughter_bithdayDate);
        ((EditText) wizard.findViewById(R.id.edt_language)).setText("Hindi");
        wizard.findViewById(R.id.btn_play_more).performClick();

        // Levels three and four need only the radio answers before moving on.
        for (Class<? extends Fragment> step : java.util.Arrays.asList(QuestionLevel3Fragment.class, QuestionLevel4Fragment.class)) {
            next(step);
            answerAll();
            wizard.findViewById(R.id.btn_play_more).performClick();
        }

        next(QuestionLevel5Fragment.class);
        answerAll();
        // On the last level the end button finishes the whole questionnaire and leads to the
        // coupon screen.
        wizard.findViewById(R.id.btn_end_quiz).performClick();

        // The last step earns the coupon the stand-in grants, shown with its worth.
        next(QuestionFinalFragment.class);
        String code = ((TextView) wizard.findViewById(R.id.txt_coupon_code)).getText().toString();
        // The code must be uppercase letters or digits after the fixed text, with at least one
        // character.
        assertTrue(code, code.matches("Here's your unique code [A-Z0-9]+"));
        assertEquals("You've won a coupon worth \u20B9100", ((TextView) wizard.findViewById(R.id.txt_coupon_value)).getText().toString());
        assertEquals("The details have been sent to you at " + CheckoutSupport.EMAIL, ((TextView) wizard.findViewById(R.id.txt_email_id)).getText().toString());
        // Both ends of the coupon's 30 days read day first.
        Matcher validity = Pattern.compile("Valid from (.+) to (.+)").matcher(((TextView) wizard.findViewById(R.id.txt_validity)).getText());
        assertTrue(validity.matches());
        // Parsing is strict, so a date written month first fails as soon as its first part is
        // above 12, for example 31/12 read as month 31.
        SimpleDateFormat dayFirst = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        dayFirst.setLenient(false);
        // Thirty days are 2,592,000,000 ms; dividing by 86,400,000 and rounding to the nearest day
        // absorbs an hour's shift, such as 29.96 becoming 30.
        assertEquals(30, Math.round((dayFirst.parse(validity.group(2)).getTime() - dayFirst.parse(validity.group(1)).getTime()) / 86400000.0));
    }

    @Test
    public void eachStepAsksForWhatIsMissingAndCanEndEarly() {
        // The first step reports missing fields one at a time, the birth date before the
        // anniversary.
        wizard.findViewById(R.id.btn_end_quiz).performClick();
        assertEquals("Please enter date of birth", ShadowToast.getTextOfLatestToast());
        pickDate(R.id.tv_birthday);
        wizard.findViewById(R.id.btn_end_quiz).performClick();
        assertEquals("Please enter Anniversary date ", ShadowToast.getTextOfLatestToast());
        answerFirstStep();
        wizard.findViewById(R.id.btn_play_more).performClick();

        next(QuestionLevel2Fragment.class);
        wizard.findViewById(R.id.btn_end_quiz).performClick();
        assertEquals("Please select profession", ShadowToast.getTextOfLatestToast());
        answerAll();
        pickDate(R.id.tv_daughter_bithdayDate);
        wizard.findViewById(R.id.btn_end_quiz).performClick();
        assertEquals("Please enter Language ", ShadowToast.getTextOfLatestToast());
        ((EditText) wizard.findViewById(R.id.edt_language)).setText("Tamil");

        // Ending here waits for the stand-in's answer, then offers the coupon for the details.
        wizard.findViewById(R.id.btn_end_quiz).performClick();
        // The wait covers the backend reply that has to arrive before the early-end screen
        // appears.
        next(QuestionInCompleteSuccessFragment.class);
        // The email field starts filled with the address used for the order.
        assertEquals(CheckoutSupport.EMAIL, ((EditText) wizard.findViewById(R.id.edit_emailid)).getText().toString());
        wizard.findViewById(R.id.btn_end_quiz).performClick();
        assertEquals("Please enter name.", ShadowToast.getTextOfLatestToast());
        ((EditText) wizard.findViewById(R.id.edit_full_name)).setText("Test User");
        wizard.findViewById(R.id.btn_end_quiz).performClick();
        assertEquals("details submit successfully", ShadowToast.getTextOfLatestToast());
        // Submitting the details returns to MainActivity and finishes the wizard.
        assertEquals(MainActivity.class.getName(), org.robolectric.Shadows.shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wizard.isFinishing());
    }

    /** The confirmation's first step: birthday, anniversary and one answer to each question. */
    private void answerFirstStep() {
        pickDate(R.id.tv_birthday);
        pickDate(R.id.tv_anniversory);
        answerAll();
    }

    private void next(Class<? extends Fragment> step) {
        // Both checks are needed because a fragment can be current before its view is created, and
        // answerAll needs that view.
        assertTrue(step.getSimpleName(), AppDriver.waitFor(() -> step.isInstance(CheckoutSupport.current(wizard)) && CheckoutSupport.current(wizard).getView() != null));
    }

    private void pickDate(int field) {
        CheckoutSupport.pickDate(wizard, field);
    }

    /** The first answer of every question shown. */
    private void answerAll() {
        answerAll(CheckoutSupport.current(wizard).getView());
    }

    /**
     * A depth-first walk through the view tree. A shown RadioGroup gets its first child clicked,
     * and that child must be a RadioButton or the cast fails. Hidden groups are skipped, and the
     * walk does not go on into a group once it has matched.
     */
    private static void answerAll(View v) {
        if (v instanceof RadioGroup && v.isShown()) {
            ((RadioButton) ((RadioGroup) v).getChildAt(0)).performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) answerAll(((ViewGroup) v).getChildAt(i));
        }
    }
}
