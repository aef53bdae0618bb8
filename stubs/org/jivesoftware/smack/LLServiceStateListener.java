// Stand-in for LLServiceStateListener of the Smack fork's link-local (serverless) part (no registry serves that fork).
package org.jivesoftware.smack;

/**
 * Listener for the state of a link-local service. The callers only pass it on and never call it,
 * so it has no members here.
 */
public interface LLServiceStateListener {
}
