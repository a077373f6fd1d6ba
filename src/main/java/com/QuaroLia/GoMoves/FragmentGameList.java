/*
 * Plain holder of three ints, partie, matrix and maxPos, set by its constructor.
 */
package com.QuaroLia.GoMoves;

class FragmentGameList {

    int partie;
    int matrix;
    int maxPos;

    FragmentGameList(int _partie, int _matrix, int _maxPos){
        partie =_partie;
        matrix = _matrix;
        maxPos = _maxPos;
    }
}
