package com.ibm.ecf.espace.server.journal;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Readers/writer guard of the journal and image: many readers or one writer.
 * Reads may nest, and the writer may read.
 */
public class RW {

    private final ReentrantReadWriteLock lock_ = new ReentrantReadWriteLock();

    public void beforeRead() {
	lock_.readLock().lock();
    }

    public void afterRead() {
	lock_.readLock().unlock();
    }

    public void beforeWrite() {
	lock_.writeLock().lock();
    }

    public void afterWrite() {
	lock_.writeLock().unlock();
    }
}
