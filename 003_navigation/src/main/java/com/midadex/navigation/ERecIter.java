package com.midadex.navigation;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** An ERec iterator */
class ERecIter implements Iterator 
{
    private OptiInputBuffer m_buf;
    private long m_numBinsDisp;
    private long ctr;
    private boolean isAggr;

    /**
     * The count is the number of records to read from the buffer; the buffer itself holds no end
     * marker that this class checks.
     */
    public ERecIter(long count, OptiInputBuffer buf, boolean aggr) {
        m_buf = buf;
        m_numBinsDisp = count;
        ctr = 0;
        isAggr = aggr;
    }

    /** Get the size (the number of records in the iterator)
      * @return the number of records in the iterator */
    public long size() {
        return m_numBinsDisp;
    }

    /** Check if there is more records in the iterator
      * @return true if there are more records in the iterator */
    public boolean hasNext() {
        return (ctr < m_numBinsDisp);
    }

    /** Get the next record from the iterator */
    public Object next() throws NoSuchElementException {
        if (ctr >= m_numBinsDisp)
            throw new NoSuchElementException();
        else {
            try {
                // The counter advances before decoding so that a successful read is counted; a
                // failed read ends the iteration below.
                ctr++;
                if (isAggr) { 
                    // Aggregate and plain records use different decoders, and the flag must match
                    // how the buffer was written.
                    return OptiBinaryInterp.FormatAggrBin(m_buf); 
                } else {
                    return OptiBinaryInterp.FormatBin(m_buf);
                }
            } catch (Exception e) {
                // The buffer is no longer in step after a failed read, so the iteration ends; the
                // failure is reported as NoSuchElementException with its cause.
                ctr = m_numBinsDisp;
                NoSuchElementException failure = new NoSuchElementException(e.toString());
                failure.initCause(e);
                throw failure;
            }
        }
    }

    /** Not implemented */
    public void remove() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }
}
