// Stand-in for SwipyRefreshLayoutDirection of the SwipyRefreshLayout library (omadahealth),
// written for this project: the edges a pull to refresh may start from.
package com.omadahealth.github.swipyrefreshlayout.library;

public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}
