/*
 * Robolectric tests of the fit-test quiz. openFitTest reaches FitTestActivity from the main
 * toolbar, and page finds the live question page inside the ViewPager of FitTestPagerFragment.
 * answerToLastPage and submitLastPage click through all eight pages. The tests check the size
 * found and the products recommended for it, the bra-size calculator dialog, the age, email and
 * phone checks on the last page, and the home-screen recommendations row for a logged-in customer.
 * The answers and age live in static fields of AppUtils, so freshProcess resets them before each
 * test to keep one test's quiz from leaking into the next.
 */
package com.brasabex.clovia.shop.jobs;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brasabex.clovia.shop.AppDriver;
import com.brasabex.clovia.shop.MainActivity;
import com.brasabex.clovia.shop.R;
import com.brasabex.clovia.shop.activity.FitTestActivity;
import com.brasabex.clovia.shop.activity.FitTestRecommendationActivity;
import com.brasabex.clovia.shop.fragment.FitTestPagerFragment;
import com.brasabex.clovia.shop.fragment.FitTestResultFragment;
import com.brasabex.clovia.shop.utility.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FitTestJobsTest {

    @Before
    public void freshProcess() {
        AppUtils.questionAnswerHashmap.clear();
        AppUtils.age = 0;
    }

    /** Opens the fit test from the main menu; its main screen has loaded. */
    private static FitTestActivity openFitTest(MainActivity main) {
        // The toolbar's fit-test item is passed straight to the menu handler, and AppDriver.follow
        // then builds the activity the handler started.
        main.onOptionsItemSelected(main.toolbar.getMenu().findItem(R.id.action_FeetTest));
        FitTestActivity fit = AppDriver.follow(main, FitTestActivity.class);
        // Either greeting counts as loaded. The first shows when no size has been found yet; the
        // second appears after a size was found, which the first test's last step relies on.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(fit.getWindow().getDecorView()).stream()
                .anyMatch(t -> t.startsWith("Answer eight quick questions") || t.startsWith("Styles in your size"))));
        return fit;
    }

    /** The view of the question page the pager shows now, once it shows page {@code index}. */
    private static View page(FitTestActivity fit, int index) {
        // The pager fragment replaces the intro in the container only after the curve button is
        // pressed, so it is awaited before it is read.
        assertTrue(AppDriver.waitFor(() -> fit.getSupportFragmentManager().findFragmentById(R.id.container_product_detail) instanceof FitTestPagerFragment));
        Fragment pager = fit.getSupportFragmentManager().findFragmentById(R.id.container_product_detail);
        ViewPager vp = pager.getView().findViewById(R.id.viewpager);
        // Each answer moves the pager forward asynchronously; waiting on the current item keeps a
        // click from landing on the page before.
        assertTrue("page " + index, AppDriver.waitFor(() -> vp.getCurrentItem() == index));
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            // A page fragment is matched by a tag ending in ':' plus its position, the way
            // FragmentPagerAdapter tags its children. Fragments whose views are gone are skipped.
            if (f.getView() != null && f.getTag() != null && f.getTag().endsWith(":" + index)) return f.getView();
        }
        throw new AssertionError("no page " + index);
    }

    /** Starts the quiz and answers the first seven questions. */
    private static void answerToLastPage(FitTestActivity fit, int band, int cup, int issue) {
        // Page 0 moves on from the band choice alone, while page 1 needs the cup and then Next.
        page(fit, 0).findViewById(band).performClick();
        page(fit, 1).findViewById(cup).performClick();
        page(fit, 1).findViewById(R.id.nextbtn).performClick();
        // Pages 2 to 5 take these choices in order: first option, second, first, second.
        int[] options = {R.id.ll_one, R.id.ll_two, R.id.ll_one, R.id.ll_two};
        for (int i = 0; i < options.length; i++) {
            View option = page(fit, 2 + i).findViewById(options[i]);
            // Each option must show some text through AppDriver.texts before it is clicked.
            assertTrue("the choice on page " + (3 + i) + " reads as words", !AppDriver.texts(option).isEmpty());
            option.performClick();
            page(fit, 2 + i).findViewById(R.id.nextbtn).performClick();
        }
        // Page 6 takes the issue radio button and Next, which leaves the pager on page 7 with
        // nothing sent.
        page(fit, 6).findViewById(issue).performClick();
        page(fit, 6).findViewById(R.id.nextbtn).performClick();
    }

    /**
     * The age argument is a spinner position, not an age in years; position 0 is refused with
     * "Please select age.", as the second test shows.
     */
    private static void submitLastPage(View eight, int age, String email, String phone) {
        ((Spinner) eight.findViewById(R.id.spinner_age)).setSelection(age);
        ((EditText) eight.findViewById(R.id.edit_emailid)).setText(email);
        ((EditText) eight.findViewById(R.id.edit_phone)).setText(phone);
        eight.findViewById(R.id.nextbtn).performClick();
    }

    @Test
    public void fitTestAnsweredToResult() {
        MainActivity main = AppDriver.launch();
        FitTestActivity fit = openFitTest(main);
        fit.findViewById(R.id.btn_clovia_curve).performClick();
        answerToLastPage(fit, R.id.btn_four, R.id.btn_three, R.id.radioButton2); // band 34, cup B
        submitLastPage(page(fit, 7), 3, "quiz@example.com", "9876543210");
        // Submitting page 7 swaps the pager fragment for the result fragment in the same
        // container.
        assertTrue(AppDriver.waitFor(() -> fit.getSupportFragmentManager().findFragmentById(R.id.container_product_detail) instanceof FitTestResultFragment));
        View root = fit.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(root).contains("Your recommended size is 34B")));
        // scrollTo gives the matching row or null, so both bras must be among the 34B
        // recommendations and the hipster must not.
        assertNotNull(GamesSupport.scrollTo(fit, R.id.fittest_list, "Everyday T-Shirt Bra"));
        assertNotNull(GamesSupport.scrollTo(fit, R.id.fittest_list, "Wire-free Padded Bra"));
        assertNull(GamesSupport.scrollTo(fit, R.id.fittest_list, "Cotton Hipster"));

        // The fit test opened again greets with the size found.
        FitTestActivity again = openFitTest(main);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(again.getWindow().getDecorView()).contains("Styles in your size 34B")));
    }

    @Test
    public void sizeCalculatorAndContactChecks() {
        MainActivity main = AppDriver.launch();
        FitTestActivity fit = openFitTest(main);
        fit.findViewById(R.id.btn_clovia_curve).performClick();
        page(fit, 0).findViewById(R.id.bra_calculator).performClick();
        Dialog calculator = ShadowDialog.getLatestDialog();
        Button submit = calculator.findViewById(R.id.btn_submit);
        // An empty form is refused with a toast before any result is shown.
        submit.performClick();
        assertEquals("Please Enter the details", ShadowToast.getTextOfLatestToast());
        ((EditText) calculator.findViewById(R.id.edit_underburst)).setText("33");
        ((EditText) calculator.findViewById(R.id.edit_measument)).setText("60");
        submit.performClick();
        assertTrue(AppDriver.waitFor(() -> calculator.findViewById(R.id.txt_response_value).isShown()));
        // An underbust of 33 with a bust of 60 is refused as unusual, and the button keeps its
        // Submit label so the dialog can be tried again.
        assertEquals("These measurements look unusual. Please measure again", ((TextView) calculator.findViewById(R.id.txt_response_value)).getText().toString());
        assertEquals("Submit", submit.getText().toString());
        ((EditText) calculator.findViewById(R.id.edit_measument)).setText("37");
        submit.performClick();
        assertTrue(AppDriver.waitFor(() -> calculator.findViewById(R.id.ll_response).isShown()));
        // Worked: underbust 33 and bust 37 give 34C. After a result, the button reads Try Again.
        assertEquals("34C", ((TextView) calculator.findViewById(R.id.txt_size_value)).getText().toString());
        assertEquals("Try Again", submit.getText().toString());
        // Closing the dialog leaves the pager on page 0, where answerToLastPage starts.
        calculator.findViewById(R.id.iv_cancel).performClick();

        answerToLastPage(fit, R.id.btn_three, R.id.btn_four, R.id.radioButton1); // band 32, cup C
        View eight = page(fit, 7);
        // The same page view is sent three times. Each call fixes the field the previous one broke
        // and breaks another, so each toast can be checked on its own: position 0 for age, no '@'
        // in the email, then a five-digit phone.
        submitLastPage(eight, 0, "quiz@example.com", "9876543210");
        assertEquals("Please select age.", ShadowToast.getTextOfLatestToast());
        submitLastPage(eight, 2, "quiz.example.com", "9876543210");
        assertEquals("Please enter valid email.", ShadowToast.getTextOfLatestToast());
        submitLastPage(eight, 2, "quiz@example.com", "98765");
        assertEquals("Please enter phone.", ShadowToast.getTextOfLatestToast());
        // No refused submission leaves the quiz: the pager fragment is still in the container.
        assertTrue(fit.getSupportFragmentManager().findFragmentById(R.id.container_product_detail) instanceof FitTestPagerFragment);
    }

    @Test
    public void fitTestRecommendationsFromHome() {
        MainActivity main = AppDriver.launch();
        AppDriver.logIn(main, "test@example.com", "secret123");
        // After login, the home screen's fit-test row is found by its button id, and its style
        // list must fill with at least one item.
        View fitRow = GamesSupport.homeRow(main, R.id.btnfit_test);
        assertNotNull(fitRow);
        RecyclerView styles = fitRow.findViewById(R.id.fittest_list);
        assertTrue(AppDriver.waitFor(() -> styles.getAdapter() != null && styles.getAdapter().getItemCount() > 0));
        fitRow.findViewById(R.id.btn_viewall).performClick();
        FitTestRecommendationActivity all = AppDriver.follow(main, FitTestRecommendationActivity.class);
        // View all opens the full recommendation grid. waitForInList waits for a listed style, and
        // scrollTo confirms the hipster is not among them.
        assertNotNull(GamesSupport.waitForInList(all, R.id.recycler_grid_view, "Lace Balconette Bra"));
        assertNull(GamesSupport.scrollTo(all, R.id.recycler_grid_view, "Cotton Hipster"));
    }
}
