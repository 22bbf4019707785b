/*
 * Checks the strip that shows the recharge prompt from api/cellRecharge. readerWithPrompt wraps a
 * prompt object in an answer with status 0 and opens b1 at c1. Each test waits for the strip and
 * then taps it. A type 1 prompt shows its title and hides on a tap, while a type 13 prompt shows
 * its message and stays. In both, the prompt's url is opened with ACTION_VIEW against the server's
 * base address.
 */
package com.tormedex.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.ReaderTestBase;
import com.tormedex.activity.reader.ReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RechargePromptTest extends ReaderTestBase {

    @Test
    public void promptShowsItsTitleAndATapOpensThePageAndHidesIt() throws Exception {
        ReaderActivity reader = readerWithPrompt("{\"type\":1,\"title\":\"充值送书券\",\"message\":\"话费\",\"url\":\"h5/recharge\"}");
        assertTrue(await(() -> reader.findViewById(R.id.readerCellView).getVisibility() == View.VISIBLE));
        TextView cell = reader.findViewById(R.id.textView_cell);
        assertEquals("充值送书券", cell.getText().toString());
        cell.performClick();
        Intent page = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(server.getUrl() + "h5/recharge", page.getDataString());
        assertEquals(View.GONE, reader.findViewById(R.id.readerCellView).getVisibility());
    }

    @Test
    public void typeThirteenShowsTheMessageAndStaysAfterATap() throws Exception {
        ReaderActivity reader = readerWithPrompt("{\"type\":13,\"message\":\"话费充值\",\"url\":\"h5/cell\"}");
        assertTrue(await(() -> reader.findViewById(R.id.readerCellView).getVisibility() == View.VISIBLE));
        TextView cell = reader.findViewById(R.id.textView_cell);
        assertEquals("话费充值", cell.getText().toString());
        cell.performClick();
        assertEquals(server.getUrl() + "h5/cell", shadowOf(reader).getNextStartedActivity().getDataString());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.readerCellView).getVisibility());
    }

    @Test
    public void noPromptOrAFailedAnswerLeavesTheStripHidden() throws Exception {
        // One answer has no cellRecharge object and one has status 1. Both must leave the strip
        // GONE.
        String[] answers = {"{\"pub\":{\"status\":0},\"pri\":{}}",
                "{\"pub\":{\"status\":1},\"pri\":{\"cellRecharge\":{\"type\":1,\"title\":\"充值\"}}}"};
        for (String answer : answers) {
            serve("api/cellRecharge", answer);
            ReaderActivity reader = openReader("b1", "c1").get();
            // With nothing visible to wait for, the test sleeps 300 ms and then runs the main
            // looper, giving a late answer time to show the strip.
            Thread.sleep(300);
            idle();
            assertEquals(View.GONE, reader.findViewById(R.id.readerCellView).getVisibility());
        }
    }

    private ReaderActivity readerWithPrompt(String prompt) throws Exception {
        // The prompt JSON goes under pri.cellRecharge, next to pub.status 0.
        serve("api/cellRecharge", "{\"pub\":{\"status\":0},\"pri\":{\"cellRecharge\":" + prompt + "}}");
        return openReader("b1", "c1").get();
    }
}
