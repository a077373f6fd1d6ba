package com.QuaroLia.GoMoves;

/**
 * Holds no state, and its constructor does nothing.
 */
class BuilderOrder {

    public BuilderOrder() {

    }
}
