/*
 * Base of tree nodes; subtrees() returns the live list, so callers add and clear children
 * directly.
 */
package com.torbetia.alexandrov.opds.tree;

import java.util.ArrayList;
import java.util.List;

public abstract class Tree {
    private final ArrayList<Tree> m_subtrees = new ArrayList<Tree>();

    public List<Tree> subtrees() {
        return m_subtrees;
    }
}
