/*
 * Checks EofTrackingSource and ResourceHolder. The source passes reads on to its SourceWrapperArg
 * and reports through complete() once: true after the end of input was read, false when closed
 * early. Input feeds 7 bytes and records each read and report, and ResourceHolder must close what
 * it holds even when that throws.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HelpersTest {

    /** Gives 3 bytes a read, 7 in all, and notes each completion report. */
    static final class Input implements SourceWrapperArg {
        long left = 7;
        int reads;
        final List<Boolean> reports = new ArrayList<>();

        @Override
        public long read(Buffer sink, long byteCount) {
            reads++;
            // With 8 asked, n is 3, 3, then 1, then 0 once nothing is left.
            long n = Math.min(Math.min(3, byteCount), left);
            left -= n;
            return n == 0 ? -1 : n;
        }

        @Override
        public void complete(Exception error, boolean success) {
            reports.add(success);
        }
    }

    @Test
    public void endOfInputIsReportedOnceAndReadsStayAtTheEnd() {
        Input input = new Input();
        EofTrackingSource source = new EofTrackingSource(input);
        long total = 0;
        // Reads give 3, 3, 1 and then -1, so total is 7 after four reads.
        for (long n = source.read(new Buffer(), 8); n != -1; n = source.read(new Buffer(), 8))
            total += n;
        assertEquals(7, total);
        // Later reads give -1 without reaching Input again, since reads stays at 4.
        assertEquals(-1, source.read(new Buffer(), 8));
        assertEquals(4, input.reads);
        source.close();
        assertEquals(List.of(true), input.reports);
    }

    @Test
    public void closingEarlyIsReportedOnceAsUnfinished() {
        Input input = new Input();
        EofTrackingSource source = new EofTrackingSource(input);
        assertEquals(3, source.read(new Buffer(), 8));
        source.close();
        // A second close adds no report.
        source.close();
        assertEquals(List.of(false), input.reports);
        try {
            source.read(new Buffer(), 8);
            // AssertionError is no IllegalStateException, so the catch lets it through and the
            // test fails if read doesn't throw.
            throw new AssertionError("read after close");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void holderClosesItsResourceQuietly() {
        boolean[] closed = {false};
        new ResourceHolder(() -> {
            closed[0] = true;
            throw new IOException("disk gone");
        }).close();
        // The closeable ran, and close() returned normally despite its IOException.
        assertTrue(closed[0]);
    }
}
