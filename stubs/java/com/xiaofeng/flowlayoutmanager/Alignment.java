// Stand-in for FlowLayoutManager's Alignment (com.xiaofeng.flowlayoutmanager), written for this project.
package com.xiaofeng.flowlayoutmanager;

/** Where the items of each row of a FlowLayoutManager start. */
public enum Alignment {
    LEFT
}
