package com.lanrilor.sdk.certificate.scep.network;

import com.lanrilor.sdk.certificate.scep.swiggenerated.UCharVector;

import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream over a UCharVector (SWIG-generated).
 * The elements of the nested vector are returned one by one as the stream's bytes.
 */
public class UCharVectorInputStream extends InputStream
{
    /**
     * Bytes come from the native vector one element at a time.
     */
    public final UCharVector vector;
    public final long size;
    public int pos;

    /**
     * Create new InputStream for a UCharVector (unsigned char).
     */
    public UCharVectorInputStream(UCharVector vector)
    {
        this.vector = vector;
        this.pos = 0;
        // The size is captured once here, so elements added to the vector afterwards are not read.
        this.size = vector.size();
    }

    /**
     * InputStream implementation.
     * Returns the next byte from the nested UCharVector.
     */
    @Override
    public int read() throws IOException
    {
        // Returns -1 once every element has been read, as InputStream requires.
        return pos < size ? vector.get(pos++) : -1;
    }
}
