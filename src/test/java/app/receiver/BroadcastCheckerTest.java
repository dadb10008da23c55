/*
 * Robolectric tests of BroadcastChecker. After register with a package name, request waits for
 * that package's answer broadcast and reports true once it arrives, or false if five seconds pass
 * first.
 */
package app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BroadcastCheckerTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private Boolean answer;

    @Test
    public void reportsTheAppsAnswer() {
        new BroadcastChecker().register(context, "com.partner.pay").request(received -> answer = received);
        // the partner app answers on the action of its package (the suffix and the extra key are hidden)
        context.sendBroadcast(new Intent("com.partner.pay").putExtra("", true));
        // Receivers run on the main looper, which must idle before the answer is seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, answer);
        // Past the timeout the answer stays TRUE, so the timeout does not report after an answer
        // has arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Boolean.TRUE, answer);
    }

    @Test
    public void reportsATimeoutAfterFiveSeconds() {
        new BroadcastChecker().register(context, "com.partner.pay").request(received -> answer = received);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(answer);
        // Nothing has arrived by 4 s and false is reported by 6 s, which places the timeout
        // between them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Boolean.FALSE, answer);
    }
}
