package com.ibm.mm.framework.persistence;

/**
 * Stand-in for the host platform: marks the home of a kind of persisted resource.
 */
public interface ResourceHome {
}
