package com.cyvotia.app433929.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream whose skip keeps skipping until the requested
 * count is reached or the underlying stream stops advancing.
 *
 */
public final class FullySkippingInputStream extends FilterInputStream {

    public FullySkippingInputStream(InputStream in) {
        super(in);
    }
    
    /**
     * Calls skip on the wrapped stream repeatedly until n bytes are skipped
     * or a call skips nothing.
     */
    @Override
    public final long skip(long n) throws IOException
    {
        long skipped;
        long count;
        // Stops at the first skip that returns zero, so a result below n means the stream ended or
        // stalled. An n of zero or less returns 0.
        for (skipped = 0L; skipped < n; skipped += count)
        {
            count = in.skip(n - skipped);
            if (count == 0L) {
                break;
            }
        }
        return skipped;
    }
}
