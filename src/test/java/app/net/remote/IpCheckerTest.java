/*
 * Robolectric tests of IpChecker.IpCallback. Any HTTP answer, whether this success body or a 500,
 * reports false to the callback. Network failures are retried a second later, up to three times,
 * each counted in retryCount, and only the fourth failure reports false.
 */
package app.net.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IpCheckerTest {
    private final List<Boolean> answers = new ArrayList<>();
    private final IpChecker checker = new IpChecker();
    private final Context context = RuntimeEnvironment.getApplication();
    private final IpChecker.IpCallback callback = checker.new IpCallback(checker, answers::add, context);

    @Test
    public void anAnswerOrAnHttpErrorReportsNotAllowed() {
        callback.onResponse(null, Response.success(
                ResponseBody.create(MediaType.parse("application/json"), "{\"code\":\"1\",\"data\":\"1\"}")));
        callback.onResponse(null, Response.error(500, ResponseBody.create(null, "")));
        assertEquals(Arrays.asList(false, false), answers);
    }

    @Test
    public void failuresAreRetriedThreeTimesThenReportedAsNotAllowed() {
        callback.onFailure(null, new RuntimeException("down"));
        assertEquals(1, checker.retryCount);
        // At 999 ms nothing has run yet, since the retry is due exactly 1000 ms after the failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        // the retry a second later checks again, which stops at the hidden base URL here
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1)));
        // The stack shows that RetryTask ran the new check when it fired.
        assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(s -> s.getClassName().equals(RetryTask.class.getName())));
        callback.onFailure(null, new RuntimeException("down"));
        callback.onFailure(null, new RuntimeException("down"));
        // retryCount stops at 3, and nothing is reported while retries remain.
        assertEquals(3, checker.retryCount);
        assertTrue(answers.isEmpty());
        // Fourth failure: no retry is left, so false is reported once and the count stays at 3.
        callback.onFailure(null, new RuntimeException("down"));
        assertEquals(Arrays.asList(false), answers);
        assertEquals(3, checker.retryCount);
    }
}
