package com.tormedex.reader;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.ReaderTestBase;
import com.tormedex.activity.reader.ReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderActivityTest extends ReaderTestBase {

    @Test
    public void opensTheChapterText() {
        ReaderActivity reader = openReader("b1", "c2").get();
        assertEquals("第二章的正文", ((TextView) reader.findViewById(R.id.textView_content)).getText().toString());
    }
}
