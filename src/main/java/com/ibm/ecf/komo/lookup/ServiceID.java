/*
 * A 128-bit identifier held as two longs, compared and hashed only by those two values; the
 * no-argument constructor mixes host address, random bits and the clock.
 */
package com.ibm.ecf.komo.lookup;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Random;

public final class ServiceID implements Serializable {

    private Random random_ = new Random();

    private long mostSig_;
    private long leastSig_;

    /**
     * Builds the low bits from the local host address (or a random value if it
     * is unknown) combined with random high bits, and uses the current time as
     * the most significant bits.
     */
    public ServiceID() {

	long address = 0;
	try {
	    InetAddress localAddress = InetAddress.getLocalHost();
	    for (int i = 0; i < 4; i++) {
		// Packs the first four address bytes, lowest first, into the low 32 bits; for example
		// bytes 10, 0, 0, 1 give 0x0100000A.
		address |= ((long) (localAddress.getAddress()[i] & 0xFF) << (8 * i));
	    }
	} catch (UnknownHostException e) {
	    // Without a host address, all 64 bits are random, so the random high part set next is ORed
	    // onto random bits.
	    address = random_.nextLong();
	}

	// Shifting leaves the low 32 bits zero, so the OR keeps the address bytes there.
	long rand = random_.nextLong() << 32;
	leastSig_ = address | rand;
	mostSig_ = System.currentTimeMillis();
    }

    public ServiceID(long mostSig, long leastSig) {
	mostSig_ = mostSig;
	leastSig_ = leastSig;
    }

    public ServiceID(DataInput input)
	throws IOException
    {
	throw new RuntimeException("ServiceID(DataInput) not implemented!");
    }

    public boolean equals(Object object) {

	if (object == null) {
	    return false;
	}

	if (!(object instanceof ServiceID)) {
	    return false;
	}

	ServiceID otherServiceID = (ServiceID) object;

	return (mostSig_ == otherServiceID.getMostSignificantBits() &&
		leastSig_ == otherServiceID.getLeastSignificantBits());
    }

    public long getLeastSignificantBits() {
	return leastSig_;
    }

    public long getMostSignificantBits() {
	return mostSig_;
    }

    public int hashCode() {
	// Folds each long's high half onto its low half and XORs the results, so equal IDs hash
	// equally.
	return (int) (leastSig_ ^ (leastSig_ >>> 32) ^ mostSig_ ^ (mostSig_ >>> 32));
    }

    public void writeBytes(DataOutput out) throws IOException {
        throw new RuntimeException("ServiceID.writeBytes(DataOutput out) not implemented!");
    }
}
