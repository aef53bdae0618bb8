// Stand-in for AsynchronousResultListener of the Smack fork the IGRS base service was built on (no registry serves that fork).
package org.jivesoftware.smack.util;

/**
 * Receives the outcome of a step that finishes later, as a result code (the callers use 2000 for
 * success and 2001 for failure).
 */
public interface AsynchronousResultListener {

    void back(int result);
}
